package com.velravik.player.window;

/**
 * How a player's window is divided: one screen, four screens, the channels of a recorder on one
 * screen (each channel its own stream, or a mixed stream of a channel matrix), or a local file.
 */
public enum ScreenType {
    One(1),
    Four(4),
    Channel(1),
    MultiChannel(1),
    LocalRecord(1);

    private final int screenNum;

    ScreenType(int screenNum) {
        this.screenNum = screenNum;
    }

    /**
     * The number of screens the window holds.
     */
    public int getScreenNum() {
        return screenNum;
    }
}
