/*
 * Checks that DeviceSharePermissionHelper answers permission queries for a shared device from two
 * sources. The first is the device's share_permission string. The second covers permissions
 * missing from that string: the template that ProductPermissionManager holds for the device's
 * product type. The device is built from JSON by Gson and then given the DOORBELL type, the same
 * key the template is registered under. So both sources apply to the same device.
 */
package com.velravik.sdk.sharepermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceSharePermissionHelperTest {

    @Test
    public void answersComeFromTheSharesPermissionsAndTheLockedOnOnesOfTheProduct() {
        // Three shared entries: talk on, alarm push off, and cloud record on with 5000 as its
        // fourth argument, the value the cloud time query returns.
        List<DevSharePermission> given = Arrays.asList(
                new DevSharePermission(SharePermission.LIVE_TALK.getValue(), 1, DevSharePermission.STATUS_ON, 1000),
                new DevSharePermission(SharePermission.ALARM_PUSH.getValue(), 1, DevSharePermission.STATUS_OFF, 1000),
                new DevSharePermission(SharePermission.CLOUD_RECORD.getValue(), 1, DevSharePermission.STATUS_ON, 5000));
        // convertToJsonStr turns the list into the string form that the device's share_permission
        // property carries.
        Device device = sharedDevice(DevSharePermission.convertToJsonStr(given));
        // The template goes into the singleton manager. Neither LIVE_CONTROL nor DEV_SETTINGS
        // appears in the share, so only the template decides them.
        ProductPermissionManager.getInstance().updateProductPermission(Collections.singletonMap(ProductType.DOORBELL,
                Arrays.asList(new DevSharePermission(SharePermission.LIVE_CONTROL.getValue(), DevSharePermission.TYPE_LOCKED_ON, 1, 0),
                        new DevSharePermission(SharePermission.DEV_SETTINGS.getValue(), 1, 1, 0))));

        assertTrue(DeviceSharePermissionHelper.isGivenTalkPermission(device));
        // An entry with STATUS_OFF answers false even though it is present in the share.
        assertFalse(DeviceSharePermissionHelper.isGivenAlarmPushPermission(device));
        assertTrue(DeviceSharePermissionHelper.isGivenCloudWatchPermission(device));
        assertEquals(5000, DeviceSharePermissionHelper.getCloudWatchPermissionTime(device));
        // SD cloud is in neither the share nor the template, so the answer is false and the time
        // is 0.
        assertFalse(DeviceSharePermissionHelper.isGivenSDCloudWatchPermission(device));
        assertEquals(0, DeviceSharePermissionHelper.getSDCloudWatchPermissionTime(device));
        // not in the share: locked on in the product's template, or not given
        assertTrue(DeviceSharePermissionHelper.isGivenLiveControlPermission(device));
        // A template entry of type 1 with status 1 does not grant the permission; only the
        // TYPE_LOCKED_ON entry does.
        assertFalse(DeviceSharePermissionHelper.isGivenSettingsPermission(device));
        // A null device gives false rather than an exception.
        assertFalse(DeviceSharePermissionHelper.isGivenSettingsPermission(null));
    }

    /**
     * Sets device_id and share_permission as JSON properties read by Gson, then adds DOORBELL so
     * the helper finds the registered template.
     */
    private static Device sharedDevice(String permission) {
        JsonObject json = new JsonObject();
        json.addProperty("device_id", "dev1");
        json.addProperty("share_permission", permission);
        Device device = new Gson().fromJson(json, Device.class);
        device.setProductTypes(Arrays.asList(ProductType.DOORBELL));
        return device;
    }
}
