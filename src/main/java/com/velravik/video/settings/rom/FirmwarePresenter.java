/*
 * Fetches firmware info for one device and hands it to a FirmwareView. checkFirmware asks
 * FirmwaveChecker about a single-device list with that device's upgrade type and moves the answer
 * to the Android main thread. It then ignores the returned list and reads the stored info for
 * types 1 and 0 through FirmwaveHelper, passing them as the view's first and second arguments.
 */
package com.velravik.video.settings.rom;

import app.VelravikApplication;

import com.velravik.firmupgrade.checker.FirmwaveChecker;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.helper.FirmwaveHelper;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.platform.cache.UserCache;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 描述：表现器
 */
public class FirmwarePresenter {

    private FirmwareView view;

    public FirmwarePresenter(FirmwareView view) {
        this.view = view;
    }

    public void checkFirmware(final String device) {
        FirmwaveChecker.checkFirmwave(VelravikApplication.get(), UserCache.getCache().getUser().getAccountName(), Arrays.asList(device), UpgradeTypeUtil.getUpgradeType(device))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DevFirmwaveInfo>>() {
                    @Override
                    public void call(List<DevFirmwaveInfo> devFirmwaveInfos) {
                        if (view != null) {
                            view.onFirmwaveInfo(FirmwaveHelper.getDevFirmwaveInfoByType(VelravikApplication.get(), UserCache.getCache().getUser().getAccountName(), device, 1), FirmwaveHelper.getDevFirmwaveInfoByType(VelravikApplication.get(), UserCache.getCache().getUser().getAccountName(), device, 0));
                        }
                    }
                }, new Action1<Throwable>() {
                    // A failed check calls nothing on the view, so the view keeps showing its last
                    // state.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
