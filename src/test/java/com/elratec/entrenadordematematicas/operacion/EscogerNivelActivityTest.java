/*
 * On the chooser for taking away, each of the four level buttons records an intent for
 * OperacionActivity that carries "nivel" 1 to 4 and "operacion" "restar". The chooser stays open
 * through all four taps, and btnVolver finishes it.
 */
package com.elratec.entrenadordematematicas.operacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elratec.entrenadordematematicas.GameTest;
import com.elratec.entrenadordematematicas.R;

import org.junit.Test;

public class EscogerNivelActivityTest extends GameTest {

    @Test
    public void theFourLevelButtonsOpenTheGameAndVolverGoesBack() {
        EscogerNivelActivity levels = chooseOperation("restar");
        int[] buttons = {R.id.uno, R.id.dos, R.id.tres, R.id.cuatro};
        for (int level = 1; level <= 4; level++) {
            tap(levels.findViewById(buttons[level - 1]));
            Intent game = shadowOf(levels).getNextStartedActivity();
            assertEquals(OperacionActivity.class.getName(), game.getComponent().getClassName());
            // The default of 0 makes a missing extra fail, because no level is 0.
            assertEquals(level, game.getIntExtra("nivel", 0));
            assertEquals("restar", game.getStringExtra("operacion"));
        }
        tap(levels.findViewById(R.id.btnVolver));
        assertTrue(levels.isFinishing());
    }
}
