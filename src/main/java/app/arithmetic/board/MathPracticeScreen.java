/*
 * Builds one round of a multiple-choice arithmetic drill on the given activity. The constructor
 * clears the containers for the chosen operation, adds four control buttons, and inflates a board
 * layout. setupOperation then draws the operands and places an OperationCanvasView.
 * setupAnswerButtons then fills three buttons, one holding the correct result and two holding
 * distinct distractors. Every touch comes back to onTouch, which dispatches by view id. A correct
 * pick locks all three answers and, after 1.5 seconds, asks an OperacionActivity to start a fresh
 * level-3 round; a wrong pick locks only that button.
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
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elratec.entrenadordematematicas.R;
import com.elratec.entrenadordematematicas.operacion.OperacionActivity;

import java.util.LinkedList;
import java.util.List;

import util.ActivityHelper;

//*****************************************************************************************************************************
public class MathPracticeScreen implements OnTouchListener
{

	/**
	 * Static, so the most recently constructed screen decides which operation every instance's
	 * methods branch on.
	 */
	private static String operationType;
	/**
	 * Each cell is a quarter of the screen size set by ActivityHelper.initScreenSize; for example,
	 * 1080 x 1920 gives 270 x 480.
	 */
	private static int cellWidth, cellHeight;
	private int baseTextSize;
	/**
	 * currentSolution is scratch space reused while each answer button is filled; penColor mirrors
	 * the board's pen colour.
	 */
	private int operandA, operandB, correctAnswer, currentSolution, penColor;
	private LinearLayout leftContainer, bottomContainer, solutionContainer1, solutionContainer2, solutionContainer3;
	private Button homeButton, volumeButton, eraseButton, blankButton, answerButton1, answerButton2, answerButton3;
	private Activity activity = null; 
	private MediaPlayer mediaPlayer;
	private LinearLayout.LayoutParams answerLayoutParams;
	
	/**
	 * Recent first operands for this screen instance. It is emptied when it reaches 10 entries,
	 * and the new value is added afterwards.
	 */
	private List<Integer> usedOperandA = new LinkedList<Integer>();
	/**
	 * Distractors already placed during one setupAnswerButtons call, so later buttons avoid them;
	 * it is emptied when that call ends.
	 */
	private List<Integer> usedSolutions = new LinkedList<Integer>();
	/**
	 * Replaced in setupOperation; the later board is the one onTouch acts on.
	 */
	private OperationCanvasView board;
	private final LinearLayout answerContainer;
	/**
	 * Used only to launch the next round from scheduleNextRound.
	 */
	private OperacionActivity operacionActivity = new OperacionActivity();
	
	private Typeface fontPrimary, fontSecondary;
	private int answerLayoutId;

	//*****************************************************************************************************************************
	public MathPracticeScreen(Activity activity, String exercise)
	{
		// Atributos Generales
		this.activity = activity;
		MathPracticeScreen.operationType = exercise;
		this.fontPrimary = ActivityHelper.loadTypeface(activity);
		this.fontSecondary = ActivityHelper.loadSecondaryTypeface(activity);
		ActivityHelper.initScreenSize(activity);
		cellWidth = ActivityHelper.screenWidth / 4;
		cellHeight = ActivityHelper.screenHeight / 4;
		// Scales text from the cell width, then keeps 85% of it; the int cast truncates, so 40
		// becomes 34.
		baseTextSize = ActivityHelper.scaleTextSize(cellWidth, activity);
		baseTextSize = (int) (baseTextSize * 0.85f);
		
		// Pizarra
		board = new OperationCanvasView(activity.getApplicationContext(), null);
		// Static settings on OperationCanvasView: three digits and the exercise name, shared by
		// any board created afterwards.
		penColor = Color.WHITE;
		board.setPenColor(Color.WHITE);
		OperationCanvasView.digitCount = 3;
		OperationCanvasView.operation = exercise;
		
		// Contenedores
		if (exercise.equals("multiplicar") || exercise.equals("dividir"))
			answerContainer = (LinearLayout) activity.findViewById(R.id.lcontenedorpizarraMultiplicar);
		else
			answerContainer = (LinearLayout) activity.findViewById(R.id.lcontenedorpizarraSumar);
		// Empties the container so the previous round's board layout does not stack under the new
		// one.
		answerContainer.removeAllViews();
		LayoutInflater li = LayoutInflater.from(activity);
		// Depends on operationType, which was assigned above, to pick the left container.
		setupControlButtons();
		
		//Inflater
		if (exercise.equals("multiplicar") || exercise.equals("dividir"))
			answerLayoutId = R.layout.inflate_multiplicar_niveltres_cuatro;
		else
			answerLayoutId = R.layout.inflate_sumar_niveltres_cuatro;
		
		// Inflated with no parent, so the root's layout_ attributes are not applied when it is
		// added below.
		RelativeLayout boardLayout = (RelativeLayout) li.inflate(answerLayoutId,
				null, false);
		answerContainer.addView(boardLayout);
		// Has to run after the layout is attached, because setupOperation looks up the bottom
		// container by id inside it.
		setupOperation(activity);
	
		// Has to follow setupOperation, since the buttons are built from correctAnswer and placed
		// into containers of the inflated layout.
		setupAnswerButtons();
	}
	
	//*****************************************************************************************************************************
	private void onAnswerSelected(Button answerButton)
	{
		// Exactly one of the three buttons is tagged "correcto"; the others carry "fallo".
		if (answerButton.getTag().equals("correcto"))
		{
			// A new player is created per tap, and its completion listener releases it once the
			// sound ends.
			mediaPlayer = MediaPlayer.create(activity, R.raw.correcto);
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					mp.release();
				}
        	});
			
			// Marks the button as a hit and sets its text again from correctAnswer, with the same
			// size rule used when it was built.
			answerButton.setBackgroundResource(R.drawable.acierto);
			answerButton.setEnabled(false);
			
			String solutionValue = String.valueOf(correctAnswer);
			
			if (operationType.equals("multiplicar") || operationType.equals("dividir"))
				answerButton.setTextSize(baseTextSize * 0.6f);
			else
				answerButton.setTextSize(baseTextSize * 0.7f);
			
			answerButton.setTextColor(Color.WHITE);
			answerButton.setText(solutionValue);
			
			// Disabling all three stops further answers during the delay; Android skips touch
			// listeners on disabled views, so none reach onTouch.
			answerButton1.setEnabled(false);
			answerButton2.setEnabled(false);
			answerButton3.setEnabled(false);
			
			// The next round replaces this screen rather than resetting these buttons.
			scheduleNextRound();
		}
		else
		{
			mediaPlayer = MediaPlayer.create(activity, R.raw.fallo);
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					mp.release();
				}
        	});

			// Only the wrong button is locked, so the player can keep trying the remaining ones.
			answerButton.setBackgroundResource(R.drawable.error);
			answerButton.setEnabled(false);
		}
	}

	//*****************************************************************************************************************************
	private void setupAnswerButtons()
	{
		int correctPosition;
		// Chooses which button carries the correct answer; it is compared against 1, 2 and 3
		// below.
		correctPosition = ActivityHelper.randomBetween(1, 3);
		
		if (operationType.equals("multiplicar") || operationType.equals("dividir"))// Multiplicacion
		{
			// Width is three quarters of a cell's height and height is 0.7 of a cell's width, so a
			// 270 x 480 cell gives 360 x 189 (135 + 54).
			answerLayoutParams = new LinearLayout.LayoutParams(((cellHeight * 3) / 4), (cellWidth / 2) + (cellWidth / 5));
			answerLayoutParams.setMargins(0, 0, 0, 0);
		}
		else // Suma y Resta
		{
			answerLayoutParams = new LinearLayout.LayoutParams(((cellHeight * 3) / 4), (cellWidth / 2) + (cellWidth / 5));
			// Addition and subtraction add a small top gap, for example 270 / 26 = 10 pixels.
			answerLayoutParams.setMargins(0, (cellWidth / 26), 0, 0);
		}
		
		// Boton de respuesta #1
		answerButton1 = new Button(activity);
		answerButton1.setLayoutParams(answerLayoutParams);
		answerButton1.setId(R.id.btnSolucion1);
		answerButton1.setTag("fallo");
		if (correctPosition == 1)
		{
			currentSolution = correctAnswer;
			answerButton1.setTag("correcto");
		}
		else
		{
			// Division distractors always lie 1 to 10 above the result; other operations draw
			// within 20 either side. Values equal to the answer or below 1 are redrawn. For a
			// subtraction answer of 5, the draw spans -15 to 25, and anything from -15 to 0 is
			// rejected.
			do
			{
				currentSolution = operationType.equals("dividir") ? ActivityHelper.randomBetween(correctAnswer + 1, correctAnswer + 10) // MAYOR
						: ActivityHelper.randomBetween(correctAnswer - 20, correctAnswer + 20) ;
				
			}
			while (currentSolution == correctAnswer || currentSolution < 1);
			// Recorded so the next two buttons cannot repeat this distractor.
			usedSolutions.add(currentSolution);
		}

		String solutionValue = String.valueOf(currentSolution);
		if (operationType.equals("multiplicar") || operationType.equals("dividir"))
			answerButton1.setTextSize(baseTextSize * 0.6f);
		else
			answerButton1.setTextSize(baseTextSize * 0.7f);
		
		answerButton1.setTypeface(fontPrimary, Typeface.BOLD);
		answerButton1.setBackgroundResource(R.drawable.btn_fondofrutas);
		answerButton1.setTextColor(Color.WHITE);
		answerButton1.setText(solutionValue);

		// Boton de respuesta #2
		answerButton2 = new Button(activity);
		answerButton2.setLayoutParams(answerLayoutParams);
		answerButton2.setId(R.id.btnSolucion2);
		answerButton2.setTag("fallo");
		if (correctPosition == 2)
		{
			currentSolution = correctAnswer;
			answerButton2.setTag("correcto");
		}
		else
		{
			do
			{
				currentSolution = operationType.equals("dividir") ? ActivityHelper.randomBetween(correctAnswer + 1, correctAnswer + 10) // MAYOR
						: ActivityHelper.randomBetween(correctAnswer - 20, correctAnswer + 20) ;
			}
			while (currentSolution == correctAnswer || usedSolutions.contains(currentSolution) || currentSolution < 1);
			usedSolutions.add(currentSolution);
		}

		solutionValue = String.valueOf(currentSolution);
		if (operationType.equals("multiplicar") || operationType.equals("dividir"))
			answerButton2.setTextSize(baseTextSize * 0.6f);
		else
			answerButton2.setTextSize(baseTextSize * 0.7f);
		
		answerButton2.setTypeface(fontPrimary, Typeface.BOLD);
		answerButton2.setBackgroundResource(R.drawable.btn_fondofrutas);
		answerButton2.setTextColor(Color.WHITE);
		answerButton2.setText(solutionValue);

		// Boton de respuesta #3
		answerButton3 = new Button(activity);
		answerButton3.setLayoutParams(answerLayoutParams);
		answerButton3.setId(R.id.btnSolucion3);
		answerButton3.setTag("fallo");
		if (correctPosition == 3)
		{
			currentSolution = correctAnswer;
			answerButton3.setTag("correcto");
		}
		else
		{
			do
			{
				currentSolution = operationType.equals("dividir") ? ActivityHelper.randomBetween(correctAnswer + 1, correctAnswer + 10) // MAYOR
						: ActivityHelper.randomBetween(correctAnswer - 20, correctAnswer + 20) ;
			}
			while (currentSolution == correctAnswer || usedSolutions.contains(currentSolution) || currentSolution < 1);
			usedSolutions.add(currentSolution);
		}

		solutionValue = String.valueOf(currentSolution);
		if (operationType.equals("multiplicar") || operationType.equals("dividir"))
			answerButton3.setTextSize(baseTextSize * 0.6f);
		else
			answerButton3.setTextSize(baseTextSize * 0.7f);
		
		answerButton3.setTypeface(fontPrimary, Typeface.BOLD);
		answerButton3.setBackgroundResource(R.drawable.btn_fondofrutas);
		answerButton3.setTextColor(Color.WHITE);
		answerButton3.setText(solutionValue);

		// ***********************
		if (operationType.equals("sumar") || operationType.equals("restar")){
			solutionContainer1 = (LinearLayout) activity.findViewById(R.id.lInflateSumarNivel3btnSolucion1);
			solutionContainer2 = (LinearLayout) activity.findViewById(R.id.lInflateSumarNivel3btnSolucion2);
			solutionContainer3 = (LinearLayout) activity.findViewById(R.id.lInflateSumarNivel3btnSolucion3);
		}
		else 
			if(operationType.equals("multiplicar") || operationType.equals("dividir")){
				solutionContainer1 = (LinearLayout) activity.findViewById(R.id.lInflateMultiplicarNivel3btnSolucion1);
				solutionContainer2 = (LinearLayout) activity.findViewById(R.id.lInflateMultiplicarNivel3btnSolucion2);
				solutionContainer3 = (LinearLayout) activity.findViewById(R.id.lInflateMultiplicarNivel3btnSolucion3);
				}
		
		solutionContainer1.addView(answerButton1);
		solutionContainer2.addView(answerButton2);
		solutionContainer3.addView(answerButton3);

		// The ids assigned at creation let the buttons be found again and routed to onTouch.
		activity.findViewById(R.id.btnSolucion1).setOnTouchListener(this);
		activity.findViewById(R.id.btnSolucion2).setOnTouchListener(this);
		activity.findViewById(R.id.btnSolucion3).setOnTouchListener(this);

		// Cleared so the next build starts with no remembered distractors.
		usedSolutions.clear();
	}

	//*****************************************************************************************************************************
	private void setupControlButtons() {
		
		//Referencia al Inflater para acceder a los contenedores
		
		if (operationType.equals("multiplicar") || operationType.equals("dividir"))
			leftContainer = (LinearLayout) activity.findViewById(R.id.lcontenedorizquierdaMultiplicar);
		else
			leftContainer = (LinearLayout) activity.findViewById(R.id.lcontenedorizquierdaSumar);
			
		leftContainer.removeAllViews();
		// Control buttons are square, half a cell wide, with a top gap of cellWidth / 20, for
		// example 135 px and 13 px.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(cellWidth / 2, cellWidth / 2);
		buttonLayoutParams.setMargins(0, cellWidth / 20, 0, 0);
		
        homeButton = new Button(activity);
        homeButton.setLayoutParams(buttonLayoutParams);
        homeButton.setId(R.id.btnhome);
        homeButton.setBackgroundResource(R.drawable.efectoclickbotonbtnhome);
        homeButton.setText(R.string.inicio);

        volumeButton = new Button(activity);
        volumeButton.setLayoutParams(buttonLayoutParams);
        volumeButton.setId(R.id.btnvolumen);
        volumeButton.setBackgroundResource(R.drawable.efectoclickbotonbtnvolumen);
        volumeButton.setText(R.string.volumen);

        eraseButton = new Button(activity);
        eraseButton.setLayoutParams(buttonLayoutParams);
        eraseButton.setId(R.id.btnBorrar);
        eraseButton.setBackgroundResource(R.drawable.efectoclickbotonbtnborrar);
        eraseButton.setText(R.string.borrar);

        blankButton = new Button(activity);
        blankButton.setLayoutParams(buttonLayoutParams);
        blankButton.setId(R.id.btnBlanco);
        blankButton.setBackgroundResource(R.drawable.efectoclickbotonbtnblanco);
        blankButton.setText(R.string.blanco);

        leftContainer.addView(homeButton);
        leftContainer.addView(volumeButton);
        leftContainer.addView(eraseButton);
        leftContainer.addView(blankButton);

        // All four controls share this listener; onTouch tells them apart by id.
        activity.findViewById(R.id.btnhome).setOnTouchListener(this);
        activity.findViewById(R.id.btnvolumen).setOnTouchListener(this);
        activity.findViewById(R.id.btnBorrar).setOnTouchListener(this);
        activity.findViewById(R.id.btnBlanco).setOnTouchListener(this);
	}

	//*****************************************************************************************************************************
	private void setupOperation(Activity activity)
	{
		// Redraws operandA until it is not in the recent history. When the history already holds
		// 10 values, it is emptied before the new one is added, leaving one entry.
		if (operationType.equals("sumar"))
		{
				do
				{
					operandA = ActivityHelper.randomBetween(10, 99);
				}
				while (usedOperandA.contains(operandA));
				if (usedOperandA.size() == 10)
				{
					usedOperandA.clear();
				}
				usedOperandA.add(operandA);
				operandB = ActivityHelper.randomBetween(10, 99);
				
				correctAnswer = operandA + operandB;
		}
		else if (operationType.equals("restar"))
		{
			do
			{
				// Starting at 13 keeps the upper bound operandA - 1 at 12 or more, above
				// operandB's lower bound of 11; so the difference stays positive. For example, 40
				// with operandB from 11 to 39.
				operandA = ActivityHelper.randomBetween(13, 99);
			}
			while (usedOperandA.contains(operandA));
			if (usedOperandA.size() == 10)
			{
				usedOperandA.clear();
			}
			usedOperandA.add(operandA);
			operandB = ActivityHelper.randomBetween(11, operandA - 1);
			
			correctAnswer = operandA - operandB;
		}
		else if (operationType.equals("multiplicar"))
		{
				do
				{
					operandA = ActivityHelper.randomBetween(10, 99);
				}
				while (usedOperandA.contains(operandA));
				if (usedOperandA.size() == 10)
				{
					usedOperandA.clear();
				}
				usedOperandA.add(operandA);
				operandB = ActivityHelper.randomBetween(10, 99);
				
				// Two two-digit factors give at most 99 * 99 = 9801.
				correctAnswer = operandA * operandB;
		}
		else if (operationType.equals("dividir"))
		{
			do
			{
				operandA = ActivityHelper.randomBetween(10, 99);
			}
			while (usedOperandA.contains(operandA));
			if (usedOperandA.size() == 10)
			{
				usedOperandA.clear();
			}
			usedOperandA.add(operandA);
			// A single-digit divisor from 2 to 9; integer division drops the remainder, so 47 / 5
			// gives 9.
			operandB = ActivityHelper.randomBetween(2, 9);
			
			correctAnswer = operandA / operandB;
		}

		/*********************************
		 * 	PIZARRA
		 */
		
		if (operationType.equals("sumar") || operationType.equals("restar"))
			bottomContainer = (LinearLayout) activity.findViewById(R.id.lInflateSumarNivel3ContenedorPrincipalAbajo);
		
		else if (operationType.equals("multiplicar") || operationType.equals("dividir"))
			bottomContainer = (LinearLayout) activity.findViewById(R.id.lInflateMultiplicarNivel3ContenedorPrincipalAbajo);
		
		board = new OperationCanvasView(activity.getApplicationContext(), null);
		// Four cell widths equal the screen width whenever that width divides by 4.
		board.viewSize = 4*cellWidth;
		
		// These are static fields, so the fonts, operands and pen colour become visible to every
		// OperationCanvasView. The chained assignment copies the new board's pen colour into both
		// the static field and this class's field.
		OperationCanvasView.numberTypeface = fontPrimary;
		OperationCanvasView.symbolTypeface = fontSecondary;
		OperationCanvasView.firstOperand = String.valueOf(operandA);
		OperationCanvasView.secondOperand =  String.valueOf(operandB);
		OperationCanvasView.penColor = penColor = board.getPenColor();
		
		board.updateStrokeWidth();

		// Drops the previous board before adding the new one.
		bottomContainer.removeAllViews();
		bottomContainer.addView(board);
		
	}

	//*****************************************************************************************************************************
	private void setAnswerButtonBackground(Button button, int imageState)
	{
		// State 1 shows the pressed drawable and state 2 the normal one; any other value leaves
		// the background unchanged.
		if (imageState == 1)
			button.setBackgroundResource(R.drawable.btn_fondofrutasp);
		else if (imageState == 2)
			button.setBackgroundResource(R.drawable.btn_fondofrutas);
	}

	//*****************************************************************************************************************************
	private void scheduleNextRound(){
		// The no-argument Handler posts to the current thread's looper; that is the UI thread
		// here, since this runs from onTouch.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				// Rebuilds level 3 with the same operation, which constructs a new round.
				operacionActivity.configureLevel(activity, 3, operationType);
				operacionActivity.startLevelGame();
			}
		}, 1500L);
	}

	//*****************************************************************************************************************************
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent)
	{
		Button button;

		switch (v.getId())
		{
		case R.id.btnhome:
			// Acts only on release; the board is recycled before the activity goes back.
			if (motionEvent.getAction() == MotionEvent.ACTION_UP)
			{
				board.recycle();
				activity.onBackPressed();
			}
			break;

		case R.id.btnvolumen:
			// ADJUST_SAME with FLAG_SHOW_UI only shows the volume panel without changing the
			// level. It runs for every motion event of the touch, not just the release.
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			break;

		case R.id.btnBorrar:
			// Sets the board to mode 1000 and applies it. There is no action check, so each motion
			// event of the touch repeats this.
			board.mode = 1000;
			board.applyMode();
			break;

		case R.id.btnBlanco:
			// Restores a white pen, then switches the board to mode 0.
			board.updateStrokeWidth();
			penColor = Color.WHITE ;
			board.setPenColor(penColor);
			board.mode = 0;
			board.applyMode();
			break;

		case R.id.btnSolucion1:
			button = answerButton1;
			// Shows the pressed look on touch down; on release it restores the look and judges the
			// answer.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
				setAnswerButtonBackground(button, 1);

			if (motionEvent.getAction() == MotionEvent.ACTION_UP)
			{
				setAnswerButtonBackground(button, 2);
				onAnswerSelected(button);
			}
			break;

		case R.id.btnSolucion2:
			button = answerButton2;
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
				setAnswerButtonBackground(button, 1);

			if (motionEvent.getAction() == MotionEvent.ACTION_UP)
			{
				setAnswerButtonBackground(button, 2);
				onAnswerSelected(button);
			}
			break;

		case R.id.btnSolucion3:
			button = answerButton3;
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
				setAnswerButtonBackground(button, 1);

			if (motionEvent.getAction() == MotionEvent.ACTION_UP)
			{
				setAnswerButtonBackground(button, 2);
				onAnswerSelected(button);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}
}

//*****************************************************************************************************************************
