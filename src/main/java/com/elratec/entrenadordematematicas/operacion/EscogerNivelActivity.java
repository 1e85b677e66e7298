/*
 * Shows a level picker for one arithmetic operation. onCreate inflates the layout, reads the
 * operation name from the launching intent into a static field, and then calls llenarBotones.
 * llenarBotones sizes five buttons from the screen dimensions, adds them to containers of that
 * layout and makes this activity their click listener. Because the buttons exist only in code,
 * llenarBotones must run after setContentView. onClick maps the four level buttons to levels 1 to
 * 4 and starts OperacionActivity, and the return button goes back.
 */
package com.elratec.entrenadordematematicas.operacion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elratec.entrenadordematematicas.R;

import util.ActivityHelper;

public class EscogerNivelActivity extends Activity implements View.OnClickListener
{
	/**
	 * Static, so every instance shares the operation name, and it holds whatever the most recent
	 * onCreate stored.
	 */
	private static String operacion;
	private ActivityHelper helper = new ActivityHelper();
	private Button btnnivel1;
	private Button btnnivel2;
	private Button btnnivel3;
	private Button btnvolver;
	private Button btnnivel4;
	private int altodeboton;
	private static boolean cambiaractividad = false;
	private Intent intent;
	private int anchodeboton;
	private LinearLayout lnivel1;
	private LinearLayout lnivel2botonnivel2;
	private LinearLayout lnivel2botonnivel3;
	private LinearLayout lnivel2botonvolver;
	private LinearLayout lnivel3;

	/**
	 * Each button is built in code, given a resource id and added to its container. Listeners are
	 * attached afterwards by looking the buttons up by those ids, which works only once they are
	 * in the view hierarchy.
	 */
	private void llenarBotones()
	{
	    // Runs before the static screenWidth and screenHeight fields are read below.
	    ActivityHelper.initScreenSize(this);
	    // The height comes from the screen width and the width from the screen height, using
	    // integer division. For a 1080 by 1920 screen, 1080/5 + 1080/40 = 216 + 27 = 243, and
	    // 1920/4 = 480.
	    altodeboton = ActivityHelper.screenWidth/5 + ActivityHelper.screenWidth/40;
		anchodeboton = ActivityHelper.screenHeight/4;
		
		lnivel1 = (LinearLayout) findViewById(R.id.lnivel1Sumar);
		lnivel2botonnivel2 = (LinearLayout) findViewById(R.id.lnivel2Sumarbotonivel2);
		lnivel2botonnivel3 = (LinearLayout) findViewById(R.id.lnivel2Sumarbotonivel3);
		lnivel2botonvolver = (LinearLayout) findViewById(R.id.lnivel2Sumarbotonvolver);
		lnivel3 = (LinearLayout) findViewById(R.id.lnivel3Sumar);
		
		
		// The four level buttons share this one LayoutParams instance, so changing it changes all
		// of them.
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(anchodeboton,altodeboton);

		btnnivel1 = new Button(this);
		btnnivel1.setLayoutParams(pa);
		btnnivel1.setId(R.id.uno);
		btnnivel1.setBackgroundResource(R.drawable.efectoclickbotonbtnnivel1);
		btnnivel1.setText(R.string.nivel1);

		btnnivel2 = new Button(this);
		btnnivel2.setLayoutParams(pa);
		btnnivel2.setId(R.id.dos);
		btnnivel2.setBackgroundResource(R.drawable.efectoclickbotonbtnnivel2);
		btnnivel2.setText(R.string.nivel2);

		btnnivel3 = new Button(this);
		btnnivel3.setLayoutParams(pa);
		btnnivel3.setId(R.id.tres);
		btnnivel3.setBackgroundResource(R.drawable.efectoclickbotonbtnnivel3);
		btnnivel3.setText(R.string.nivel3);

		btnnivel4 = new Button(this);
		btnnivel4.setLayoutParams(pa);
		btnnivel4.setId(R.id.cuatro);
		btnnivel4.setBackgroundResource(R.drawable.efectoclickbotonbtnnivel4);
		btnnivel4.setText(R.string.nivel4);
		
		// The return button is shorter and has a top margin. With altodeboton 243, its height is
		// 121 + 20 = 141 and the margin is 60.
		LinearLayout.LayoutParams pa2 = new LinearLayout.LayoutParams(anchodeboton,altodeboton/2+altodeboton/12);
		pa2.setMargins(0, altodeboton/4, 0, 0);
		btnvolver = new Button(this);
		btnvolver.setLayoutParams(pa2);
		btnvolver.setId(R.id.btnVolver);
		btnvolver.setBackgroundResource(R.drawable.efectoclickbotonbtnvolver);
		btnvolver.setText(R.string.volver);
		
		
		lnivel1.addView(btnnivel1);
		lnivel2botonnivel2.addView(btnnivel2);
		lnivel2botonnivel3.addView(btnnivel3);
		lnivel2botonvolver.addView(btnvolver);
		lnivel3.addView(btnnivel4);

		// findViewById returns the first view with a given id, so these ids must not appear
		// earlier in the layout.
		Button btnuno = (Button) findViewById(R.id.uno);
		btnuno.setOnClickListener(this);

		Button btndos = (Button) findViewById(R.id.dos);
		btndos.setOnClickListener(this);		
		
		Button btntres = (Button) findViewById(R.id.tres);
		btntres.setOnClickListener(this);		
		
		Button btncuatro = (Button) findViewById(R.id.cuatro);
		btncuatro.setOnClickListener(this);		
		
		Button btnvolver = (Button)  findViewById(R.id.btnVolver);
		btnvolver.setOnClickListener(this);
		
	}
	
	
	@Override
    public void onBackPressed() 
    {
		super.onBackPressed();
    }
		
	@Override
	public void onClick(View vistaseleccionada)
	{
		// Each level button starts OperacionActivity with an int extra "nivel" and a string extra
		// "operacion", the keys its onCreate reads. This activity stays on the back stack behind
		// it.
		switch (vistaseleccionada.getId())
		{
		case R.id.uno:
			cambiaractividad = false;
			intent = new Intent(this, OperacionActivity.class);
			intent.putExtra("nivel", 1);
			intent.putExtra("operacion", operacion);
			startActivity(intent);
			break;
		case R.id.dos:
			cambiaractividad = false;
			intent = new Intent(this, OperacionActivity.class);
			intent.putExtra("nivel", 2);
			intent.putExtra("operacion", operacion);
			startActivity(intent);
			break;
		case R.id.tres:
			cambiaractividad = false;
			intent = new Intent(this, OperacionActivity.class);
			intent.putExtra("nivel", 3);
			intent.putExtra("operacion", operacion);
			startActivity(intent);
			break;
		case R.id.cuatro:
			cambiaractividad = false;
			intent = new Intent(this, OperacionActivity.class);
			intent.putExtra("nivel", 4);
			intent.putExtra("operacion", operacion);
			startActivity(intent);
			break;
		// Goes back the same way as the system back key, which by default finishes this activity.
		case R.id.btnVolver:
			onBackPressed();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nivel_sumar);
		// getExtras returns null when the intent has no extras, so the launching intent must
		// supply the "operacion" string.
		operacion = getIntent().getExtras().getString("operacion");
		llenarBotones();
	}

	/**
	 * These lifecycle overrides only defer to the base class.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
