package com.sytalix.vinylizer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The noise pages' way to the player. It binds MusicPlayerService once, with the application
 * context, so that playback outlives the activity. Until the service is connected nothing plays.
 */
public class MusicPlayerManager implements ServiceConnection {

    private static MusicPlayerManager mInstance;

    // Set on the main thread, read by the pages' background tasks too.
    private volatile MusicPlayerService mService;

    /**
     * This must run before any page asks getInstance, as MainActivity does. Later calls do
     * nothing.
     */
    public static void instantiate(Context applicationContext) {
        if (mInstance == null) {
            mInstance = new MusicPlayerManager();
            applicationContext.bindService(new Intent(applicationContext, MusicPlayerService.class),
                    mInstance, Context.BIND_AUTO_CREATE);
        }
    }

    public static MusicPlayerManager getInstance() {
        return mInstance;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        mService = ((MusicPlayerService.LocalBinder) binder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService = null;
    }

    public boolean isPlaying() {
        return mService != null && mService.isPlaying();
    }

    public void tryStartMusic(String path, boolean isAsset) {
        if (mService != null) {
            mService.tryStartMusic(path, isAsset);
        }
    }

    public void stopMusic() {
        if (mService != null) {
            mService.stopMusic();
        }
    }

    public void setVolume(float volume) {
        if (mService != null) {
            mService.setVolume(volume);
        }
    }
}
