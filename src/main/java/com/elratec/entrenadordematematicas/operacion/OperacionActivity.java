/*
 * Runs one practice round for a chosen level and operation. onCreate reads the "nivel" and
 * "operacion" extras and picks a layout by operation, then startLevelGame builds the screen object
 * for that level on this activity. All state lives in static fields, so every instance shares it.
 * configureLevelOne and configureLevel change what the next startLevelGame call builds.
 */
package com.elratec.entrenadordematematicas.operacion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.elratec.entrenadordematematicas.R;

import util.ActivityHelper;

import app.arithmetic.board.ExerciseScreen;
import app.arithmetic.board.ArithmeticBoard;
import app.arithmetic.board.MathPracticeScreen;
import app.arithmetic.board.OperationBoard;

public class OperacionActivity extends Activity
{
	/**
	 * The activity the round screens are built on; onCreate and both configure methods set it.
	 */
	private static Activity oneOperation;
	private static String operacion;
	private ActivityHelper helper = new ActivityHelper();
	private static int nivel;
	private static int cantidadMaxima = 5;

	public void startLevelGame()
	{
		// a round that comes due after its screen was left starts nothing
		if (oneOperation.isFinishing())
		{
			return;
		}
		// Levels other than 1 to 4 build nothing, and the created screen objects are not stored
		// here.
		if (nivel == 1)
		{
			// 5 is the starting value, so a level 1 round that was never configured gets 3
			// exercises. A count of 5 set through configureLevelOne is also turned into 3.
			if (cantidadMaxima == 5)
			{
				cantidadMaxima = 3;
			}
			new ExerciseScreen(oneOperation, cantidadMaxima, operacion);
		}
		else if (nivel == 2)
		{
			new ArithmeticBoard(oneOperation, operacion);
		}
		else if (nivel == 3)
		{
			new MathPracticeScreen(oneOperation, operacion);
		}
		else if (nivel == 4) 
		{
			new OperationBoard(oneOperation, operacion);
		}
	}

	/**
	 * Only stores settings; a round starts when startLevelGame is called afterwards.
	 */
	public void configureLevelOne(int cuantas, Activity oneoperation, String operacion)
	{
		cantidadMaxima = cuantas;
		nivel = 1;
		oneOperation = oneoperation;
		this.operacion = operacion;
	}

	public void configureLevel(Activity oneoperation, int nivel, String operacion)
	{
		oneOperation = oneoperation;
		this.nivel = nivel;
		this.operacion = operacion;
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Runs after the base back-key handling.
		helper.handleBackPress(this);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityHelper.applyWindowSettings(this);
		Bundle bundle = this.getIntent().getExtras();
		nivel = bundle.getInt("nivel");
		operacion = bundle.getString("operacion");
		if (operacion.equals("sumar")|| operacion.equals("restar"))
		{
			setContentView(R.layout.activity_sumar);
		}
		else if (operacion.equals("multiplicar") || operacion.equals("dividir"))
		{
			if (nivel == 1 || nivel == 2)
			{
				setContentView(R.layout.multiplicar);
			}
			else
			{
				setContentView(R.layout.multiplicar);
				findViewById(R.id.lborramenivel34).setVisibility(View.GONE);
				findViewById(R.id.lmargensuperiorMultiplicar).setVisibility(View.GONE);
			}
			// Resets the static operands of ArithmeticBoard before every multiply or divide round.
			ArithmeticBoard.operandA = 2;
			ArithmeticBoard.operandB = 1;
			ArithmeticBoard.dividend = 2;
			ArithmeticBoard.divisor = 2;
		}
		else
		{
			setContentView(R.layout.activity_sumar);
		}
		// Must be set before startLevelGame, which checks oneOperation and builds on it.
		oneOperation = this;

		startLevelGame();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
