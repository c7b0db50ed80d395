/*
 * Opens settings with chooser option 2 and taps each GameObject through the centre of its hit box.
 * It then checks what each tap causes: mute and unmute of the music stream with the volume
 * restored, a share chooser, rating, a web page, e-mail only when some app can take it, and a
 * restart that clears levels and the high score. handled registers an app in the shadow package
 * manager, so that an intent resolves.
 */
package rentavex.balabozz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * This URL is both the shared text and the web fallback when rating.
     */
    private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=rentavex.balabozz";

    private Player settings() {
        Player player = new Player();
        player.choose(2);
        return player;
    }

    private static void tap(Player player, GameObject button) {
        player.tapBox(button.x1, button.y1, button.x2, button.y2);
    }

    /** Lets the phone have an app that handles the intent. */
    private static void handled(Player player, Intent intent) {
        // The shadow package manager returns this entry for any intent equal to the one given, so
        // it resolves.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Handler";
        shadowOf(player.activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void eachSettingDoesItsJob() {
        Player player = settings();
        GameView game = player.game;
        ShadowActivity activity = shadowOf(player.activity);
        assertTrue(player.texts.contains("reset game"));

        // The first tap mutes and the second unmutes; 0.5 is set in between, and unmuting hands
        // that volume back to gameAudioManager.
        tap(player, game.goSoundWorking);
        assertTrue(game.isSoundMute);
        assertTrue(player.activity.audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
        player.activity.volume = 0.5f;
        tap(player, game.goSoundWorking);
        assertFalse(game.isSoundMute);
        assertFalse(player.activity.audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(0.5f, player.activity.gameAudioManager.volume, 0);

        tap(player, game.goShare);
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        tap(player, game.goStar);
        assertEquals("market://details?id=rentavex.balabozz", activity.getNextStartedActivity().getDataString());

        tap(player, game.goFacebook);
        Intent facebook = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://www.facebook.com/example-studio", facebook.getDataString());

        // The mailto handler must be registered first; without one, the tap starts nothing.
        handled(player, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        tap(player, game.goEmail);
        assertEquals(Intent.ACTION_SENDTO, activity.getNextStartedActivity().getAction());

        // Levels and a high score of 9 are stored both in the preferences and in the scores list,
        // so restart must clear both.
        game.levelNumEater = 3;
        game.levelNumEaterLucky = 2;
        game.saveLevelNumEater();
        game.saveLevelNumEaterLucky();
        player.prefs().edit().putInt(GameView.HIGH_SCORE_KEY, 9).commit();
        game.scores.add(9);
        tap(player, game.goRestart);
        assertEquals(0, game.levelNumEater + game.levelNumEaterLucky + game.levelNumCatcher);
        assertEquals(0, player.prefs().getInt(GameView.LEVEL_NUMEATER_KEY, -1));
        assertEquals(0, player.prefs().getInt(GameView.LEVEL_NUMEATER_LUCKY_KEY, -1));
        assertEquals(0, player.prefs().getInt(GameView.HIGH_SCORE_KEY, 0));
        // The back press writes the high score again, and it stays 0, so restart also cleared the
        // list.
        player.activity.onBackPressed();
        assertEquals(0, player.prefs().getInt(GameView.HIGH_SCORE_KEY, -1));

        tap(player, game.goChooseGame);
        assertEquals("choose_game", game.menuSelection);
    }

    @Test
    public void eMailStartsNothingWhenNoAppHandlesIt() {
        Player player = settings();
        tap(player, player.game.goEmail);
        assertNull(shadowOf(player.activity).getNextStartedActivity());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStore() {
        Player player = settings();
        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // store intent fails and only the registered web page starts.
        shadowOf(player.activity.getApplication()).checkActivities(true);
        handled(player, new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)));
        tap(player, player.game.goStar);
        assertEquals(STORE_PAGE, shadowOf(player.activity).getNextStartedActivity().getDataString());
    }
}
