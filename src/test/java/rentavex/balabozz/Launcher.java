package rentavex.balabozz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would, under Robolectric, plays the strokes given in -Dstrokes and
 * writes the screen to -Dshot. A stroke is points "x,y" (fractions of the game view) apart by
 * spaces; strokes are apart by ';'. Not a test: surefire's default includes skip this name.
 * mvn -B test -Dtest=Launcher -Dstrokes="0.5,0.15" -Dshot=target/screen.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Player player = new Player();
        View screen = player.activity.getWindow().getDecorView();
        GameView game = player.game;
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (String stroke : System.getProperty("strokes", "").split(";")) {
            String[] points = stroke.trim().split("\\s+");
            for (int k = 0; k < points.length && !points[0].isEmpty(); k++) {
                String[] xy = points[k].split(",");
                float x = Float.parseFloat(xy[0]) * game.getWidth();
                float y = Float.parseFloat(xy[1]) * game.getHeight();
                player.touch(k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
                if (k == points.length - 1) {
                    player.touch(MotionEvent.ACTION_UP, x, y);
                }
            }
            player.idle();
            screen.draw(new Canvas(bitmap));
        }
        try (FileOutputStream out = new FileOutputStream(System.getProperty("shot", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
