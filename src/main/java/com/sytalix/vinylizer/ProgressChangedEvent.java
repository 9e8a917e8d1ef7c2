/*
 * Event carrying a new volume slider value and how far it moved in a single step.
 */
package com.sytalix.vinylizer;

public class ProgressChangedEvent {

    public int mProgress;
    public int mDelta;

    public ProgressChangedEvent(int progress, int delta) {
        mProgress = progress;
        mDelta = delta;
    }
}
