/*
 * Loads eight WAV clips from the app's assets into one SoundPool when it is constructed, and gives
 * one method per clip that plays it once at the shared volume. Each loadSample call stores the
 * pool's sample ID in a field, and each play method passes that ID with the same left and right
 * volume. volume starts at 0, so clips play silently until a caller assigns it.
 */
package rentavex.balabozz;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class GameAudioManager {

	SoundPool soundPool;
	float volume;
	Context context;
	AssetManager assets;

	int sampleID_moved;
	int sampleID_touched;
	int sampleID_bridge;
	int sampleID_caughtyou;
	int sampleID_lazy;
	int sampleID_game_ends;
	int sampleID_greatgame;
	int sampleID_game_ends_highscore;


	public GameAudioManager(Context context) {
		// Up to 20 clips can sound at once, on the music stream.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		this.assets = context.getAssets();

		this.sampleID_caughtyou = loadSample("caughtyou.wav");
		this.sampleID_moved = loadSample("moved.wav");
		this.sampleID_touched = loadSample("touched.wav");
		this.sampleID_lazy = loadSample("lazy.wav");
		this.sampleID_bridge = loadSample("bridge.wav");
		this.sampleID_game_ends = loadSample("game_ends.wav");
		this.sampleID_greatgame = loadSample("greatgame.wav");
		this.sampleID_game_ends_highscore = loadSample("game_ends_highscore.wav");
	}

	/**
	 * Turns an IOException from a missing or unreadable asset into an unchecked exception, so one
	 * bad file stops the constructor.
	 */
	public int loadSample(String name) {
		try {
			AssetFileDescriptor assetFileDescriptor = this.assets.openFd(name);
			int sampleId = this.soundPool.load(assetFileDescriptor, 0);
			assetFileDescriptor.close();
			return sampleId;
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + name + "'");
		}
	}

	


	/**
	 * Priority 0, loop 0 (play once) and rate 1 (normal speed), as in every play method here.
	 */
	public void playSound() {
		soundPool.play(sampleID_moved, volume, volume, 0, 0, 1);
	}

	public void playTouchedSound() {
		soundPool.play(sampleID_touched, volume, volume, 0, 0, 1);
	}

	public void playBridgeSound() {
		soundPool.play(sampleID_bridge, volume, volume, 0, 0, 1);
	}

	public void playCaughtYouSound() {
		soundPool.play(sampleID_caughtyou, volume, volume, 0, 0, 1);
	}

	public void playLazySound() {
		soundPool.play(sampleID_lazy, volume, volume, 0, 0, 1);
	}

	public void playGameEndsSound() {
		soundPool.play(sampleID_game_ends, volume, volume, 0, 0, 1);
	}
	
	public void playGreatGameSound() {
		soundPool.play(sampleID_greatgame, volume, volume, 0, 0, 1);
	}
	public void playGameEndsHighScoreSound() {
		soundPool.play(sampleID_game_ends_highscore, volume, volume, 0, 0, 1);
	}

}
