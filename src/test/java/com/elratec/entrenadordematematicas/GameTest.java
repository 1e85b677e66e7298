/*
 * Drives the app as tests need it: operation chooser, then level chooser, then game. Each next
 * screen is built from the intent the previous tap recorded. A media-info provider logs every data
 * source a MediaPlayer is given into the instance's sounds list, and a shadow AudioManager records
 * the flags of the last volume change. Taps idle the main looper, and waitMillis advances its
 * clock, so posted and delayed work runs before assertions. JUnit creates a new instance per test,
 * so sounds starts empty, while the static lastFlags is reset in the @Before method.
 */
package com.elratec.entrenadordematematicas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.elratec.entrenadordematematicas.operacion.EscogerNivelActivity;
import com.elratec.entrenadordematematicas.operacion.OperacionActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the app from its launcher and plays it with taps, as a person does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.RecordingAudioManager.class)
public abstract class GameTest {

    /**
     * The three answer buttons, searched in this order by answer and answerWrongThenRight.
     */
    protected static final int[] SOLUTION_IDS = {R.id.btnSolucion1, R.id.btnSolucion2, R.id.btnSolucion3};
    /**
     * Filled by the provider set in describeSounds, and kept in order of loading.
     */
    protected final List<DataSource> sounds = new ArrayList<>();

    /** Remembers the flags of the last volume change, so a test can see whether the volume control is shown. */
    @Implements(AudioManager.class)
    public static class RecordingAudioManager extends ShadowAudioManager {
        /**
         * Static and shared by all tests, so it must be reset before each test to keep an earlier
         * value from leaking in.
         */
        public static int lastFlags;

        @Implementation
        @Override
        protected void adjustStreamVolume(int streamType, int direction, int flags) {
            // The flags are recorded before delegating, so the shadow's own volume handling stays
            // the same.
            lastFlags = flags;
            super.adjustStreamVolume(streamType, direction, flags);
        }
    }

    @Before
    public void describeSounds() {
        RecordingAudioManager.lastFlags = 0;
        // Every source gets default media info, and each one is added to sounds as it is set.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    protected static DataSource sound(int rawId) {
        // contains compares with equals, so a sound is found only when the app set exactly this
        // resource URI.
        return DataSource.toDataSource("android.resource://com.elratec.entrenadordematematicas/" + rawId);
    }

    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A 50 ms down-up pair at (1, 1) inside the view makes a click. Idling afterwards runs the
        // work the click posted, so its effects can be seen at once.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitMillis(long millis) {
        // Advances the clock by the given time and runs every task due by then, such as answers
        // that get re-enabled after a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static EscogerNivelActivity chooseOperation(String operation) {
        EscogerOperacionActivity start = Robolectric.buildActivity(EscogerOperacionActivity.class).setup().get();
        // setup runs the activity through create, start and resume. The operation button is found
        // by its tag, which is the operation name, such as "sumar".
        tap(start.getWindow().getDecorView().findViewWithTag(operation));
        // The tap only records the intent. getNextStartedActivity takes that intent, and the
        // chooser is built from it.
        return Robolectric.buildActivity(EscogerNivelActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    protected static OperacionActivity openLevel(String operation, int level) {
        EscogerNivelActivity levels = chooseOperation(operation);
        // Levels 1 to 4 map to buttons uno to cuatro. Any other level throws
        // ArrayIndexOutOfBoundsException.
        tap(levels.findViewById(new int[] {R.id.uno, R.id.dos, R.id.tres, R.id.cuatro}[level - 1]));
        return Robolectric.buildActivity(OperacionActivity.class, shadowOf(levels).getNextStartedActivity()).setup().get();
    }

    protected static int backgroundOf(View view) {
        // Gives the resource id of the background drawable, so tests can compare it with
        // R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The answer button tagged "correcto", or the first tagged "fallo". */
    protected static Button answer(Activity activity, String tag) {
        for (int id : SOLUTION_IDS) {
            Button button = activity.findViewById(id);
            // Every answer button must carry a tag, or the equals call throws
            // NullPointerException.
            if (button.getTag().equals(tag)) {
                return button;
            }
        }
        // A screen with no button tagged this way fails the test.
        throw new AssertionError("no " + tag + " answer");
    }

    /** A wrong answer turns to error and is disabled; the right one shows the answer, and new answers come after the delay. */
    protected void answerWrongThenRight(Activity game, int correct, long delay) {
        Button wrong = answer(game, "fallo");
        tap(wrong);
        assertEquals(R.drawable.error, backgroundOf(wrong));
        assertFalse(wrong.isEnabled());
        // contains checks the whole log, so a sound loaded earlier in the test also satisfies
        // this.
        assertTrue(sounds.contains(sound(R.raw.fallo)));
        Button right = answer(game, "correcto");
        // One wrong tap leaves the right answer usable.
        assertTrue(right.isEnabled());
        tap(right);
        assertEquals(R.drawable.acierto, backgroundOf(right));
        assertEquals(String.valueOf(correct), right.getText().toString());
        assertTrue(sounds.contains(sound(R.raw.correcto)));
        // After the right tap all three buttons stay disabled until the delay has passed.
        for (int id : SOLUTION_IDS) {
            assertFalse(game.findViewById(id).isEnabled());
        }
        // Callers pass 1000 ms at level 2 and 1500 ms at the other levels.
        waitMillis(delay);
        for (int id : SOLUTION_IDS) {
            assertTrue(game.findViewById(id).isEnabled());
        }
    }
}
