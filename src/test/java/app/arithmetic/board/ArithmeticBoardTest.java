/*
 * Plays level 2 of adding, multiplying and dividing. Each operand is read from the first TextView
 * inside its LinearLayout, and the operands, the button tagged "correcto" and the other two
 * buttons are checked against each other. Answering right through a whole table shows the order of
 * questions and where they wrap around. Every test starts from a fresh openLevel, so no screen
 * state carries between tests.
 */
package app.arithmetic.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratec.entrenadordematematicas.GameTest;
import com.elratec.entrenadordematematicas.R;

import org.junit.Test;

public class ArithmeticBoardTest extends GameTest {

    private static String question(Activity activity) {
        // Joins the two operands as "first,second", so 2×3 reads "2,3". The dividing tests read
        // the same layouts, so they share these ids.
        return ((TextView) ((LinearLayout) activity.findViewById(R.id.linflateMultiplicarAddNivel2Valor1)).getChildAt(0)).getText()
                + "," + ((TextView) ((LinearLayout) activity.findViewById(R.id.lInflateMultiplicarAddNivel2Valor2)).getChildAt(0)).getText();
    }

    private static int number(Activity activity, int id) {
        // Throws NumberFormatException unless the operand's text is a plain integer.
        return Integer.parseInt(((TextView) ((LinearLayout) activity.findViewById(id)).getChildAt(0)).getText().toString());
    }

    private static void answerRight(Activity game) {
        Button right = answer(game, "correcto");
        tap(right);
        assertEquals(R.drawable.acierto, backgroundOf(right));
        // Waiting 1000 ms lets the delayed next question appear before the caller reads it again.
        waitMillis(1000);
    }

    @Test
    public void addingAsksUpToTwelveWithThreeDifferentAnswers() {
        Activity game = openLevel("sumar", 2);
        int first = number(game, R.id.lInflateSumarAddNivel2Valor1);
        int second = number(game, R.id.lInflateSumarAddNivel2Valor2);
        // Adding at this level never sums past 12, for example 7 + 5.
        assertTrue(first + second <= 12);
        assertEquals(String.valueOf(first + second), answer(game, "correcto").getText().toString());
        // All three answer texts must be pairwise different.
        String[] texts = new String[3];
        for (int i = 0; i < 3; i++) {
            texts[i] = ((Button) game.findViewById(SOLUTION_IDS[i])).getText().toString();
        }
        assertNotEquals(texts[0], texts[1]);
        assertNotEquals(texts[1], texts[2]);
        assertNotEquals(texts[0], texts[2]);

        // Level 2 brings new answers after 1000 ms.
        answerWrongThenRight(game, first + second, 1000);
    }

    @Test
    public void eachRightAnswerMovesOnThroughTheTableAndBackToItsStart() {
        Activity game = openLevel("multiplicar", 2);
        // The table of 2 runs from ×1 to ×9. The assertion after the loop shows that the ninth
        // right answer wraps back to "2,1".
        for (int times = 1; times <= 9; times++) {
            assertEquals("2," + times, question(game));
            int right = Integer.parseInt(answer(game, "correcto").getText().toString());
            assertEquals(2 * times, right);
            for (int id : SOLUTION_IDS) {
                int shown = Integer.parseInt(((Button) game.findViewById(id)).getText().toString());
                // Every button, the right one included, is within 1 of the product. For 2×4 = 8
                // each button shows 7, 8 or 9.
                assertTrue(Math.abs(shown - right) <= 1);
            }
            answerRight(game);
        }
        assertEquals("2,1", question(game));
    }

    @Test
    public void dividingGoesThroughTheMultiplesOfTheDivisorAndBackToItsStart() {
        Activity game = openLevel("dividir", 2);
        // Dividends are the multiples 2..20 over divisor 2, so "20,2" expects 10. Dividing goes to
        // ×10 and multiplying only to ×9.
        for (int times = 1; times <= 10; times++) {
            assertEquals(2 * times + ",2", question(game));
            assertEquals(String.valueOf(times), answer(game, "correcto").getText().toString());
            answerRight(game);
        }
        assertEquals("2,2", question(game));
    }

    @Test
    public void theDigitButtonsSwitchToThatTable() {
        Activity game = openLevel("multiplicar", 2);
        // The multiplying bar holds 8 digit buttons.
        assertEquals(8, ((LinearLayout) game.findViewById(R.id.lmargeninferiorMultiplicar)).getChildCount());
        // Here the button with view id n selects table n+2: id 3 gives "5,1", and id 7 on the
        // dividing screen gives table 9.
        tap(game.findViewById(3));
        assertEquals("5,1", question(game));
        answerRight(game);
        assertEquals("5,2", question(game));

        game = openLevel("dividir", 2);
        tap(game.findViewById(7));
        // A dividing table starts at the divisor over itself, 9÷9, and then steps to 18÷9.
        assertEquals("9,9", question(game));
        answerRight(game);
        assertEquals("18,9", question(game));
    }
}
