/*
 * Builds one question of an arithmetic practice board for addition, subtraction, multiplication or
 * division, selected by the operation string "sumar", "restar", "multiplicar" or "dividir". The
 * constructor clears the activity's containers, adds home and volume buttons and inflates the
 * board layout. For multiplication and division it also adds eight table-selection buttons. It
 * then writes the question with setupQuestion and places three answer buttons, exactly one tagged
 * as correct. A single onTouch handler serves every button and tells them apart by view id. The
 * operands, dividend, divisor and answer are static, so the values proceedToNext advances are
 * still there when setupQuestion next reads them.
 */
package app.arithmetic.board;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratec.entrenadordematematicas.R;
import com.elratec.entrenadordematematicas.operacion.OperacionActivity;

import java.util.LinkedList;
import java.util.List;

import util.ActivityHelper;

/**
 * Registered as the touch listener of every button it creates, so one instance handles home,
 * volume, table-selection and answer taps.
 */
public class ArithmeticBoard implements OnTouchListener {

    /**
     * Shared by all instances and overwritten by each constructor call; nearly every method
     * branches on it with equals, so it must be set before any of them runs.
     */
    private static String operation = null;
    /**
     * A quarter of the screen height and width, the base unit for most sizes on the board. For
     * example, a screen height of 1080 gives a unitHeight of 270.
     */
    private static int unitWidth, unitHeight;
    private static int buttonWidth, buttonHeight;
    /**
     * For multiplication the question is operandA × operandB. Digit buttons set operandA to the
     * chosen table, and proceedToNext steps operandB.
     */
    public static int operandA = 2;
    public static int operandB = 1;
    /**
     * The correct result of the current question, written by setupQuestion and read when answer
     * buttons are filled and when a correct tap is shown.
     */
    public static int answer = 0;
    /**
     * Scratch value reused in turn for each of the three answer buttons in createSolutionButtons.
     */
    private int answerValue;
    /**
     * The division question is dividend ÷ divisor. proceedToNext raises dividend by divisor after
     * each correct answer.
     */
    public static int dividend = 2;
    public static int divisor = 2;
    private String firstValueText;
    private String secondValueText;
    private int textSize;
    private Activity activity = null;
    private Typeface typeface;
    private static List<Integer> shownAnswers = new LinkedList<>();
    /**
     * Operands already asked for addition or subtraction, so the loop in setupQuestion draws a new
     * one; the list is emptied once it holds ten.
     */
    private List<Integer> usedOperands = new LinkedList<Integer>();
    /**
     * Wrong values already placed on earlier answer buttons, so later buttons avoid repeating
     * them; it is cleared at the end of createSolutionButtons.
     */
    private List<Integer> usedSolutions = new LinkedList<Integer>();
    private Button solutionButton1;
    private Button solutionButton2;
    private Button solutionButton3;
    private Button digitButton;
    private Button homeButton;
    private Button volumeButton;
    private LinearLayout.LayoutParams buttonParams;
    private LinearLayout leftPanel;
    private LinearLayout firstValueLayout;
    private LinearLayout secondValueLayout;
    private LinearLayout operatorLayout;
    private LinearLayout bottomPanel;
    private LinearLayout solution1Layout;
    private LinearLayout solution2Layout;
    private LinearLayout solution3Layout;
    private MediaPlayer mediaPlayer;
    /**
     * Receives the configureLevel and startLevelGame calls that proceedToNext makes to move on to
     * the next question.
     */
    private OperacionActivity operationActivity = new OperacionActivity();
    private int delayMillis;
    /**
     * Backgrounds for tables 2 to 9, where index i is shown on the button for table i + 2; filled
     * by loadDigitDrawables.
     */
    private LinkedList<Integer> digitDrawables = new LinkedList<Integer>();


    public ArithmeticBoard(Activity activity, String operation) {

        this.activity = activity;
        ArithmeticBoard.operation = operation;

        typeface = ActivityHelper.loadTypeface(activity);
        // initScreenSize must run before the two divisions below, because they read
        // ActivityHelper.screenHeight and screenWidth.
        ActivityHelper.initScreenSize(activity);
        unitHeight = ActivityHelper.screenHeight / 4;
        unitWidth = ActivityHelper.screenWidth / 4;
        // The text size is 85% of what scaleTextSize returns for one unit of height, and the other
        // text sizes are derived from it.
        textSize = (int) (ActivityHelper.scaleTextSize(unitHeight,
                activity) * 0.85F);

        // Addition and subtraction share one layout, and multiplication and division share
        // another. Each pair fills its own container ids.
        if (operation.equals("sumar") || operation.equals("restar")) {

            LinearLayout boardContainer = (LinearLayout) activity.findViewById(R.id.lcontenedorpizarraSumar);
            boardContainer.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(activity);

            // Adds the home and volume buttons to the left panel before the board is inflated;
            // this step does not depend on the board.
            createControlButtons();

            RelativeLayout board = (RelativeLayout) inflater.inflate(
                    R.layout.inflate_sumar_niveldos, null, false);

            boardContainer.addView(board);

        } else if (operation.equals("multiplicar") || operation.equals("dividir")) {

            LinearLayout boardContainer = (LinearLayout) activity.findViewById(R.id.lcontenedorpizarraMultiplicar);
            boardContainer.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(activity);

            createControlButtons();

            // Must come before createDigitButtons, which reads digitDrawables by index 0 to 7 and
            // would fail on an empty list.
            loadDigitDrawables();

            createDigitButtons();

            RelativeLayout board = (RelativeLayout) inflater.inflate(
                    R.layout.inflate_multiplicar_niveldos, null, false);

            boardContainer.addView(board);

        } else {
            // Any other operation string stops here, leaving the container untouched with no
            // question and no answer buttons.
            return;
        }

        // Runs only after addView because setupQuestion and createSolutionButtons look up the
        // inflated layout's inner containers through activity.findViewById.
        setupQuestion(activity);

        createSolutionButtons();
    }

    /**
     * Fills the bottom panel with eight square buttons, one per times table from 2 to 9, each
     * sending its tap to onTouch.
     */
    private void createDigitButtons() {

        // The buttons are square, each side a seventh of the screen height. For example, a height
        // of 1080 gives 154 px.
        buttonWidth = ActivityHelper.screenHeight / 7;
        buttonHeight = ActivityHelper.screenHeight / 7;

        bottomPanel = (LinearLayout) activity.findViewById(R.id.lmargeninferiorMultiplicar);
        bottomPanel.removeAllViews();

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);

        buttonParams.setMargins(unitHeight / 15, unitHeight / 10, 0, 0);

        // Iteration i shows the number i + 2 and takes the drawable at index i, so i = 0 is table
        // 2 and i = 7 is table 9.
        for (int i = 0; i < 8; i++) {

            digitButton = new Button(activity);

            digitButton.setLayoutParams(buttonParams);
            digitButton.setBackgroundResource(digitDrawables.get(i));
            digitButton.setText(String.valueOf(i + 2));
            // The ids 0 to 7 set here are exactly the case labels onTouch switches on to choose a
            // table.
            digitButton.setId(i);

            bottomPanel.addView(digitButton);

            // Looks the button up again by the id just assigned; the lookup finds the button added
            // on the line above.
            Button digitButton = (Button) activity.findViewById(i);
            digitButton.setOnTouchListener(this);

        }
    }

    /**
     * The order of these adds is the index mapping used by createDigitButtons, so reordering them
     * would put the wrong picture on a table button.
     */
    private void loadDigitDrawables() {

        digitDrawables.add(R.drawable.numero2);
        digitDrawables.add(R.drawable.numero3);
        digitDrawables.add(R.drawable.numero4);
        digitDrawables.add(R.drawable.numero5);
        digitDrawables.add(R.drawable.numero6);
        digitDrawables.add(R.drawable.numero7);
        digitDrawables.add(R.drawable.numero8);
        digitDrawables.add(R.drawable.numero9);

    }

    /**
     * Reads the tag set in createSolutionButtons. "correcto" finishes the question, and any other
     * tag marks only the tapped button as wrong.
     */
    private void showAnswerFeedback(Button button) {

        if (button.getTag().equals("correcto")) {

            // Each tap creates a new MediaPlayer, which is released from its own completion
            // callback once the sound ends.
            mediaPlayer = MediaPlayer.create(activity, R.raw.correcto);
            mediaPlayer.start();
            mediaPlayer
                    .setOnCompletionListener(new OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });

            button.setBackgroundResource(R.drawable.acierto);
            button.setEnabled(false);

            String solution = String.valueOf(answer);

            if (operation.equals("multiplicar")
                    || operation.equals("dividir")) {
                // Keeps the same reduced size the answer buttons were given for multiplication and
                // division, so the text does not jump when the answer is shown.
                button.setTextSize(textSize - textSize / 6);
            } else {
                button.setTextSize(textSize);
            }

            button.setTextColor(Color.WHITE);
            button.setText(solution);

            // Disabling all three stops any further tap on an answer from reaching onTouch and
            // calling proceedToNext again for this question.
            solutionButton1.setEnabled(false);
            solutionButton2.setEnabled(false);
            solutionButton3.setEnabled(false);

            // Passing false gives a one-second delay, so the success sound and the acierto
            // background are visible before the next question.
            proceedToNext(false);

        } else {

            mediaPlayer = MediaPlayer.create(activity,
                    R.raw.fallo);
            mediaPlayer.start();
            mediaPlayer
                    .setOnCompletionListener(new OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });

            // Only the wrong button is disabled, so the player can still try the other two.
            button.setBackgroundResource(R.drawable.error);
            button.setEnabled(false);
        }
    }

    /**
     * Builds three answer buttons. A random one of them holds answer and is tagged "correcto"; the
     * other two hold wrong values tagged "fallo".
     */
    private void createSolutionButtons() {

        // decider picks which of the three buttons carries the correct answer; each button block
        // below checks it against its own number.
        int decider = ActivityHelper.randomBetween(1,
                3);

        if (operation.equals("multiplicar") || operation.equals("dividir")) {
            // Multiplication and division buttons are shorter. With unitHeight 270, the height is
            // 135 + 90 = 225 instead of 270.
            buttonParams = new LinearLayout.LayoutParams(unitWidth,
                    unitHeight / 2 + unitHeight / 3);
        } else {
            buttonParams = new LinearLayout.LayoutParams(unitWidth, unitHeight);
        }

        buttonParams.setMargins(0, unitHeight / 20, 0,
                unitHeight / 20);

        solutionButton1 = new Button(activity);
        solutionButton1.setLayoutParams(buttonParams);
        solutionButton1.setGravity(Gravity.CENTER);
        solutionButton1.setId(R.id.btnSolucion1);
        solutionButton1.setTag("fallo");

        // The three blocks below follow the same pattern. Only the later two check usedSolutions,
        // since the first wrong value has nothing to collide with.
        if (decider == 1) {
            answerValue = answer;
            solutionButton1.setTag("correcto");
        } else if (operation.equals("sumar")
                || operation.equals("restar")) {
            // Draws wrong values from randomBetween(1, 12) until one differs from answer.
            do {
                answerValue = ActivityHelper.randomBetween(1,
                        12);
            } while (answerValue == answer);
            usedSolutions.add(answerValue);
        } else if (operation.equals("multiplicar")
                || operation.equals("dividir")) {
            // Wrong values for multiplication and division are always next to the answer, one
            // below or one above, so they look close to the right result.
            if (ActivityHelper.randomBetween(1, 2) == 1) {
                answerValue = answer - 1;
            } else {
                answerValue = answer + 1;
            }

            usedSolutions.add(answerValue);
        }

        String solutionText = String.valueOf(answerValue);

        if (operation.equals("multiplicar")
                || operation.equals("dividir")) {
            solutionButton1.setTextSize(textSize
                    - textSize / 6);
        } else {
            solutionButton1.setTextSize(textSize);
        }

        solutionButton1.setTypeface(typeface, Typeface.BOLD);
        solutionButton1
                .setBackgroundResource(R.drawable.btn_fondofrutas);
        solutionButton1.setTextColor(Color.WHITE);
        solutionButton1.setText(solutionText);

        solutionButton2 = new Button(activity);
        solutionButton2.setLayoutParams(buttonParams);
        solutionButton2.setId(R.id.btnSolucion2);
        solutionButton2.setTag("fallo");

        if (decider == 2) {
            answerValue = answer;
            solutionButton2.setTag("correcto");
        } else if (operation.equals("sumar")
                || operation.equals("restar")) {
            do {
                answerValue = ActivityHelper.randomBetween(1,
                        12);
            } while (answerValue == answer
                    || usedSolutions.contains(answerValue));
            usedSolutions.add(answerValue);
        } else if (operation.equals("multiplicar")
                || operation.equals("dividir")) {
            if (ActivityHelper.randomBetween(1, 2) == 1) {
                answerValue = answer - 1;
            } else {
                answerValue = answer + 1;
            }

            // If the neighbour picked is already on another button, it switches to the other side.
            // For example, with answer 12 and 13 already used, a second roll of 13 becomes 11.
            if (usedSolutions.contains(answerValue))
                if (answerValue - answer == 1)
                    answerValue = answer - 1;
                else
                    answerValue = answer + 1;

            usedSolutions.add(answerValue);
        }

        solutionText = String.valueOf(answerValue);

        if (operation.equals("multiplicar")
                || operation.equals("dividir")) {
            solutionButton2.setTextSize(textSize - textSize / 6);
        } else {
            solutionButton2.setTextSize(textSize);
        }

        solutionButton2.setTypeface(typeface, Typeface.BOLD);
        solutionButton2
                .setBackgroundResource(R.drawable.btn_fondofrutas);
        solutionButton2.setTextColor(Color.WHITE);
        solutionButton2.setText(solutionText);

        solutionButton3 = new Button(activity);
        solutionButton3.setLayoutParams(buttonParams);
        solutionButton3.setId(R.id.btnSolucion3);
        solutionButton3.setTag("fallo");

        if (decider == 3) {
            answerValue = answer;
            solutionButton3.setTag("correcto");
        } else if (operation.equals("sumar")
                || operation.equals("restar")) {
            do {
                answerValue = ActivityHelper.randomBetween(1,
                        12);
            } while (answerValue == answer
                    || usedSolutions.contains(answerValue));
            usedSolutions.add(answerValue);
        } else if (operation.equals("multiplicar")
                || operation.equals("dividir")) {
            if (ActivityHelper.randomBetween(1, 2) == 1) {
                answerValue = answer - 1;
            } else {
                answerValue = answer + 1;
            }
            // Same switch as for the second button. When both neighbours of answer are already in
            // usedSolutions, it can only land on one of them.
            if (usedSolutions.contains(answerValue))
                if (answerValue - answer == 1)
                    answerValue = answer - 1;
                else
                    answerValue = answer + 1;

            usedSolutions.add(answerValue);
        }

        solutionText = String.valueOf(answerValue);

        if (operation.equals("multiplicar")
                || operation.equals("dividir")) {
            solutionButton3.setTextSize(textSize - textSize / 6);
        } else {
            solutionButton3.setTextSize(textSize);
        }

        solutionButton3.setTypeface(typeface, Typeface.BOLD);
        solutionButton3
                .setBackgroundResource(R.drawable.btn_fondofrutas);
        solutionButton3.setTextColor(Color.WHITE);
        solutionButton3.setText(solutionText);

        // The answer containers are looked up by id in the layout that the constructor inflated
        // for the current operation.
        if (operation.equals("sumar") || operation.equals("restar")) {

            solution1Layout = (LinearLayout) activity
                    .findViewById(R.id.lInflateSumarNivel2btnSolucion1);
            solution2Layout = (LinearLayout) activity
                    .findViewById(R.id.lInflateSumarNivel2btnSolucion2);
            solution3Layout = (LinearLayout) activity
                    .findViewById(R.id.lInflateSumarNivel2btnSolucion3);

        } else if (operation.equals("multiplicar")
                || operation.equals("dividir")) {

            solution1Layout = (LinearLayout) activity
                    .findViewById(R.id.lInflateMultiplicarNivel2btnSolucion1);
            solution2Layout = (LinearLayout) activity
                    .findViewById(R.id.lInflateMultiplicarNivel2btnSolucion2);
            solution3Layout = (LinearLayout) activity
                    .findViewById(R.id.lInflateMultiplicarNivel2btnSolucion3);
        }

        solution1Layout.addView(solutionButton1);
        solution2Layout.addView(solutionButton2);
        solution3Layout.addView(solutionButton3);

        // Looks the buttons up again by their resource ids to attach this listener; onTouch uses
        // the same ids to find which answer was tapped.
        Button solutionOneButton = (Button) activity.findViewById(R.id.btnSolucion1);
        solutionOneButton.setOnTouchListener(this);
        Button solutionTwoButton = (Button) activity.findViewById(R.id.btnSolucion2);
        solutionTwoButton.setOnTouchListener(this);
        Button solutionThreeButton = (Button) activity.findViewById(R.id.btnSolucion3);
        solutionThreeButton.setOnTouchListener(this);

        // Emptied so the next call starts without any leftover wrong values.
        usedSolutions.clear();

    }

    /**
     * Replaces the contents of the left panel with a home button and a volume button, each routed
     * to onTouch by its resource id.
     */
    private void createControlButtons() {

        if (operation.equals("sumar") || operation.equals("restar")) {
            leftPanel = (LinearLayout) activity
                    .findViewById(R.id.lcontenedorizquierdaSumar);
        } else if (operation.equals("multiplicar")
                || operation.equals("dividir")) {
            leftPanel = (LinearLayout) activity
                    .findViewById(R.id.lcontenedorizquierdaMultiplicar);
        }

        leftPanel.removeAllViews();

        // Both control buttons are squares half a unit high; with unitHeight 270 that is 135 px.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                unitHeight / 2, unitHeight / 2);

        buttonParams.setMargins(0, unitHeight / 20, 0, 0);

        homeButton = new Button(activity);
        homeButton.setLayoutParams(buttonParams);
        homeButton.setId(R.id.btnhome);
        homeButton
                .setBackgroundResource(R.drawable.efectoclickbotonbtnhome);
        homeButton.setText(R.string.inicio);

        volumeButton = new Button(activity);
        volumeButton.setLayoutParams(buttonParams);
        volumeButton.setId(R.id.btnvolumen);
        volumeButton
                .setBackgroundResource(R.drawable.efectoclickbotonbtnvolumen);
        volumeButton.setText(R.string.volumen);

        leftPanel.addView(homeButton);
        leftPanel.addView(volumeButton);

        Button homeButton = (Button) activity.findViewById(R.id.btnhome);
        homeButton.setOnTouchListener(this);
        Button volumeButton = (Button) activity.findViewById(R.id.btnvolumen);
        volumeButton.setOnTouchListener(this);

    }

    /**
     * Chooses or computes the operands and answer for the current operation, then writes both
     * operands and an operator button into the board's containers.
     */
    private void setupQuestion(Activity activity) {
        if (operation.equals("sumar")) {

            // Repeats the draw while the operand is already in usedOperands, so the same first
            // operand is not asked twice before the list is reset.
            do {
                operandA = ActivityHelper.randomBetween(1, 4);
            } while (usedOperands.contains(operandA));

            // The list is cleared when it reaches ten entries, before the new operand is added.
            if (usedOperands.size() == 10)
                usedOperands.clear();

            usedOperands.add(operandA);

            // The upper bound 12 - operandA keeps operandA + operandB at 12 or less, as long as
            // randomBetween stays within its bounds. For example, operandA 4 bounds operandB at 8.
            operandB = ActivityHelper.randomBetween(1, 12 - operandA);

            answer = operandA + operandB;

        } else if (operation.equals("restar")) {

            do {
                operandA = ActivityHelper.randomBetween(3, 12);
            } while (usedOperands.contains(operandA));

            if (usedOperands.size() == 10)
                usedOperands.clear();

            usedOperands.add(operandA);

            // Limiting operandB to operandA - 1 keeps the difference at 1 or more. For example,
            // operandA 3 allows operandB of 1 or 2.
            operandB = ActivityHelper.randomBetween(1, operandA - 1);

            answer = operandA - operandB;

        } else if (operation.equals("multiplicar")) {

            // Multiplication does not pick new operands here; it uses the static values set by a
            // digit button and advanced by proceedToNext.
            answer = operandA * operandB;

        } else if (operation.equals("dividir")) {

            // Integer division. In the division flow, dividend only ever grows by divisor, so the
            // result is exact; for example, 14 ÷ 7 gives 2.
            answer = dividend / divisor;

        }

        if (operation.equals("sumar") || operation.equals("restar")) {

            firstValueLayout = (LinearLayout) activity.findViewById(R.id.lInflateSumarAddNivel2Valor1);
            operatorLayout = (LinearLayout) activity.findViewById(R.id.lInflateSumarAddNivel2Operacion);
            secondValueLayout = (LinearLayout) activity.findViewById(R.id.lInflateSumarAddNivel2Valor2);

        } else if (operation.equals("multiplicar") || operation.equals("dividir")) {

            firstValueLayout = (LinearLayout) activity.findViewById(R.id.linflateMultiplicarAddNivel2Valor1);
            operatorLayout = (LinearLayout) activity.findViewById(R.id.lInflateMultiplicarAddNivel2Operacion);
            secondValueLayout = (LinearLayout) activity.findViewById(R.id.lInflateMultiplicarAddNivel2Valor2);

        }

        TextView firstValueTextView = new TextView(activity);

        // Division shows dividend and divisor, while the other operations show operandA and
        // operandB in the same two slots.
        if (operation.equals("dividir")) {
            firstValueText = String.valueOf(dividend);
        } else {
            firstValueText = String.valueOf(operandA);
        }

        // Operands are drawn at a third larger than the base text size.
        firstValueTextView.setTextSize(textSize
                + textSize / 3);
        firstValueTextView.setTypeface(typeface);
        firstValueTextView.setTextColor(Color.BLACK);
        firstValueTextView.setText(firstValueText);

        firstValueLayout.addView(firstValueTextView);

        TextView secondValueTextView = new TextView(activity);

        if (operation.equals("dividir")) {
            secondValueText = String.valueOf(divisor);
        } else {
            secondValueText = String.valueOf(operandB);
        }

        secondValueTextView.setTextSize(
                textSize + textSize / 3);
        secondValueTextView.setTypeface(typeface);
        secondValueTextView.setTextColor(Color.BLACK);
        secondValueTextView.setText(secondValueText);

        secondValueLayout
                .addView(secondValueTextView);

        // Each operation gets its own operator drawable and button size, and the label comes from
        // a string resource.
        Button operatorButton = new Button(activity);

        if (operation.equals("sumar")) {
            operatorButton.setLayoutParams(new LinearLayout.LayoutParams(
                    unitWidth / 2, unitHeight));
            operatorButton
                    .setBackgroundResource(R.drawable.plus);
            operatorButton.setText(R.string.mas);
        } else if (operation.equals("restar")) {
            operatorButton.setLayoutParams(new LinearLayout.LayoutParams(
                    unitWidth / 2, unitHeight / 3));
            operatorButton
                    .setBackgroundResource(R.drawable.minus);
            operatorButton.setText(R.string.menos);
        } else if (operation.equals("multiplicar")) {
            operatorButton.setLayoutParams(new LinearLayout.LayoutParams(
                    unitWidth / 2, unitHeight / 2 + unitHeight / 6));
            operatorButton
                    .setBackgroundResource(R.drawable.multi);
            operatorButton.setText(R.string.por);
        } else if (operation.equals("dividir")) {
            operatorButton.setLayoutParams(new LinearLayout.LayoutParams(
                    unitWidth / 4, unitHeight - unitHeight / 7));
            operatorButton
                    .setBackgroundResource(R.drawable.dividir);
            operatorButton.setText(R.string.entre);
        }

        // The operator text is drawn at a third of the base size, smaller than the operand text.
        operatorButton.setTextSize(textSize / 3);
        operatorLayout.addView(operatorButton);

    }

    /**
     * Option 1 shows the pressed background and option 2 the normal one; any other value leaves
     * the background unchanged.
     */
    private void setButtonState(Button button, int option) {
        switch (option) {
            case 1:
                button.setBackgroundResource(R.drawable.btn_fondofrutasp);
                break;
            case 2:
                button.setBackgroundResource(R.drawable.btn_fondofrutas);
                break;
        }
    }

    /**
     * Advances the static question state and then, after a delay, asks operationActivity to
     * configure level 2 for the same operation and start the game.
     */
    private void proceedToNext(boolean buttonPressed) {

        // A table-selection tap moves on at once, while a correct answer waits one second.
        if (buttonPressed) {
            delayMillis = 0;
        } else {
            delayMillis = 1000;
        }


        // Each branch adds divisor to dividend, so for divisor 7 the sequence is 7, 14, ... 70,
        // asking 1 to 10.
        if (operation.equals("dividir")) {

            if (divisor == 2)
                dividend = dividend + 2;
            if (divisor == 3)
                dividend = dividend + 3;
            if (divisor == 4)
                dividend = dividend + 4;
            if (divisor == 5)
                dividend = dividend + 5;
            if (divisor == 6)
                dividend = dividend + 6;
            if (divisor == 7)
                dividend = dividend + 7;
            if (divisor == 8)
                dividend = dividend + 8;
            if (divisor == 9)
                dividend = dividend + 9;

        } else {
            // Every operation other than division steps operandB, giving the next row of the
            // chosen table.
            operandB = operandB + 1;
        }

        // These checks wrap dividend back to divisor once it reaches eleven times divisor. For
        // example, 77 becomes 7, so division questions cycle through quotients 1 to 10.
        if (dividend == 22)
            dividend = 2;
        if (dividend == 33)
            dividend = 3;
        if (dividend == 44)
            dividend = 4;
        if (dividend == 55)
            dividend = 5;
        if (dividend == 66)
            dividend = 6;
        if (dividend == 77)
            dividend = 7;
        if (dividend == 88)
            dividend = 8;
        if (dividend == 99)
            dividend = 9;

        // Multiplication rows run from 1 to 9; reaching 10 wraps back to 1. For example, 7 × 9 is
        // followed by 7 × 1.
        if (operandB == 10)
            operandB = 1;

        // The Handler posts to the calling thread's looper, which here is the UI thread the touch
        // arrived on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                operationActivity.configureLevel(activity, 2, operation);
                operationActivity.startLevelGame();
            }
        }, delayMillis);

    }

    /**
     * Dispatches every tap by the view id, acting on ACTION_UP for navigation and answers and on
     * ACTION_DOWN only to show the pressed answer background.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (view.getId()) {
            // Cases 0 to 7 are the table buttons from createDigitButtons; case k selects table k +
            // 2.
            case 0:
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    operandA = 2;
                    // operandB and dividend are set to 0 because proceedToNext adds to them
                    // straight away. The first question of table 2 is then 2 × 1, or 2 ÷ 2 for
                    // division.
                    operandB = 0;
                    dividend = 0;
                    divisor = 2;

                    proceedToNext(true);
                }
                break;
            case 1:
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    operandA = 3;
                    operandB = 0;
                    dividend = 0;
                    divisor = 3;

                    proceedToNext(true);
                }
                break;
            case 2:
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    operandA = 4;
                    operandB = 0;
                    dividend = 0;
                    divisor = 4;

                    proceedToNext(true);
                }
                break;
            case 3:
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    operandA = 5;
                    operandB = 0;
                    dividend = 0;
                    divisor = 5;

                    proceedToNext(true);
                }
                break;
            case 4:
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    operandA = 6;
                    operandB = 0;
                    dividend = 0;
                    divisor = 6;

                    proceedToNext(true);
                }
                break;
            case 5:
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    operandA = 7;
                    operandB = 0;
                    dividend = 0;
                    divisor = 7;

                    proceedToNext(true);
                }
                break;
            case 6:
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    operandA = 8;
                    operandB = 0;
                    dividend = 0;
                    divisor = 8;

                    proceedToNext(true);
                }
                break;
            case 7:
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    operandA = 9;
                    operandB = 0;
                    dividend = 0;
                    divisor = 9;

                    proceedToNext(true);
                }
                break;
            // For an answer button, ACTION_DOWN shows the pressed background and ACTION_UP
            // restores it before checking the tag.
            case R.id.btnSolucion1:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setButtonState(solutionButton1, 1);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setButtonState(solutionButton1, 2);
                    showAnswerFeedback(solutionButton1);
                }
                break;
            case R.id.btnSolucion2:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setButtonState(solutionButton2, 1);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setButtonState(solutionButton2, 2);
                    showAnswerFeedback(solutionButton2);
                }
                break;
            case R.id.btnSolucion3:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setButtonState(solutionButton3, 1);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setButtonState(solutionButton3, 2);
                    showAnswerFeedback(solutionButton3);
                }
                break;
            // On release, the home button hands control to the activity's back handling.
            case R.id.btnhome:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    activity.onBackPressed();
                }
                break;
            case R.id.btnvolumen:
                // Runs on every touch action, not only on release. ADJUST_SAME with FLAG_SHOW_UI
                // shows the system music volume control without changing the level.
                AudioManager audioManager = (AudioManager) activity
                        .getSystemService(Context.AUDIO_SERVICE);

                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;
        }
        // Returning false leaves the event unconsumed, so each button's own touch handling still
        // runs after this listener.
        return false;
    }

}
