/*
 * Provides a drawing surface that prints an arithmetic exercise layout (operand digits, an
 * operator sign or division bars, and an underline) and lets the user write over it with a finger.
 * The layout and all finished strokes are drawn into one off-screen bitmap, which onDraw copies to
 * the screen. Touch events build a smoothed Path that is stored into the bitmap when the finger
 * lifts. In eraser mode (mode 1000) a CLEAR paint wipes bitmap pixels while the finger moves, and
 * the layout is printed again after the stroke so erased digits come back. Operation, operand
 * strings, digit count, typefaces and pen color are static, so every instance shares them, and
 * they must be set before the first onDraw.
 */
package app.arithmetic.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Keeps one ARGB bitmap that holds both the printed layout and the committed strokes; the canvas
 * field draws into it, and onDraw blits it and, outside eraser mode, overlays the stroke still in
 * progress.
 */
public class OperationCanvasView extends View {
    /**
     * Compared with "sumar", "restar", "multiplicar" and "dividir" in drawOperationLayout; with
     * any other value no digits or signs are drawn, though the operand strings are still indexed.
     */
    public static String operation;
    //numberTypeface draws the digits, symbolTypeface the multiplication sign
    public static Typeface symbolTypeface, numberTypeface;
    //1000 - eraser mode, strokes are drawn straight into the bitmap
    public int mode = 0;
    /**
     * penColor is copied into strokePaint by the constructor and read again on every layout draw,
     * so it must be set before the view is inflated; only a digitCount of 3 or 4 draws anything.
     */
    public static int penColor, digitCount;
    //digits of the operands as strings
    public static String firstOperand, secondOperand;
    //100 - layout not drawn yet, 0 - redraw layout after the next stroke, 1 - layout drawn
    private int drawState = 100;
    /**
     * Set by the caller and divided with integer division into text sizes and stroke widths; for
     * example 900 gives text 90 (60 for four-digit multiplicar), a pen width of 9 and an eraser
     * width of 60.
     */
    public int viewSize;
    /**
     * Created in onSizeChanged and replaced on every size change, which discards all earlier
     * strokes.
     */
    private Bitmap bitmap = null;
    /**
     * Draws into bitmap; in onDraw this field is shadowed by the parameter that draws to the
     * screen.
     */
    private Canvas canvas = null;
    /**
     * Holds only the current stroke; it is reset on each touch-down and again after the stroke is
     * stored in the bitmap.
     */
    private Path path = null;
    private Paint bitmapPaint = null;
    private Paint strokePaint = null;
    /**
     * Last touch point accepted by continueStroke; used as the curve control point and as the
     * final line end in endStroke.
     */
    private float lastX, lastY;
    /**
     * Within this class these are only ever set to null, in the constructor and in recycle.
     */
    public Bitmap savedBitmap = null, backupBitmap = null;
    /**
     * Filled from the operand strings on every layout draw; the answerDigit fields are read from
     * secondOperand.
     */
    private char operandDigit1, operandDigit2, operandDigit3, operandDigit4,
            answerDigit1, answerDigit2, answerDigit3;
    /**
     * The pen color is taken from the static penColor at this moment, and no stroke width is set,
     * so the paint keeps Paint's default (a hairline) until updateStrokeWidth or applyMode runs.
     */
    public OperationCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        System.gc();
        savedBitmap = null;
        backupBitmap = null;
        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        strokePaint = new Paint(Paint.LINEAR_TEXT_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(penColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }
    /**
     * Ignores moves under 4 pixels on both axes, and since lastX/lastY are not updated, small
     * moves accumulate until one axis reaches 4. For last (100,100) and new (110,102), the curve
     * uses (100,100) as control and ends at the midpoint (105,101).
     */
    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 4 || dy >= 4) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
            // The eraser does not wait for the finger to lift: the whole path so far is applied to
            // the bitmap on each accepted move, because onDraw does not overlay the path in this
            // mode.
            if (mode == 1000)
                canvas.drawPath(path, strokePaint);
        }
    }
    /**
     * Any path left over, for example after an event the switch does not handle, is discarded
     * here.
     */
    private void startStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }
    private void endStroke() {
        // Closes the gap between the last curve end (a midpoint) and the last accepted point, e.g.
        // from (105,101) to (110,102).
        path.lineTo(lastX, lastY);
        canvas.drawPath(path, strokePaint);
        path.reset();
        // drawState is 0 only after an onDraw in eraser mode, so the printed layout is drawn again
        // on top of the strokes and restores any digits the eraser wiped.
        if (drawState == 0)
            drawOperationLayout();
    }
    /**
     * Updates the static value too, so later layout draws and newly built views use the same
     * color.
     */
    public void setPenColor(int penColor){
        OperationCanvasView.penColor = penColor;
        strokePaint.setColor(penColor);
    }
    /**
     * Must be called after mode changes; strokePaint is shared by pen and eraser. Leaving eraser
     * mode only removes the CLEAR xfermode, so the transparent color and wide eraser width remain
     * until setPenColor and updateStrokeWidth replace them.
     */
    public void applyMode(){
        if (mode == 1000) {
            strokePaint.setAlpha(0);
            // CLEAR sets the covered bitmap pixels to fully transparent whatever the paint color
            // is, which is what makes this stroke erase.
            Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            strokePaint.setXfermode(clearXfermode);
            strokePaint.setAntiAlias(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                strokePaint.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            } else {
                strokePaint.setColor(getResources().getColor(android.R.color.transparent));
            }

            strokePaint.setDither(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            // The eraser is much wider than the pen: for viewSize 900 this is 60 px against 9.
            strokePaint.setStrokeWidth(viewSize / 15);
        } else {
            strokePaint.setXfermode(null);
        }
    }
    public void updateStrokeWidth(){
        // Integer division: viewSize 900 gives 9, and anything under 100 gives 0, which Paint
        // draws as a hairline.
        strokePaint.setStrokeWidth(viewSize / 100);
    }
    public int getPenColor(){
        return penColor;
    }
    /**
     * Uses its own Paint so the layout never changes strokePaint. Every position is the canvas
     * centre plus or minus multiples of the text size t. firstOperand and secondOperand must be
     * long enough for the characters read below, or charAt throws.
     */
    public void drawOperationLayout(){
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(penColor);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Only the four-digit multiplicar layout uses the smaller size (viewSize/15), since its
        // rows are placed furthest from the centre.
        if (digitCount == 4 && operation.equals("multiplicar")) {
            mPaint.setTextSize(viewSize / 15);
        } else {
            mPaint.setTextSize(viewSize / 10);
        }
        mPaint.setTypeface(OperationCanvasView.numberTypeface);
        mPaint.setStrokeWidth(viewSize / 85);
        // Reads two characters of firstOperand and one (dividir) or two of secondOperand.
        if (digitCount == 3) {
            operandDigit1 = firstOperand.charAt(0);
            operandDigit2 = firstOperand.charAt(1);
            if (operation.equals("dividir"))
                answerDigit1 = secondOperand.charAt(0);
            else {
                answerDigit1 = secondOperand.charAt(0);
                answerDigit2 = secondOperand.charAt(1);
            }
            // The first-operand row is at h/2 - 8t/3 for multiplicar and h/2 - 23t/12 for dividir,
            // above the h/2 - 7t/6 row used by sumar and restar.
            if (!operation.equals("sumar") && !operation.equals("restar")) {
                if (operation.equals("multiplicar")) {
                    canvas.drawText(String.valueOf(operandDigit1), canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() + mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize(), mPaint);
                    canvas.drawText(String.valueOf(operandDigit2), canvas.getWidth() / 2 - mPaint.getTextSize() / 4 + mPaint.getTextSize() + mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize(), mPaint);
                } else if (operation.equals("dividir")) {
                    canvas.drawText(String.valueOf(operandDigit1), canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize(), canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 4, mPaint);
                    canvas.drawText(String.valueOf(operandDigit2), canvas.getWidth() / 2 - mPaint.getTextSize(), canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 4, mPaint);
                }
            } else {
                // Works out to columns at w/2 - t and w/2 + t/4; with w = h = 900 and t = 90 the
                // digits sit at x 360 and 472.5 on baseline 345.
                canvas.drawText(String.valueOf(operandDigit1), canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() / 2, mPaint);
                canvas.drawText(String.valueOf(operandDigit2), canvas.getWidth() / 2 - mPaint.getTextSize() / 4 + mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() / 2, mPaint);
            }
            if (operation.equals("sumar")) {
                // The sign goes at x = w/2 - 2t on the second row (baseline h/2 + t/6), left of
                // the second operand.
                canvas.drawText("+", canvas.getWidth() / 2 - mPaint.getTextSize() * 3 + mPaint.getTextSize() / 2 + mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 3 - mPaint.getTextSize() / 2, mPaint);
            } else if (operation.equals("restar")) {
                canvas.drawText("-", canvas.getWidth() / 2 - mPaint.getTextSize() * 3 + mPaint.getTextSize() / 2 + mPaint.getTextSize() / 6 + mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 2 - mPaint.getTextSize() / 2, mPaint);
            } else if (operation.equals("multiplicar")) {
                // The multiplication sign uses symbolTypeface; the digit typeface is restored
                // after the sign so later digits are not drawn with it.
                mPaint.setTypeface(OperationCanvasView.symbolTypeface);
                canvas.drawText("x", canvas.getWidth() / 2 - mPaint.getTextSize() * 3 + mPaint.getTextSize() / 2 + mPaint.getTextSize() / 6 + mPaint.getTextSize() + mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 2 - mPaint.getTextSize() - mPaint.getTextSize(), mPaint);
            } else if (operation.equals("dividir")) {
                // Two bars at the same x with baselines 3t/8 apart are stacked into one taller
                // divider right of the dividend.
                canvas.drawText("|", canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() + mPaint.getTextSize() - mPaint.getTextSize() / 7, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 8, mPaint);
                canvas.drawText("|", canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() + mPaint.getTextSize() - mPaint.getTextSize() / 7, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 2, mPaint);
            }
            mPaint.setTypeface(OperationCanvasView.numberTypeface);
            if (operation.equals("sumar") || operation.equals("restar")) {
                // These x values reduce to w/2 - t and w/2 + t/4, the same columns as the first
                // row, so the digits line up; the underline follows at h/2 + t/4, just below this
                // row.
                canvas.drawText(String.valueOf(answerDigit1), canvas.getWidth() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 2 - mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 3 - mPaint.getTextSize() / 2, mPaint);
                canvas.drawText(String.valueOf(answerDigit2), canvas.getWidth() / 2 - mPaint.getTextSize() / 4 + mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 3 - mPaint.getTextSize() / 2, mPaint);
                canvas.drawText("______", canvas.getWidth() / 2 - mPaint.getTextSize() * 3 + mPaint.getTextSize() / 2 + mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 4 - mPaint.getTextSize() / 2, mPaint);
            } else if (operation.equals("multiplicar")) {
                // For multiplicar the second row sits at h/2 - 4t/3 with columns at w/2 and w/2 +
                // 5t/4, matching the first row.
                canvas.drawText(String.valueOf(answerDigit1), canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() + mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize(), mPaint);
                canvas.drawText(String.valueOf(answerDigit2), canvas.getWidth() / 2 - mPaint.getTextSize() / 4 + mPaint.getTextSize() + mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize(), mPaint);
                canvas.drawText("______", canvas.getWidth() / 2 - mPaint.getTextSize() * 3 + mPaint.getTextSize() / 2 + mPaint.getTextSize() + mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 4 - mPaint.getTextSize() - mPaint.getTextSize(), mPaint);
            } else if (operation.equals("dividir")) {
                // The single divisor digit goes at w/2 + 5t/6, right of the bars and on the
                // dividend's baseline, with its underline slightly below it.
                canvas.drawText(String.valueOf(answerDigit1), canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() + mPaint.getTextSize() + mPaint.getTextSize() / 3, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 4, mPaint);
                canvas.drawText("_____", canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() + mPaint.getTextSize(), canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 7, mPaint);
            }
        } else if (digitCount == 4) {
            // dividir reads four characters of firstOperand and two of secondOperand; the other
            // operations read three of each.
            if (operation.equals("dividir")) {
                operandDigit1 = firstOperand.charAt(0);
                operandDigit2 = firstOperand.charAt(1);
                operandDigit3 = firstOperand.charAt(2);
                operandDigit4 = firstOperand.charAt(3);
            } else {
                operandDigit1 = firstOperand.charAt(0);
                operandDigit2 = firstOperand.charAt(1);
                operandDigit3 = firstOperand.charAt(2);
            }
            if (operation.equals("dividir")) {
                answerDigit1 = secondOperand.charAt(0);
                answerDigit2 = secondOperand.charAt(1);
            } else {
                answerDigit1 = secondOperand.charAt(0);
                answerDigit2 = secondOperand.charAt(1);
                answerDigit3 = secondOperand.charAt(2);
            }
            if (!operation.equals("sumar") && !operation.equals("restar")) {
                if (operation.equals("multiplicar")) {
                    canvas.drawText(String.valueOf(operandDigit1), canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() * 2 - mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 2 - mPaint.getTextSize() * 2, mPaint);
                    canvas.drawText(String.valueOf(operandDigit2), canvas.getWidth() / 2 - mPaint.getTextSize() / 4 + mPaint.getTextSize() * 2 - mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 2 - mPaint.getTextSize() * 2, mPaint);
                    canvas.drawText(String.valueOf(operandDigit3), canvas.getWidth() / 2 + mPaint.getTextSize() + mPaint.getTextSize() * 2 - mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 2 - mPaint.getTextSize() * 2, mPaint);
                } else if (operation.equals("dividir")) {
                    // Dividend columns are at w/2 - 3.5t, -2.5t, -1.5t and -0.5t; for w = 900 and
                    // t = 90 that is x 135, 225, 315 and 405.
                    canvas.drawText(String.valueOf(operandDigit1), canvas.getWidth() / 2 - mPaint.getTextSize() * 3 - mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 4, mPaint);
                    canvas.drawText(String.valueOf(operandDigit2), canvas.getWidth() / 2 - mPaint.getTextSize() * 2 - mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 4, mPaint);
                    canvas.drawText(String.valueOf(operandDigit3), canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 4, mPaint);
                    canvas.drawText(String.valueOf(operandDigit4), canvas.getWidth() / 2 - mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 4, mPaint);
                }
            } else {
                // Columns at w/2 - 1.5t, w/2 - t/4 and w/2 + t; the second row below uses the same
                // three x values.
                canvas.drawText(String.valueOf(operandDigit1), canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() / 2, mPaint);
                canvas.drawText(String.valueOf(operandDigit2), canvas.getWidth() / 2 - mPaint.getTextSize() / 4, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() / 2, mPaint);
                canvas.drawText(String.valueOf(operandDigit3), canvas.getWidth() / 2 + mPaint.getTextSize(), canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() / 2, mPaint);
            }
            if (operation.equals("sumar")) {
                canvas.drawText("+", canvas.getWidth() / 2 - mPaint.getTextSize() * 3 + mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 3 - mPaint.getTextSize() / 2, mPaint);
            } else if (operation.equals("restar")) {
                canvas.drawText("-", canvas.getWidth() / 2 - mPaint.getTextSize() * 3 + mPaint.getTextSize() / 3 + mPaint.getTextSize() / 6, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 2 - mPaint.getTextSize() / 2, mPaint);
            } else if (operation.equals("multiplicar")) {
                mPaint.setTypeface(OperationCanvasView.symbolTypeface);
                // Reduces to x = w/2 - t and y = h/2 - 3t, left of the second row.
                canvas.drawText("x", canvas.getWidth() / 2 - mPaint.getTextSize() * 3 + mPaint.getTextSize() / 3 + mPaint.getTextSize() / 6 + mPaint.getTextSize() * 2 - mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 - mPaint.getTextSize() * 2, mPaint);
            } else if (operation.equals("dividir")) {
                // Both bars are at w/2 + t, just right of the last dividend digit at w/2 - 0.5t.
                canvas.drawText("|", canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() + mPaint.getTextSize() + mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 8, mPaint);
                canvas.drawText("|", canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() + mPaint.getTextSize() + mPaint.getTextSize() / 2, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 2, mPaint);
            }
            mPaint.setTypeface(OperationCanvasView.numberTypeface);
            if (operation.equals("sumar") || operation.equals("restar")) {
                canvas.drawText(String.valueOf(answerDigit1), canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 3 - mPaint.getTextSize() / 2, mPaint);
                canvas.drawText(String.valueOf(answerDigit2), canvas.getWidth() / 2 - mPaint.getTextSize() / 4, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 3 - mPaint.getTextSize() / 2, mPaint);
                canvas.drawText(String.valueOf(answerDigit3), canvas.getWidth() / 2 + mPaint.getTextSize(), canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 3 - mPaint.getTextSize() / 2, mPaint);
                canvas.drawText("________", canvas.getWidth() / 2 - mPaint.getTextSize() * 3 + mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 4 - mPaint.getTextSize() / 2, mPaint);
            } else if (operation.equals("multiplicar")) {
                canvas.drawText(String.valueOf(answerDigit1), canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() * 2 - mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 2 - mPaint.getTextSize() * 2, mPaint);
                canvas.drawText(String.valueOf(answerDigit2), canvas.getWidth() / 2 - mPaint.getTextSize() / 4 + mPaint.getTextSize() * 2 - mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 2 - mPaint.getTextSize() * 2, mPaint);
                canvas.drawText(String.valueOf(answerDigit3), canvas.getWidth() / 2 + mPaint.getTextSize() + mPaint.getTextSize() * 2 - mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 2 - mPaint.getTextSize() * 2, mPaint);
                canvas.drawText("________", canvas.getWidth() / 2 - mPaint.getTextSize() * 3 + mPaint.getTextSize() / 2 + mPaint.getTextSize() * 2 - mPaint.getTextSize() / 2, canvas.getHeight() / 2 + mPaint.getTextSize() - mPaint.getTextSize() / 4 - mPaint.getTextSize() - mPaint.getTextSize() / 2 - mPaint.getTextSize() * 2, mPaint);
            } else if (operation.equals("dividir")) {
                // Divisor digits go at w/2 + 5t/3 and w/2 + 8t/3, right of the bars at w/2 + t.
                canvas.drawText(String.valueOf(answerDigit1), canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() + mPaint.getTextSize() * 2 + mPaint.getTextSize() / 6, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 4, mPaint);
                canvas.drawText(String.valueOf(answerDigit2), canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() + mPaint.getTextSize() * 3 + mPaint.getTextSize() / 6, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 4, mPaint);
                canvas.drawText("_______", canvas.getWidth() / 2 - mPaint.getTextSize() - mPaint.getTextSize() / 2 + mPaint.getTextSize() * 3 - mPaint.getTextSize() / 2 + mPaint.getTextSize() / 7, canvas.getHeight() / 2 - mPaint.getTextSize() + mPaint.getTextSize() / 3 - mPaint.getTextSize() - mPaint.getTextSize() / 7, mPaint);
            }
        }
        // Marks the layout as drawn so onDraw does not print it again; only eraser mode sets the
        // state back to 0.
        drawState = 1;
    }
    /**
     * After this, onDraw and onTouchEvent would hit null fields; onSizeChanged creates only a new
     * bitmap and canvas, while path and paints are built only in the constructor.
     */
    public void recycle() {
        bitmap = null;
        canvas = null;
        path = null;
        bitmapPaint = null;
        strokePaint = null;
        System.gc();
        savedBitmap = null;
        backupBitmap = null;
    }
    /**
     * Returns the drawing bitmap itself, not a copy; it is null before the first size change and
     * after recycle.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Happens on the first frame after each size change, because onSizeChanged leaves a blank
        // bitmap.
        if (drawState == 100)
            drawOperationLayout();
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // In eraser mode the path is not overlaid, since it is already cleared into the bitmap;
        // setting 0 makes the next endStroke print the layout again. Otherwise the stroke in
        // progress is shown over the bitmap until endStroke stores it.
        if (mode == 1000)
            drawState = 0;
        else
            canvas.drawPath(path, strokePaint);
    }
    //this function is called when view is created even when screen orientate
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each new size gets a new blank bitmap, so a rotation drops the old strokes and drawState
        // 100 prints the layout on the next frame.
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        drawState = 100;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // getAction is not masked, so extra-finger actions fall to default, as does ACTION_CANCEL,
        // which leaves the path pending until the next touch-down resets it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                continueStroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                break;
            default:
                // Still returns true but skips invalidate, since nothing changed for these events.
                return true;
        }
        invalidate(); //this function force onDraw(Canvas) to repaint the screen
        return true;
    }
}
