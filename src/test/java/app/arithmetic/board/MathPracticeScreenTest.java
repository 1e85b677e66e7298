/*
 * Checks level 3. The operation is drawn by an OperationCanvasView, the first child of the lower
 * container, and its static firstOperand, secondOperand and digitCount describe the board built
 * last. Because those fields are static, each read must directly follow the openLevel it belongs
 * to. A second openLevel in the same test overwrites them.
 */
package app.arithmetic.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elratec.entrenadordematematicas.GameTest;
import com.elratec.entrenadordematematicas.R;

import org.junit.Test;

public class MathPracticeScreenTest extends GameTest {

    @Test
    public void aTwoDigitOperationIsWrittenOnTheChalkboard() {
        Activity game = openLevel("sumar", 3);
        LinearLayout place = game.findViewById(R.id.lInflateSumarNivel3ContenedorPrincipalAbajo);
        assertTrue(place.getChildAt(0) instanceof OperationCanvasView);
        // Two-digit operands at this level go with a digitCount of 3.
        assertEquals(3, OperationCanvasView.digitCount);
        int first = Integer.parseInt(OperationCanvasView.firstOperand);
        int second = Integer.parseInt(OperationCanvasView.secondOperand);
        assertTrue(first >= 10 && first <= 99 && second >= 10 && second <= 99);
        // Home, volume, erase and white-chalk controls must all be present.
        for (int id : new int[] {R.id.btnhome, R.id.btnvolumen, R.id.btnBorrar, R.id.btnBlanco}) {
            assertNotNull(game.findViewById(id));
        }
        answerWrongThenRight(game, first + second, 1500);
    }

    @Test
    public void takingAwayStaysPositiveAndWrongQuotientsAreGreater() {
        Activity game = openLevel("restar", 3);
        int first = Integer.parseInt(OperationCanvasView.firstOperand);
        int second = Integer.parseInt(OperationCanvasView.secondOperand);
        // The subtrahend is at least 11 and below the minuend, so the difference is at least 1, as
        // in 45 − 11 = 34.
        assertTrue(second >= 11 && second < first);
        assertEquals(String.valueOf(first - second), answer(game, "correcto").getText().toString());

        game = openLevel("dividir", 3);
        // Integer division truncates: 47 / 12 gives 3.
        int quotient = Integer.parseInt(OperationCanvasView.firstOperand) / Integer.parseInt(OperationCanvasView.secondOperand);
        for (int id : SOLUTION_IDS) {
            Button button = game.findViewById(id);
            int shown = Integer.parseInt(button.getText().toString());
            // With a quotient of 3, the button tagged "correcto" shows 3 and each wrong button
            // shows a value from 4 to 13. Every button needs a tag, or getTag().equals throws.
            assertTrue(button.getTag().equals("correcto") ? shown == quotient : shown > quotient && shown <= quotient + 10);
        }
    }
}
