/*
 * Callbacks that show a list of shared device rows and report whether cancelling a share worked.
 */
package com.velravik.video.sharedevice.view;

import com.velravik.video.sharedevice.model.SimpleDeviceInfo;

import java.util.List;

public interface SharedDeviceViewInterface {

    void onShowSharedDeviceList(List<SimpleDeviceInfo> devices, boolean isLoadShare);

    void onCancelShareDevice(boolean success, String error);
}
