package com.velravik.video.mainpage.devicelist.presenter;

import android.content.Context;

import java.util.List;

/**
 * Checks the firmware of the listed devices.
 */
public interface FirmwareListPresenter {
    void checkRomUpdateState(Context context, List<String> devids);
}
