/*
 * Shows four operation buttons and, on a press, opens the level-choosing screen with the pressed
 * button's tag sent as the "operacion" extra. This activity is the listener for all four buttons.
 */
package com.elratec.entrenadordematematicas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elratec.entrenadordematematicas.operacion.EscogerNivelActivity;

public class EscogerOperacionActivity extends Activity implements View.OnClickListener
{
	@Override
	public void onClick(View vistaseleccionada)
	{
		// la etiqueta del boton es la operacion: sumar, restar, multiplicar o dividir
		Intent intent = new Intent(this, EscogerNivelActivity.class);
		// The tag is cast to String, so each registered button needs a String tag or null; a view
		// with no tag sends null as the extra.
		intent.putExtra("operacion", (String) vistaseleccionada.getTag());
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_escoger_operacion);
		// Only these four views have this listener, so a new operation needs its button registered
		// here.
		findViewById(R.id.btnSumar).setOnClickListener(this);
		findViewById(R.id.btnRestar).setOnClickListener(this);
		findViewById(R.id.btnMultiplicar).setOnClickListener(this);
		findViewById(R.id.btnDividir).setOnClickListener(this);
	}
}
