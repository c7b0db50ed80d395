/*
 * Checks MainActivity's first screen: the chooser is shown with its three labels, GameView takes
 * 85% of the display height and the ad view 15%. The game volume is the music stream's level
 * divided by its maximum.
 */
package rentavex.balabozz;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheChooserOverTheAd() {
        // The controller is built but not set up, so the stream volume is set before the activity
        // reads it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        AudioManager audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        Player player = new Player(controller);
        DisplayMetrics display = player.activity.getResources().getDisplayMetrics();

        assertEquals("choose_game", player.game.menuSelection);
        assertEquals(Arrays.asList("num-maze", "lucky num-maze", "settings"), player.texts);
        // The int cast truncates, so the test expects whole pixels rounded down.
        assertEquals((int) (display.heightPixels * 0.85), player.game.getHeight());
        assertEquals((int) (display.heightPixels * 0.15), player.activity.findViewById(R.id.adView).getHeight());
        assertEquals(10f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                player.activity.gameAudioManager.volume, 1e-6);
    }
}
