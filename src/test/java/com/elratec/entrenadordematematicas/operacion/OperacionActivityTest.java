/*
 * On levels 1 to 4, adding at odd levels and dividing at even levels, the volume button changes
 * the volume with only FLAG_SHOW_UI, and home finishes the game.
 */
package com.elratec.entrenadordematematicas.operacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import com.elratec.entrenadordematematicas.GameTest;
import com.elratec.entrenadordematematicas.R;

import org.junit.Test;

public class OperacionActivityTest extends GameTest {

    @Test
    public void onEveryLevelVolumeShowsItsControlAndHomeGoesBack() {
        for (int level = 1; level <= 4; level++) {
            OperacionActivity game = openLevel(level % 2 == 0 ? "dividir" : "sumar", level);
            // The reset means the flags checked next come from this tap alone.
            RecordingAudioManager.lastFlags = 0;
            tap(game.findViewById(R.id.btnvolumen));
            // assertEquals needs FLAG_SHOW_UI with no other flag set.
            assertEquals(AudioManager.FLAG_SHOW_UI, RecordingAudioManager.lastFlags);
            assertFalse(game.isFinishing());
            tap(game.findViewById(R.id.btnhome));
            assertTrue(game.isFinishing());
        }
    }
}
