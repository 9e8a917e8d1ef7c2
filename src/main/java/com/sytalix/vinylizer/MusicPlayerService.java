/*
 * A bound service that gives clients in the same process direct access to one MusicPlayer
 * instance. Clients bind, cast the returned binder to LocalBinder, call getService, and then
 * control playback through methods that pass this service to the player as its Context.
 */
package com.sytalix.vinylizer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

public class MusicPlayerService extends Service {

    private IBinder mBinder = new LocalBinder();
    private Handler mHandler;
    private MusicPlayer mMusicPlayer = new MusicPlayer();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Works only for callers in the same process, because getService hands back the service object
     * itself instead of a cross-process proxy.
     */
    public class LocalBinder extends Binder {
        public MusicPlayerService getService() {
            return MusicPlayerService.this;
        }
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void toggleMusic(String path, boolean isAsset) {
        mMusicPlayer.toggleMusic(this, path, isAsset);
    }

    public void tryStartMusic(String path, boolean isAsset) {
        mMusicPlayer.tryStartMusic(this, path, isAsset);
    }

    public void stopMusic() {
        mMusicPlayer.stopMusic();
    }

    public boolean isPlaying() {
        return mMusicPlayer.isPlaying();
    }

    public void setVolume(float volume) {
        if (mMusicPlayer != null) {
            mMusicPlayer.setVolume(volume);
        }
    }
}
