/*
 * Runs a number-path puzzle in one custom View: a mode chooser, three board modes, a settings
 * page, end-of-game overlays and saved progress. onDraw picks a draw method by menuSelection and
 * onTouchEvent routes touches to the matching handler; both share fields, so the layout a frame
 * computes is what the next touch is hit-tested against. A move is a press on the allowed start
 * cell, a drag of exactly that cell's value in orthogonal steps and a lift on the last cell, which
 * eats the start cell. Grids exist only after restartGame, which the chooser runs before any board
 * appears, and CountDownTimers block input while a result plays out.
 */
package rentavex.balabozz;

import rentavex.balabozz.gameViews.LevelData;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.JsonReader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class GameView extends View {

    /**
     * Board side length in cells. resetLevelData sets it from column 2 of the active level row,
     * and the settings page forces it to 3. Every grid array is created with this size by
     * createArrays, so the arrays and the loops that run to numCells agree only after createArrays
     * has run for the current value.
     */
    int numCells = 6;
    /**
     * Divides the chooser height into sixths. Each of the three menu entries takes two sixths, so
     * entry k spans heights from 2k/6 to (2k+2)/6 of the view, and the three entries fill the
     * screen.
     */
    int numEntries = 6;
    String time = "";
    /**
     * All four grids are indexed [column][row]: the draw code puts cell (i, j) at x = xPadding +
     * i·btnWidth and y = yOffset + j·btnHeight. buttons holds the cell values, buttonsChoice marks
     * with 1 the cells of the drag in progress, successButtonsChoice marks eaten cells with 1, and
     * lastButtonsChoice marks with 1 the single cell where the next drag must begin.
     */
    int[][] buttons, buttonsChoice, successButtonsChoice, lastButtonsChoice;
    /**
     * Start cell of the drag in progress. A committed move marks this cell eaten and then moves it
     * to the drag's end cell, so it always names the cell the player stands on between moves.
     */
    int chosen_i = 0, chosen_j = 0;
    /**
     * Cell most recently added to the drag. Each accepted step must be an orthogonal neighbour of
     * it, and on a commit it is the end cell whose value goes into the points.
     */
    int prev_i = 0, prev_j = 0;
    /**
     * Cell where the drag used its final step, recorded when prevCell reaches 0. A lift commits
     * the move only when it lands on this cell.
     */
    int last_i, last_j;
    /**
     * Steps still left in the current drag. A press sets it to the start cell's value and each new
     * path cell lowers it by one; -1 means no drag is active, and drawRemaining shows it only when
     * it is 0 or more.
     */
    int prevCell = -1;
    double prev_d = 0;
    /**
     * Count of moves toward the target in column 3 of the level row; each committed move adds one,
     * and the bridge and lazy actions adjust it as well.
     */
    int totalScore = 0;
    /**
     * Sum of the values of the cells where committed moves ended, lowered by the value of any cell
     * touched by a bridge or lazy action.
     */
    int totalPoints = 0;
    /**
     * Layout values that each draw method recomputes from the view size at the start of a frame.
     * Touch handlers read whatever the most recent frame left here, so hit tests always match the
     * last drawn layout.
     */
    float width, xPadding, height;
    float btnHeight;
    float btnWidth;
    float reducedWidth;
    float yOffset;
    boolean isSoundMute = false;
    /**
     * Last touch point. The handlers copy the event position here before hit-testing, and the move
     * and lift helpers read these fields instead of taking the event.
     */
    float downx, downy;

    /**
     * Hit boxes for the settings buttons. drawGame_Settings rebuilds them on every settings frame
     * from the current layout, so they stay null until that page has been drawn once, and
     * actionSettings depends on that having happened.
     */
    GameObject goFacebook;
    GameObject goEmail;
    GameObject goSoundWorking;
    GameObject goStar;
    GameObject goChooseGame;
    GameObject goRestart;
    GameObject goShare;

    /**
     * True until the first move of a game is committed. While it is set, each mode replaces the
     * marked-start-cell rule with its own first-move rule, and bridges and lazies cannot be
     * reached.
     */
    boolean firstMove;
    float fontSize;
    boolean giveChance = true;
    /**
     * Tags for the settings button under the finger. flickSettingMenu holds one of them or an
     * empty string, and the settings page paints the matching circle in the highlight colour.
     */
    String SETTING_FACEBOOK = "SETTING_FACEBOOK";
    String SETTING_TWITTER = "SETTING_TWITTER";
    String SETTING_LIKE = "SETTING_LIKE";
    String SETTING_EMAIL = "SETTING_EMAIL";
    String SETTING_RESTART = "SETTING_RESTART";
    String SETTING_SHARE = "SETTING_SHARE";
    String SETTING_SOUND = "SETTING_SOUND";
    String SETTING_STAR = "SETTING_STAR";
    String flickSettingMenu = "";
    /**
     * Tags for the bottom-bar button under the finger during a drag. flickButton holds one of them
     * and the board draw paints a highlight disc behind that button; the lift handlers reset it to
     * empty.
     */
    String GAME_BUTTON_RESTART = "GAME_BUTTON_RESTART";
    String GAME_BUTTON_HELP = "GAME_BUTTON_HELP";
    String GAME_BUTTON_EXIT = "GAME_BUTTON_EXIT";
    String flickButton = "";
    /**
     * Remaining bridge uses; a bridge turns an eaten cell back into an open one. In the lucky mode
     * the count is refilled from column 4 of the level row after each committed move.
     */
    int bridges = 0;
    int bridge_i, bridge_j;
    /**
     * Remaining lazy uses; a lazy eats an open cell without a move. Only resetLevelData and
     * resetLevelData_SameGame set this count, and each use lowers it by one.
     */
    int lazy = 0;
    int lazy_i, lazy_j;
    /**
     * A bridge or lazy needs two taps on the same cell. The first tap sets the toggle and records
     * the cell, the second applies it, and starting a new drag clears both toggles so a pending
     * mark never survives a move.
     */
    boolean bridgeToggle = false;
    boolean lazyToggle = false;
    /**
     * While either flag is set, the board draw paints the end overlay over the grid and
     * onTouchEvent ignores input.
     */
    boolean gameFinished = false;
    boolean gameOver = false;
    /**
     * Chooser entry under the finger during a drag, compared with the entry tags to pick the
     * highlight colour; the lift clears it.
     */
    String flickDemoMenu = "";
    /**
     * Computed once from the initial numCells of 6, so both are 5, and nothing in this file
     * assigns them again. The catcher lazy rule refuses this one cell.
     */
    int player2Position_i = numCells - 1, player2Position_j = numCells - 1;
    /**
     * Zero-based level indexes, one per mode, loaded from preferences in init and written back by
     * the save methods. The screen shows each as index + 1.
     */
    public int levelNumEater = 0;
    public int levelNumCatcher = 0;
    public int levelNumEaterLucky = 0;

    /**
     * Pixel rectangles of the bottom-bar buttons, set by each board draw and hit-tested by the
     * move and lift helpers with strict inequalities, so a touch exactly on an edge misses the
     * button.
     */
    int exitButtonX1, exitButtonX2, exitButtonY1, exitButtonY2;
    int resetPadX1, resetPadX2, resetPadY1, resetPadY2;
    int resetNumPadX1, resetNumPadX2, resetNumPadY1, resetNumPadY2;
    int helpButtonX1, helpButtonX2, helpButtonY1, helpButtonY2;

    int logoX1, logoX2, logoY1, logoY2;
    int easyX1, easyX2, easyY1, easyY2;
    int mediumX1, mediumX2, mediumY1, mediumY2;
    int hardX1, hardX2, hardY1, hardY2;
    int vhardX1, vhardX2, vhardY1, vhardY2;
    int how_to_playX1, how_to_playX2, how_to_playY1, how_to_playY2;
    /**
     * Rectangle of the button drawn under the banner by drawTips.
     */
    int tipsButtonX1, tipsButtonX2, tipsButtonY1, tipsButtonY2;
    /**
     * Puzzle instance picked by resetLevelData from levelData. The single-solution mode copies its
     * grid into buttons and takes its start and home cells from it.
     */
    LevelData game;
    int fullScore = 0;
    /**
     * Preference file name and keys for the best score and the three level indexes.
     */
    public static final String MyPREFERENCES = "HighScore";
    public static final String HIGH_SCORE_KEY = "high_score";
    public static final String LEVEL_NUMEATER_KEY = "levelNumEater";
    public static final String LEVEL_NUMEATER_LUCKY_KEY = "level_lucky";
    public static final String LEVEL_NUMCATCHER_KEY = "level_catcher";
    public int highScore = 0;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Every score passed to addScore since start-up or the last settings reset, seeded in init
     * with the stored best. saveHighScore writes the largest entry.
     */
    ArrayList scores;

    Drawable menu_button;
    Drawable exit_button;
    Drawable help_button;
    Drawable balabozz;
    Drawable reset_pad;
    Drawable sound_working;
    Drawable sound_mute;
    Drawable share;
    Drawable star;
    Drawable banner;
    Drawable intro_banner;
    Drawable tips;
    Drawable level_easy;
    Drawable level_medium;
    Drawable level_hard;
    Drawable level_veryhard;
    Drawable how_to_play;
    Drawable game_finished;
    Drawable game_over;
    Drawable facebook;
    Drawable twitter;
    Drawable like;

    Drawable top_remaining;
    Drawable top_points;
    Drawable top_score;
    Drawable top_highscore;
    Drawable top_bridge;

    /**
     * Must be set through setGameAudioManager before the first touch, since every touch handler
     * plays sounds through it.
     */
    GameAudioManager gameAudioManager;
    /**
     * Computer's cell in the catcher mode. resetLevelData places it in the bottom-right corner at
     * (numCells - 1, numCells - 1), and randomTraversal moves it after each of the runner's moves.
     */
    int currPositionOfComputer_i, currPositionOfComputer_j;
    /**
     * Runner's cell in the catcher mode, updated as the finger moves and again on a committed
     * lift.
     */
    int playerCurrentPosition_i, playerCurrentPosition_j;
    /**
     * Level rows for the eater modes, one per level index: [0] largest random cell value, [1]
     * smallest, [2] board side, [3] moves needed to win, [4] bridges and lazies granted. Example:
     * row 3, {3, 1, 4, 15, 4}, is a 4×4 board of values 1 to 3, won after 15 committed moves, with
     * 4 of each helper.
     */
    int[][] levels = {{2, 1, 3, 8, 2}, {3, 1, 3, 8, 2}, {2, 1, 4, 15, 3}, {3, 1, 4, 15, 4}, {4, 1, 4, 15, 3},
            {4, 2, 4, 15, 3}, {3, 1, 5, 23, 3}, {4, 1, 5, 23, 3}, {5, 1, 5, 23, 2}, {3, 1, 6, 30, 4},
            {4, 1, 6, 30, 4}, {5, 1, 6, 30, 3}, {3, 1, 6, 32, 3}, {3, 1, 7, 34, 4}, {4, 1, 7, 34, 4},
            {5, 1, 7, 34, 4}, {6, 1, 7, 34, 3}, {3, 1, 7, 37, 3}, {4, 1, 7, 37, 3}, {5, 1, 7, 37, 3},
            {6, 1, 7, 37, 3}, {3, 1, 7, 39, 3}, {4, 1, 7, 39, 2}, {5, 1, 7, 39, 2}, {6, 1, 7, 39, 2}};
    /**
     * Same column layout for the catcher mode. resetLevelData reads it when the active mode is not
     * an eater mode, and promoteLevelCatchMe stops at its last row, index 6.
     */
    int[][] catchMeLevels = {{2, 1, 4, 8, 2}, {3, 1, 4, 8, 2}, {2, 1, 5, 15, 3}, {3, 1, 5, 15, 4},
            {4, 1, 5, 15, 3}, {4, 2, 6, 15, 3}, {3, 1, 6, 23, 3}};
    /**
     * Scratch positions written at the path ends of the two exhaustive searches.
     */
    int currPositionOfComputerBruteForce_i, currPositionOfComputerBruteForce_j;
    int currPositionOfPlayerBruteForce_i, currPositionOfPlayerBruteForce_j;
    /**
     * Result flags of the exhaustive searches. Each is written only when a search completes a
     * path, so a search that cannot take any first step leaves its flag as it was before.
     */
    boolean caughtPlayer = false;

    /**
     * 5×5 letters for the end overlay, indexed [column][row] like the board. An empty string means
     * a circle with no letter.
     */
    String[][] greatGameMessage = null;
    /**
     * Length in milliseconds of each end-of-game timer. With its one-second interval the timer
     * ticks about three times, starting right after start, before onFinish runs.
     */
    int gameDecisionDuration = 3000;
    /**
     * colorButton is black, the same as the background, so eaten cells drawn in it blend in;
     * colorMovingButton marks the drag path and any highlighted button.
     */
    int colorButton = Color.parseColor("#000000");
    int colorMovingButton = Color.parseColor("#FF4C3B");

    /**
     * Set while a result sequence plays; onTouchEvent ignores input until the timer's second tick
     * clears it.
     */
    boolean freezeForASecond = false;
    /**
     * Outer index is the level's position in the raw JSON file, inner list holds that level's
     * puzzle instances; loadJSON fills it.
     */
    ArrayList<ArrayList> levelData;
    /**
     * Set after a committed catcher move and cleared again before the computer replies or the game
     * ends.
     */
    boolean computersTurn = false;
    boolean caughtComputer = false;
    /**
     * Cast to MainActivity for the exit, help and audio calls, so this view must be hosted by that
     * activity.
     */
    Context context;


    /**
     * Stores the sound player the touch handlers call; it has to be set before input arrives.
     */
    public void setGameAudioManager(GameAudioManager gameAudioManager) {
        this.gameAudioManager = gameAudioManager;
    }

    /**
     * Each getter reads the stored value with 0 as the default, so a fresh install or a cleared
     * store starts at level index 0 with a best score of 0.
     */
    public int getHighScore() {
        return sharedpreferences.getInt(HIGH_SCORE_KEY, 0);
    }

    public int getLevelNumEater() {
        return sharedpreferences.getInt(LEVEL_NUMEATER_KEY, 0);
    }

    public int getLevelNumEaterLucky() {
        return sharedpreferences.getInt(LEVEL_NUMEATER_LUCKY_KEY, 0);
    }

    public int getLevelNumCatcher() {
        return sharedpreferences.getInt(LEVEL_NUMCATCHER_KEY, 0);
    }

    /**
     * Writes the running score to the high-score key right away when it beats the stored one, and
     * keeps it in scores for saveHighScore.
     */
    public void addScore() {
        // commit writes synchronously on the calling thread, so every committed move writes the
        // preference file from the UI thread.
        editor.putInt(HIGH_SCORE_KEY, Math.max(totalScore, getHighScore()));
        editor.commit();
        scores.add(totalScore);
    }

    /**
     * Starts from 0, so after a settings reset has emptied scores the stored best becomes 0. The
     * casts hold because init and addScore add only boxed int values.
     */
    public void saveHighScore() {
        int max = 0;
        for (int i = 0; i < scores.size(); i++) {
            if (max < (Integer) scores.get(i)) {
                max = (Integer) scores.get(i);
            }
        }
        editor.putInt(HIGH_SCORE_KEY, max);
        editor.commit();
    }

    /**
     * Each save writes one level index with commit. resetLevelData calls the one for the active
     * mode, so changing a level index and then calling resetLevelData persists it.
     */
    public void saveLevelNumEater() {
        editor.putInt(LEVEL_NUMEATER_KEY, levelNumEater);
        editor.commit();
    }

    public void saveLevelNumEaterLucky() {
        editor.putInt(LEVEL_NUMEATER_LUCKY_KEY, levelNumEaterLucky);
        editor.commit();
    }

    public void saveLevelNumCatcher() {
        editor.putInt(LEVEL_NUMCATCHER_KEY, levelNumCatcher);
        editor.commit();
    }


    /**
     * Lowers the single-solution level by one and stops at 0. resetLevelData then saves the index
     * of whichever mode is active and loads a fresh puzzle.
     */
    public void downgradeLevel() {
        if (levelNumEater > 0) {
            levelNumEater--;
            resetLevelData();
        }
    }

    /**
     * Advances while a higher row exists. At the last row it returns false and touches nothing, so
     * the caller's restart replays the same level with a new puzzle.
     */
    public boolean promoteLevelNumEaterLucky() {
        if (levelNumEaterLucky < (levels.length - 1)) {
            levelNumEaterLucky++;
            resetLevelData();
            return true;
        }
        return false;
    }

    public boolean promoteLevelNumEaterSingleSolution() {
        if (levelNumEater < (levels.length - 1)) {
            levelNumEater++;
            resetLevelData();
            return true;
        }
        return false;
    }

    /**
     * Bounded by the catcher table, which has 7 rows, so the index never passes 6.
     */
    public boolean promoteLevelCatchMe() {
        if (levelNumCatcher < (catchMeLevels.length - 1)) {
            levelNumCatcher++;
            resetLevelData();
            return true;
        }
        return false;
    }

    /**
     * Shows a confirmation dialog built from the exit_dialog layout. OK asks MainActivity to exit,
     * and Cancel has an empty listener, so the dialog just closes, as alert dialog buttons do by
     * default.
     */
    public void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View linksView = inflater.inflate(R.layout.exit_dialog, null);
        builder.setView(linksView);
        builder.setIcon(R.mipmap.logo);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity) context).exit();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Fills buttons for the active mode. It must run after createArrays, because it writes every
     * cell of arrays sized numCells; any other menu value, such as the chooser or settings, leaves
     * buttons untouched.
     */
    private void setNumbers() {

        if (menuSelection.equals(NUMBEREATER)) {
            for (int i = 0; i < numCells; i++) {
                for (int j = 0; j < numCells; j++) {
                    // Draws each value from min to max, with max in column 0 and min in column 1,
                    // as (min - 1) + ceil(r·(max - min + 1)). For row {3, 1, ...}, r = 0.5 gives 0
                    // + ceil(1.5) = 2 and r = 0.9 gives ceil(2.7) = 3; a draw of exactly 0.0 gives
                    // min - 1.
                    buttons[i][j] = (levels[levelNumEaterLucky][1] - 1) + (int) Math.ceil(Math.random() * ((levels[levelNumEaterLucky][0]) -
                            (levels[levelNumEaterLucky][1]) + 1));
                }
            }
        } else if (menuSelection.equals(CATCHME_GAME)) {
            for (int i = 0; i < numCells; i++) {
                for (int j = 0; j < numCells; j++) {
                    // The catcher branch draws its values the same way, indexing the eater table
                    // with levelNumCatcher.
                    buttons[i][j] = (levels[levelNumCatcher][1] - 1) + (int) Math.ceil(Math.random() * ((levels[levelNumCatcher][0]) -
                            (levels[levelNumCatcher][1]) + 1));
                }
            }
        } else if (menuSelection.equals(NUMBEREATER_SINGLESOLUTION)) {
            for (int i = 0; i < numCells; i++) {
                for (int j = 0; j < numCells; j++) {
                    // Copies the loaded puzzle cell by cell. The puzzle's grid must be at least
                    // numCells wide, which column 2 of the level row fixes, or the copy runs past
                    // its end.
                    buttons[i][j] = game.grid[i][j];
                }
            }

        }
    }

    /**
     * Same as resetLevelData except that it keeps the current puzzle instance and saves nothing,
     * so repeatGame restarts the same layout. Mode detection tests the single-solution tag first.
     */
    private void resetLevelData_SameGame() {
        int levelSelected;
        if (menuSelection.contains(NUMBEREATER_SINGLESOLUTION)) {
            levelSelected = levelNumEater;
        } else if (menuSelection.contains(NUMBEREATER)) {
            levelSelected = levelNumEaterLucky;
        } else {
            levelSelected = levelNumCatcher;
        }
        // Bridges and lazies both start at column 4, the board size comes from column 2, and the
        // computer goes back to the bottom-right corner.
        bridges = levels[levelSelected][4];
        lazy = levels[levelSelected][4];
        numCells = levels[levelSelected][2];
        currPositionOfComputer_i = numCells - 1;
        currPositionOfComputer_j = numCells - 1;
        currPositionOfComputerBruteForce_i = numCells - 1;
        currPositionOfComputerBruteForce_j = numCells - 1;
        // New zeroed arrays replace the old ones, so setNumbers must follow to put values back.
        createArrays();
    }

    /**
     * Saves the active mode's level index, picks a random puzzle instance for that level, loads
     * the mode's counts and board size, and allocates new grids. The catcher branch runs for any
     * menu value that is not an eater mode, including the chooser and settings.
     */
    private void resetLevelData() {
        int levelSelected;
        if (menuSelection.contains(NUMBEREATER_SINGLESOLUTION)) {
            levelSelected = levelNumEater;
            saveLevelNumEater();
        } else if (menuSelection.contains(NUMBEREATER)) {
            levelSelected = levelNumEaterLucky;
            saveLevelNumEaterLucky();
        } else {
            levelSelected = levelNumCatcher;
            saveLevelNumCatcher();
        }
        // levelData needs an entry at this index, so the JSON file must hold at least as many
        // level keys as the highest level index plus one. With 3 instances, a Math.random() result
        // below 1 scales to index 0, 1 or 2; an empty list gives max 0 and get(0) throws.
        int max = levelData.get(levelSelected).size();
        int currLevelInstance = (int) (max * Math.random());
        game = (LevelData) levelData.get(levelSelected).get(currLevelInstance);
        if (menuSelection.contains(NUMBEREATER_SINGLESOLUTION) || menuSelection.contains(NUMBEREATER)) {
            bridges = levels[levelSelected][4];
            lazy = levels[levelSelected][4];
            numCells = levels[levelSelected][2];
        } else {
            bridges = catchMeLevels[levelSelected][4];
            lazy = catchMeLevels[levelSelected][4];
            numCells = catchMeLevels[levelSelected][2];
        }

        currPositionOfComputer_i = numCells - 1;
        currPositionOfComputer_j = numCells - 1;
        currPositionOfComputerBruteForce_i = numCells - 1;
        currPositionOfComputerBruteForce_j = numCells - 1;
        // New arrays start at zero, which clears every path, eaten and start mark for the new
        // game.
        createArrays();
    }

    /**
     * Allocates all four grids at the current numCells; any grid created earlier at another size
     * is dropped.
     */
    private void createArrays() {
        successButtonsChoice = new int[numCells][numCells];
        lastButtonsChoice = new int[numCells][numCells];
        buttonsChoice = new int[numCells][numCells];
        buttons = new int[numCells][numCells];
    }

    /**
     * Parses the raw data resource: one top-level object whose keys are level numbers and whose
     * values are arrays of puzzles. Levels are appended in file order, so list position, not the
     * key's value, decides which level index a puzzle serves.
     */
    public void loadJSON() {

        levelData = new ArrayList<ArrayList>();

        String key;
        InputStream inputStream = getResources().openRawResource(R.raw.data);
        JsonReader reader = null;
        try {
            reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                ArrayList instances = new ArrayList();
                key = reader.nextName();
                reader.beginArray();
                while (reader.hasNext()) {
                    LevelData game = new LevelData();
                    // The parsed key is stored on each puzzle, but resetLevelData finds puzzles by
                    // list position.
                    game.level = Integer.parseInt(key);
                    reader.beginObject();
                    // The first field of each puzzle must be the flat grid array; its name is read
                    // and not checked.
                    String arraykey = reader.nextName();
                    reader.beginArray();
                    ArrayList gridList = new ArrayList();
                    while (reader.hasNext()) {
                        gridList.add(reader.nextInt());
                    }
                    // the grid is stored flat, row after row, in a square
                    int dim = (int) Math.sqrt(gridList.size());
                    // The side is the square root rounded down: 36 numbers give 6×6, and 40
                    // numbers also give 6×6 with the last 4 ignored.
                    game.grid = new int[dim][dim];
                    int t = 0;
                    for (int i = 0; i < dim; i++) {
                        for (int j = 0; j < dim; j++) {
                            game.grid[i][j] = (Integer) gridList.get(t);

                            t++;
                        }

                    }

                    reader.endArray();
                    // The next four fields are read by position in the order start_j, start_i,
                    // home_j, home_i. Their names are only printed, so the file must keep this
                    // field order for the coordinates to land in the right places.
                    String p = reader.nextName();
                    System.out.println(p);
                    game.start_j = reader.nextInt();
                    p = reader.nextName();
                    System.out.println(p);
                    game.start_i = reader.nextInt();
                    p = reader.nextName();
                    System.out.println(p);
                    game.home_j = reader.nextInt();
                    p = reader.nextName();
                    System.out.println(p);
                    game.home_i = reader.nextInt();
                    instances.add(game);
                    reader.endObject();
                }
                levelData.add(instances);
                reader.endArray();
            }
            reader.endObject();
        } catch (IOException e) {
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Puts "great" across row j and "game!" across row j + 1, one letter per column, so j must be
     * 0 to 3 to keep j + 1 inside the 5 rows.
     */
    private void setGreatGameMessage(int j) {
        greatGameMessage = new String[5][5];
        for (int i = 0; i < 5; i++) {
            for (int k = 0; k < 5; k++) {
                greatGameMessage[i][k] = "";
            }
        }
        String great = "great", game = "game!";
        for (int i = 0; i < 5; i++) {
            greatGameMessage[i][j] = greatGameMessage[i][j] + great.charAt(i);
            greatGameMessage[i][j + 1] = greatGameMessage[i][j + 1] + game.charAt(i);
        }

    }

    /**
     * Allows at most 5 words of at most 5 characters each, or the array index overflows. A space,
     * as in "i got", is a non-empty string, so its circle is drawn with no visible letter.
     */
    private void setGreatGameMessage(String[] w) {
        greatGameMessage = new String[5][5];
        for (int i = 0; i < 5; i++) {
            for (int k = 0; k < 5; k++) {
                greatGameMessage[i][k] = "";
            }
        }
        // each word goes into its own row, one letter per cell
        for (int i = 0; i < w.length; i++) {
            String great = w[i];
            for (int j = 0; j < great.length(); j++) {
                greatGameMessage[j][i] = greatGameMessage[j][i] + great.charAt(j);
            }

        }

    }

    /**
     * Order matters: loadJSON must run before any resetLevelData, and the preferences must be open
     * before the level indexes are read.
     */
    private void init() {
        loadJSON();

        greatGameMessage = new String[5][5];
        setGreatGameMessage(new String[]{"great", "game!"});

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // The stored best and the three level indexes are copied into fields so draws and handlers
        // read memory instead of the store.
        highScore = getHighScore();
        levelNumEater = getLevelNumEater();
        levelNumCatcher = getLevelNumCatcher();
        levelNumEaterLucky = getLevelNumEaterLucky();

        scores = new ArrayList();
        // scores starts out holding the stored high score, so saveHighScore never writes less than
        // the value stored at startup, unless the settings reset has cleared both.
        scores.add(highScore);

        firstMove = true;

        //Resets the entire pad
        setNumbers();

        // Drawables are loaded once; each frame resets their bounds before drawing them.
        reset_pad = getResources().getDrawable(R.drawable.reset_pad);
        help_button = getResources().getDrawable(R.drawable.ic_help_black_24dp);
        exit_button = getResources().getDrawable(R.drawable.ic_intro_page);
        menu_button = getResources().getDrawable(R.drawable.ic_menu_black_24dp);
        balabozz = getResources().getDrawable(R.mipmap.logo);
        sound_working = getResources().getDrawable(R.drawable.ic_volume_mute_black_24dp);
        sound_mute = getResources().getDrawable(R.drawable.ic_volume_off_black_24dp);
        share = getResources().getDrawable(R.drawable.ic_share_black_24dp);
        star = getResources().getDrawable(R.drawable.ic_star_black_24dp);
        banner = getResources().getDrawable(R.mipmap.banner);
        intro_banner = getResources().getDrawable(R.mipmap.intro_banner_v1);
        tips = getResources().getDrawable(R.mipmap.tips);
        level_easy = getResources().getDrawable(R.mipmap.levels_easy);
        level_medium = getResources().getDrawable(R.mipmap.levels_medium);
        level_hard = getResources().getDrawable(R.mipmap.levels_hard);
        level_veryhard = getResources().getDrawable(R.mipmap.levels_veryhard);
        how_to_play = getResources().getDrawable(R.mipmap.how_to_play);
        game_finished = getResources().getDrawable(R.mipmap.game_finished);
        game_over = getResources().getDrawable(R.mipmap.game_over);
        facebook = getResources().getDrawable(R.mipmap.facebook);
        twitter = getResources().getDrawable(R.mipmap.twitter);
        like = getResources().getDrawable(R.mipmap.like);
        bridgeToggle = false;
        lazyToggle = false;
    }

    public void setText(String text) {
        time = text;
    }

    /**
     * All three constructors store the context and run init, covering creation from code and from
     * layout inflation.
     */
    public GameView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public GameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    //Width of pad and height of pad to 3:4 ratio
    private void drawTips(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        width = getWidth();// total width on screen
        height = getHeight();// total height on screen

        // Fit rule: a screen narrower than 3:4 uses its full width with the square board centred
        // vertically; otherwise the content is a 3:4 area centred horizontally. Example: 1080×1920
        // gives 0.5625, so width stays 1080 and yOffset is 420; 1200×1200 gives width 900,
        // xPadding 150 and yOffset 150.
        if ((width) / (height) < (float) (3.0 / 4.0)) {
            btnHeight = width / numCells;
            btnWidth = width / numCells;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
            xPadding = 0;
        } else {
            width = (3 * height) / 4;
            xPadding = (getWidth() - width) / 2;
            btnHeight = width / numCells;
            btnWidth = width / numCells;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
        }

        // The banner spans 5% to 95% of the width, and its bottom sits at width × 951/926 × 0.95
        // from the top; for a width of 1080 that is about 1053 pixels.
        banner.setBounds((int) (xPadding + width * .05), (int) (width * .05), (int) (xPadding + width * .95), (int) (width * 951 / 926 * .95));
        banner.draw(canvas);
        // The button is one cell wide, centred on the content, and starts where the banner ends.
        tipsButtonX1 = (int) (xPadding + (width / 2) - (btnWidth / 2));
        tipsButtonY1 = (int) (width * 951 / 926 * .95);
        tipsButtonX2 = (int) (xPadding + (width / 2) + (btnWidth / 2));
        tipsButtonY2 = (int) ((width * 951 / 926 * .95) + (btnWidth));
        exit_button.setBounds(tipsButtonX1, tipsButtonY1, tipsButtonX2, tipsButtonY2);
        exit_button.draw(canvas);
    }

    /**
     * Paints four full-width bands, each a quarter of the view height, alternating black and
     * white, with the band under the finger in the highlight colour. Band i spans heights i·h/4 to
     * (i + 1)·h/4, and its label is centred at h/8 × (2i + 1).
     */
    private void drawGame_Demo(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        width = getWidth();// total width on screen
        height = getHeight();// total height on screen

        if ((width) / (height) < (float) (3.0 / 4.0)) {
            // Cell size here is an eighth of the content width.
            btnHeight = width / 8;
            btnWidth = width / 8;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
            xPadding = 0;
        } else {
            width = (3 * height) / 4;
            xPadding = (getWidth() - width) / 2;
            btnHeight = width / 8;
            btnWidth = width / 8;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
        }

        int buttonColors[] = {Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE};
        int textColors[] = {Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK};
        String buttonText[] = {"demo:num-maze", "demo:lucky num-maze", "demo:num-catcher", "back"};
        String buttonOptions[] = {DEMO_NUMBEREATER_SINGLESOLUTION, DEMO_NUMBEREATER, DEMO_CATCHME_GAME, CHOOSE_GAME};
        for (int i = 0; i < buttonText.length; i++) {
            if (flickDemoMenu.equals(buttonOptions[i])) {
                paint.setColor(colorMovingButton);
                canvas.drawRect(0, i * (height / 8) * 2, width, (i + 1) * (height / 8) * 2, paint);
                paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(buttonColors[i]);
                canvas.drawRect(0, i * (height / 8) * 2, width, (i + 1) * (height / 8) * 2, paint);
                paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                paint.setColor(textColors[i]);
            }
            Rect bound = new Rect();
            String s = buttonText[i];
            paint.setTextSize(fontSize * .8f);
            paint.getTextBounds(s, 0, s.length(), bound);
            // These locals hold the text bounds and hide the fields; this.width and this.height
            // still reach the layout values.
            int height = bound.height();
            int width = bound.width();
            canvas.drawText(s, (this.width / 2) - (width / 2) - bound.left, (this.height / 8) * (i * 2 + 1) + (height / 2), paint);
        }


    }

    /**
     * Same band scheme with numEntries = 6, each of the three bands two sixths high. On a
     * 1920-pixel view the bands are 0 to 640, 640 to 1280 and 1280 to 1920, and the labels sit
     * near 320, 960 and 1600.
     */
    private void drawGameChooser(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        width = getWidth();// total width on screen
        height = getHeight();// total height on screen

        if ((width) / (height) < (float) (3.0 / 4.0)) {
            btnHeight = width / numEntries;
            btnWidth = width / numEntries;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
            xPadding = 0;
        } else {
            width = (3 * height) / 4;
            xPadding = (getWidth() - width) / 2;
            btnHeight = width / numEntries;
            btnWidth = width / numEntries;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
        }

        int buttonColors[] = {Color.BLACK, Color.WHITE, Color.BLACK};
        int textColors[] = {Color.WHITE, Color.BLACK, Color.WHITE};
        String buttonText[] = {"num-maze", "lucky num-maze", "settings"};
        String buttonOptions[] = {NUMBEREATER_SINGLESOLUTION, NUMBEREATER, SETTINGS};
        for (int i = 0; i < buttonText.length; i++) {
            if (flickDemoMenu.equals(buttonOptions[i])) {
                paint.setColor(colorMovingButton);
                canvas.drawRect(0, i * (height / numEntries) * 2, width, (i + 1) * (height / numEntries) * 2, paint);
                paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(buttonColors[i]);
                canvas.drawRect(0, i * (height / numEntries) * 2, width, (i + 1) * (height / numEntries) * 2, paint);
                paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                paint.setColor(textColors[i]);
            }
            Rect bound = new Rect();
            String s = buttonText[i];
            // Labels are 80% of fontSize, which is half of the space above the board, so taller
            // screens get larger labels.
            paint.setTextSize(fontSize * .8f);
            paint.getTextBounds(s, 0, s.length(), bound);
            int height = bound.height();
            int width = bound.width();
            // drawText places the left end of the baseline, so subtracting bound.left and half the
            // width, and adding half the height, centres the glyph box on the point.
            canvas.drawText(s, (this.width / 2) - (width / 2) - bound.left, (this.height / numEntries) * (i * 2 + 1) + (height / 2), paint);

        }


    }

    /**
     * Shows the steps left in the current drag at the left of the top bar. With no drag prevCell
     * is -1, the string stays empty and nothing visible is drawn.
     */
    private void drawRemaining(Canvas canvas, Paint paint) {

        paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        paint.setColor(Color.WHITE);

        Rect bound = new Rect();
        String s = "";
        if (prevCell >= 0) {
            s = s + prevCell;
        }
        paint.setTextSize(fontSize / 3);
        paint.getTextBounds(s, 0, s.length(), bound);
        int height = bound.height();
        int width = bound.width();
        // x is an eighth of the reduced width in from the content's left edge; y centres the text
        // in the top bar, whose height is yOffset.
        canvas.drawText(s, (xPadding + reducedWidth / 8) - (width / 2) - bound.left, (yOffset / 2) + (height / 2), paint);

        s = "Remaining";
        paint.setTextSize(fontSize / 3);
        bound = new Rect();
        paint.getTextBounds(s, 0, s.length(), bound);
        height = bound.height();
        width = bound.width();

    }

    /**
     * Centres the points total at half the reduced width, measured from the view's left edge.
     */
    private void drawPoints(Canvas canvas, Paint paint) {


        Rect bound = new Rect();
        String s = "" + totalPoints;
        paint.getTextBounds(s, 0, s.length(), bound);
        int height = bound.height();
        int width = bound.width();
        canvas.drawText(s, (reducedWidth / (8) * 4) - (width / 2) - bound.left, (yOffset / 2) + (height / 2), paint);

        // drawing
        top_points.setBounds((int) (reducedWidth * 3f / 8f), 0, (int) (reducedWidth * 5f / 8f), (int) (3f * yOffset / 10f));
        top_points.draw(canvas);
    }


    /**
     * Draws "score / target", where the target is column 3 of the active level row: the
     * single-solution index in that mode and the lucky index otherwise. It draws with the caller's
     * text size, and only after that sets a third of fontSize.
     */
    private void drawScore(Canvas canvas, Paint paint) {

        paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        paint.setColor(Color.WHITE);
        Rect bound = new Rect();
        String s;
        if (menuSelection.equals(NUMBEREATER_SINGLESOLUTION)) {
            s = "" + totalScore + " / " + levels[levelNumEater][3];
        } else {
            s = "" + totalScore + " / " + levels[levelNumEaterLucky][3];
        }
        paint.getTextBounds(s, 0, s.length(), bound);
        int height = bound.height();
        int width = bound.width();
        // Centred on half the reduced width plus xPadding. Example: width 1080 gives reducedWidth
        // 1026 and a centre at 513.
        canvas.drawText(s, (xPadding + reducedWidth / (8) * 4) - (width / 2) - bound.left, (yOffset / 2) + (height / 2), paint);

        String sPoints = "Score";
        paint.setTextSize(fontSize / 3);
        bound = new Rect();
        paint.getTextBounds(sPoints, 0, sPoints.length(), bound);
        height = bound.height();
        width = bound.width();

    }

    /**
     * Places the best score and an H label above it, both shifted left from the reduced width's
     * right edge by five times the score's text width.
     */
    private void drawHighScore(Canvas canvas, Paint paint) {

        paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        paint.setColor(Color.WHITE);

        Rect bound = new Rect();
        String s = "" + highScore;
        paint.setTextSize(fontSize / 3);
        paint.getTextBounds(s, 0, s.length(), bound);
        int height = bound.height();
        int width = bound.width();
        canvas.drawText(s, (reducedWidth - 5 * width) - (width / 2) - bound.left, (yOffset / 2) + (height / 2), paint);

        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(fontSize / 3);
        bound = new Rect();
        String sH = "H";
        paint.getTextBounds(sH, 0, sH.length(), bound);
        height = bound.height();
        canvas.drawText(sH, (reducedWidth - 5 * width) - (width / 2) - bound.left, (yOffset / 10 * 2) + (height / 2), paint);

    }

    /**
     * Lazy count with an L label above it at 80% of the content width, measured from the view's
     * left edge. The label's baseline sits near a fifth of the top bar's height and the count near
     * half.
     */
    private void drawLazy(Canvas canvas, Paint paint) {

        paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        paint.setColor(Color.WHITE);
        Rect bound = new Rect();
        String s = "" + lazy;
        paint.setTextSize(fontSize / 3);
        paint.getTextBounds(s, 0, s.length(), bound);
        int height = bound.height();
        int width = bound.width();
        canvas.drawText(s, (int) (this.width * .8), (yOffset / 2) + (height / 2), paint);

        bound = new Rect();
        String sH = "L";
        paint.getTextBounds(sH, 0, sH.length(), bound);
        height = bound.height();
        canvas.drawText(sH, (int) (this.width * .8), (yOffset / 10 * 2) + (height / 2), paint);

    }

    /**
     * Same layout as drawLazy at 90% of the content width, with a B label.
     */
    private void drawBridges(Canvas canvas, Paint paint) {

        paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        paint.setColor(Color.WHITE);
        Rect bound = new Rect();
        String s = "" + bridges;
        paint.setTextSize(fontSize / 3);
        paint.getTextBounds(s, 0, s.length(), bound);
        int height = bound.height();
        int width = bound.width();
        canvas.drawText(s, (int) (this.width * .9), (yOffset / 2) + (height / 2), paint);

        bound = new Rect();
        String sH = "B";
        paint.getTextBounds(sH, 0, sH.length(), bound);
        height = bound.height();
        width = bound.width();
        canvas.drawText(sH, (int) (this.width * .9), (yOffset / 10 * 2) + (height / 2), paint);

    }

    /**
     * Shows "Level n / total" a quarter of the way across. total is the eater table's row count,
     * 25, in every mode, and n is the zero-based index plus one.
     */
    private void drawLevel(Canvas canvas, Paint paint, int levelEntry) {

        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(Color.WHITE);
        int entries = levels.length;
        Rect bound = new Rect();
        String s = "Level " + (levelEntry + 1) + " / " + entries;
        paint.setTextSize(fontSize / 3);
        paint.getTextBounds(s, 0, s.length(), bound);
        int height = bound.height();
        int width = bound.width();
        canvas.drawText(s, (xPadding + (this.width * 1) / 4) - (width / 2) - bound.left, (yOffset / 10 * 2) + (height / 2), paint);
    }

    /**
     * Draws one frame of the lucky board: fit the layout, place the bottom bar, draw the top bar,
     * then each cell. Each cell is layered: base disc for path, eaten or open, then the green ring
     * of the next start cell, the number unless eaten, and any pending bridge or lazy marker. The
     * end overlay comes last so it covers the grid.
     */
    private void drawGame_NumEater_Lucky(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        width = getWidth();// total width on screen
        height = getHeight();// total height on screen

        // Cell size is the board width over numCells. Example: a 1080-wide view with 6 cells gives
        // 180-pixel cells, and a 1920-high view gives yOffset (1920 - 1080) / 2 = 420.
        if ((width) / (height) < (float) (3.0 / 4.0)) {
            btnHeight = width / numCells;
            btnWidth = width / numCells;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
            xPadding = 0;
        } else {
            width = (3 * height) / 4;
            xPadding = (getWidth() - width) / 2;
            btnHeight = width / numCells;
            btnWidth = width / numCells;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
        }
        // 95% of the width, cut to a whole number, is the span the top-bar helpers place text in.
        reducedWidth = (int) (width * .95);

        // Bottom-bar buttons are squares two thirds of a cell wide, centred vertically at yOffset
        // + width + yOffset/2 in the band below the board. Example with 180-pixel cells on
        // 1080×1920: the centre height is 1710 and the help button covers x 120 to 240, y 1650 to
        // 1770.
        helpButtonX1 = (int) (xPadding + (width * 1 / 6) - (btnWidth / 3));
        helpButtonX2 = (int) (xPadding + (width * 1 / 6) + (btnWidth / 3));
        helpButtonY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        helpButtonY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        exitButtonX1 = (int) (xPadding + (width * 4 / 6) + (width / 6) - (btnWidth / 3));
        exitButtonX2 = (int) (xPadding + (width * 4 / 6) + (width / 6) + (btnWidth / 3));
        exitButtonY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        exitButtonY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        resetNumPadX1 = (int) (xPadding + (width * 4 / 6) - (btnWidth / 3));
        resetNumPadX2 = (int) (xPadding + (width * 4 / 6) + (btnWidth / 3));
        resetNumPadY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        resetNumPadY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        resetPadX1 = (int) (xPadding + (width * 3 / 6) - (btnWidth / 3));
        resetPadX2 = (int) (xPadding + (width * 3 / 6) + (btnWidth / 3));
        resetPadY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        resetPadY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        paint.setColor(colorButton);
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setColor(colorButton);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(fontSize);

        // top panel

        drawScore(canvas, paint);
        // drawScore runs first and leaves the text size at a third of fontSize; the helpers after
        // it set their own sizes.
        drawLazy(canvas, paint);
        drawRemaining(canvas, paint);
        drawLevel(canvas, paint, levelNumEaterLucky);
        drawBridges(canvas, paint);

        // center panel

        paint.setColor(colorMovingButton);

        // The highlight disc is drawn before the icons so each icon sits on top; its radius is
        // half a cell, wider than the icon's two-thirds-cell square.
        if (flickButton.equals(GAME_BUTTON_RESTART)) {
            canvas.drawCircle((resetPadX1 + resetPadX2) / 2, (resetPadY1 + resetPadY2) / 2, btnWidth / 2, paint);
        } else if (flickButton.equals(GAME_BUTTON_HELP)) {
            canvas.drawCircle((helpButtonX1 + helpButtonX2) / 2, (helpButtonY1 + helpButtonY2) / 2, btnWidth / 2, paint);
        } else if (flickButton.equals(GAME_BUTTON_EXIT)) {
            canvas.drawCircle((exitButtonX1 + exitButtonX2) / 2, (exitButtonY1 + exitButtonY2) / 2, btnWidth / 2, paint);
        }

        reset_pad.setBounds(resetPadX1, resetPadY1, resetPadX2, resetPadY2);
        reset_pad.draw(canvas);

        help_button.setBounds(helpButtonX1, helpButtonY1, helpButtonX2, helpButtonY2);
        help_button.draw(canvas);

        exit_button.setBounds(exitButtonX1, exitButtonY1, exitButtonX2, exitButtonY2);
        exit_button.draw(canvas);

        // i runs over columns and j over rows, matching the [column][row] indexing of the grids.
        for (int i = 0; i < numCells; i++) {
            for (int j = 0; j < numCells; j++) {

                // A path cell wins over an eaten cell, which wins over the open look: a white disc
                // with a black disc 2 pixels smaller on top, forming a ring. The disc radius is
                // 90% of half a cell; 180-pixel cells give 81.
                if (buttonsChoice[i][j] == 1) {
                    paint.setColor(colorMovingButton);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                } else if (successButtonsChoice[i][j] == 1) {
                    paint.setColor(colorButton);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                } else {
                    paint.setColor(Color.WHITE);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                    paint.setColor(colorButton);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, ((btnWidth - btnWidth / 10) / 2) - 2, paint);
                }

                // The cell where the next drag must start gets a green ring over its base disc.
                if (lastButtonsChoice[i][j] == 1) {
                    paint.setColor(Color.GREEN);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                    paint.setColor(colorButton);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, ((btnWidth - btnWidth / 10) / 2) - 2, paint);

                }

                paint.setColor(Color.WHITE);
                // Digit size is MainActivity.buttonTextSize × height / 320, so it grows linearly
                // with the view height.
                paint.setTextSize((MainActivity.buttonTextSize * height) / 320);
                paint.setAntiAlias(true);
                paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                paint.setTextSize((MainActivity.buttonTextSize * height) / 320);
                Rect bound = new Rect();
                // Bounds come from the first character only, which centres single-digit values.
                // The number is left off eaten cells, so they show as plain discs.
                paint.getTextBounds((buttons[i][j]) + "", 0, 1, bound);
                int height = bound.height();
                int width = bound.width();
                String s = buttons[i][j] + "";
                if (successButtonsChoice[i][j] == 0) {
                    canvas.drawText(s, (xPadding + i * btnWidth) + btnWidth / 2 - (width / 2) - bound.left, (j * btnHeight) + btnHeight / 2 + (height / 2) + yOffset, paint);
                }

                // Pending bridge marker: a gray disc almost a full cell wide with a white B, shown
                // only between the first and second tap on that cell.
                if (bridgeToggle && bridge_i == i && bridge_j == j) {
                    paint.setAlpha(50);
                    paint.setColor(Color.GRAY);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - 2) / 2, paint);

                    bound = new Rect();
                    paint.getTextBounds("B", 0, 1, bound);
                    height = bound.height();
                    width = bound.width();
                    paint.setColor(Color.WHITE);
                    canvas.drawText("B", (xPadding + i * btnWidth) + btnWidth / 2 - (width / 2) - bound.left, (j * btnHeight) + btnHeight / 2 + (height / 2) + yOffset, paint);

                }

                // Pending lazy marker, drawn the same way in black with an L.
                if (lazyToggle && lazy_i == i && lazy_j == j) {
                    paint.setAlpha(50);
                    paint.setColor(Color.BLACK);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - 2) / 2, paint);

                    bound = new Rect();
                    paint.getTextBounds("L", 0, 1, bound);
                    height = bound.height();
                    width = bound.width();
                    paint.setColor(Color.WHITE);
                    canvas.drawText("L", (xPadding + i * btnWidth) + btnWidth / 2 - (width / 2) - bound.left, (j * btnHeight) + btnHeight / 2 + (height / 2) + yOffset, paint);

                }
            }
        }
        // let me know you beat the game message
        if (gameFinished) {
            // The win overlay is checked first, so it shows if both flags are ever set together.
            displayGreatGame(canvas, paint);
        } else if (gameOver) {
            displayGameOver(canvas, paint);
        }
    }

    /**
     * Single-solution board: the lucky layout without the bridge and lazy counters, plus the
     * puzzle's fixed cells. The home cell shows H in the highlight colour and cells holding 0 show
     * a red X; both replace the number.
     */
    private void drawGame_NumEater_SingleSolution(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        width = getWidth();// total width on screen
        height = getHeight();// total height on screen

        if ((width) / (height) < (float) (3.0 / 4.0)) {
            btnHeight = width / numCells;
            btnWidth = width / numCells;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
            xPadding = 0;
        } else {
            width = (3 * height) / 4;
            xPadding = (getWidth() - width) / 2;
            btnHeight = width / numCells;
            btnWidth = width / numCells;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
        }
        // Reduced width again drives the top-bar text positions for this frame.
        reducedWidth = (int) (width * .95);

        helpButtonX1 = (int) (xPadding + (width * 1 / 6) - (btnWidth / 3));
        helpButtonX2 = (int) (xPadding + (width * 1 / 6) + (btnWidth / 3));
        helpButtonY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        helpButtonY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        exitButtonX1 = (int) (xPadding + (width * 4 / 6) + (width / 6) - (btnWidth / 3));
        exitButtonX2 = (int) (xPadding + (width * 4 / 6) + (width / 6) + (btnWidth / 3));
        exitButtonY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        exitButtonY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        resetNumPadX1 = (int) (xPadding + (width * 4 / 6) - (btnWidth / 3));
        resetNumPadX2 = (int) (xPadding + (width * 4 / 6) + (btnWidth / 3));
        resetNumPadY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        resetNumPadY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        resetPadX1 = (int) (xPadding + (width * 3 / 6) - (btnWidth / 3));
        resetPadX2 = (int) (xPadding + (width * 3 / 6) + (btnWidth / 3));
        resetPadY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        resetPadY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        paint.setColor(colorButton);
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setColor(colorButton);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(fontSize);

        // top panel

        drawScore(canvas, paint);
        drawRemaining(canvas, paint);
        drawLevel(canvas, paint, levelNumEater);

        // center panel

        paint.setColor(colorMovingButton);
        if (flickButton.equals(GAME_BUTTON_RESTART)) {
            canvas.drawCircle((resetPadX1 + resetPadX2) / 2, (resetPadY1 + resetPadY2) / 2, btnWidth / 2, paint);
        } else if (flickButton.equals(GAME_BUTTON_HELP)) {
            canvas.drawCircle((helpButtonX1 + helpButtonX2) / 2, (helpButtonY1 + helpButtonY2) / 2, btnWidth / 2, paint);
        } else if (flickButton.equals(GAME_BUTTON_EXIT)) {
            canvas.drawCircle((exitButtonX1 + exitButtonX2) / 2, (exitButtonY1 + exitButtonY2) / 2, btnWidth / 2, paint);
        }


        reset_pad.setBounds(resetPadX1, resetPadY1, resetPadX2, resetPadY2);
        reset_pad.draw(canvas);

        help_button.setBounds(helpButtonX1, helpButtonY1, helpButtonX2, helpButtonY2);
        help_button.draw(canvas);

        exit_button.setBounds(exitButtonX1, exitButtonY1, exitButtonX2, exitButtonY2);
        exit_button.draw(canvas);

        for (int i = 0; i < numCells; i++) {
            for (int j = 0; j < numCells; j++) {

                if (buttonsChoice[i][j] == 1) {
                    paint.setColor(colorMovingButton);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                } else if (successButtonsChoice[i][j] == 1) {
                    paint.setColor(colorButton);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                } else {
                    paint.setColor(Color.WHITE);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                    paint.setColor(colorButton);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, ((btnWidth - btnWidth / 10) / 2) - 2, paint);
                }

                // && binds tighter than ||, so the green ring goes on the marked next start cell,
                // or on the puzzle's start cell while that cell is not eaten.
                if (lastButtonsChoice[i][j] == 1 || (i == game.start_i && j == game.start_j) && successButtonsChoice[i][j] == 0) {
                    paint.setColor(Color.GREEN);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                    paint.setColor(colorButton);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, ((btnWidth - btnWidth / 10) / 2) - 2, paint);

                }

                paint.setColor(Color.WHITE);
                paint.setTextSize((MainActivity.buttonTextSize * height) / 320);
                paint.setAntiAlias(true);
                paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                paint.setTextSize((MainActivity.buttonTextSize * height) / 320);
                Rect bound = new Rect();
                String s = "";
                // Home is tested before zero, so a home cell holding 0 still shows H.
                if (i == game.home_i && j == game.home_j) {
                    s = "H";
                    paint.setColor(colorMovingButton);
                } else if (buttons[i][j] == 0) {
                    s = "X";
                    paint.setColor(Color.RED);
                } else {
                    s = buttons[i][j] + "";
                }

                bound = new Rect();
                paint.getTextBounds(s, 0, 1, bound);
                int height = bound.height();
                int width = bound.width();
                // Eaten cells show no text, the home cell included once it is eaten.
                if (successButtonsChoice[i][j] == 0) {
                    canvas.drawText(s, (xPadding + i * btnWidth) + btnWidth / 2 - (width / 2) - bound.left, (j * btnHeight) + btnHeight / 2 + (height / 2) + yOffset, paint);
                }
            }
        }
        // let me know you beat the game message
        if (gameFinished) {
            displayGreatGame(canvas, paint);
        } else if (gameOver) {
            displayGameOver(canvas, paint);
        }
    }

    /**
     * Draws settings as a 3×3 grid using its top two rows: sound, share and rate in the first, the
     * social page, email and reset in the second, with the exit button in the bottom bar. Each
     * button's hit box is rebuilt here from the same layout, so touches match what was last drawn.
     */
    private void drawGame_Settings(Canvas canvas) {
        // Overwrites the shared board size. Returning to a game goes through restartGame, whose
        // resetLevelData sets numCells from the level table again before any board is drawn.
        numCells = 3;
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        width = getWidth();// total width on screen
        height = getHeight();// total height on screen

        if ((width) / (height) < (float) (3.0 / 4.0)) {
            btnHeight = width / numCells;
            btnWidth = width / numCells;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
            xPadding = 0;
        } else {
            width = (3 * height) / 4;
            xPadding = (getWidth() - width) / 2;
            btnHeight = width / numCells;
            btnWidth = width / numCells;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
        }
        reducedWidth = (int) (width * .95);

        // Only the help and exit rectangles are recomputed here; the exit rectangle becomes the
        // back-to-chooser button.
        helpButtonX1 = (int) (xPadding + (width * 1 / 6) - (btnWidth / 3));
        helpButtonX2 = (int) (xPadding + (width * 1 / 6) + (btnWidth / 3));
        helpButtonY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        helpButtonY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        exitButtonX1 = (int) (xPadding + (width * 4 / 6) + (width / 6) - (btnWidth / 3));
        exitButtonX2 = (int) (xPadding + (width * 4 / 6) + (width / 6) + (btnWidth / 3));
        exitButtonY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        exitButtonY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        paint.setColor(colorButton);
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setColor(colorButton);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(fontSize);


        goChooseGame = new GameObject(exitButtonX1, exitButtonY1, exitButtonX2, exitButtonY2);
        exit_button.setBounds(exitButtonX1, exitButtonY1, exitButtonX2, exitButtonY2);
        exit_button.draw(canvas);

        // Hit boxes cover whole cells while the drawn discs are 90% of a cell, so a touch near a
        // cell's corner still counts.
        goSoundWorking = new GameObject((int) (xPadding + btnWidth * 0), (int) (btnHeight * 0 + yOffset), (int) (xPadding + btnWidth * 0 + btnWidth), (int) (btnHeight * 0 + yOffset + btnHeight));
        if (flickSettingMenu.equals(SETTING_SOUND)) {
            paint.setColor(colorMovingButton);
        } else {
            paint.setColor(Color.WHITE);
        }
        canvas.drawCircle((xPadding + btnWidth * 0) + btnWidth / 2, (btnHeight * 0) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
        // The icon shows the current mute state and fills the middle half of its cell.
        if (!isSoundMute) {
            sound_working.setBounds((int) (xPadding + btnWidth * 0 + btnWidth / 4), (int) (btnHeight * 0 + yOffset + btnHeight / 4), (int) (xPadding + btnWidth * 0 + btnWidth * 3.0 / 4), (int) (btnHeight * 0 + yOffset + btnHeight * 3.0 / 4));
            sound_working.draw(canvas);
        } else {
            sound_mute.setBounds((int) (xPadding + btnWidth * 0 + btnWidth / 4), (int) (btnHeight * 0 + yOffset + btnHeight / 4), (int) (xPadding + btnWidth * 0 + btnWidth * 3.0 / 4), (int) (btnHeight * 0 + yOffset + btnHeight * 3.0 / 4));
            sound_mute.draw(canvas);
        }

        if (flickSettingMenu.equals(SETTING_SHARE)) {
            paint.setColor(colorMovingButton);
        } else {
            paint.setColor(Color.WHITE);
        }
        goShare = new GameObject((int) (xPadding + btnWidth * 1), (int) (btnHeight * 0 + yOffset), (int) (xPadding + btnWidth * 1 + btnWidth), (int) (btnHeight * 0 + yOffset + btnHeight));
        canvas.drawCircle((xPadding + btnWidth * 1) + btnWidth / 2, (btnHeight * 0) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
        share.setBounds((int) (xPadding + btnWidth * 1 + btnWidth / 4), (int) (btnHeight * 0 + yOffset + btnHeight / 4), (int) (xPadding + btnWidth * 1 + btnWidth * 3.0 / 4), (int) (btnHeight * 0 + yOffset + btnHeight * 3.0 / 4));
        share.draw(canvas);

        if (flickSettingMenu.equals(SETTING_STAR)) {
            paint.setColor(colorMovingButton);
        } else {
            paint.setColor(Color.WHITE);
        }
        goStar = new GameObject((int) (xPadding + btnWidth * 2), (int) (btnHeight * 0 + yOffset), (int) (xPadding + btnWidth * 2 + btnWidth), (int) (btnHeight * 0 + yOffset + btnHeight));
        canvas.drawCircle((xPadding + btnWidth * 2) + btnWidth / 2, (btnHeight * 0) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
        star.setBounds((int) (xPadding + btnWidth * 2 + btnWidth / 4), (int) (btnHeight * 0 + yOffset + btnHeight / 4), (int) (xPadding + btnWidth * 2 + btnWidth * 3.0 / 4), (int) (btnHeight * 0 + yOffset + btnHeight * 3.0 / 4));
        star.draw(canvas);

        if (flickSettingMenu.equals(SETTING_FACEBOOK)) {
            paint.setColor(colorMovingButton);
        } else {
            paint.setColor(Color.WHITE);
        }
        goFacebook = new GameObject((int) (xPadding + btnWidth * 0), (int) (1 * btnHeight + yOffset), (int) (xPadding + btnWidth * 0 + btnWidth), (int) (btnHeight * 1 + yOffset + btnHeight));
        canvas.drawCircle((xPadding + btnWidth * 0) + btnWidth / 2, (1 * btnHeight) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
        facebook.setBounds((int) (xPadding + btnWidth * 0 + btnWidth / 4), (int) (btnHeight * 1 + yOffset + btnHeight / 4), (int) (xPadding + btnWidth * 0 + btnWidth * 3.0 / 4), (int) (btnHeight * 1 + yOffset + btnHeight * 3.0 / 4));
        facebook.draw(canvas);

        if (flickSettingMenu.equals(SETTING_EMAIL)) {
            paint.setColor(colorMovingButton);
        } else {
            paint.setColor(Color.WHITE);
        }
        goEmail = new GameObject((int) (xPadding + btnWidth * 1), (int) (1 * btnHeight + yOffset), (int) (xPadding + btnWidth * 1 + btnWidth), (int) (btnHeight * 1 + yOffset + btnHeight));
        canvas.drawCircle((xPadding + btnWidth * 1) + btnWidth / 2, (1 * btnHeight) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);

        paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.BOLD));
        paint.setColor(Color.WHITE);
        Rect bound = new Rect();
        // The email button is an @ glyph at full fontSize instead of an icon; subtracting
        // bound.bottom raises the text by the part of the glyph below the baseline.
        String sOptions = "@";
        paint.setTextSize(fontSize);
        paint.getTextBounds(sOptions, 0, sOptions.length(), bound);
        int height = bound.height();
        int width = bound.width();
        paint.setColor(colorButton);
        canvas.drawText(sOptions, (xPadding + btnWidth * 1) + btnWidth / 2 - (width / 2) - bound.left, (btnHeight * 1) + btnHeight / 2 + yOffset + height / 2 - bound.bottom, paint);

        if (flickSettingMenu.equals(SETTING_RESTART)) {
            paint.setColor(colorMovingButton);
        } else {
            paint.setColor(Color.WHITE);
        }
        goRestart = new GameObject((int) (xPadding + btnWidth * 2), (int) (1 * btnHeight + yOffset), (int) (xPadding + btnWidth * 2 + btnWidth), (int) (btnHeight * 1 + yOffset + btnHeight));
        canvas.drawCircle((xPadding + btnWidth * 2) + btnWidth / 2, (1 * btnHeight) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
        paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.BOLD));
        paint.setColor(Color.WHITE);
        Rect bound2 = new Rect();
        String sOptions2 = "reset game";
        // The reset label uses a third of fontSize so the two words fit inside one circle.
        paint.setTextSize(fontSize / 3);
        paint.getTextBounds(sOptions2, 0, sOptions2.length(), bound2);
        int height2 = bound2.height();
        int width2 = bound2.width();
        paint.setColor(colorButton);
        canvas.drawText("reset game", (xPadding + btnWidth * 2) + btnWidth / 2 - (width2 / 2) - bound2.left, (btnHeight * 1) + btnHeight / 2 + yOffset + height2 / 2, paint);

    }

    // CatchMe
    private void drawGame_CatchMe(Canvas canvas) {
        // Catcher board: the lucky layout plus the computer's cell as a red ring, and a green ring
        // at (0, 0) until the first move, the only cell a first drag may start from. The
        // bottom-bar buttons are drawn without the drag highlight.
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        width = getWidth();// total width on screen
        height = getHeight();// total height on screen

        if ((width) / (height) < (float) (3.0 / 4.0)) {
            btnHeight = width / numCells;
            btnWidth = width / numCells;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
            xPadding = 0;
        } else {
            width = (3 * height) / 4;
            xPadding = (getWidth() - width) / 2;
            btnHeight = width / numCells;
            btnWidth = width / numCells;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
        }
        reducedWidth = (int) (width * .95);

        helpButtonX1 = (int) (xPadding + (width * 1 / 6) - (btnWidth / 3));
        helpButtonX2 = (int) (xPadding + (width * 1 / 6) + (btnWidth / 3));
        helpButtonY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        helpButtonY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        exitButtonX1 = (int) (xPadding + (width * 4 / 6) + (width / 6) - (btnWidth / 3));
        exitButtonX2 = (int) (xPadding + (width * 4 / 6) + (width / 6) + (btnWidth / 3));
        exitButtonY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        exitButtonY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        resetNumPadX1 = (int) (xPadding + (width * 4 / 6) - (btnWidth / 3));
        resetNumPadX2 = (int) (xPadding + (width * 4 / 6) + (btnWidth / 3));
        resetNumPadY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        resetNumPadY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        resetPadX1 = (int) (xPadding + (width * 3 / 6) - (btnWidth / 3));
        resetPadX2 = (int) (xPadding + (width * 3 / 6) + (btnWidth / 3));
        resetPadY1 = (int) (yOffset + width + (yOffset / 2) - (btnWidth / 3));
        resetPadY2 = (int) (yOffset + width + (yOffset / 2) + (btnWidth / 3));

        paint.setColor(colorButton);
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setColor(colorButton);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(fontSize);

        // top panel

        drawRemaining(canvas, paint);
        // The level line reads levelNumCatcher, while its total still comes from the eater table.
        drawLevel(canvas, paint, levelNumCatcher);
        drawBridges(canvas, paint);
        drawLazy(canvas, paint);

        // center panel

        paint.setColor(colorMovingButton);
        reset_pad.setBounds(resetPadX1, resetPadY1, resetPadX2, resetPadY2);
        reset_pad.draw(canvas);

        help_button.setBounds(helpButtonX1, helpButtonY1, helpButtonX2, helpButtonY2);
        help_button.draw(canvas);

        exit_button.setBounds(exitButtonX1, exitButtonY1, exitButtonX2, exitButtonY2);
        exit_button.draw(canvas);

        for (int i = 0; i < numCells; i++) {
            for (int j = 0; j < numCells; j++) {

                if (buttonsChoice[i][j] == 1) {
                    paint.setColor(colorMovingButton);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                } else if (successButtonsChoice[i][j] == 1) {
                    paint.setColor(colorButton);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                } else {
                    paint.setColor(Color.WHITE);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                    paint.setColor(colorButton);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, ((btnWidth - btnWidth / 10) / 2) - 2, paint);
                }

                if (lastButtonsChoice[i][j] == 1 || (firstMove && i == 0 && j == 0)) {
                    paint.setColor(Color.GREEN);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                    paint.setColor(colorButton);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, ((btnWidth - btnWidth / 10) / 2) - 2, paint);

                }
                // The computer's ring is drawn after the green ring, so a cell holding both shows
                // red.
                if (i == currPositionOfComputer_i && j == currPositionOfComputer_j) {
                    paint.setColor(Color.RED);
                    paint.setAlpha(255);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                    paint.setColor(colorButton);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, ((btnWidth - btnWidth / 10) / 2) - 2, paint);

                }

                paint.setColor(Color.WHITE);
                paint.setTextSize((MainActivity.buttonTextSize * height) / 320);
                paint.setAntiAlias(true);
                paint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                paint.setTextSize((MainActivity.buttonTextSize * height) / 320);
                Rect bound = new Rect();
                paint.getTextBounds((buttons[i][j]) + "", 0, 1, bound);
                int height = bound.height();
                int width = bound.width();
                String s = buttons[i][j] + "";
                if (successButtonsChoice[i][j] == 0) {
                    canvas.drawText(s, (xPadding + i * btnWidth) + btnWidth / 2 - (width / 2) - bound.left, (j * btnHeight) + btnHeight / 2 + (height / 2) + yOffset, paint);
                }

                if (bridgeToggle && bridge_i == i && bridge_j == j) {
                    paint.setAlpha(50);
                    paint.setColor(Color.GRAY);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - 2) / 2, paint);

                    bound = new Rect();
                    paint.getTextBounds("B", 0, 1, bound);
                    height = bound.height();
                    width = bound.width();
                    paint.setColor(Color.WHITE);
                    canvas.drawText("B", (xPadding + i * btnWidth) + btnWidth / 2 - (width / 2) - bound.left, (j * btnHeight) + btnHeight / 2 + (height / 2) + yOffset, paint);

                }

                if (lazyToggle && lazy_i == i && lazy_j == j) {
                    paint.setAlpha(50);
                    paint.setColor(Color.BLACK);
                    canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - 2) / 2, paint);

                    bound = new Rect();
                    paint.getTextBounds("L", 0, 1, bound);
                    height = bound.height();
                    width = bound.width();
                    paint.setColor(Color.WHITE);
                    canvas.drawText("L", (xPadding + i * btnWidth) + btnWidth / 2 - (width / 2) - bound.left, (j * btnHeight) + btnHeight / 2 + (height / 2) + yOffset, paint);

                }
            }
        }
        // let me know you beat the game message
        if (gameFinished) {
            displayGreatGame(canvas, paint);
        } else if (gameOver) {
            displayGameOver(canvas, paint);
        }
    }

    /**
     * Covers the board area with a black square and a 5×5 grid of highlight-coloured circles,
     * writing greatGameMessage letters in white. It recomputes the shared layout fields for a
     * 5-cell grid; the next board frame sets them for numCells again.
     */
    private void displayGreatGame(Canvas canvas, Paint paint) {

        if ((width) / (height) < (float) (3.0 / 4.0)) {
            btnHeight = width / 5;
            btnWidth = width / 5;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
            xPadding = 0;
        } else {
            width = (3 * height) / 4;
            xPadding = (getWidth() - width) / 2;
            btnHeight = width / 5;
            btnWidth = width / 5;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
        }

        paint.setColor(Color.BLACK);
        // Five cells of the 5-cell layout make the square as wide as the full board.
        canvas.drawRect(xPadding, yOffset, xPadding + 5 * btnWidth, yOffset + 5 * btnWidth, paint);

        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                paint.setColor(colorMovingButton);
                paint.setAlpha(255);
                canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                // Empty strings leave a plain circle; letters are centred using the first
                // character's bounds.
                if (!greatGameMessage[i][j].equals("")) {
                    Rect bound = new Rect();
                    paint.getTextBounds(greatGameMessage[i][j], 0, 1, bound);
                    int height = bound.height();
                    int width = bound.width();
                    paint.setColor(Color.WHITE);
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    canvas.drawText(greatGameMessage[i][j], (xPadding + i * btnWidth) + btnWidth / 2 - (width / 2) - bound.left, (j * btnHeight) + btnHeight / 2 + (height / 2) + yOffset, paint);

                }

            }
        }
    }

    /**
     * Same overlay in red, used when the catcher mode is lost.
     */
    private void displayGameOver(Canvas canvas, Paint paint) {
        if ((width) / (height) < (float) (3.0 / 4.0)) {
            btnHeight = width / 5;
            btnWidth = width / 5;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
            xPadding = 0;
        } else {
            width = (3 * height) / 4;
            xPadding = (getWidth() - width) / 2;
            btnHeight = width / 5;
            btnWidth = width / 5;
            yOffset = (height - width) / 2;
            fontSize = yOffset / 2;
        }

        paint.setColor(Color.BLACK);

        canvas.drawRect(xPadding, yOffset, xPadding + 5 * btnWidth, yOffset + 5 * btnWidth, paint);

        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                paint.setColor(Color.RED);
                paint.setAlpha(255);
                canvas.drawCircle((xPadding + i * btnWidth) + btnWidth / 2, (btnHeight * j) + btnHeight / 2 + yOffset, (btnWidth - btnWidth / 10) / 2, paint);
                if (!greatGameMessage[i][j].equals("")) {
                    Rect bound = new Rect();
                    paint.getTextBounds(greatGameMessage[i][j], 0, 1, bound);
                    int height = bound.height();
                    int width = bound.width();
                    paint.setColor(Color.WHITE);
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    canvas.drawText(greatGameMessage[i][j], (xPadding + i * btnWidth) + btnWidth / 2 - (width / 2) - bound.left, (j * btnHeight) + btnHeight / 2 + (height / 2) + yOffset, paint);

                }

            }
        }
    }

    /**
     * Menu tags kept in menuSelection. onDraw compares them with equals, while resetLevelData and
     * the catcher and settings branches of onTouchEvent test with contains.
     */
    private final String CHOOSE_GAME = "choose_game";
    private final String NUMBEREATER = "numbereater_game";
    private final String NUMBEREATER_SINGLESOLUTION = "numbereater_single_solution_game";
    private final String CATCHME_GAME = "catchme_game";

    private final String DEMO = "demo";
    private final String DEMO_NUMBEREATER_SINGLESOLUTION = "demo_numbereater_single_solution_game";
    private final String DEMO_NUMBEREATER = "demo_numbereater_game";
    private final String DEMO_CATCHME_GAME = "demo_catchme_game";
    private final String SETTINGS = "settings";
    /**
     * Starts on the chooser. This field initializer runs before the constructor body, so init
     * already sees the chooser tag.
     */
    String menuSelection = CHOOSE_GAME;

    /**
     * Repaints the background black and dispatches by menuSelection. Each draw method recomputes
     * the layout from getWidth and getHeight, so a size change takes effect on the next frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        setBackgroundColor(Color.BLACK);
        if (menuSelection.equals(CHOOSE_GAME)) {
            drawGameChooser(canvas);
        } else if (menuSelection.equals(NUMBEREATER_SINGLESOLUTION)) {
            drawGame_NumEater_SingleSolution(canvas);
        } else if (menuSelection.equals(NUMBEREATER)) {
            drawGame_NumEater_Lucky(canvas);
        } else if (menuSelection.equals(CATCHME_GAME)) {
            drawGame_CatchMe(canvas);
        } else if (menuSelection.equals(SETTINGS)) {
            drawGame_Settings(canvas);
        }

    }

    /**
     * Pixel distance between the centres of cells (x0, y0) and (x1, y1) on a grid of btn-pixel
     * cells; the yOffset terms cancel. Example: btn 180 with cells (0, 0) and (3, 4) gives gaps of
     * 540 and 720 and a distance of 900.
     */
    public double distance(double btn, double yOffset, int x0, int y0, int x1, int y1) {
        double x0Float = (x0 * btn + (btn / 2));
        double y0Float = (y0 * btn + (btn / 2) + yOffset);
        double x1Float = (x1 * btn + (btn / 2));
        double y1Float = (y1 * btn + (btn / 2) + yOffset);
        return Math.sqrt(((x0Float - x1Float) * (x0Float - x1Float)) + ((y0Float - y1Float) * (y0Float - y1Float)));
    }

    /**
     * Starts a new game at the current level: resetLevelData picks a puzzle and allocates zeroed
     * grids, setNumbers fills the values, and score, points, drag state and toggles go back to
     * their start. resetLevelData must come first because it sizes the arrays setNumbers fills.
     */
    private void restartGame() {
        fullScore = 0;
        resetLevelData();
        for (int i = 0; i < numCells; i++) {
            for (int j = 0; j < numCells; j++) {
                buttonsChoice[i][j] = 0;
                successButtonsChoice[i][j] = 0;
                lastButtonsChoice[i][j] = 0;
                fullScore += (buttons[i][j]);
            }
        }
        setNumbers();
        totalScore = 0;
        totalPoints = 0;
        prevCell = -1;
        firstMove = true;
        bridgeToggle = false;
        lazyToggle = false;
        // Reloads the stored best so the display reflects scores saved during the last game.
        highScore = getHighScore();
    }


    /**
     * Same reset as restartGame but keeps the current puzzle; the single-solution reset button
     * uses it to replay the same layout.
     */
    private void repeatGame() {
        fullScore = 0;
        resetLevelData_SameGame();
        for (int i = 0; i < numCells; i++) {
            for (int j = 0; j < numCells; j++) {
                buttonsChoice[i][j] = 0;
                successButtonsChoice[i][j] = 0;
                lastButtonsChoice[i][j] = 0;
                fullScore += (buttons[i][j]);
            }
        }
        setNumbers();
        totalScore = 0;
        totalPoints = 0;
        prevCell = -1;
        firstMove = true;
        bridgeToggle = false;
        lazyToggle = false;
        highScore = getHighScore();
    }


    /**
     * Routes each event to the handler for the current screen. Returning false while a result
     * plays or input is frozen means the view does not take the gesture, and Android then sends no
     * further events of a gesture whose press was refused.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gameOver && !gameFinished && !freezeForASecond) {
            if (menuSelection.equals(CHOOSE_GAME)) {
                return actionChooseGame(event);
            } else if (menuSelection.equals(NUMBEREATER_SINGLESOLUTION)) {
                return actionNumberEaterSingleSolution(event);
            } else if (menuSelection.equals(NUMBEREATER)) {
                return actionNumberEater(event);
            } else if (menuSelection.contains(CATCHME_GAME)) {
                return actionCatchMe(event);
            } else if (menuSelection.contains(SETTINGS)) {
                return actionSettings(event);
            }
        }

        return false;
    }


    /**
     * Maps a touch on the four-band demo menu to a demo tag or back to the chooser. The lift case
     * tests the new point against quarters of the view height, matching the bands of
     * drawGame_Demo.
     */
    private boolean actionChooseGame_Demo(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case (MotionEvent.ACTION_DOWN):
                if (downx > 0 && downx < width && downy > 0 && downy < (height * 2 / numEntries)) {
                    menuSelection = DEMO_NUMBEREATER_SINGLESOLUTION;
                } else if (downx > 0 && downx < width && downy > (height / numEntries) * 2 && downy < (height / numEntries) * 4) {
                    menuSelection = DEMO_NUMBEREATER;
                } else if (downx > 0 && downx < width && downy > (height / numEntries) * 4 && downy < (height / numEntries) * 6) {
                    menuSelection = DEMO_CATCHME_GAME;
                } else if (downx > 0 && downx < width && downy > (height / numEntries) * 6 && downy < (height / numEntries) * 8) {
                    menuSelection = CHOOSE_GAME;
                }
                // The highlight tag follows the selection so the demo menu paints the chosen band.
                flickDemoMenu = menuSelection;
                invalidate();
                break;
            case (MotionEvent.ACTION_UP):
                downx = event.getX();
                downy = event.getY();
                if (downx > 0 && downx < width && downy > 0 && downy < (height * 2 / 8)) {
                    menuSelection = DEMO_NUMBEREATER_SINGLESOLUTION;
                } else if (downx > 0 && downx < width && downy > (height / 8) * 2 && downy < (height / 8) * 4) {
                    menuSelection = DEMO_NUMBEREATER;
                } else if (downx > 0 && downx < width && downy > (height / 8) * 4 && downy < (height / 8) * 6) {
                    menuSelection = DEMO_CATCHME_GAME;
                } else if (downx > 0 && downx < width && downy > (height / 8) * 6 && downy < (height / 8) * 8) {
                    menuSelection = CHOOSE_GAME;
                }
                // purpose here is to start the game
                invalidate();
                break;
        }
        return true;
    }


    /**
     * Moves highlight the entry under the finger; a lift plays the touch sound, selects the entry
     * under it and starts a new game for it. A lift outside every band keeps the chooser, and
     * restartGame still runs.
     */
    private boolean actionChooseGame(MotionEvent event) {

        int action = event.getAction();
        switch (action) {

            case (MotionEvent.ACTION_MOVE):

                downx = event.getX();
                downy = event.getY();
                if (downx > 0 && downx < width && downy > 0 && downy < (height * 2 / numEntries)) {
                    flickDemoMenu = NUMBEREATER_SINGLESOLUTION;

                } else if (downx > 0 && downx < width && downy > (height / numEntries) * 2 && downy < (height / numEntries) * 4) {
                    flickDemoMenu = NUMBEREATER;


                } else if (downx > 0 && downx < width && downy > (height / numEntries) * 4 && downy < (height / numEntries) * 6) {
                    flickDemoMenu = SETTINGS;

                }
                // menuSelection stays on the chooser during a drag, so only the lift changes
                // screens.
                menuSelection = CHOOSE_GAME;
                invalidate();
                break;
            case (MotionEvent.ACTION_UP):
                flickDemoMenu = "";
                downx = event.getX();
                downy = event.getY();
                gameAudioManager.playTouchedSound();
                // Entry k spans heights (h/6)·2k to (h/6)·(2k + 2); x must lie within the content
                // width measured from the view's left edge.
                if (downx > 0 && downx < width && downy > 0 && downy < (height * 2 / numEntries)) {

                    menuSelection = NUMBEREATER_SINGLESOLUTION;
                } else if (downx > 0 && downx < width && downy > (height / numEntries) * 2 && downy < (height / numEntries) * 4) {
                    menuSelection = NUMBEREATER;
                } else if (downx > 0 && downx < width && downy > (height / numEntries) * 4 && downy < (height / numEntries) * 6) {
                    // Settings also goes through restartGame, whose resetLevelData takes the
                    // catcher branch because settings is not an eater tag.
                    menuSelection = SETTINGS;
                }
                // purpose here is to start the game
                restartGame();
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Moves highlight the settings button under the finger; a lift plays the touch sound and runs
     * the action of the button it lands on. The tests run in a fixed order and stop at the first
     * hit box that contains the point.
     */
    private boolean actionSettings(MotionEvent event) {

        int action = event.getAction();
        switch (action) {

            case (MotionEvent.ACTION_MOVE):

                downx = event.getX();
                downy = event.getY();
                // The hit boxes are built by drawGame_Settings, so at least one settings frame
                // must have been drawn before this runs.
                if (goFacebook.inside(downx, downy)) {
                    flickSettingMenu = SETTING_FACEBOOK;
                } else if (goEmail.inside(downx, downy)) {
                    flickSettingMenu = SETTING_EMAIL;
                } else if (goRestart.inside(downx, downy)) {
                    flickSettingMenu = SETTING_RESTART;
                } else if (goShare.inside(downx, downy)) {
                    flickSettingMenu = SETTING_SHARE;
                } else if (goSoundWorking.inside(downx, downy)) {
                    flickSettingMenu = SETTING_SOUND;
                } else if (goStar.inside(downx, downy)) {
                    flickSettingMenu = SETTING_STAR;
                } else if (goChooseGame.inside(downx, downy)) {
                    flickSettingMenu = CHOOSE_GAME;
                }
                menuSelection = SETTINGS;
                invalidate();
                break;
            case (MotionEvent.ACTION_UP):
                flickSettingMenu = "";
                downx = event.getX();
                downy = event.getY();
                gameAudioManager.playTouchedSound();
                if (goFacebook.inside(downx, downy)) {
                    // Opens the social page with whatever app handles web links.
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-studio"));
                    context.startActivity(facebookIntent);
                } else if (goEmail.inside(downx, downy)) {
                    // SENDTO with a bare mailto: URI narrows the choice to email apps, and
                    // resolveActivity skips the launch when none is installed.
                    Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
                    intentEmail.setData(Uri.parse("mailto:"));
                    intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
                    if (intentEmail.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intentEmail);
                    }
                } else if (goRestart.inside(downx, downy)) {
                    // Reset wipes the whole preference file, best score included, then writes
                    // level 0 for each mode. Clearing scores stops saveHighScore from restoring an
                    // earlier best.
                    editor.clear();
                    editor.putInt(LEVEL_NUMEATER_KEY, 0);
                    editor.putInt(LEVEL_NUMCATCHER_KEY, 0);
                    editor.putInt(LEVEL_NUMEATER_LUCKY_KEY, 0);
                    editor.commit();
                    scores.clear();
                    levelNumEater = getLevelNumEater();
                    levelNumCatcher = getLevelNumCatcher();
                    levelNumEaterLucky = getLevelNumEaterLucky();
                    // restartGame runs while menuSelection is still settings, so it saves the
                    // catcher index again and takes the catcher branch.
                    restartGame();
                } else if (goShare.inside(downx, downy)) {
                    // Shares the app's store link as plain text through the system chooser.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, "Share link using"));
                } else if (goSoundWorking.inside(downx, downy)) {
                    // Mutes or unmutes the music stream through MainActivity's AudioManager;
                    // unmuting also asks MainActivity to restore the volume.
                    if (isSoundMute) {
                        isSoundMute = false;
                        ((MainActivity) context).audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        ((MainActivity) context).resetVolume();
                    } else {
                        isSoundMute = true;
                        ((MainActivity) context).audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    }
                } else if (goStar.inside(downx, downy)) {
                    // Tries the store app through the market scheme first; if no activity handles
                    // it, the same page opens as a web link.
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // The flags keep the store page out of this app's history and open it as a
                    // separate task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                } else if (goChooseGame.inside(downx, downy)) {
                    // Only the exit button leaves settings; the other actions keep this page and
                    // redraw it.
                    menuSelection = CHOOSE_GAME;
                }

                invalidate();
                break;
        }
        return true;
    }

    /**
     * Prints the grid to standard output, one line per column index i with tabs between rows, so
     * the printout shows the board transposed.
     */
    private void spitButtons() {
        for (int i = 0; i < numCells; i++) {
            for (int j = 0; j < numCells; j++) {
                System.out.print(buttons[i][j] + "\t");

            }
            System.out.println();
        }
    }

    /**
     * Catcher touch handling. A press either starts a drag from the allowed cell or handles a
     * bridge or lazy tap; lifts and moves go to helpers that read the touch point stored here, and
     * other actions return false.
     */
    private boolean actionCatchMe(MotionEvent event) {
        final int action = event.getAction();
        downx = event.getX();
        downy = event.getY();
        if (menuSelection.equals(CATCHME_GAME)) {
            switch (action) {

                case (MotionEvent.ACTION_DOWN):
                    for (int i = 0; i < numCells; i++) {
                        for (int j = 0; j < numCells; j++) {
                            // Any earlier path is wiped on each press, so only one drag is ever
                            // marked.
                            buttonsChoice[i][j] = 0;
                        }
                    }
                    invalidate();
                    downx = event.getX();
                    downy = event.getY();
                    for (int i = 0; i < numCells; i++) {
                        for (int j = 0; j < numCells; j++) {
                            if (downx > xPadding + i * btnWidth && downx < ((xPadding + (i + 1) * btnWidth)) &&
                                    downy > j * btnHeight + yOffset && downy < ((j + 1) * btnHeight + yOffset)) {

                                boolean selectEdge = false;
                                // On the first move only the top-left corner may start a drag;
                                // after that only the cell marked in lastButtonsChoice may.
                                if (firstMove && i == 0 && j == 0) {
                                    selectEdge = true;
                                }

                                if (selectEdge || lastButtonsChoice[i][j] == 1) {
                                    buttonsChoice[i][j] = 1;
                                    chosen_i = i;
                                    chosen_j = j;
                                    prevCell = buttons[chosen_i][chosen_j];
                                    prev_i = chosen_i;
                                    prev_j = chosen_j;
                                    prev_d = 0;

                                    lazyToggle = false;
                                    bridgeToggle = false;

                                    // break leaves only the row loop, which also skips the bridge
                                    // and lazy code for this cell; no other cell can contain the
                                    // point.
                                    break;
                                } else if (!firstMove) {

                                    // A bridge reopens an eaten cell: the first tap marks it, and
                                    // a second tap on the same cell opens it at a cost of one
                                    // score and its value in points.
                                    if (successButtonsChoice[i][j] == 1 && bridges > 0) {

                                        if (bridgeToggle && bridge_i == i && bridge_j == j) {
                                            successButtonsChoice[i][j] = 0;
                                            totalScore -= 1;

                                            totalPoints -= buttons[i][j];

                                            bridges--;

                                            bridgeToggle = false;
                                        } else {
                                            bridgeToggle = true;
                                            bridge_i = i;
                                            bridge_j = j;
                                        }
                                        gameAudioManager.playBridgeSound();
                                    } else if (successButtonsChoice[i][j] == 0 && !(i == player2Position_i && j == player2Position_j) && lazy > 0) {

                                        // A lazy eats an open cell other than the fixed (5, 5)
                                        // cell without a move; the second tap costs two score and
                                        // the cell's value in points.
                                        if (lazyToggle && lazy_i == i && lazy_j == j) {
                                            successButtonsChoice[i][j] = 1;

                                            totalPoints -= buttons[i][j];

                                            totalScore -= 2;

                                            lazy--;

                                            lazyToggle = false;

                                        } else {
                                            lazyToggle = true;
                                            lazy_i = i;
                                            lazy_j = j;
                                        }

                                        gameAudioManager.playLazySound();
                                    }
                                }
                            }
                        }
                    }

                    // Redraws so the new path start or the pending marker shows at once.
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    return caseActionUp_CatchMe_Test();
                case MotionEvent.ACTION_MOVE:
                    return caseActionMove_CatchMe_Test();
                default:
                    return false;
            }
        }

        return true;
    }

    /**
     * Handles a catcher lift: bottom-bar buttons first, then the move commit and the computer's
     * reply. A move commits only when the drag used exactly the start cell's value, so prevCell is
     * 0, and the finger is lifted on the drag's last cell.
     */
    private boolean caseActionUp_CatchMe_Test() {
        if (downx > resetPadX1 && downx < resetPadX2 &&
                downy > resetPadY1 && downy < resetPadY2) {
            restartGame();
            gameAudioManager.playTouchedSound();
        } else if (downx > exitButtonX1 && downx < exitButtonX2 &&
                downy < exitButtonY2 && downy > exitButtonY1) {
            menuSelection = CHOOSE_GAME;
            invalidate();
            gameAudioManager.playTouchedSound();
        } else if (downx > helpButtonX1 && downx < helpButtonX2 &&
                downy < helpButtonY2 && downy > helpButtonY1) {
            // In this mode the help button only plays the touch sound.
            gameAudioManager.playTouchedSound();
        } else {
            for (int i = 0; i < numCells; i++) {
                for (int j = 0; j < numCells; j++) {
                    buttonsChoice[i][j] = 0;
                }
            }
            invalidate();
            // A lift with steps left, or with no drag at all, just ends the drag; -1 marks it as
            // over.
            if (prevCell != 0) {
                prevCell = -1;
                return true;
            }
            boolean findIt = false;
            for (int i = 0; i < numCells; i++) {
                for (int j = 0; j < numCells; j++) {
                    if (downx > xPadding + i * btnWidth && downx < ((xPadding + (i + 1) * btnWidth)) &&
                            downy > j * btnHeight + yOffset && downy < ((j + 1) * btnHeight + yOffset) &&
                            successButtonsChoice[i][j] == 0 && i == last_i && j == last_j) {
                        findIt = true;
                        break;
                    }
                }
            }
            if (!findIt) {
                return true;
            }
            for (int i = 0; i < numCells; i++) {
                for (int j = 0; j < numCells; j++) {
                    lastButtonsChoice[i][j] = 0;
                }
            }
            // Commit: the end cell's value joins the points, the start cell is eaten, and the end
            // cell becomes the only valid next start.
            totalPoints += buttons[prev_i][prev_j];
            totalScore += 1;
            prevCell = -1;
            firstMove = false;
            successButtonsChoice[chosen_i][chosen_j] = 1;
            lastButtonsChoice[prev_i][prev_j] = 1;

            // The lift point lies on last_i, last_j here, so this loop puts the runner on that
            // cell.
            for (int i = 0; i < numCells; i++) {
                for (int j = 0; j < numCells; j++) {
                    if (downx > xPadding + i * btnWidth && downx < ((xPadding + (i + 1) * btnWidth)) &&
                            downy > j * btnHeight + yOffset && downy < ((j + 1) * btnHeight + yOffset)) {
                        playerCurrentPosition_i = i;
                        playerCurrentPosition_j = j;
                    }
                }
            }
            computersTurn = true;
            chosen_i = prev_i;
            chosen_j = prev_j;
            gameAudioManager.playSound();
            addScore();
            bridges = levels[levelNumEater][4];

            // Landing on the computer's cell wins at once, before the computer replies.
            if (playerCurrentPosition_i == currPositionOfComputer_i && playerCurrentPosition_j == currPositionOfComputer_j) {
                freezeForASecond = true;
                // With 3000 ms and a 1000 ms interval, tick 0 plays the sound right after start,
                // tick 1 about a second later shows the message and unfreezes, and onFinish after
                // three seconds clears the overlay, saves and starts the next game. gameFinished
                // stays set from tick 1 to onFinish, so touches are still ignored then.
                new CountDownTimer(gameDecisionDuration, 1000) {
                    int tick = 0;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (tick == 0) {
                            gameAudioManager.playGreatGameSound();
                        } else if (tick == 1) {
                            freezeForASecond = false;
                            gameFinished = true;
                            // The message names the next level in one-based numbering: index 0 is
                            // shown as level 1, so the message reads level 2.
                            setGreatGameMessage(new String[]{"great", "game!", "to", "level", "" + (levelNumCatcher + 2)});
                            invalidate();

                        }
                        tick++;

                    }

                    @Override
                    public void onFinish() {
                        gameFinished = false;
                        invalidate();
                        saveHighScore();
                        // promoteLevelCatchMe already calls resetLevelData, which saves the index;
                        // the later calls save again and pick puzzles again, and restartGame's
                        // pick is the one shown.
                        promoteLevelCatchMe();
                        saveLevelNumCatcher();
                        resetLevelData();
                        restartGame();
                    }
                }.start();
                computersTurn = false;
                return true;
            }

            invalidate();

            prevCell = -1;
            if (computersTurn) {
                computersTurn = false;
                // The exhaustive search starts from the computer's cell and takes exactly that
                // cell's value in steps; if any path ends on the runner, the computer has caught
                // them.
                currPositionOfComputerBruteForce_i = currPositionOfComputer_i;
                currPositionOfComputerBruteForce_j = currPositionOfComputer_j;
                bruteForceTraversal(buttons[currPositionOfComputerBruteForce_i][currPositionOfComputerBruteForce_j],
                        currPositionOfComputerBruteForce_i, currPositionOfComputerBruteForce_j,
                        currPositionOfComputerBruteForce_i, currPositionOfComputerBruteForce_j);
                // attempt to catch the runner
                if (!caughtPlayer) {
                    // Otherwise the computer walks a random path of the same length that does not
                    // end where the runner could reach next turn; finding none means the runner
                    // wins.
                    if (!randomTraversal(buttons[currPositionOfComputer_i][currPositionOfComputer_j],
                            currPositionOfComputer_i, currPositionOfComputer_j,
                            currPositionOfComputer_i, currPositionOfComputer_j)) {
                        freezeForASecond = true;
                        new CountDownTimer(gameDecisionDuration, 1000) {
                            int tick = 0;

                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (tick == 0) {
                                    gameAudioManager.playGreatGameSound();
                                } else if (tick == 1) {
                                    freezeForASecond = false;
                                    gameFinished = true;
                                    setGreatGameMessage(new String[]{"i got", "stuck", "you", "win!"});
                                    invalidate();
                                }
                                tick++;

                            }

                            @Override
                            public void onFinish() {
                                gameFinished = false;
                                invalidate();
                                saveHighScore();
                                promoteLevelCatchMe();
                                saveLevelNumCatcher();
                                resetLevelData();
                                restartGame();
                            }
                        }.start();
                        return true;
                    }
                } else {
                    // Caught: the game-over sequence runs on the same timing, and its onFinish
                    // saves and restarts without promotion, so the same level is tried again with
                    // a new puzzle.
                    gameAudioManager.playCaughtYouSound();
                    freezeForASecond = true;
                    new CountDownTimer(gameDecisionDuration, 1000) {
                        int tick = 0;

                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (tick == 0) {
                                gameAudioManager.playGameEndsSound();
                            } else if (tick == 1) {
                                freezeForASecond = false;
                                gameOver = true;
                                setGreatGameMessage(new String[]{"woops", "try", "again"});
                                invalidate();
                            }
                            tick++;

                        }

                        @Override
                        public void onFinish() {
                            gameOver = false;
                            invalidate();
                            saveHighScore();
                            saveLevelNumCatcher();
                            restartGame();
                        }
                    }.start();
                }
            }
        }

        invalidate();
        return true;
    }

    /**
     * Extends the drag while steps remain. The cell under the finger joins the path if it is an
     * orthogonal neighbour of the last path cell, neither eaten nor the marked start cell, and not
     * on the path yet; each addition uses one step.
     */
    private boolean caseActionMove_CatchMe_Test() {
        if (prevCell > 0) {
            for (int i = 0; i < numCells; i++) {
                for (int j = 0; j < numCells; j++) {
                    if (downx > xPadding + i * btnWidth && downx < ((xPadding + (i + 1) * btnWidth)) && downy > j * btnHeight + yOffset && downy < ((j + 1) * btnHeight + yOffset)) {
                        // The runner position follows the finger onto any cell, before the step
                        // tests.
                        playerCurrentPosition_i = i;
                        playerCurrentPosition_j = j;
                        // The first pair of tests requires exactly one coordinate to change, the
                        // second that the change is one. Example: from (2, 2), (3, 2) passes, (2,
                        // 4) fails the second test and (3, 3) fails the first.
                        if (((i != prev_i && j == prev_j) || (i == prev_i && j != prev_j)) && (i == prev_i + 1 || i == prev_i - 1 || j == prev_j + 1 || j == prev_j - 1) && lastButtonsChoice[i][j] != 1 && successButtonsChoice[i][j] == 0) {
                            if (buttonsChoice[i][j] == 0) {
                                prevCell--;
                                buttonsChoice[i][j] = 1;

                                prev_i = i;
                                prev_j = j;
                                invalidate();
                            }


                            // When the last step is used the cell is recorded as the only lift
                            // point that can commit.
                            if (prevCell == 0) {
                                last_i = i;
                                last_j = j;
                            }

                            break;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Lucky-mode touch handling: the same press logic as the catcher mode, except that the first
     * drag may start from any cell and a lazy adds one to the score instead of taking two.
     */
    private boolean actionNumberEater(MotionEvent event) {
        final int action = event.getAction();
        downx = event.getX();
        downy = event.getY();
        System.out.println("DEV DEBUG actionNumberEater");
        if (menuSelection.equals(NUMBEREATER)) {
            switch (action) {
                case (MotionEvent.ACTION_DOWN):

                    for (int i = 0; i < numCells; i++) {
                        for (int j = 0; j < numCells; j++) {
                            buttonsChoice[i][j] = 0;
                        }
                    }
                    invalidate();


                    for (int i = 0; i < numCells; i++) {
                        for (int j = 0; j < numCells; j++) {
                            if (downx > xPadding + i * btnWidth && downx < ((xPadding + (i + 1) * btnWidth)) &&
                                    downy > j * btnHeight + yOffset && downy < ((j + 1) * btnHeight + yOffset)) {

                                boolean selectEdge = false;
                                // Before the first commit any pressed cell starts a drag, and the
                                // break that follows skips the bridge and lazy code, so those
                                // helpers stay out of reach until then.
                                if (firstMove) {
                                    selectEdge = true;
                                }

                                if (selectEdge || lastButtonsChoice[i][j] == 1) {
                                    buttonsChoice[i][j] = 1;
                                    chosen_i = i;
                                    chosen_j = j;
                                    prevCell = buttons[chosen_i][chosen_j];
                                    prev_i = chosen_i;
                                    prev_j = chosen_j;
                                    prev_d = 0;

                                    lazyToggle = false;
                                    bridgeToggle = false;

                                    break;
                                }


                                if (successButtonsChoice[i][j] == 1 && bridges > 0) {

                                    if (bridges > 0) {
                                        if (bridgeToggle && bridge_i == i && bridge_j == j) {
                                            successButtonsChoice[i][j] = 0;
                                            totalScore -= 1;

                                            totalPoints -= buttons[i][j];

                                            bridges--;

                                            bridgeToggle = false;
                                        } else {
                                            bridgeToggle = true;
                                            bridge_i = i;
                                            bridge_j = j;
                                        }
                                        gameAudioManager.playBridgeSound();
                                    }
                                } else if (successButtonsChoice[i][j] == 0 && lazy > 0) {

                                    // A second tap on the same open cell eats it and counts as a
                                    // move toward the target, while its value is taken off the
                                    // points.
                                    if (lazyToggle && lazy_i == i && lazy_j == j) {
                                        successButtonsChoice[i][j] = 1;

                                        totalPoints -= buttons[i][j];

                                        totalScore += 1;

                                        lazy--;

                                        lazyToggle = false;

                                    } else {
                                        lazyToggle = true;
                                        lazy_i = i;
                                        lazy_j = j;
                                    }

                                    gameAudioManager.playLazySound();
                                }
                            }
                        }
                    }

                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    downx = event.getX();
                    downy = event.getY();

                    return caseActionUp_NumberEaterLucky();

                case MotionEvent.ACTION_MOVE:
                    downx = event.getX();
                    downy = event.getY();

                    return caseActionMove_NumberEaterLucky();

                default:
                    // Other actions are still taken as handled, so the view keeps receiving the
                    // gesture.
                    return true;
            }
        }

        return false;
    }

    /**
     * Lucky-mode lift: clears the button highlight, handles the bottom bar, otherwise commits a
     * finished drag, then checks for a win.
     */
    private boolean caseActionUp_NumberEaterLucky() {
        flickButton = "";
        if (downx > resetPadX1 && downx < resetPadX2 &&
                downy > resetPadY1 && downy < resetPadY2) {
            restartGame();
            gameAudioManager.playTouchedSound();
        } else if (downx > exitButtonX1 && downx < exitButtonX2 &&
                downy < exitButtonY2 && downy > exitButtonY1) {
            menuSelection = CHOOSE_GAME;
            invalidate();
            gameAudioManager.playTouchedSound();
        } else if (downx > helpButtonX1 && downx < helpButtonX2 &&
                downy < helpButtonY2 && downy > helpButtonY1) {
            gameAudioManager.playTouchedSound();
            ((MainActivity) context).showHelpLuckyNumMaze();
        } else {
            // Only a drag with no steps left can commit, and only if the lift lands on its last
            // cell, which must still be open.
            if (prevCell == 0) {
                boolean findIt = false;
                for (int i = 0; i < numCells; i++) {
                    for (int j = 0; j < numCells; j++) {
                        if (downx > xPadding + i * btnWidth && downx < ((xPadding + (i + 1) * btnWidth)) &&
                                downy > j * btnHeight + yOffset && downy < ((j + 1) * btnHeight + yOffset) &&
                                successButtonsChoice[i][j] == 0 && i == last_i && j == last_j) {
                            findIt = true;
                            break;
                        }
                    }
                }
                if (findIt) {
                    for (int i = 0; i < numCells; i++) {
                        for (int j = 0; j < numCells; j++) {
                            lastButtonsChoice[i][j] = 0;
                        }
                    }
                    // The end cell's value goes into the points, but only the start cell is marked
                    // eaten; the end cell stays open as the next start.
                    totalPoints += buttons[prev_i][prev_j];
                    totalScore += 1;
                    prevCell = -1;
                    firstMove = false;
                    successButtonsChoice[chosen_i][chosen_j] = 1;
                    lastButtonsChoice[prev_i][prev_j] = 1;
                    chosen_i = prev_i;
                    chosen_j = prev_j;
                    gameAudioManager.playSound();
                    // addScore writes totalScore to the high-score key on every committed move that
                    // beats it, and appends it to scores. saveHighScore later rewrites the key with
                    // the largest value in scores.
                    addScore();
                    // Bridges refill to the level allowance after every committed move.
                    bridges = levels[levelNumEaterLucky][4];
                }
            }
            prevCell = -1;
            for (int i = 0; i < numCells; i++) {
                for (int j = 0; j < numCells; j++) {
                    buttonsChoice[i][j] = 0;
                }
            }
            // The score must equal the target in column 3 exactly. Example: row {2, 1, 3, 8, 2} is
            // won when the eighth counted move, committed or lazy, lands.
            if (totalScore == levels[levelNumEaterLucky][3]) {
                freezeForASecond = true;
                gameFinished = true;
                new CountDownTimer(gameDecisionDuration, 1000) {
                    int tick = 0;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (tick == 0) {
                            gameAudioManager.playGreatGameSound();
                        } else if (tick == 1) {
                            freezeForASecond = false;
                            gameFinished = true;
                            setGreatGameMessage(new String[]{"great", "game!", "to", "level", "" + (levelNumEaterLucky + 2)});
                            invalidate();
                        }
                        tick++;

                    }

                    @Override
                    public void onFinish() {
                        gameFinished = false;
                        invalidate();
                        saveHighScore();
                        // Saves the current index, then promotion raises and saves it again
                        // through resetLevelData; at the last level promotion returns false and
                        // the same level restarts.
                        saveLevelNumEaterLucky();
                        promoteLevelNumEaterLucky();
                        resetLevelData();
                        restartGame();
                    }
                }.start();
            }
        }
        invalidate();
        return true;
    }

    /**
     * While the finger is over a bottom-bar button this only sets the highlight tag, which the
     * lift clears. Otherwise it extends the drag under the same neighbour rules as the catcher
     * mode.
     */
    private boolean caseActionMove_NumberEaterLucky() {

        if (downx > resetPadX1 && downx < resetPadX2 &&
                downy > resetPadY1 && downy < resetPadY2) {
            flickButton = GAME_BUTTON_RESTART;
            invalidate();

        } else if (downx > exitButtonX1 && downx < exitButtonX2 && downy < exitButtonY2 && downy > exitButtonY1) {
            flickButton = GAME_BUTTON_EXIT;
            invalidate();
        } else if (downx > helpButtonX1 && downx < helpButtonX2 && downy < helpButtonY2 && downy > helpButtonY1) {
            flickButton = GAME_BUTTON_HELP;
            invalidate();
        } else if (prevCell > 0) {
            for (int i = 0; i < numCells; i++) {
                for (int j = 0; j < numCells; j++) {
                    if (downx > xPadding + i * btnWidth && downx < ((xPadding + (i + 1) * btnWidth)) && downy > j * btnHeight + yOffset && downy < ((j + 1) * btnHeight + yOffset)) {
                        if (((i != prev_i && j == prev_j) || (i == prev_i && j != prev_j)) && (i == prev_i + 1 || i == prev_i - 1 || j == prev_j + 1 || j == prev_j - 1) && lastButtonsChoice[i][j] != 1 && successButtonsChoice[i][j] == 0) {
                            // A cell already on the path neither uses a step nor moves prev, so
                            // sliding back over the path changes nothing.
                            if (buttonsChoice[i][j] == 0) {
                                prevCell--;
                                buttonsChoice[i][j] = 1;

                                prev_i = i;
                                prev_j = j;
                                invalidate();
                            }


                            // The cell that uses the final step becomes the required lift point
                            // for the commit.
                            if (prevCell == 0) {
                                last_i = i;
                                last_j = j;
                            }

                            break;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Single-solution press handling: only presses start drags, and this mode has no bridges or
     * lazies. The home cell and cells holding 0 never start a drag, the first drag must start on
     * the puzzle's start cell, and later drags on the marked cell.
     */
    private boolean actionNumberEaterSingleSolution(MotionEvent event) {
        final int action = event.getAction();
        downx = event.getX();
        downy = event.getY();
        if (menuSelection.equals(NUMBEREATER_SINGLESOLUTION)) {
            boolean selectEdge = false;
            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    for (int i = 0; i < numCells; i++) {
                        for (int j = 0; j < numCells; j++) {
                            buttonsChoice[i][j] = 0;
                        }
                    }
                    invalidate();

                    selectEdge = false;
                    for (int i = 0; i < numCells; i++) {
                        for (int j = 0; j < numCells; j++) {
                            if (downx > xPadding + i * btnWidth && downx < ((xPadding + (i + 1) * btnWidth)) &&
                                    downy > j * btnHeight + yOffset && downy < ((j + 1) * btnHeight + yOffset)) {

                                // The home cell is refused first, so even a home cell holding a
                                // number cannot start a drag.
                                if (i != game.home_i || j != game.home_j) {

                                    if (buttons[i][j] != 0) {

                                        if (firstMove) {
                                            if (i == game.start_i && j == game.start_j) {
                                                selectEdge = true;
                                            }
                                        }


                                        if (selectEdge || lastButtonsChoice[i][j] == 1) {
                                            buttonsChoice[i][j] = 1;
                                            chosen_i = i;
                                            chosen_j = j;
                                            prevCell = buttons[chosen_i][chosen_j];
                                            prev_i = chosen_i;
                                            prev_j = chosen_j;
                                            prev_d = 0;
                                            lazyToggle = false;
                                            bridgeToggle = false;

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    downx = event.getX();
                    downy = event.getY();
                    return caseActionUp_NumEaterSingleSolution();
                case MotionEvent.ACTION_MOVE:
                    downx = event.getX();
                    downy = event.getY();
                    return caseActionMove_NumEaterSingleSolution();
            }
        }
        // Actions other than press, move and lift, and any call outside this mode, return false.
        return false;
    }

    /**
     * Extends the drag while steps remain, accepting an orthogonal neighbour that is not the
     * marked start cell and is not already on the path; each accepted cell uses one step.
     */
    private boolean caseActionMove_NumEaterSingleSolution() {
        if (downx > resetPadX1 && downx < resetPadX2 &&
                downy > resetPadY1 && downy < resetPadY2) {
            flickButton = GAME_BUTTON_RESTART;
            invalidate();

        } else if (downx > exitButtonX1 && downx < exitButtonX2 && downy < exitButtonY2 && downy > exitButtonY1) {
            flickButton = GAME_BUTTON_EXIT;
            invalidate();
        } else if (downx > helpButtonX1 && downx < helpButtonX2 && downy < helpButtonY2 && downy > helpButtonY1) {
            flickButton = GAME_BUTTON_HELP;
            invalidate();
        } else if (prevCell > 0) {
            for (int i = 0; i < numCells; i++) {
                for (int j = 0; j < numCells; j++) {
                    if (downx > xPadding + i * btnWidth && downx < ((xPadding + (i + 1) * btnWidth)) && downy > j * btnHeight + yOffset && downy < ((j + 1) * btnHeight + yOffset)) {
                        if (((i != prev_i && j == prev_j) || (i == prev_i && j != prev_j)) && (i == prev_i + 1 || i == prev_i - 1 || j == prev_j + 1 || j == prev_j - 1) && lastButtonsChoice[i][j] != 1 && buttonsChoice[i][j] == 0) {
                            prevCell--;
                            buttonsChoice[i][j] = 1;
                            prev_i = i;
                            prev_j = j;
                            invalidate();
                            // Reaching zero steps records the only cell a lift may commit on.
                            if (prevCell == 0) {
                                last_i = i;
                                last_j = j;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Single-solution lift: reset replays the same puzzle through repeatGame, exit returns to the
     * chooser, and help asks MainActivity for the rules; otherwise a finished drag may commit, and
     * the win check follows.
     */
    private boolean caseActionUp_NumEaterSingleSolution() {
        flickButton = "";
        if (downx > resetPadX1 && downx < resetPadX2 &&
                downy > resetPadY1 && downy < resetPadY2) {
            gameAudioManager.playTouchedSound();
            repeatGame();
        } else if (downx > exitButtonX1 && downx < exitButtonX2 &&
                downy < exitButtonY2 && downy > exitButtonY1) {
            gameAudioManager.playTouchedSound();
            menuSelection = CHOOSE_GAME;
        } else if (downx > helpButtonX1 && downx < helpButtonX2 &&
                downy < helpButtonY2 && downy > helpButtonY1) {
            gameAudioManager.playTouchedSound();
            ((MainActivity) context).showHelpNumMaze();
        } else if (prevCell == 0) {
            boolean findIt = false;
            for (int i = 0; i < numCells; i++) {
                for (int j = 0; j < numCells; j++) {
                    if (downx > xPadding + i * btnWidth && downx < ((xPadding + (i + 1) * btnWidth)) &&
                            downy > j * btnHeight + yOffset && downy < ((j + 1) * btnHeight + yOffset)) {
                        // the home cell may only be entered as the very last move
                        if ((i != game.home_i || j != game.home_j) || (i == game.home_i && j == game.home_j && totalScore == levels[levelNumEater][3] - 1)) {
                            // Example: with a target of 8, the home cell accepts a lift only when
                            // totalScore is 7, so entering home is always the eighth move.
                            if (successButtonsChoice[i][j] == 0 && i == last_i && j == last_j) {
                                findIt = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (findIt) {
                for (int i = 0; i < numCells; i++) {
                    for (int j = 0; j < numCells; j++) {
                        lastButtonsChoice[i][j] = 0;
                    }
                }
                totalPoints += buttons[prev_i][prev_j];
                totalScore += 1;
                prevCell = -1;
                firstMove = false;
                // Order matters: the start cell is marked eaten through chosen before chosen moves
                // to the end cell.
                successButtonsChoice[chosen_i][chosen_j] = 1;
                lastButtonsChoice[prev_i][prev_j] = 1;
                chosen_i = prev_i;
                chosen_j = prev_j;
                gameAudioManager.playSound();
                addScore();
                bridges = levels[levelNumEater][2];
            }
        }
        prevCell = -1;
        for (int i = 0; i < numCells; i++) {
            for (int j = 0; j < numCells; j++) {
                buttonsChoice[i][j] = 0;
            }
        }
        // Reaching the target ends the puzzle; the timer then saves, promotes and loads a puzzle
        // for the next level.
        if (totalScore == levels[levelNumEater][3]) {
            gameFinished = true;
            freezeForASecond = true;
            new CountDownTimer(gameDecisionDuration, 1000) {
                int tick = 0;

                @Override
                public void onTick(long millisUntilFinished) {
                    if (tick == 0) {
                        gameAudioManager.playGreatGameSound();
                    } else if (tick == 1) {
                        freezeForASecond = false;
                        gameFinished = true;
                        // For index 0 this reads "great game! to level 2", one word per row of the
                        // overlay.
                        setGreatGameMessage(new String[]{"great", "game!", "to", "level", "" + (levelNumEater + 2)});
                        invalidate();
                    }
                    tick++;
                }

                @Override
                public void onFinish() {
                    gameFinished = false;
                    invalidate();
                    saveHighScore();
                    saveLevelNumEater();
                    promoteLevelNumEaterSingleSolution();
                    resetLevelData();
                    restartGame();
                }
            }.start();
        }
        invalidate();
        return true;
    }

    // Moves the computer the given number of random steps from (i, j), never stepping back onto
    // (blocked_i, blocked_j); returns false if it gets stuck or ends where the player can reach it
    private boolean randomTraversal(int steps, int i, int j, int blocked_i, int blocked_j) {
        // The computer is moved to the walk's end first because the check below reads
        // currPositionOfComputer. A rejected end is overwritten by later tries, and success
        // returns at once, so the accepted end is the last one written.
        if (steps == 0) {
            currPositionOfComputer_i = i;
            currPositionOfComputer_j = j;
            currPositionOfPlayerBruteForce_i = playerCurrentPosition_i;
            currPositionOfPlayerBruteForce_j = playerCurrentPosition_j;

            // The runner's reach is tested from the runner's cell with steps equal to that cell's
            // value.
            bruteForceTraversal_FindComputer(buttons[currPositionOfPlayerBruteForce_i][currPositionOfPlayerBruteForce_j],
                    currPositionOfPlayerBruteForce_i, currPositionOfPlayerBruteForce_j,
                    currPositionOfPlayerBruteForce_i, currPositionOfPlayerBruteForce_j);

            if (caughtComputer) {
                return false;
            }


            return true;
        } else {

            // Open directions are gathered, then tried in random order; each failed one is
            // removed, and when none is left the walk backtracks to its caller.
            ArrayList<String> directions = new ArrayList<String>();
            if (valid(i + 1, j, blocked_i, blocked_j)) {
                directions.add("r");
            }
            if (valid(i - 1, j, blocked_i, blocked_j)) {
                directions.add("l");
            }
            if (valid(i, j + 1, blocked_i, blocked_j)) {
                directions.add("u");
            }
            if (valid(i, j - 1, blocked_i, blocked_j)) {
                directions.add("d");
            }
            if (directions.size() == 0) {
                return false;
            }
            int z;
            while (directions.size() > 0) {
                // Example: with three directions left, Math.random() of 0.7 picks index 2.
                z = (int) (Math.random() * directions.size());
                String direction = directions.get(z);
                int next_i = i;
                int next_j = j;
                switch (direction) {
                    case "r":
                        next_i = i + 1;
                        break;
                    case "l":
                        next_i = i - 1;
                        break;
                    case "u":
                        next_j = j + 1;
                        break;
                    case "d":
                        next_j = j - 1;
                        break;
                }
                // Passing the current cell as the new (blocked_i, blocked_j) forbids only an
                // immediate reversal. Cells visited earlier in the same walk may be entered again.
                if (randomTraversal(steps - 1, next_i, next_j, i, j)) {
                    return true;
                } else {
                    directions.remove(z);
                }

            }

        }
        return false;
    }

    /**
     * Decides whether the computer can land exactly on the runner this turn. It tries every path
     * of exactly the given number of orthogonal steps, in the order right, left, up, down. No step
     * may enter an eaten cell or the start cell (blocked_i, blocked_j). That start cell stays fixed
     * for the whole search, so any other cell may be entered again, even the one just left. The
     * number of paths grows up to 4^steps, which is 4096 for a cell value of 6.
     */
    private void bruteForceTraversal(int steps, int currPositionOfComputerBruteForce_i, int currPositionOfComputerBruteForce_j, int blocked_i, int blocked_j) {
        // At a path end the flag records whether this end is the runner's cell. A true result
        // stops the whole search, so afterwards the flag is true exactly when some completed path
        // catches the runner.
        if (steps == 0) {
            this.currPositionOfComputerBruteForce_i = currPositionOfComputerBruteForce_i;
            this.currPositionOfComputerBruteForce_j = currPositionOfComputerBruteForce_j;
            if (playerCurrentPosition_i == currPositionOfComputerBruteForce_i && playerCurrentPosition_j == currPositionOfComputerBruteForce_j) {
                caughtPlayer = true;
                return;
            } else {
                caughtPlayer = false;
                return;
            }
        } else {
            // Steps are tried at i + 1, i - 1, j + 1, j - 1 in that order, and each branch returns
            // at once if a deeper call has set caughtPlayer.
            int computerCurrPosI = currPositionOfComputerBruteForce_i + 1;//right
            if (valid(computerCurrPosI, currPositionOfComputerBruteForce_j, blocked_i, blocked_j)) {
                bruteForceTraversal(steps - 1, computerCurrPosI, currPositionOfComputerBruteForce_j, blocked_i, blocked_j);
                if (caughtPlayer) {
                    return;
                }
            }
            computerCurrPosI = currPositionOfComputerBruteForce_i - 1;//left
            if (valid(computerCurrPosI, currPositionOfComputerBruteForce_j, blocked_i, blocked_j)) {
                bruteForceTraversal(steps - 1, computerCurrPosI, currPositionOfComputerBruteForce_j, blocked_i, blocked_j);
                if (caughtPlayer) {
                    return;
                }
            }
            int computerCurrPosJ = currPositionOfComputerBruteForce_j + 1;//up
            if (valid(currPositionOfComputerBruteForce_i, computerCurrPosJ, blocked_i, blocked_j)) {
                bruteForceTraversal(steps - 1, currPositionOfComputerBruteForce_i, computerCurrPosJ, blocked_i, blocked_j);
                if (caughtPlayer) {
                    return;
                }
            }
            computerCurrPosJ = currPositionOfComputerBruteForce_j - 1;//down
            if (valid(currPositionOfComputerBruteForce_i, computerCurrPosJ, blocked_i, blocked_j)) {
                bruteForceTraversal(steps - 1, currPositionOfComputerBruteForce_i, computerCurrPosJ, blocked_i, blocked_j);
                if (caughtPlayer) {
                    return;
                }
            }
        }
    }


    /**
     * Mirror of bruteForceTraversal with the roles swapped. Starting from the runner's cell, it
     * takes exactly the given number of steps under the same rules and sets caughtComputer when some path
     * ends on currPositionOfComputer. randomTraversal uses it to reject an end cell the runner
     * could reach on the next turn.
     */
    private void bruteForceTraversal_FindComputer(int steps, int currPositionOfPlayerBruteForce_i, int currPositionOfPlayerBruteForce_j, int blocked_i, int blocked_j) {
        if (steps == 0) {
            this.currPositionOfPlayerBruteForce_i = currPositionOfPlayerBruteForce_i;
            this.currPositionOfPlayerBruteForce_j = currPositionOfPlayerBruteForce_j;
            // Compares with the computer's cell as randomTraversal set it just before calling this
            // search.
            if (currPositionOfComputer_i == currPositionOfPlayerBruteForce_i && currPositionOfComputer_j == currPositionOfPlayerBruteForce_j) {
                caughtComputer = true;
                return;
            } else {
                caughtComputer = false;
                return;

            }
        } else {
            // Same order of tries as the computer's search, stopping as soon as caughtComputer is
            // set.
            int playerCurrPosI = currPositionOfPlayerBruteForce_i + 1;//right
            if (valid(playerCurrPosI, currPositionOfPlayerBruteForce_j, blocked_i, blocked_j)) {
                bruteForceTraversal_FindComputer(steps - 1, playerCurrPosI, currPositionOfPlayerBruteForce_j, blocked_i, blocked_j);
                if (caughtComputer) {
                    return;
                }
            }
            playerCurrPosI = currPositionOfPlayerBruteForce_i - 1;//left
            if (valid(playerCurrPosI, currPositionOfPlayerBruteForce_j, blocked_i, blocked_j)) {
                bruteForceTraversal_FindComputer(steps - 1, playerCurrPosI, currPositionOfPlayerBruteForce_j, blocked_i, blocked_j);
                if (caughtComputer) {
                    return;
                }
            }
            int playerCurrPosJ = currPositionOfPlayerBruteForce_j + 1;//up
            if (valid(currPositionOfPlayerBruteForce_i, playerCurrPosJ, blocked_i, blocked_j)) {
                bruteForceTraversal_FindComputer(steps - 1, currPositionOfPlayerBruteForce_i, playerCurrPosJ, blocked_i, blocked_j);
                if (caughtComputer) {
                    return;
                }
            }
            playerCurrPosJ = currPositionOfPlayerBruteForce_j - 1;//down
            if (valid(currPositionOfPlayerBruteForce_i, playerCurrPosJ, blocked_i, blocked_j)) {
                bruteForceTraversal_FindComputer(steps - 1, currPositionOfPlayerBruteForce_i, playerCurrPosJ, blocked_i, blocked_j);
                if (caughtComputer) {
                    return;
                }
            }
        }
    }


    /**
     * Refuses steps off the board, onto the blocked cell, or onto an eaten cell. The bounds tests
     * only check -1 and numCells, which is enough because every caller moves one cell from a cell
     * on the board; they come first so the array is never indexed out of range.
     */
    private boolean valid(int i, int j, int blocked_i, int blocked_j) {
        if (i == numCells || i == -1 || j == numCells || j == -1 || (i == blocked_i && j == blocked_j) || successButtonsChoice[i][j] == 1) {
            return false;
        }
        return true;
    }

}
