/*
 * Builds one exercise board inside the host activity and reacts to touches on it. In "sumar" and
 * "restar" mode it draws a random two-operand problem as fruit icons and offers three answer
 * buttons, only one of which is tagged as correct. In "multiplicar" and "dividir" mode it shows
 * nine number buttons that swap in a times-table image. The constructor does all of the layout
 * work. After that, every interaction arrives through onTouch, which is registered on the side,
 * answer and number buttons. A correct pick plays a sound, locks the answer buttons and, after 1.5
 * seconds, asks OperacionActivity to start a new level with a random fruit. Mode, unit sizes and
 * the table image are static, so the most recently constructed screen sets them.
 */
package app.arithmetic.board;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratec.entrenadordematematicas.R;
import com.elratec.entrenadordematematicas.operacion.OperacionActivity;

import java.util.LinkedList;
import java.util.List;

import util.ActivityHelper;

/**
 * One listener serves every registered button, and onTouch tells them apart only by view id, so
 * each registered button needs a distinct id.
 */
public class ExerciseScreen implements View.OnTouchListener {

    /**
     * Loaded once in the constructor and applied in bold to the operand labels and to the revealed
     * correct answer.
     */
    private final Typeface typeface;
    /**
     * First operands already drawn by this instance; setupOperation rerolls until it gets one that
     * is not listed, and empties the list once it holds 10 entries.
     */
    private List<Integer> usedFirstOperands = new LinkedList<Integer>();
    /**
     * Wrong values already placed on answer buttons during one setupSolutions call, so the three
     * buttons show distinct numbers; it is cleared at the end of that call.
     */
    private List<Integer> usedSolutions = new LinkedList<Integer>();
    private Activity activity;
    /**
     * Static, so showTable, setupSideButtons and setupOperation all read the mode of the last
     * screen constructed, not necessarily this one.
     */
    private static String mode;
    /**
     * A quarter of the screen width, and below it a quarter of the height; most sizes derive from
     * these, e.g. a 1280x800 screen gives 320x200 units.
     */
    private static int unitWidth;
    private static int unitHeight;
    /**
     * Static and replaced on every showTable call, so it refers to the table image shown most
     * recently.
     */
    private static ImageView tableImage;
    private int firstOperand;
    private int secondOperand;
    /**
     * The correct result of the current problem; setupSolutions copies it onto the correct button
     * and checkAnswer prints it there.
     */
    private int answer;
    /**
     * Scratch value holding the number being drawn on the answer button currently under
     * construction.
     */
    private int solution;
    /**
     * Only the newest player is kept here; each one releases itself in its completion listener.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created directly with new and used only to configure and start the next level.
     */
    private OperacionActivity operationActivity = new OperacionActivity();
    /**
     * The nine number drawables, where index i shows digit i + 1 and is read by setupNumberButtons
     * at the same index.
     */
    private LinkedList<Integer> numberDrawables = new LinkedList<>();
    /**
     * Reassigned for each of the nine number buttons, so it ends up holding the last one.
     */
    private Button numberButton;
    private Button homeButton;
    private Button volumeButton;
    private Button orangeButton;
    private Button appleButton;
    private Button lemonButton;
    private Button strawberryButton;
    private LinearLayout leftContainer;
    private LinearLayout bottomContainer;
    private LinearLayout tableContainer;
    /**
     * Width and height are both taken from screenHeight / 7, so the number buttons are square.
     */
    private int cellWidth;
    private int cellHeight;
    private LinearLayout fruitContainer;
    private Button solutionButton1;
    private Button solutionButton2;
    private Button solutionButton3;
    /**
     * Scratch bitmap and drawable shared by the first two answer buttons; the third uses locals.
     */
    private Bitmap bitmap;
    private Drawable drawable;
    /**
     * Base text size in the units that setTextSize takes; labels and the answer text scale it
     * further.
     */
    private int textSize;

    /**
     * numberFruit is a fruit index, 0 to 3, that setupOperation maps to an icon and setupSolutions
     * passes to createNumberBitmap. Any mode string other than the four handled builds nothing.
     */
    public ExerciseScreen(Activity activity, int numberFruit, String mode) {
        this.activity = activity;
        ExerciseScreen.mode = mode;
        typeface = ActivityHelper.loadTypeface(activity);
        // initScreenSize has to run before screenWidth and screenHeight are read just below.
        ActivityHelper.initScreenSize(activity);
        unitWidth = ActivityHelper.screenWidth / 4;
        unitHeight = ActivityHelper.screenHeight / 4;
        textSize = ActivityHelper.scaleTextSize(unitHeight, activity);
        // Example: if scaleTextSize returns 40, textSize becomes 34 after the cast truncates 34.0.
        textSize = (int) (textSize * 0.85f);

        if (mode.equals("sumar") || mode.equals("restar")) {
            LinearLayout container = (LinearLayout) activity.findViewById(R.id.lcontenedorpizarraSumar);
            // Clearing first keeps a rebuilt screen from stacking onto the previous board.
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);
            setupSideButtons();
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.inflate_sumar_niveluno, null, false);
            // The inflated layout has to be attached before the findViewById calls that follow,
            // since activity.findViewById only sees views in the activity hierarchy.
            container.addView(layout);
            fruitContainer = (LinearLayout) activity.findViewById(R.id.lInflateSumarFrutaContenedorPrincipal);
            // setupOperation has to run before setupSolutions, because it sets answer, which
            // decides the value on the correct button.
            setupOperation(numberFruit, activity);
            setupSolutions(numberFruit);
        } else if (mode.equals("multiplicar") || mode.equals("dividir")) {
            LinearLayout container = (LinearLayout) activity.findViewById(R.id.lcontenedorpizarraMultiplicar);
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);
            setupSideButtons();
            // The drawables have to be loaded before setupNumberButtons reads indices 0 to 8; this
            // list is only filled on this branch.
            loadNumberDrawables();
            setupNumberButtons();
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.inflate_multiplicar_niveluno, null, false);
            container.addView(layout);
            tableContainer = (LinearLayout) activity.findViewById(R.id.lInflateMultiplicarNivel1ContenedorPrincipal);
            // The board opens on table 1, matching the first number button.
            showTable(1);
        }
    }

    /**
     * Adds totalFruits icon-only buttons, each a quarter unit wide and high, with ids 0 to
     * totalFruits - 1 and no touch listener; a count of zero or less adds nothing.
     */
    private void addButtons(int totalFruits, int fruitDrawable, LinearLayout fruitLayout) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(unitWidth / 4, unitHeight / 4);
        params.setMargins(0, 0, 0, 0);
        for (int i = 0; i < totalFruits; i++) {
            Button button = new Button(activity);
            button.setLayoutParams(params);
            button.setBackgroundResource(fruitDrawable);
            button.setId(i);
            fruitLayout.addView(button);
        }
    }

    private void setupNumberButtons() {
        cellHeight = ActivityHelper.screenHeight / 7;
        cellWidth = ActivityHelper.screenHeight / 7;
        bottomContainer = (LinearLayout) activity.findViewById(R.id.lmargeninferiorMultiplicar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellHeight);
        // Margins scale with unitHeight: a fifteenth on the left and a tenth on top of each cell.
        params.setMargins(unitHeight / 15, unitHeight / 10, 0, 0);
        // the number buttons use the ids 0..8, which onTouch maps to the tables 1..9
        for (int i = 0; i < 9; i++) {
            numberButton = new Button(activity);
            numberButton.setLayoutParams(params);
            numberButton.setBackgroundResource(numberDrawables.get(i));
            numberButton.setText(String.valueOf(i + 1));
            numberButton.setId(i);
            bottomContainer.addView(numberButton);
            // The button is looked up by id after it is attached, and the listener is set on
            // whatever view that lookup returns.
            Button b = (Button) activity.findViewById(i);
            b.setOnTouchListener(this);
        }
    }

    /**
     * Replaces tableContainer's content with a single image sized 16/23 of screen width by 13/24
     * of height, e.g. 890x433 on 1280x800. "dividir" picks the div variant, and a number outside 1
     * to 9 adds an image with no background.
     */
    private void showTable(int number) {
        tableContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActivityHelper.screenWidth * 16 / 23, ActivityHelper.screenHeight * 13 / 24);
        params.setMargins(unitHeight / 3, unitHeight / 3, 0, 0);
        tableImage = new ImageView(activity);
        tableImage.setLayoutParams(params);
        if (number == 1)
            if (mode.equals("dividir"))
                tableImage.setBackgroundResource(R.drawable.tableunodiv);
            else tableImage.setBackgroundResource(R.drawable.tableuno);
        else if (number == 2)
            if (mode.equals("dividir"))
                tableImage.setBackgroundResource(R.drawable.tabledosdiv);
            else tableImage.setBackgroundResource(R.drawable.tabledos);
        else if (number == 3)
            if (mode.equals("dividir"))
                tableImage.setBackgroundResource(R.drawable.tabletresdiv);
            else tableImage.setBackgroundResource(R.drawable.tabletres);
        else if (number == 4)
            if (mode.equals("dividir"))
                tableImage.setBackgroundResource(R.drawable.tablecuatrodiv);
            else tableImage.setBackgroundResource(R.drawable.tablecuatro);
        else if (number == 5)
            if (mode.equals("dividir"))
                tableImage.setBackgroundResource(R.drawable.tablecincodiv);
            else tableImage.setBackgroundResource(R.drawable.tablecinco);
        else if (number == 6)
            if (mode.equals("dividir")) tableImage.setBackgroundResource(R.drawable.tableseisdiv);
            else tableImage.setBackgroundResource(R.drawable.tableseis);
        else if (number == 7)
            if (mode.equals("dividir"))
                tableImage.setBackgroundResource(R.drawable.tablesietediv);
            else tableImage.setBackgroundResource(R.drawable.tablesiete);
        else if (number == 8)
            if (mode.equals("dividir")) tableImage.setBackgroundResource(R.drawable.tableochodiv);
            else tableImage.setBackgroundResource(R.drawable.tableocho);
        else if (number == 9)
            if (mode.equals("dividir"))
                tableImage.setBackgroundResource(R.drawable.tablenuevediv);
            else tableImage.setBackgroundResource(R.drawable.tablenueve);
        // The image is added even when no branch matched.
        tableContainer.addView(tableImage);
    }

    /**
     * Appends on every call, so the order of these lines fixes which digit each index shows.
     */
    private void loadNumberDrawables() {
        numberDrawables.add(R.drawable.numero1);
        numberDrawables.add(R.drawable.numero2);
        numberDrawables.add(R.drawable.numero3);
        numberDrawables.add(R.drawable.numero4);
        numberDrawables.add(R.drawable.numero5);
        numberDrawables.add(R.drawable.numero6);
        numberDrawables.add(R.drawable.numero7);
        numberDrawables.add(R.drawable.numero8);
        numberDrawables.add(R.drawable.numero9);
    }

    /**
     * The outcome comes only from the tag setupSolutions set: "correcto" counts as right and any
     * other tag as wrong.
     */
    private void checkAnswer(Button button) {
        if (button.getTag().equals("correcto")) {
            mediaPlayer = MediaPlayer.create(activity, R.raw.correcto);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Each player frees itself once its sound ends, so overlapping taps do not
                    // depend on the mediaPlayer field to be released.
                    mediaPlayer.release();
                }
            });
            // The correct button turns into the success face and displays the numeric answer over
            // it.
            button.setBackgroundResource(R.drawable.acierto);
            button.setEnabled(false);
            String solutionText = String.valueOf(answer);
            button.setTextSize(textSize * 0.8f);
            button.setTextColor(Color.WHITE);
            button.setTypeface(typeface, Typeface.BOLD);
            button.setText(solutionText);
            // All three answer buttons are disabled so no further pick is taken while the next
            // level is pending.
            solutionButton1.setEnabled(false);
            solutionButton2.setEnabled(false);
            solutionButton3.setEnabled(false);
            scheduleNextOperation();
        } else {
            mediaPlayer = MediaPlayer.create(activity, R.raw.fallo);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            button.setBackgroundResource(R.drawable.error);
            // Only the wrong button is disabled, which leaves the remaining ones available for
            // another try.
            button.setEnabled(false);
        }
    }

    /**
     * position picks which of the three buttons carries answer. The other two get values from
     * randomBetween(1, 12), rerolled until they differ from answer and from each other. Example:
     * answer 7 and position 2 give button 1 some value such as 3, button 2 the value 7, and button
     * 3 a value that is neither 7 nor 3.
     */
    private void setupSolutions(int numberFruit) {
        int position = ActivityHelper.randomBetween(1, 3);
        LinearLayout containerOne = (LinearLayout) activity.findViewById(R.id.lInflateSumarNivel1btnSolucion1);
        LinearLayout containerTwo = (LinearLayout) activity.findViewById(R.id.lInflateSumarNivel1btnSolucion2);
        LinearLayout containerThree = (LinearLayout) activity.findViewById(R.id.lInflateSumarNivel1btnSolucion3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(unitWidth, unitHeight);
        // The bottom margin of unitHeight / 20 matches what resizeButton restores, so a released
        // button returns to the same layout.
        params.setMargins(0, 0, 0, unitHeight / 20);
        solutionButton1 = new Button(activity);
        solutionButton1.setLayoutParams(params);
        solutionButton1.setId(R.id.btnSolucion1);
        // Every button starts tagged "fallo" and only the chosen position is retagged, so exactly
        // one button is correct.
        solutionButton1.setTag("fallo");
        if (position == 1) {
            solution = answer;
            solutionButton1.setTag("correcto");
        } else {
            do {
                solution = ActivityHelper.randomBetween(1, 12);
            } while (solution == answer);
            usedSolutions.add(solution);
        }
        // The button face is a bitmap that createNumberBitmap builds from the fruit index and the
        // value.
        bitmap = ActivityHelper.createNumberBitmap(activity.getApplicationContext(), numberFruit, solution);
        drawable = new BitmapDrawable(activity.getResources(), bitmap);
        solutionButton1.setBackground(drawable);
        solutionButton2 = new Button(activity);
        solutionButton2.setLayoutParams(params);
        solutionButton2.setId(R.id.btnSolucion2);
        solutionButton2.setTag("fallo");
        if (position == 2) {
            solution = answer;
            solutionButton2.setTag("correcto");
        } else {
            do {
                solution = ActivityHelper.randomBetween(1, 12);
            } while (solution == answer || usedSolutions.contains(solution));
            usedSolutions.add(solution);
        }
        bitmap = ActivityHelper.createNumberBitmap(activity.getApplicationContext(), numberFruit, solution);
        drawable = new BitmapDrawable(activity.getResources(), bitmap);
        solutionButton2.setBackground(drawable);
        solutionButton3 = new Button(activity);
        solutionButton3.setLayoutParams(params);
        solutionButton3.setId(R.id.btnSolucion3);
        solutionButton3.setTag("fallo");
        if (position == 3) {
            solution = answer;
            solutionButton3.setTag("correcto");
        } else {
            do {
                solution = ActivityHelper.randomBetween(1, 12);
            } while (solution == answer || usedSolutions.contains(solution));
            usedSolutions.add(solution);
        }
        Bitmap thirdBitmap = ActivityHelper.createNumberBitmap(activity.getApplicationContext(), numberFruit, solution);
        BitmapDrawable thirdDrawable = new BitmapDrawable(activity.getResources(), thirdBitmap);
        solutionButton3.setBackground(thirdDrawable);
        containerOne.addView(solutionButton1);
        containerTwo.addView(solutionButton2);
        containerThree.addView(solutionButton3);
        // The buttons are looked up by id after attachment, and the listener goes on whatever view
        // each id finds.
        Button buttonOne = (Button) activity.findViewById(R.id.btnSolucion1);
        buttonOne.setOnTouchListener(this);
        Button buttonTwo = (Button) activity.findViewById(R.id.btnSolucion2);
        buttonTwo.setOnTouchListener(this);
        Button buttonThree = (Button) activity.findViewById(R.id.btnSolucion3);
        buttonThree.setOnTouchListener(this);
        // Emptied so the next call starts with no excluded values.
        usedSolutions.clear();
    }

    /**
     * The home button is built in every handled mode; the volume and four fruit buttons exist only
     * in "sumar" and "restar". All six share one square size of half a unit height.
     */
    private void setupSideButtons() {
        if (mode.equals("sumar") || mode.equals("restar")) {
            leftContainer = (LinearLayout) activity.findViewById(R.id.lcontenedorizquierdaSumar);
            leftContainer.removeAllViews();
        } else if (mode.equals("multiplicar") || mode.equals("dividir")) {
            leftContainer = (LinearLayout) activity.findViewById(R.id.lcontenedorizquierdaMultiplicar);
            leftContainer.removeAllViews();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(unitHeight / 2, unitHeight / 2);
        params.setMargins(0, unitHeight / 20, 0, 0);
        homeButton = new Button(activity);
        homeButton.setLayoutParams(params);
        homeButton.setId(R.id.btnhome);
        homeButton.setBackgroundResource(R.drawable.efectoclickbotonbtnhome);
        homeButton.setText(R.string.inicio);
        if (mode.equals("sumar") || mode.equals("restar")) {
            volumeButton = new Button(activity);
            volumeButton.setLayoutParams(params);
            volumeButton.setId(R.id.btnvolumen);
            volumeButton.setBackgroundResource(R.drawable.efectoclickbotonbtnvolumen);
            volumeButton.setText(R.string.volumen);
            orangeButton = new Button(activity);
            orangeButton.setLayoutParams(params);
            orangeButton.setId(R.id.btnnaranja);
            orangeButton.setBackgroundResource(R.drawable.efectoclickbotonbtnaranja);
            orangeButton.setText(R.string.naranja);
            appleButton = new Button(activity);
            appleButton.setLayoutParams(params);
            appleButton.setId(R.id.btnmanzana);
            appleButton.setBackgroundResource(R.drawable.efectoclickbotonbtnmanzana);
            appleButton.setText(R.string.manzana);
            strawberryButton = new Button(activity);
            strawberryButton.setLayoutParams(params);
            // The strawberry button uses the btnpina id, which onTouch routes to level 2, the
            // index that setupOperation draws with the fresa icon.
            strawberryButton.setId(R.id.btnpina);
            strawberryButton.setBackgroundResource(R.drawable.efectoclickbotonbtnfresa);
            strawberryButton.setText(R.string.fresa);
            lemonButton = new Button(activity);
            lemonButton.setLayoutParams(params);
            lemonButton.setId(R.id.btnlimon);
            lemonButton.setBackgroundResource(R.drawable.efectoclickbotonbtnlimon);
            lemonButton.setText(R.string.limon);
        }
        // The visual order is set here, not by creation order: home, volume, apple, lemon,
        // strawberry, orange.
        leftContainer.addView(homeButton);
        if (mode.equals("sumar") || mode.equals("restar")) {
            leftContainer.addView(volumeButton);
            leftContainer.addView(appleButton);
            leftContainer.addView(lemonButton);
            leftContainer.addView(strawberryButton);
            leftContainer.addView(orangeButton);
        }
        // As with the other buttons, the listener is attached after lookup by id in the live
        // hierarchy.
        Button button = (Button) activity.findViewById(R.id.btnhome);
        button.setOnTouchListener(this);
        if (mode.equals("sumar") || mode.equals("restar")) {
            Button buttonVolume = (Button) activity.findViewById(R.id.btnvolumen);
            buttonVolume.setOnTouchListener(this);
            Button buttonOrange = (Button) activity.findViewById(R.id.btnnaranja);
            buttonOrange.setOnTouchListener(this);
            Button buttonApple = (Button) activity.findViewById(R.id.btnmanzana);
            buttonApple.setOnTouchListener(this);
            Button buttonStrawberry = (Button) activity.findViewById(R.id.btnpina);
            buttonStrawberry.setOnTouchListener(this);
            Button buttonLemon = (Button) activity.findViewById(R.id.btnlimon);
            buttonLemon.setOnTouchListener(this);
        }
    }

    /**
     * The activity parameter shadows the field; both are the same object when it is called from
     * the constructor.
     */
    private void setupOperation(int numberFruit, Activity activity) {
        int fruitDrawable = 0;
        if (mode.equals("sumar")) {
            do {
                firstOperand = ActivityHelper.randomBetween(1, 4);
            } while (usedFirstOperands.contains(firstOperand));
            // The check comes before the add, so the list holds at most 10 entries and then
            // restarts with one.
            if (usedFirstOperands.size() == 10)
                usedFirstOperands.clear();
            usedFirstOperands.add(firstOperand);
            // The second operand's upper bound is 12 - firstOperand, so the sum stays within 12.
            // Example: first 3 allows 1 to 9; a second of 5 gives answer 8.
            secondOperand = ActivityHelper.randomBetween(1, 12 - firstOperand);
            answer = firstOperand + secondOperand;
        } else if (mode.equals("restar")) {
            do {
                firstOperand = ActivityHelper.randomBetween(3, 12);
            } while (usedFirstOperands.contains(firstOperand));
            if (usedFirstOperands.size() == 10)
                usedFirstOperands.clear();
            usedFirstOperands.add(firstOperand);
            // The upper bound firstOperand - 1 keeps the difference at least 1. Example: first 10
            // and second 4 give answer 6.
            secondOperand = ActivityHelper.randomBetween(1, firstOperand - 1);
            answer = firstOperand - secondOperand;
        }
        LinearLayout firstRow = (LinearLayout) activity.findViewById(R.id.lInflateSumarAddFrutaOperacion1);
        LinearLayout secondRow = (LinearLayout) activity.findViewById(R.id.lInflateSumarAddFrutaOperacion2);
        LinearLayout firstFirstRow = (LinearLayout) activity.findViewById(R.id.lInflateSumarAddFrutaArribaValor1);
        LinearLayout firstSecondRow = (LinearLayout) activity.findViewById(R.id.lInflateSumarAddFrutaAbajoValor1);
        LinearLayout firstThirdRow = (LinearLayout) activity.findViewById(R.id.lInflateSumarAddFrutaCentroValor1);
        LinearLayout fruit = (LinearLayout) activity.findViewById(R.id.lInflateSumarAddFrutaOperacion);
        LinearLayout secondFirstRow = (LinearLayout) activity.findViewById(R.id.lInflateSumarAddFrutaArribaValor2);
        LinearLayout secondSecondRow = (LinearLayout) activity.findViewById(R.id.lInflateSumarAddFrutaAbajoValor2);
        LinearLayout secondThirdRow = (LinearLayout) activity.findViewById(R.id.lInflateSumarAddFrutaCentroValor2);
        // Indices 0 to 3 match the levels onTouch and scheduleNextOperation pass; any other index
        // leaves fruitDrawable 0, so the fruit buttons get no image.
        switch (numberFruit) {
            case 0:
                fruitDrawable = R.drawable.naranja;
                break;
            case 1:
                fruitDrawable = R.drawable.manzana;
                break;
            case 2:
                fruitDrawable = R.drawable.fresa;
                break;
            case 3:
                fruitDrawable = R.drawable.limon;
                break;
        }
        LinearLayout.LayoutParams firstTextViewParams = new LinearLayout.LayoutParams(unitWidth / 2, unitHeight);
        // Two-digit operands get the smaller left margin (a third of unitHeight instead of a
        // half), so the wider text stays inside the half-unit column.
        if (firstOperand > 9)
            firstTextViewParams.setMargins(unitHeight / 3, 0, 0, 0);
        else firstTextViewParams.setMargins(unitHeight / 2, 0, 0, 0);
        TextView firstTextView = new TextView(activity);
        firstTextView.setLayoutParams(firstTextViewParams);
        String firstText = String.valueOf(firstOperand);
        // Operand labels use 0.56 of the base text size, e.g. 34 becomes 19.04.
        firstTextView.setTextSize(textSize * 0.56f);
        firstTextView.setTextColor(Color.WHITE);
        firstTextView.setTypeface(typeface, Typeface.BOLD);
        firstTextView.setText(firstText);
        firstRow.addView(firstTextView);
        LinearLayout.LayoutParams secondTextViewParams = new LinearLayout.LayoutParams(unitWidth / 2, unitHeight);
        if (secondOperand > 9)
            secondTextViewParams.setMargins(unitHeight / 3, 0, 0, 0);
        else secondTextViewParams.setMargins(unitHeight / 2, 0, 0, 0);
        TextView secondTextView = new TextView(activity);
        secondTextView.setLayoutParams(secondTextViewParams);
        String secondText = String.valueOf(secondOperand);
        secondTextView.setTextSize(textSize * 0.56f);
        secondTextView.setTextColor(Color.WHITE);
        secondTextView.setTypeface(typeface, Typeface.BOLD);
        secondTextView.setText(secondText);
        secondRow.addView(secondTextView);
        // Up to 4 fruits go in the centre row. From 5 to 8, the top row takes 4 and the bottom row
        // the rest. From 9 on, the top and centre rows take 4 each and the bottom the rest, e.g.
        // 11 splits as 4, 4, 3.
        if (firstOperand <= 4) {
            addButtons(firstOperand, fruitDrawable, firstThirdRow);
        } else if (firstOperand > 4 && firstOperand <= 8) {
            addButtons(4, fruitDrawable, firstFirstRow);
            addButtons(firstOperand - 4, fruitDrawable, firstSecondRow);
        } else if (firstOperand > 8) {
            addButtons(4, fruitDrawable, firstFirstRow);
            addButtons(4, fruitDrawable, firstThirdRow);
            addButtons(firstOperand - 8, fruitDrawable, firstSecondRow);
        }
        Button operatorButton = new Button(activity);
        // The plus sign takes the full unit height and the minus sign a third of it; in any other
        // mode the button gets no size or background.
        if (mode.equals("sumar")) {
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(unitWidth / 2, unitHeight);
            operatorButton.setLayoutParams(imageParams);
            operatorButton.setBackgroundResource(R.drawable.plus);
            operatorButton.setText(R.string.mas);
        } else if (mode.equals("restar")) {
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(unitWidth / 2, unitHeight / 3);
            operatorButton.setLayoutParams(imageParams);
            operatorButton.setBackgroundResource(R.drawable.minus);
            operatorButton.setText(R.string.menos);
        }
        // Integer division, so 34 gives 11.
        operatorButton.setTextSize(textSize / 3);
        fruit.addView(operatorButton);
        // The second operand is laid out with the same row split, into its own three rows.
        if (secondOperand <= 4) {
            addButtons(secondOperand, fruitDrawable, secondThirdRow);
        } else if (secondOperand > 4 && secondOperand <= 8) {
            addButtons(4, fruitDrawable, secondFirstRow);
            addButtons(secondOperand - 4, fruitDrawable, secondSecondRow);
        } else if (secondOperand > 8) {
            addButtons(4, fruitDrawable, secondFirstRow);
            addButtons(4, fruitDrawable, secondThirdRow);
            addButtons(secondOperand - 8, fruitDrawable, secondSecondRow);
        }
    }

    // 1 shrinks the button while pressed, 2 restores its normal size; other values leave it as is
    private void resizeButton(Button button, int state) {
        if (state != 1 && state != 2) {
            return;
        }
        // Pressing shrinks each side by a tenth, e.g. 320x200 becomes 288x180; state 2 restores
        // the full unit size that setupSolutions gave.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((state == 1) ? (unitWidth - unitWidth / 10) : unitWidth, (state == 1) ? (unitHeight - unitHeight / 10) : unitHeight);
        params.setMargins(0, 0, 0, unitHeight / 20);
        button.setLayoutParams(params);
    }

    private void scheduleNextOperation() {
        // new Handler() binds to the calling thread's looper, which is the UI thread when this
        // runs from onTouch, so the Runnable can touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A random fruit level, 0 to 3, is chosen for the next exercise, in the same
                // current mode.
                int level = ActivityHelper.randomBetween(0, 3);
                operationActivity.configureLevelOne(level, activity, mode);
                operationActivity.startLevelGame();
            }
        }, 1500L);
    }

    /**
     * Every path returns false, so events are never consumed and the buttons keep their default
     * touch handling. Answer buttons shrink on press, then restore and get checked on release.
     * Number ids 0 to 8 open tables 1 to 9, e.g. id 4 shows table 5. The fruit and home buttons
     * act only on release.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.btnSolucion1:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    resizeButton(solutionButton1, 1);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    resizeButton(solutionButton1, 2);
                    checkAnswer(solutionButton1);
                } else return false;
                break;
            case R.id.btnSolucion2:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    resizeButton(solutionButton2, 1);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    resizeButton(solutionButton2, 2);
                    checkAnswer(solutionButton2);
                } else return false;
                break;
            case R.id.btnSolucion3:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    resizeButton(solutionButton3, 1);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    resizeButton(solutionButton3, 2);
                    checkAnswer(solutionButton3);
                } else return false;
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    showTable(view.getId() + 1);
                else return false;
                break;
            case R.id.btnvolumen:
                // This runs for every touch action, not only release. ADJUST_SAME with
                // FLAG_SHOW_UI brings up the system volume panel for the music stream without
                // changing the level.
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;
            case R.id.btnnaranja:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Level indices 0 to 3 (naranja, manzana, pina, limon) are the same fruit
                    // indices the new screen uses to pick its icon.
                    operationActivity.configureLevelOne(0, activity, mode);
                    operationActivity.startLevelGame();
                } else return false;
                break;
            case R.id.btnmanzana:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    operationActivity.configureLevelOne(1, activity, mode);
                    operationActivity.startLevelGame();
                } else return false;
                break;
            case R.id.btnpina:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    operationActivity.configureLevelOne(2, activity, mode);
                    operationActivity.startLevelGame();
                } else return false;
                break;
            case R.id.btnlimon:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    operationActivity.configureLevelOne(3, activity, mode);
                    operationActivity.startLevelGame();
                } else return false;
                break;
            case R.id.btnhome:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    activity.onBackPressed();
                else return false;
                break;
        }
        return false;
    }

}
