/*
 * Hosts the game: it builds the audio manager, hands it to the GameView, gives the game view 85%
 * and the banner ad 15% of the screen height at full width, and loads an ad. The sound volume is
 * the music stream's current level divided by its maximum. It is computed once in onCreate and
 * copied into the audio manager, and resetVolume copies the stored value again without re-reading
 * it. Back presses and destruction save progress through the game view. Other methods open the
 * help screens, go to the home screen or show a tips dialog.
 */
package rentavex.balabozz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    public static int buttonTextSize = 30;

    GameView gameView;
    private AdView mAdView;
    GameAudioManager gameAudioManager;
    AudioManager audioManager;

    float volume;
    float curVolume;
    float maxVolume;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The audio manager must exist before it is passed to the game view below.
        gameAudioManager = new GameAudioManager(this);

        gameView = findViewById(R.id.gameView);
        gameView.setGameAudioManager(gameAudioManager);


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Screen size in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // For example, a 2000 px tall display gives a 1700 px game view and a 300 px ad view.
        int height = (int) (displayMetrics.heightPixels * 0.85);


        int width = displayMetrics.widthPixels;

        //Adjust gameView size
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        gameView.setLayoutParams(params);


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // The ad view takes 15% of the screen height
        LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams(width, (int) (displayMetrics.heightPixels * 0.15));
        mAdView.setLayoutParams(adViewParams);


        // Hardware volume keys then adjust the music stream, which is the stream the SoundPool
        // plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        volumes();
        // Must follow volumes(), which fills in volume.
        gameAudioManager.volume= volume;

    }

    public void resetVolume()
    {
        gameAudioManager.volume= volume;
    }


     /**
      * Float division gives a fraction from 0 to 1. For example, level 9 of a maximum of 15 gives
      * 0.6.
      */
     void volumes() {
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = curVolume / maxVolume;
    }


    /**
     * Brings the home screen to the front without finishing this activity.
     */
    public void exit() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void showHelpNumMaze() {
        Intent intent = new Intent(this, HelpNumMazeActivity.class);
        startActivity(intent);
    }

    public void showHelpLuckyNumMaze() {
        Intent intent = new Intent(this, HelpLuckyNumMazeActivity.class);
        startActivity(intent);
    }

    /**
     * Back does not close the activity directly: it saves the high score, then lets the game view
     * show its exit dialog.
     */
    @Override
    public void onBackPressed() {
        gameView.saveHighScore();
        gameView.exitDialog();
    }

    /**
     * Stores the high score and the level reached in each of the three game modes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameView.saveHighScore();
        gameView.saveLevelNumCatcher();
        gameView.saveLevelNumEater();
        gameView.saveLevelNumEaterLucky();
    }

    public void tipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater
                .inflate(R.layout.tips_dialog, null);
        builder.setView(view);
        builder.setIcon(R.mipmap.logo);

        // The empty listener leaves the button to simply close the dialog.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });


        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
