package rentavex.balabozz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the app as a player does: MainActivity started under Robolectric, its GameView drawn so
 * that it lays out, then touched. Cells are given as (i, j), i across and j down, as GameView
 * draws them.
 */
class Player {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final GameView game;
    /** The texts of the last draw, in the order they were drawn. */
    final List<String> texts = new ArrayList<>();

    Player() {
        this(Robolectric.buildActivity(MainActivity.class));
    }

    Player(ActivityController<MainActivity> controller) {
        this.controller = controller.setup();
        activity = controller.get();
        game = activity.gameView;
        draw();
    }

    void draw() {
        texts.clear();
        game.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        game.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        draw();
    }

    /** Taps chooser option 0 (num-maze), 1 (lucky num-maze) or 2 (settings). */
    void choose(int option) {
        tap(game.width / 2, game.getHeight() * (2 * option + 1) / 6f);
    }

    void tapBox(int x1, int y1, int x2, int y2) {
        tap((x1 + x2) / 2f, (y1 + y2) / 2f);
    }

    void tapCell(int i, int j) {
        tap(x(i), y(j));
    }

    /** Puts the finger down on the first cell, moves over the others and lifts on the last. */
    void drag(int[]... cells) {
        touch(MotionEvent.ACTION_DOWN, x(cells[0][0]), y(cells[0][1]));
        for (int k = 1; k < cells.length; k++) {
            touch(MotionEvent.ACTION_MOVE, x(cells[k][0]), y(cells[k][1]));
        }
        int[] last = cells[cells.length - 1];
        touch(MotionEvent.ACTION_UP, x(last[0]), y(last[1]));
        draw();
    }

    /** Lets the game's timers run out. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        draw();
    }

    SharedPreferences prefs() {
        return activity.getSharedPreferences(GameView.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    private float x(int i) {
        return game.xPadding + (i + 0.5f) * game.btnWidth;
    }

    private float y(int j) {
        return game.yOffset + (j + 0.5f) * game.btnHeight;
    }

    static int[] cell(int i, int j) {
        return new int[]{i, j};
    }
}
