package com.sytalix.vinylizer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one noise at a time on a looping MediaPlayer. Pages start noises off the main thread, so
 * every method holds this player's lock.
 */
public class MusicPlayer {

    private static final String LOG_TAG = MusicPlayer.class.getSimpleName();

    private MediaPlayer mMediaPlayer;
    private String mPath;

    public synchronized void toggleMusic(Context context, String path, boolean isAsset) {
        if (isPlaying()) {
            stopMusic();
        } else {
            tryStartMusic(context, path, isAsset);
        }
    }

    /**
     * Starts the noise at path, or switches to it when another one plays. A noise that cannot be
     * played is only logged.
     */
    public synchronized void tryStartMusic(Context context, String path, boolean isAsset) {
        if (isPlaying() && path.equals(mPath)) {
            return;
        }
        stopMusic();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            setDataSource(context, mediaPlayer, path, isAsset);
            mediaPlayer.setLooping(true);
            float volume = PreferencesHelper.getVolumeBarValue() / 100f;
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mMediaPlayer = mediaPlayer;
            mPath = path;
        } catch (Exception exception) {
            Log.e(LOG_TAG, ":: tryStartMusic ::", exception);
            mediaPlayer.release();
        }
    }

    private void setDataSource(Context context, MediaPlayer mediaPlayer, String path,
                               boolean isAsset) throws IOException {
        if (isAsset) {
            AssetFileDescriptor descriptor = context.getAssets().openFd(path);
            try {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(), descriptor.getLength());
            } finally {
                descriptor.close();
            }
        } else {
            mediaPlayer.setDataSource(path);
        }
    }

    public synchronized void stopMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPath = null;
        }
    }

    public synchronized boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public synchronized void setVolume(float volume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }
}
