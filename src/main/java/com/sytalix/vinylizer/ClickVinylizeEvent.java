package com.sytalix.vinylizer;

/**
 * Event for a click on the Vinylize button
 */
public class ClickVinylizeEvent {

}
