package com.velravik.player.window;

/**
 * A window whose screens can be shown side by side or one at a time.
 */
public interface Splitable {
    void split();

    /**
     * Shows the screen at index alone.
     */
    void integrate(int index);
}
