/*
 * Sends garage door switches for one device: the constructor makes an ActionControlManager and
 * gives it the device id, and each controlGarageDoor call passes its door id on to that manager.
 */
package com.velravik.video.player.presenter.impl;

import com.velravik.video.player.model.ControlManager;
import com.velravik.video.player.model.impl.ActionControlManager;
import com.velravik.video.player.presenter.IActionPresenter;

/**
 * Sends the garage door switch of one device through an ActionControlManager.
 */
public class ActionPresenter implements IActionPresenter {

    private final ControlManager controlManager;

    public ActionPresenter(String deviceId) {
        controlManager = new ActionControlManager();
        // Set once here, so every later door call goes to this device.
        controlManager.setId(deviceId);
    }

    @Override
    public void controlGarageDoor(int doorId) {
        controlManager.controlGarageDoor(doorId);
    }
}
