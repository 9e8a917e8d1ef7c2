package com.sytalix.vinylizer;

import com.squareup.otto.Bus;

/**
 * Holds the one event bus that the activity posts on and the noise pages subscribe to.
 */
public class EventBusProvider {

    private static Bus mInstance;

    public static Bus getInstance() {
        if (mInstance == null) {
            mInstance = new Bus();
        }
        return mInstance;
    }
}
