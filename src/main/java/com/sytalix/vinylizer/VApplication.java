/*
 * The Application subclass, whose onCreate runs before any activity, service or fragment. It sets
 * up Toaster and PreferencesHelper there, so later calls to their static methods find them ready,
 * for example the volume read when a noise page builds its view.
 */
package com.sytalix.vinylizer;

import android.app.Application;

public class VApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Toaster.instantiate(this);
        PreferencesHelper.instantiate(this);
    }
}
