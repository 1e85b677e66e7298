/*
 * Each of the four operation tags opens the level chooser, whose "operacion" extra equals the tag
 * and whose lnivel1Sumar layout holds one child.
 */
package com.elratec.entrenadordematematicas;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.elratec.entrenadordematematicas.operacion.EscogerNivelActivity;

import org.junit.Test;

public class EscogerOperacionActivityTest extends GameTest {

    @Test
    public void eachOperationButtonOpensTheLevelChooserForIt() {
        for (String operation : new String[] {"sumar", "restar", "multiplicar", "dividir"}) {
            EscogerNivelActivity levels = chooseOperation(operation);
            assertEquals(operation, levels.getIntent().getStringExtra("operacion"));
            assertEquals(1, ((LinearLayout) levels.findViewById(R.id.lnivel1Sumar)).getChildCount());
        }
    }
}
