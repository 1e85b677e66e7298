/*
 * Runs one round of a three-digit arithmetic quiz inside the given activity, choosing addition,
 * subtraction, multiplication or division from the operation string. The constructor fills a left
 * panel with four control buttons, inflates the board layout into a container, picks operands and
 * the result, and hands the operands to an OperationCanvasView through its static fields. It then
 * places three answer buttons, one of which is tagged correct. Every button is routed to the
 * single onTouch handler, keyed by view id. A correct answer locks all three buttons and, after
 * 1.5 seconds, asks OperacionActivity to start level 4 again.
 */
package app.arithmetic.board;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elratec.entrenadordematematicas.R;
import com.elratec.entrenadordematematicas.operacion.OperacionActivity;

import java.util.LinkedList;
import java.util.List;

import util.ActivityHelper;

public class OperationBoard implements View.OnTouchListener {

    private int layoutId;
    private final LinearLayout container;
    /**
     * Static, so it is shared by every board and each new board overwrites it; the rest of the
     * class branches on it with the literals "sumar", "restar", "multiplicar" and "dividir".
     */
    private static String operation;
    private int candidate;
    private int result;
    private int firstOperand;
    private int secondOperand;
    /**
     * First operands already used in the current batch; generateOperands empties it once it holds
     * 10, so at most 10 values are ever excluded.
     */
    private List<Integer> usedFirstOperands;
    /**
     * Wrong answers already placed during one buildSolutionButtons call, so buttons 2 and 3 never
     * repeat them; it is emptied at the end of that call.
     */
    private List<Integer> usedWrongAnswers;
    private Typeface typeface;
    private LinearLayout.LayoutParams buttonParams;
    private Activity activity = null;
    private OperationCanvasView answerView;
    private MediaPlayer mediaPlayer;
    private Button solutionButton1;
    private Button solutionButton2;
    private Button solutionButton3;
    private LinearLayout solutionSlot1;
    private LinearLayout solutionSlot2;
    private LinearLayout solutionSlot3;
    private Button homeButton;
    private Button volumeButton;
    private Button eraseButton;
    private Button blankButton;
    private int baseTextSize;
    private LinearLayout leftPanel;
    private LinearLayout bottomPanel;
    /**
     * A quarter of the screen height, in pixels; unitWidth is a quarter of the width. All button
     * sizes and margins are derived from these two values.
     */
    private static int unitSize;
    private static int unitWidth;
    private int penColor;
    private OperacionActivity operationActivity;

    /**
     * The steps must run in this order: the board layout has to be inflated and added to the
     * container before generateOperands and buildSolutionButtons, because both find their panels
     * by id in the activity, and findViewById only sees attached views.
     */
    public OperationBoard(Activity activity, String operation) {
        this.usedFirstOperands = new LinkedList<>();
        this.usedWrongAnswers = new LinkedList<>();
        this.operationActivity = new OperacionActivity();
        this.activity = activity;
        OperationBoard.operation = operation;
        this.typeface = ActivityHelper.loadTypeface(activity);
        ActivityHelper.initScreenSize(activity);
        unitSize = ActivityHelper.screenHeight / 4;
        unitWidth = ActivityHelper.screenWidth / 4;
        this.baseTextSize = ActivityHelper.scaleTextSize(unitSize, activity);
        // The scaled size is cut to 85%; the answer buttons later use 60% or 70% of this.
        this.baseTextSize = (int) (baseTextSize * 0.85f);
        this.answerView = new OperationCanvasView(activity.getApplicationContext(), null);
        this.penColor = Color.WHITE;
        this.answerView.setPenColor(penColor);
        // Static setting on the canvas class, so it applies to every OperationCanvasView, not only
        // to answerView.
        OperationCanvasView.digitCount = 4;
        OperationCanvasView.operation = operation;
        // Multiplication and division use the "Multiplicar" container; any other operation string
        // falls back to the "Sumar" one.
        this.container = activity.findViewById(operation.equals("multiplicar") || operation.equals("dividir")
                ? R.id.lcontenedorpizarraMultiplicar : R.id.lcontenedorpizarraSumar);
        // Clearing the container first keeps a board from a previous round from staying underneath
        // the new one.
        this.container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        buildControlButtons();
        this.layoutId = operation.equals("multiplicar") || operation.equals("dividir")
                ? R.layout.inflate_multiplicar_niveltres_cuatro : R.layout.inflate_sumar_niveltres_cuatro;
        RelativeLayout boardBase = (RelativeLayout) inflater.inflate(this.layoutId, null, false);
        this.container.addView(boardBase);
        generateOperands(activity);
        buildSolutionButtons();
    }

    /**
     * Decides by the button's tag, which buildSolutionButtons sets to "correcto" on exactly one
     * button and "fallo" on the other two.
     */
    private void checkAnswer(Button selectedButton) {
        if (selectedButton.getTag().equals("correcto")) {
            this.mediaPlayer = MediaPlayer.create(this.activity, R.raw.correcto);
            this.mediaPlayer.start();
            // Each answer creates a new MediaPlayer, and the completion listener releases it once
            // the sound ends.
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            selectedButton.setBackgroundResource(R.drawable.acierto);
            // Once disabled, a View no longer passes touches to its OnTouchListener, so this
            // button can't be answered again.
            selectedButton.setEnabled(false);
            if (operation.equals("multiplicar") || operation.equals("dividir")) {
                selectedButton.setTextSize(baseTextSize * 0.6f);
            } else {
                selectedButton.setTextSize(baseTextSize * 0.7f);
            }
            selectedButton.setTextColor(Color.WHITE);
            // Shows the result on the button itself; the text shrinks to 60% of the base size for
            // the longer multiplication and division results.
            selectedButton.setText(String.valueOf(result));
            // A correct answer locks all three buttons until the next round is built. A wrong
            // answer locks only the pressed button, so the player can still try the other two.
            solutionButton1.setEnabled(false);
            solutionButton2.setEnabled(false);
            solutionButton3.setEnabled(false);
            scheduleNextRound();
        } else {
            this.mediaPlayer = MediaPlayer.create(this.activity, R.raw.fallo);
            this.mediaPlayer.start();
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            selectedButton.setBackgroundResource(R.drawable.error);
            selectedButton.setEnabled(false);
        }
    }

    private void buildSolutionButtons() {
        // Chooses which of the three buttons gets the correct value; the other two receive
        // generated wrong values.
        int correctPosition = ActivityHelper.randomBetween(1, 3);
        if (operation.equals("multiplicar")) {
            // With a screen 1080 wide and 720 high, unitWidth is 270 and unitSize is 180. The
            // button is then 202 + 90 = 292 wide for multiplication, 202 for addition and
            // subtraction, and 247 for division, and 90 + 36 = 126 high in all cases.
            this.buttonParams = new LinearLayout.LayoutParams((unitWidth * 3) / 4 + (unitWidth / 3), unitSize / 2 + (unitSize / 5));
            this.buttonParams.setMargins(unitSize / 4, unitSize / 26, 0, 0);
        } else if (!operation.equals("dividir")) {
            this.buttonParams = new LinearLayout.LayoutParams((unitWidth * 3) / 4, unitSize / 2 + (unitSize / 5));
            this.buttonParams.setMargins(0, unitSize / 26, 0, 0);
        } else {
            this.buttonParams = new LinearLayout.LayoutParams((unitWidth * 3) / 4 + (unitWidth / 6), unitSize / 2 + (unitSize / 5));
            this.buttonParams.setMargins(unitSize / 4, unitSize / 26, 0, 0);
        }
        this.solutionButton1 = new Button(this.activity);
        this.solutionButton1.setLayoutParams(buttonParams);
        this.solutionButton1.setId(R.id.btnSolucion1);
        this.solutionButton1.setTag("fallo");
        if (correctPosition == 1) {
            candidate = result;
            solutionButton1.setTag("correcto");
        } else {
            // wrong answers stay close to the result: within 2 for division, within 20 otherwise
            do {
                int minRange, maxRange;
                if (operation.equals("dividir")) {
                    minRange = result - 2;
                    maxRange = result + 2;
                } else {
                    minRange = result - 20;
                    maxRange = result + 20;
                }
                candidate = ActivityHelper.randomBetween(minRange, maxRange);
            } while (candidate == result || candidate < 1);
            // Recorded so that buttons 2 and 3 won't show the same wrong value.
            usedWrongAnswers.add(candidate);
        }
        String displayText1 = String.valueOf(candidate);
        if (operation.equals("multiplicar") || operation.equals("dividir")) {
            this.solutionButton1.setTextSize(baseTextSize * 0.6f);
        } else {
            this.solutionButton1.setTextSize(baseTextSize * 0.7f);
        }
        this.solutionButton1.setTypeface(typeface, Typeface.BOLD);
        this.solutionButton1.setBackgroundResource(R.drawable.btn_fondofrutas);
        this.solutionButton1.setTextColor(Color.WHITE);
        this.solutionButton1.setText(displayText1);
        this.solutionButton2 = new Button(this.activity);
        this.solutionButton2.setLayoutParams(buttonParams);
        this.solutionButton2.setId(R.id.btnSolucion2);
        this.solutionButton2.setTag("fallo");
        if (correctPosition == 2) {
            candidate = result;
            solutionButton2.setTag("correcto");
        } else {
            do {
                int minRange, maxRange;
                if (operation.equals("dividir")) {
                    minRange = result - 2;
                    maxRange = result + 2;
                } else {
                    minRange = result - 20;
                    maxRange = result + 20;
                }
                candidate = ActivityHelper.randomBetween(minRange, maxRange);
            } while (candidate == result || usedWrongAnswers.contains(candidate) || candidate < 1);
            usedWrongAnswers.add(candidate);
        }
        String displayText2 = String.valueOf(candidate);
        if (operation.equals("multiplicar") || operation.equals("dividir")) {
            this.solutionButton2.setTextSize(baseTextSize * 0.6f);
        } else {
            this.solutionButton2.setTextSize(baseTextSize * 0.7f);
        }
        this.solutionButton2.setTypeface(typeface, Typeface.BOLD);
        this.solutionButton2.setBackgroundResource(R.drawable.btn_fondofrutas);
        this.solutionButton2.setTextColor(Color.WHITE);
        this.solutionButton2.setText(displayText2);
        this.solutionButton3 = new Button(this.activity);
        this.solutionButton3.setLayoutParams(buttonParams);
        this.solutionButton3.setId(R.id.btnSolucion3);
        this.solutionButton3.setTag("fallo");
        if (correctPosition == 3) {
            candidate = result;
            solutionButton3.setTag("correcto");
        } else {
            do {
                int minRange, maxRange;
                if (operation.equals("dividir")) {
                    minRange = result - 2;
                    maxRange = result + 2;
                } else {
                    minRange = result - 20;
                    maxRange = result + 20;
                }
                candidate = ActivityHelper.randomBetween(minRange, maxRange);
            } while (candidate == result || usedWrongAnswers.contains(candidate) || candidate < 1);
            usedWrongAnswers.add(candidate);
        }
        String displayText3 = String.valueOf(candidate);
        if (operation.equals("multiplicar") || operation.equals("dividir")) {
            this.solutionButton3.setTextSize(baseTextSize * 0.6f);
        } else {
            this.solutionButton3.setTextSize(baseTextSize * 0.7f);
        }
        this.solutionButton3.setTypeface(typeface, Typeface.BOLD);
        this.solutionButton3.setBackgroundResource(R.drawable.btn_fondofrutas);
        this.solutionButton3.setTextColor(Color.WHITE);
        this.solutionButton3.setText(displayText3);
        // The slot containers exist only inside the inflated board layout, which is why the
        // constructor inflates before calling this method.
        if (operation.equals("sumar") || operation.equals("restar")) {
            this.solutionSlot1 = this.activity.findViewById(R.id.lInflateSumarNivel3btnSolucion1);
            this.solutionSlot2 = this.activity.findViewById(R.id.lInflateSumarNivel3btnSolucion2);
            this.solutionSlot3 = this.activity.findViewById(R.id.lInflateSumarNivel3btnSolucion3);
        } else if (operation.equals("multiplicar") || operation.equals("dividir")) {
            this.solutionSlot1 = this.activity.findViewById(R.id.lInflateMultiplicarNivel3btnSolucion1);
            this.solutionSlot2 = this.activity.findViewById(R.id.lInflateMultiplicarNivel3btnSolucion2);
            this.solutionSlot3 = this.activity.findViewById(R.id.lInflateMultiplicarNivel3btnSolucion3);
        }
        solutionSlot1.addView(this.solutionButton1);
        solutionSlot2.addView(this.solutionButton2);
        solutionSlot3.addView(this.solutionButton3);
        // The listeners are attached to the views found by id after they are added to the slots;
        // these are the same buttons created above.
        Button btn1 = this.activity.findViewById(R.id.btnSolucion1);
        btn1.setOnTouchListener(this);
        Button btn2 = this.activity.findViewById(R.id.btnSolucion2);
        btn2.setOnTouchListener(this);
        Button btn3 = this.activity.findViewById(R.id.btnSolucion3);
        btn3.setOnTouchListener(this);
        // Emptied so the next call starts with no excluded wrong answers.
        usedWrongAnswers.clear();
    }

    /**
     * Rebuilds the left column with home, volume, erase and white-pen buttons, each half a
     * unitSize square. The panel is cleared first so repeated boards don't stack duplicate
     * buttons.
     */
    private void buildControlButtons() {
        this.leftPanel = operation.equals("multiplicar") || operation.equals("dividir")
                ? activity.findViewById(R.id.lcontenedorizquierdaMultiplicar) : activity.findViewById(R.id.lcontenedorizquierdaSumar);
        this.leftPanel.removeAllViews();
        // This local LayoutParams shadows the buttonParams field and is shared by all four control
        // buttons.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(unitSize / 2, unitSize / 2);
        buttonParams.setMargins(0, unitSize / 20, 0, 0);
        this.homeButton = new Button(this.activity);
        this.homeButton.setLayoutParams(buttonParams);
        this.homeButton.setId(R.id.btnhome);
        this.homeButton.setBackgroundResource(R.drawable.efectoclickbotonbtnhome);
        this.homeButton.setText(R.string.inicio);
        this.volumeButton = new Button(this.activity);
        this.volumeButton.setLayoutParams(buttonParams);
        this.volumeButton.setId(R.id.btnvolumen);
        this.volumeButton.setBackgroundResource(R.drawable.efectoclickbotonbtnvolumen);
        this.volumeButton.setText(R.string.volumen);
        this.eraseButton = new Button(this.activity);
        this.eraseButton.setLayoutParams(buttonParams);
        this.eraseButton.setId(R.id.btnBorrar);
        this.eraseButton.setBackgroundResource(R.drawable.efectoclickbotonbtnborrar);
        this.eraseButton.setText(R.string.borrar);
        this.blankButton = new Button(this.activity);
        this.blankButton.setLayoutParams(buttonParams);
        this.blankButton.setId(R.id.btnBlanco);
        this.blankButton.setBackgroundResource(R.drawable.efectoclickbotonbtnblanco);
        this.blankButton.setText(R.string.blanco);
        this.leftPanel.addView(homeButton);
        this.leftPanel.addView(volumeButton);
        this.leftPanel.addView(eraseButton);
        this.leftPanel.addView(blankButton);
        Button btnHome = this.activity.findViewById(R.id.btnhome);
        btnHome.setOnTouchListener(this);
        Button btnVolume = this.activity.findViewById(R.id.btnvolumen);
        btnVolume.setOnTouchListener(this);
        Button btnErase = this.activity.findViewById(R.id.btnBorrar);
        btnErase.setOnTouchListener(this);
        Button btnBlank = this.activity.findViewById(R.id.btnBlanco);
        btnBlank.setOnTouchListener(this);
    }

    /**
     * Draws operands for the current operation and computes the result. It then replaces
     * answerView with a new canvas placed in the board's bottom panel.
     */
    private void generateOperands(Activity activity) {
        if (operation.equals("sumar")) {
            do {
                firstOperand = ActivityHelper.randomBetween(100, 999);
            } while (usedFirstOperands.contains(firstOperand));
            // The list is cleared before adding when it is full, so the new operand starts the
            // next batch.
            if (usedFirstOperands.size() == 10) {
                usedFirstOperands.clear();
            }
            usedFirstOperands.add(firstOperand);
            secondOperand = ActivityHelper.randomBetween(100, 999);
            result = firstOperand + secondOperand;
        } else if (operation.equals("restar")) {
            do {
                // Starting at 103 guarantees the range for the second operand, from 101 to
                // firstOperand - 1, is never empty. For example, 103 leaves 101 or 102, giving a
                // result of 2 or 1, so the result is always positive.
                firstOperand = ActivityHelper.randomBetween(103, 999);
            } while (usedFirstOperands.contains(firstOperand));
            if (usedFirstOperands.size() == 10) {
                usedFirstOperands.clear();
            }
            usedFirstOperands.add(firstOperand);
            secondOperand = ActivityHelper.randomBetween(101, firstOperand - 1);
            result = firstOperand - secondOperand;
        } else if (operation.equals("multiplicar")) {
            do {
                firstOperand = ActivityHelper.randomBetween(100, 999);
            } while (usedFirstOperands.contains(firstOperand));
            if (usedFirstOperands.size() == 10) {
                usedFirstOperands.clear();
            }
            usedFirstOperands.add(firstOperand);
            secondOperand = ActivityHelper.randomBetween(100, 999);
            // The largest product, 999 × 999 = 998001, fits easily in an int.
            result = firstOperand * secondOperand;
        } else if (operation.equals("dividir")) {
            do {
                firstOperand = ActivityHelper.randomBetween(1000, 9999);
            } while (usedFirstOperands.contains(firstOperand));
            if (usedFirstOperands.size() == 10) {
                usedFirstOperands.clear();
            }
            usedFirstOperands.add(firstOperand);
            secondOperand = ActivityHelper.randomBetween(10, 99);
            // Integer division drops the remainder, so 1000 / 37 gives 27, because 37 × 27 = 999.
            // The displayed answer is the whole quotient.
            result = firstOperand / secondOperand;
        }
        if (operation.equals("sumar") || operation.equals("restar")) {
            this.bottomPanel = activity.findViewById(R.id.lInflateSumarNivel3ContenedorPrincipalAbajo);
        } else if (operation.equals("multiplicar") || operation.equals("dividir")) {
            this.bottomPanel = activity.findViewById(R.id.lInflateMultiplicarNivel3ContenedorPrincipalAbajo);
        }
        // The pen colour is read back from the new view and copied into the static penColor, so
        // the canvas class and this board agree on it.
        this.answerView = new OperationCanvasView(activity.getApplicationContext(), null);
        this.answerView.viewSize = unitSize * 4;
        OperationCanvasView.numberTypeface = typeface;
        OperationCanvasView.firstOperand = String.valueOf(firstOperand);
        OperationCanvasView.secondOperand = String.valueOf(secondOperand);
        this.penColor = this.answerView.getPenColor();
        OperationCanvasView.penColor = penColor;
        answerView.updateStrokeWidth();
        // Clearing the panel first ensures only the newest canvas is shown.
        this.bottomPanel.removeAllViews();
        this.bottomPanel.addView(answerView);
    }

    /**
     * State 1 shows the pressed background and state 2 the normal one; any other value leaves the
     * button unchanged.
     */
    private void setButtonState(Button button, int newState) {
        if (newState == 1) {
            button.setBackgroundResource(R.drawable.btn_fondofrutasp);
        } else if (newState == 2) {
            button.setBackgroundResource(R.drawable.btn_fondofrutas);
        }
    }

    /**
     * The no-argument Handler posts to the current thread's looper, here the UI thread that
     * delivered the touch. The 1500 ms delay lets the success sound and the highlighted answer be
     * seen first. configureLevel must run before startLevelGame.
     */
    private void scheduleNextRound() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                operationActivity.configureLevel(activity, 4, operation);
                operationActivity.startLevelGame();
            }
        }, 1500);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Dispatches by the ids assigned when the buttons were built. Home and the answer buttons
        // react only to specific actions, while volume, erase and white pen act on every touch
        // event they receive.
        switch (view.getId()) {
            case R.id.btnhome:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The canvas is recycled before leaving, and only on release, so a press that
                    // slides off the button doesn't navigate.
                    answerView.recycle();
                    activity.onBackPressed();
                }
                break;
            case R.id.btnvolumen:
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // ADJUST_SAME with FLAG_SHOW_UI shows the system volume control for the music
                // stream without changing its level.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;
            case R.id.btnBorrar:
                // Mode 1000 is applied to the canvas as-is; the white-pen button switches it back
                // to mode 0.
                answerView.mode = 1000;
                answerView.applyMode();
                break;
            case R.id.btnBlanco:
                answerView.updateStrokeWidth();
                penColor = Color.WHITE;
                answerView.setPenColor(penColor);
                answerView.mode = 0;
                answerView.applyMode();
                break;
            case R.id.btnSolucion1:
                // Down shows the pressed background; up restores it and checks the answer, so one
                // tap gives visual feedback and a single check.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setButtonState(solutionButton1, 1);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setButtonState(solutionButton1, 2);
                    checkAnswer(solutionButton1);
                }
                break;
            case R.id.btnSolucion2:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setButtonState(solutionButton2, 1);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setButtonState(solutionButton2, 2);
                    checkAnswer(solutionButton2);
                }
                break;
            case R.id.btnSolucion3:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setButtonState(solutionButton3, 1);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setButtonState(solutionButton3, 2);
                    checkAnswer(solutionButton3);
                }
                break;
            default:
                break;
        }
        // Returning false lets the Button's own touch handling run as well, which keeps the
        // gesture flowing so ACTION_UP still reaches this listener after ACTION_DOWN.
        return false;
    }
}
