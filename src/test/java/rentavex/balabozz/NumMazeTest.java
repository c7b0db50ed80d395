/*
 * Plays num-maze on its fixed level 1 through Player. LEVEL_1 chains its rows, each starting on
 * the cell where the one before ended, and replaying them all wins the level. Other tests check
 * which drags commit a point, that reset restores the same puzzle and keeps the high score, the
 * help and exit buttons, and that loadJson parses every level.
 */
package rentavex.balabozz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rentavex.balabozz.Player.cell;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import rentavex.balabozz.gameViews.LevelData;

/**
 * num-maze on level 1 of res/raw/data.json: start (1, 2), home (0, 1), target 8; columns
 * {2, 1, 1}, {1, 1, 2}, {2, 1, 2}.
 */
@RunWith(RobolectricTestRunner.class)
public class NumMazeTest {

    /** Level 1's solution, a path per row. */
    static final int[][][] LEVEL_1 = {
            {cell(1, 2), cell(2, 2), cell(2, 1)},
            {cell(2, 1), cell(2, 0)},
            {cell(2, 0), cell(2, 1), cell(2, 2)},
            {cell(2, 2), cell(1, 2), cell(1, 1)},
            {cell(1, 1), cell(1, 0)},
            {cell(1, 0), cell(0, 0)},
            {cell(0, 0), cell(0, 1), cell(0, 2)},
            {cell(0, 2), cell(0, 1)}};

    /**
     * choose(0) taps the top third of the chooser, which is num-maze.
     */
    private Player numMaze() {
        Player player = new Player();
        player.choose(0);
        return player;
    }

    @Test
    public void levelOneIsPlayedToTheNextLevel() {
        Player player = numMaze();
        assertTrue(player.texts.containsAll(Arrays.asList("0 / 8", "Level 1 / 25", "H")));

        // Eight rows make eight points, the target in "0 / 8".
        for (int[][] path : LEVEL_1) {
            player.drag(path);
        }
        assertTrue(player.game.gameFinished);
        // 1.5 seconds let the win message come up, and draw records its letters.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        player.draw();
        // "great", "game!", "to", "level", "2", one word a row, drawn column by column
        assertTrue(String.join("", player.texts).endsWith("ggtl2raoeemvaeet!l"));

        // Further idling reaches the level change; game.game is the loaded LevelData, now numbered
        // 2.
        player.idle();
        assertEquals(1, player.game.levelNumEater);
        assertEquals(1, player.prefs().getInt(GameView.LEVEL_NUMEATER_KEY, -1));
        assertEquals(2, player.game.game.level);
        assertTrue(player.texts.containsAll(Arrays.asList("0 / 8", "Level 2 / 25")));
    }

    @Test
    public void bottomButtonsResetGoToTheMenuAndOpenHelp() {
        Player player = numMaze();
        LevelData puzzle = player.game.game;
        // A stored high score of 5 lets the test show that reset leaves it alone.
        player.prefs().edit().putInt(GameView.HIGH_SCORE_KEY, 5).commit();
        player.drag(LEVEL_1[0]);

        player.tapBox(player.game.resetPadX1, player.game.resetPadY1, player.game.resetPadX2, player.game.resetPadY2);
        assertEquals(5, player.game.highScore);
        // The same LevelData is kept and the board is refilled from its grid, so the eaten mark at
        // (1, 2) is cleared.
        assertSame(puzzle, player.game.game);
        assertEquals(0, player.game.totalScore);
        assertEquals(0, player.game.successButtonsChoice[1][2]);
        assertTrue(Arrays.deepEquals(puzzle.grid, player.game.buttons));
        assertTrue(player.texts.contains("0 / 8"));

        player.tapBox(player.game.helpButtonX1, player.game.helpButtonY1, player.game.helpButtonX2, player.game.helpButtonY2);
        assertEquals(HelpNumMazeActivity.class.getName(),
                shadowOf(player.activity).getNextStartedActivity().getComponent().getClassName());

        player.tapBox(player.game.exitButtonX1, player.game.exitButtonY1, player.game.exitButtonX2, player.game.exitButtonY2);
        assertEquals("choose_game", player.game.menuSelection);
        // Leaving shows exactly the three chooser labels.
        assertEquals(Arrays.asList("num-maze", "lucky num-maze", "settings"), player.texts);
    }

    @Test
    public void aPathCommitsOnlyFromItsStartWithExactlyItsStepsAndTheLiftOnItsEnd() {
        Player player = numMaze();
        // (0, 0) is not the start cell (1, 2), so no point.
        player.drag(cell(0, 0), cell(1, 0), cell(2, 0));
        // The start cell holds 2, so a one-step path is too short and a three-step one too long.
        player.drag(cell(1, 2), cell(2, 2));
        player.drag(cell(1, 2), cell(2, 2), cell(2, 1), cell(1, 1));
        assertEquals(0, player.game.totalScore);

        player.drag(LEVEL_1[0]);
        assertEquals(1, player.game.totalScore);
        assertEquals(1, player.game.successButtonsChoice[1][2]);
        // Committing marks the start as eaten and records (2, 1) as the end, where the next path
        // must start.
        assertEquals(1, player.game.lastButtonsChoice[2][1]);

        // (1, 1) is not that end, so nothing scores; LEVEL_1[1] starts on (2, 1), whose value is
        // 1, and scores.
        player.drag(cell(1, 1), cell(1, 0));
        assertEquals(1, player.game.totalScore);
        player.drag(LEVEL_1[1]);
        assertEquals(2, player.game.totalScore);
    }

    @Test
    public void homeIsOnlyTheLastMove() {
        Player player = numMaze();
        // Two steps match the start's 2, but reaching home (0, 1) before the last move voids the
        // path.
        player.drag(cell(1, 2), cell(0, 2), cell(0, 1));
        assertEquals(0, player.game.totalScore);
        assertEquals(0, player.game.successButtonsChoice[1][2]);
    }

    @Test
    public void loadJsonReadsEveryLevelWithAGridOfItsSide() {
        GameView game = new Player().game;
        // Each levels row must have a levelData entry, itself an ArrayList of LevelData.
        assertTrue(game.levelData.size() >= game.levels.length);
        for (int k = 0; k < game.levels.length; k++) {
            for (Object instance : (ArrayList) game.levelData.get(k)) {
                LevelData level = (LevelData) instance;
                assertEquals(k + 1, level.level);
                // Column 2 of a levels row must equal the side of its grid.
                assertEquals(game.levels[k][2], level.grid.length);
            }
        }
    }
}
