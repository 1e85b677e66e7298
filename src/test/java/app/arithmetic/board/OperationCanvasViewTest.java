/*
 * Tests the level-3 chalkboard. Reflection reaches the board's private "canvas" field, and
 * Robolectric's ShadowCanvas history shows which texts and paths the board drew into its own
 * bitmap. An outer canvas that overrides drawBitmap records how much text had been written when
 * the bitmap was copied out. Synthetic finger strokes then expose the paint in use, which changes
 * after btnBorrar and after btnBlanco.
 */
package app.arithmetic.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.elratec.entrenadordematematicas.GameTest;
import com.elratec.entrenadordematematicas.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

public class OperationCanvasViewTest extends GameTest {

    /** What the chalkboard has drawn into its own bitmap. */
    private static ShadowCanvas drawnOn(OperationCanvasView board) throws Exception {
        // The board must declare a field named "canvas", or NoSuchFieldException fails the test.
        // setAccessible lets a private field be read.
        Field canvas = OperationCanvasView.class.getDeclaredField("canvas");
        canvas.setAccessible(true);
        return Shadow.extract((Canvas) canvas.get(board));
    }

    /** The paint of the stroke that a finger draws from (20, 20) to (120, 90). */
    private static Paint stroke(OperationCanvasView board) throws Exception {
        long now = SystemClock.uptimeMillis();
        // All three events share the same down time, and the move and up come 20 ms apart, so the
        // view handles them as one gesture.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 120, 90, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 120, 90, 0));
        ShadowCanvas drawn = drawnOn(board);
        // The last recorded path paint belongs to this stroke. If no path was drawn the index is
        // −1 and the lookup fails.
        return drawn.getDrawnPathPaint(drawn.getPathPaintHistoryCount() - 1);
    }

    @Test
    public void aStrokeDrawsChalkThatBorrarErasesAndBlancoBringsBack() throws Exception {
        Activity game = openLevel("sumar", 3);
        LinearLayout place = game.findViewById(R.id.lInflateSumarNivel3ContenedorPrincipalAbajo);
        OperationCanvasView board = (OperationCanvasView) place.getChildAt(0);
        // the host shows the screen: its first drawing writes the operation on the board before the board is shown
        ShadowCanvas drawn = drawnOn(board);
        // A one-element array lets the anonymous canvas write a result back. −1 stays if
        // drawBitmap is never called, which fails the > 0 check.
        int[] writtenWhenShown = {-1};
        // Bitmap.createBitmap rejects a zero width or height, so the board must already be laid
        // out with a real size.
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap shown, float left, float top, Paint paint) {
                writtenWhenShown[0] = drawn.getTextHistoryCount();
                super.drawBitmap(shown, left, top, paint);
            }
        });
        // A count above zero means the operation was written before the board was shown. Equality
        // with the final count means nothing was written afterwards.
        assertTrue(writtenWhenShown[0] > 0);
        assertEquals(drawn.getTextHistoryCount(), writtenWhenShown[0]);

        List<String> written = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            written.add(drawn.getDrawnTextEvent(i).text);
        }
        String first = OperationCanvasView.firstOperand;
        String second = OperationCanvasView.secondOperand;
        // Each digit is drawn as its own text. With "47" and "23" the board must have drawn "4",
        // "7", "+", "2" and "3" in any order, alongside any other texts.
        assertTrue(written.containsAll(List.of(first.substring(0, 1), first.substring(1), "+", second.substring(0, 1), second.substring(1))));

        Paint chalk = stroke(board);
        assertEquals(Color.WHITE, chalk.getColor());
        // A null xfermode means the chalk paints normally over the board.
        assertNull(chalk.getXfermode());

        tap(game.findViewById(R.id.btnBorrar));
        Paint eraser = stroke(board);
        // After btnBorrar the stroke uses a PorterDuff transfer mode. Which mode it is goes
        // unchecked.
        assertTrue(eraser.getXfermode() instanceof PorterDuffXfermode);

        // btnBlanco brings back the plain white chalk paint.
        tap(game.findViewById(R.id.btnBlanco));
        chalk = stroke(board);
        assertEquals(Color.WHITE, chalk.getColor());
        assertNull(chalk.getXfermode());
    }
}
