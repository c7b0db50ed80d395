/*
 * Plays lucky num-maze through Player. Each test starts MainActivity, taps chooser option 1 to
 * deal a grid, then drags paths or taps cells. It checks GameView's score, its grid of eaten
 * cells, the bridge and lazy counts, the level and the saved preferences. spiral builds a path
 * whose step count equals a start cell's value, so a test can score without knowing the dealt
 * numbers. Player.idle runs the timers before any level change is checked.
 */
package rentavex.balabozz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rentavex.balabozz.Player.cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LuckyNumMazeTest {

    /**
     * A new Player per test gives a fresh activity; choose(1) taps the middle third of the
     * chooser.
     */
    private Player lucky() {
        Player player = new Player();
        player.choose(1);
        return player;
    }

    /** A path of the given steps from (i, j), round the cells about it. */
    private static int[][] spiral(int i, int j, int steps) {
        // Consecutive cells differ by one in a single coordinate, circling the start: from (1, 1)
        // the path runs (1, 1), (2, 1), (2, 2), (1, 2), (0, 2) and on, so i and j must be at least
        // 1.
        int[][] round = {cell(i, j), cell(i + 1, j), cell(i + 1, j + 1), cell(i, j + 1), cell(i - 1, j + 1),
                cell(i - 1, j), cell(i - 1, j - 1), cell(i, j - 1), cell(i + 1, j - 1)};
        // Keeps the start plus steps cells; spiral(1, 1, 2) gives (1, 1), (2, 1), (2, 2), while
        // steps above 8 would pad the copy with nulls.
        return Arrays.copyOf(round, steps + 1);
    }

    @Test
    public void aRandomGridIsPlayedToTheNextLevel() {
        Player player = lucky();
        GameView game = player.game;
        // Every dealt value is 1 or 2, so spiral(1, 1, value) needs at most cell (2, 2) and fits
        // the level 1 grid.
        for (int[] column : game.buttons) {
            for (int value : column) {
                assertTrue(value >= 1 && value <= 2);
            }
        }
        assertTrue(player.texts.containsAll(Arrays.asList("0 / 8", "Level 1 / 25", "L", "B")));

        // One point below the 8 of "0 / 8", so a single scoring path ends the level.
        game.totalScore = 7;
        player.drag(spiral(1, 1, game.buttons[1][1]));
        assertEquals(8, game.totalScore);
        assertEquals(1, game.successButtonsChoice[1][1]);
        assertEquals(2, game.bridges);
        assertTrue(game.gameFinished);

        // Four seconds of main-looper time let the win timer move on to the next level and save
        // it.
        player.idle();
        assertEquals(1, game.levelNumEaterLucky);
        // The default of -1 tells a missing key apart from a saved 0.
        assertEquals(1, player.prefs().getInt(GameView.LEVEL_NUMEATER_LUCKY_KEY, -1));
        assertTrue(player.texts.containsAll(Arrays.asList("0 / 8", "Level 2 / 25")));
    }

    @Test
    public void bottomButtonsDealANewGridGoToTheMenuAndOpenHelp() {
        Player player = lucky();
        GameView game = player.game;
        // The old array is kept so that the reset can be shown to deal a new one.
        int[][] grid = game.buttons;
        player.drag(spiral(1, 1, game.buttons[1][1]));
        assertEquals(1, game.totalScore);

        player.tapBox(game.resetPadX1, game.resetPadY1, game.resetPadX2, game.resetPadY2);
        // Lucky reset replaces the grid array, whereas num-maze reset keeps the same puzzle grid.
        assertNotSame(grid, game.buttons);
        assertEquals(0, game.totalScore);
        assertEquals(0, game.successButtonsChoice[1][1]);
        assertTrue(game.firstMove);

        player.tapBox(game.helpButtonX1, game.helpButtonY1, game.helpButtonX2, game.helpButtonY2);
        assertEquals(HelpLuckyNumMazeActivity.class.getName(),
                shadowOf(player.activity).getNextStartedActivity().getComponent().getClassName());

        player.tapBox(game.exitButtonX1, game.exitButtonY1, game.exitButtonX2, game.exitButtonY2);
        assertEquals("choose_game", game.menuSelection);
    }

    @Test
    public void laterPathsStartOnTheLastEndAndBridgesAndLazyTakeTwoTaps() {
        Player player = lucky();
        GameView game = player.game;
        // With every cell at 1, each path is one step long, so only where a path starts decides
        // whether it scores.
        for (int[] column : game.buttons) {
            Arrays.fill(column, 1);
        }
        player.drag(cell(1, 1), cell(2, 1));
        assertEquals(1, game.totalScore);
        // (0, 2) is not the end of the last path, (2, 1), so this path is ignored.
        player.drag(cell(0, 2), cell(1, 2));
        assertEquals(1, game.totalScore);

        // a bridge: the eaten start cell, tapped twice, opens again for a point
        player.tapCell(1, 1);
        // The first tap on an eaten cell only marks it.
        assertEquals(1, game.successButtonsChoice[1][1]);
        player.tapCell(1, 1);
        assertEquals(0, game.successButtonsChoice[1][1]);
        assertEquals(0, game.totalScore);
        assertEquals(1, game.bridges);

        // lazy: an open cell, tapped twice, is eaten for a point; a tap elsewhere moves the mark
        player.tapCell(0, 0);
        player.tapCell(0, 1);
        player.tapCell(0, 0);
        assertEquals(0, game.successButtonsChoice[0][0]);
        player.tapCell(0, 0);
        assertEquals(1, game.successButtonsChoice[0][0]);
        assertEquals(1, game.totalScore);
        assertEquals(1, game.lazy);

        // The next path still starts on (2, 1), the end of the last drag; the lazy tap does not
        // move that end.
        player.drag(cell(2, 1), cell(2, 2));
        assertEquals(2, game.totalScore);
    }

    @Test
    public void theLastLevelStaysAfterItsWin() {
        Player player = new Player();
        GameView game = player.game;
        // The level is set before the deal so that choose(1) builds the last row of levels.
        game.levelNumEaterLucky = game.levels.length - 1;
        player.choose(1);
        // One below the column 3 entry of that row, so one scoring path wins.
        game.totalScore = game.levels[game.levelNumEaterLucky][3] - 1;
        // (3, 3) leaves room for the spiral's cells at i - 1 and j - 1.
        player.drag(spiral(3, 3, game.buttons[3][3]));
        player.idle();
        // After a win on the last row, the level index stays there, in memory and in the
        // preferences.
        assertEquals(game.levels.length - 1, game.levelNumEaterLucky);
        assertEquals(game.levels.length - 1, player.prefs().getInt(GameView.LEVEL_NUMEATER_LUCKY_KEY, -1));
    }
}
