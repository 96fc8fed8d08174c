package com.velravik.video.player.presenter;

/**
 * Actions on the device of a player page besides video: the garage door switch.
 */
public interface IActionPresenter {

    /** Opens a closed door and closes an open one. */
    void controlGarageDoor(int doorId);
}
