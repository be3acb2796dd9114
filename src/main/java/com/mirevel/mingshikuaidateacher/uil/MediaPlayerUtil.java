/*
 * Shared singleton that plays an audio file with one MediaPlayer and runs an AnimationDrawable
 * alongside it. Init records the file and animation and calls play only when nothing is playing.
 * play prepares synchronously and starts both the sound and the animation. The completion listener
 * stops the animation and resets the player for the next file.
 */
package com.mirevel.mingshikuaidateacher.uil;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import java.io.FileInputStream;

public class MediaPlayerUtil {

	private static MediaPlayerUtil instance = null;

	public static MediaPlayerUtil getInstance() {
		if (instance == null) {
			instance = new MediaPlayerUtil();
		}
		return instance;
	}

	private Context context;
	public String FileNanme;

	private AnimationDrawable animationDrawable;
	public MediaPlayer mediaPlayer = new MediaPlayer();

	public void Init(String fileName, AnimationDrawable AD) {

		// A call made while audio is playing is ignored, and the current file and animation are
		// kept.
		if (mediaPlayer == null || mediaPlayer.equals("")
				|| !mediaPlayer.isPlaying()) {

			this.FileNanme = fileName;
			this.animationDrawable = AD;
			play();

		}
	}

	public void play() {
		try {
			if (mediaPlayer == null) { // releaseMediaPlayer()之后重新创建
				mediaPlayer = new MediaPlayer();
			}
			FileInputStream fis = new FileInputStream(FileNanme);
			try {
				// The descriptor can be closed once setDataSource returns, and the finally block
				// closes it even if the call fails.
				mediaPlayer.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			mediaPlayer.prepare();
			mediaPlayer.start();
			animationDrawable.start();
			mediaPlayer.setOnPreparedListener(new OnPreparedListener());
			mediaPlayer.setOnCompletionListener(new CompletionListener());
			mediaPlayer.setOnErrorListener(new OnErrorListener());

		} catch (Exception ex) {
			ex.printStackTrace();
			mediaPlayer.reset(); // 回到Idle状态，下次还能设置数据源
		}
	}

	class OnPreparedListener implements MediaPlayer.OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {

		}
	}

	class CompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (animationDrawable != null && animationDrawable.isRunning()) {
				animationDrawable.stop();
				// Rewinds the animation to its first frame so it looks idle.
				animationDrawable.selectDrawable(0);
			}
			// reset returns the player to the Idle state, which setDataSource in the next play
			// requires.
			mp.reset();

		}
	}

	class OnErrorListener implements MediaPlayer.OnErrorListener {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {

			// Returning false makes MediaPlayer call the completion listener, so an error also
			// stops the animation and resets the player.
			return false;
		}

	}

	public void releaseMediaPlayer() {
		mediaPlayer.release();
		// Nulling the field makes the next play create a fresh player.
		mediaPlayer = null;
	}

}
