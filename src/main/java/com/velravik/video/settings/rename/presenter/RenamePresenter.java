/*
 * Loads a device's current alias and renames the device.
 */
package com.velravik.video.settings.rename.presenter;

public interface RenamePresenter {
    void loadData(String deviceId);

    void reName(String deviceId, String newAlias);
}
