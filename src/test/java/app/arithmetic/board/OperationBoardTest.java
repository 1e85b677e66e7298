/*
 * Checks level 4. Multiplying uses two three-digit operands with a digitCount of 4. Dividing takes
 * a four-digit dividend by a two-digit divisor, and every answer is at least 1 and within 2 of the
 * truncated quotient.
 */
package app.arithmetic.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elratec.entrenadordematematicas.GameTest;
import com.elratec.entrenadordematematicas.R;

import org.junit.Test;

public class OperationBoardTest extends GameTest {

    @Test
    public void aThreeDigitOperationIsWrittenOnTheChalkboard() {
        Activity game = openLevel("multiplicar", 4);
        LinearLayout place = game.findViewById(R.id.lInflateMultiplicarNivel3ContenedorPrincipalAbajo);
        assertTrue(place.getChildAt(0) instanceof OperationCanvasView);
        assertEquals(4, OperationCanvasView.digitCount);
        int first = Integer.parseInt(OperationCanvasView.firstOperand);
        int second = Integer.parseInt(OperationCanvasView.secondOperand);
        assertTrue(first >= 100 && first <= 999 && second >= 100 && second <= 999);
        // The largest product, 999 × 999 = 998001, fits easily in an int.
        answerWrongThenRight(game, first * second, 1500);
    }

    @Test
    public void dividingTakesFourDigitsByTwoWithWrongAnswersCloseToTheQuotient() {
        Activity game = openLevel("dividir", 4);
        int first = Integer.parseInt(OperationCanvasView.firstOperand);
        int second = Integer.parseInt(OperationCanvasView.secondOperand);
        assertTrue(first >= 1000 && first <= 9999 && second >= 10 && second <= 99);
        // For example 1000 / 99 truncates to 10, so every button must show a value from 8 to 12.
        int quotient = first / second;
        assertEquals(String.valueOf(quotient), answer(game, "correcto").getText().toString());
        for (int id : SOLUTION_IDS) {
            int shown = Integer.parseInt(((Button) game.findViewById(id)).getText().toString());
            assertTrue(shown >= 1 && Math.abs(shown - quotient) <= 2);
        }
    }
}
