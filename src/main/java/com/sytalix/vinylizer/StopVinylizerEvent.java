package com.sytalix.vinylizer;

/**
 * Event posted on the event bus to stop the vinylizer in the subscribed fragments.
 */
public class StopVinylizerEvent {

    /**
     * Carries no data; the event type alone triggers the stop.
     */
    public StopVinylizerEvent() {
    }
}
