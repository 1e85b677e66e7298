/*
 * Checks level 1. For adding and taking away, the first operand appears as that many fruit views
 * spread over three rows, the sign is a plus or minus drawable, and the answer buttons show
 * pictures with no text until the right one is tapped. The fruit buttons restart the operation
 * with their fruit. For multiplying and dividing, number buttons swap a table image. Operands are
 * read as text from the operation layouts and compared with fruit counts and drawable resource
 * ids.
 */
package app.arithmetic.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratec.entrenadordematematicas.GameTest;
import com.elratec.entrenadordematematicas.R;

import org.junit.Test;

public class ExerciseScreenTest extends GameTest {

    private static int operand(Activity activity, int id) {
        // The operand is the first child of its layout and must parse as an integer.
        TextView number = (TextView) ((LinearLayout) activity.findViewById(id)).getChildAt(0);
        return Integer.parseInt(number.getText().toString());
    }

    private static int fruitsOfValue1(Activity activity) {
        // Adds the children of the top, centre and bottom rows. However the fruit is split among
        // the rows, the total must equal the first operand.
        return ((LinearLayout) activity.findViewById(R.id.lInflateSumarAddFrutaArribaValor1)).getChildCount()
                + ((LinearLayout) activity.findViewById(R.id.lInflateSumarAddFrutaCentroValor1)).getChildCount()
                + ((LinearLayout) activity.findViewById(R.id.lInflateSumarAddFrutaAbajoValor1)).getChildCount();
    }

    private static View anyFruit(Activity activity) {
        // Only the top and centre rows are searched, and the first child of the first non-empty
        // row is returned. If both are empty the test fails.
        for (int row : new int[] {R.id.lInflateSumarAddFrutaArribaValor1, R.id.lInflateSumarAddFrutaCentroValor1}) {
            LinearLayout fruits = activity.findViewById(row);
            if (fruits.getChildCount() > 0) {
                return fruits.getChildAt(0);
            }
        }
        throw new AssertionError("no fruit");
    }

    @Test
    public void theOperationIsShownWithFruitAndAnsweredOnThreeButtons() {
        Activity game = openLevel("sumar", 1);
        int first = operand(game, R.id.lInflateSumarAddFrutaOperacion1);
        int second = operand(game, R.id.lInflateSumarAddFrutaOperacion2);
        assertEquals(first, fruitsOfValue1(game));
        View sign = ((LinearLayout) game.findViewById(R.id.lInflateSumarAddFrutaOperacion)).getChildAt(0);
        assertEquals(R.drawable.plus, backgroundOf(sign));
        for (int id : SOLUTION_IDS) {
            Button button = game.findViewById(id);
            // Before answering, each button holds a bitmap and no text. answerWrongThenRight later
            // checks the right button's text, so the number only shows once it is tapped.
            assertTrue(button.getBackground() instanceof BitmapDrawable);
            assertEquals("", button.getText().toString());
        }
        // Level 1 re-enables the answers after 1500 ms.
        answerWrongThenRight(game, first + second, 1500);
    }

    @Test
    public void takingAwayLeavesAPositiveAnswer() {
        Activity game = openLevel("restar", 1);
        int first = operand(game, R.id.lInflateSumarAddFrutaOperacion1);
        int second = operand(game, R.id.lInflateSumarAddFrutaOperacion2);
        // Taking away always leaves at least 1, for example 5 − 3 = 2, so the answer is never zero
        // or negative.
        assertTrue(first - second >= 1);
        View sign = ((LinearLayout) game.findViewById(R.id.lInflateSumarAddFrutaOperacion)).getChildAt(0);
        assertEquals(R.drawable.minus, backgroundOf(sign));
        // Taking away reuses the adding screen's layouts and fruit rows, and it also shows the
        // first operand as fruit.
        assertEquals(first, fruitsOfValue1(game));
        answerWrongThenRight(game, first - second, 1500);
    }

    @Test
    public void eachFruitButtonStartsAnOperationWithThatFruit() {
        Activity game = openLevel("sumar", 1);
        int[] buttons = {R.id.btnnaranja, R.id.btnmanzana, R.id.btnpina, R.id.btnlimon};
        int[] fruits = {R.drawable.naranja, R.drawable.manzana, R.drawable.fresa, R.drawable.limon};
        // The two arrays pair by index: tapping buttons[i] must fill the rows with the drawable
        // fruits[i], and the fruit count must still match the new first operand.
        for (int i = 0; i < 4; i++) {
            tap(game.findViewById(buttons[i]));
            assertEquals(fruits[i], backgroundOf(anyFruit(game)));
            assertEquals(operand(game, R.id.lInflateSumarAddFrutaOperacion1), fruitsOfValue1(game));
        }
    }

    @Test
    public void eachNumberButtonShowsItsTable() {
        for (String operation : new String[] {"multiplicar", "dividir"}) {
            Activity game = openLevel(operation, 1);
            LinearLayout numbers = game.findViewById(R.id.lmargeninferiorMultiplicar);
            LinearLayout table = game.findViewById(R.id.lInflateMultiplicarNivel1ContenedorPrincipal);
            // Level 1 has 9 number buttons and starts on the table of one. The dividing screen
            // uses the drawables ending in "div".
            assertEquals(9, numbers.getChildCount());
            boolean dividing = operation.equals("dividir");
            assertEquals(dividing ? R.drawable.tableunodiv : R.drawable.tableuno, backgroundOf(table.getChildAt(0)));
            // Here view id n shows table n+1: id 4 gives the table of five and id 8 the table of
            // nine.
            tap(game.findViewById(4));
            assertEquals(dividing ? R.drawable.tablecincodiv : R.drawable.tablecinco, backgroundOf(table.getChildAt(0)));
            tap(game.findViewById(8));
            assertEquals(dividing ? R.drawable.tablenuevediv : R.drawable.tablenueve, backgroundOf(table.getChildAt(0)));
        }
    }
}
