/*
 * Controls an IoT device resolved from the device cache by id, sending a garage door command
 * through the SDK's IoT device service. setId must run before controlGarageDoor so that device is
 * set.
 */
package com.velravik.video.player.model.impl;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.garagedoor.GarageDoorFunc;
import com.velravik.sdk.iotdevice.func.garagedoor.result.BaseGarageDoorResult;
import com.velravik.sdk.iotdevice.func.garagedoor.result.ControlGarageDoorResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.video.player.model.ControlManager;

public class ActionControlManager extends ControlManager {

    @Override
    public void setId(String id) {
        super.setId(id);
        device = DeviceCache.getInstance().getDevice(id);
    }


    @Override
    public void controlGarageDoor(int dorId) {
        super.controlGarageDoor(dorId);
        Velravik.get().getIotDeviceService().getGarageDoorFunc(this.device).controlGarageDoor(1, new GarageDoorFunc.GarageDoorHandler() {
            @Override
            public void onSuccess(BaseGarageDoorResult baseGarageDoorResult) {
                ControlGarageDoorResult controlGarageDoorResult = (ControlGarageDoorResult) baseGarageDoorResult;
            }

            @Override
            public void onFailed(int i) {

            }
        });
    }
}
