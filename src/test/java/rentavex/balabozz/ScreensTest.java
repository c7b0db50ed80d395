/*
 * Checks screens outside the board. Help is checked by following the intent that the help button
 * starts, building that activity from it and reading the asset the WebView loaded. Dialogs are
 * found through ShadowAlertDialog as the last one shown, and their button clicks are followed by a
 * looper idle. Saved progress is checked by destroying one MainActivity and reading the values
 * back in a new one.
 */
package rentavex.balabozz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Help pages, the back key's exit dialog, saved progress and the tips dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Chooses a mode, taps help, checks which activity the intent names, then starts it from that
     * same intent. It returns the loaded URL and the asset's text joined by a newline, so callers
     * can check both.
     */
    private static String helpPage(int option, Class<?> help) throws Exception {
        Player player = new Player();
        player.choose(option);
        player.tapBox(player.game.helpButtonX1, player.game.helpButtonY1, player.game.helpButtonX2, player.game.helpButtonY2);
        Intent intent = shadowOf(player.activity).getNextStartedActivity();
        assertEquals(help.getName(), intent.getComponent().getClassName());
        // buildActivity needs an Activity class, hence asSubclass; R.id.help is the page's
        // WebView.
        WebView page = Robolectric.buildActivity(help.asSubclass(android.app.Activity.class), intent)
                .setup().get().findViewById(R.id.help);
        String url = shadowOf(page).getLastLoadedUrl();
        // Removing the android_asset prefix turns the URL into a path that AssetManager.open
        // accepts.
        try (InputStream asset = player.activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            return url + "\n" + new String(asset.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void helpButtonsOpenEachModesRules() throws Exception {
        String numMaze = helpPage(0, HelpNumMazeActivity.class);
        assertTrue(numMaze.startsWith("file:///android_asset/index_nummaze.html"));
        assertTrue(numMaze.contains("H is home"));
        String lucky = helpPage(1, HelpLuckyNumMazeActivity.class);
        assertTrue(lucky.startsWith("file:///android_asset/index_luckynummaze.html"));
        assertTrue(lucky.contains("Bridges (B)"));
    }

    /**
     * Both the down and the up event are sent, as a real key press would send them.
     */
    private static AlertDialog pressBack(Player player) {
        player.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the work posted by the click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backKeySavesTheHighScoreAndOkLeavesForTheHomeScreen() {
        Player player = new Player();
        // A score of 5 in the in-memory list must reach the preferences as soon as back is
        // pressed, before any button is clicked.
        player.game.scores.add(5);
        AlertDialog dialog = pressBack(player);
        assertEquals(5, player.prefs().getInt(GameView.HIGH_SCORE_KEY, 0));
        assertTrue(((TextView) shadowOf(dialog).getView()).getText().toString().contains("leave the game"));

        // OK starts the home screen's MAIN/HOME intent and does not finish the activity.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent home = shadowOf(player.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(player.activity.isFinishing());
    }

    @Test
    public void cancelKeepsTheGame() {
        Player player = new Player();
        player.choose(0);
        AlertDialog dialog = pressBack(player);
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(player.activity.isFinishing());
        // Cancel starts nothing, and the num-maze screen stays selected.
        assertNull(shadowOf(player.activity).getNextStartedActivity());
        assertEquals("numbereater_single_solution_game", player.game.menuSelection);
    }

    @Test
    public void progressComesBackAtTheNextStart() {
        Player first = new Player();
        first.game.levelNumEater = 2;
        first.game.levelNumEaterLucky = 3;
        first.game.levelNumCatcher = 1;
        first.game.scores.add(6);
        // Running the lifecycle through destroy before the new Player starts makes the next
        // MainActivity read only what was stored.
        first.controller.pause().stop().destroy();

        GameView game = new Player().game;
        assertEquals(2, game.levelNumEater);
        assertEquals(3, game.levelNumEaterLucky);
        assertEquals(1, game.levelNumCatcher);
        assertEquals(6, game.highScore);
    }

    @Test
    public void tipsDialogShowsTheTipsWithTheLogoAndOk() {
        Player player = new Player();
        player.activity.tipsDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ImageView tips = (ImageView) shadowOf(dialog).getView();
        // getCreatedFromResId shows which resource the dialog's image was loaded from.
        assertEquals(R.mipmap.tips, shadowOf(tips.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.logo, shadowOf(dialog).getIconId());
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }
}
