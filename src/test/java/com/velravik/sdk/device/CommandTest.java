/*
 * Exercises Command against the shared link that DeviceLink.get() returns. A value written by a
 * set call is read back by the matching get, a refused command surfaces as a PlatformApiError
 * carrying a LinkError code, and a LAN search reports its devices through the callback registered
 * on SdkManager's search dispatcher. Before every test, setUp installs the SDK builder, resets
 * DeviceLink and then takes the Command from SdkManager.
 */
package com.velravik.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.callback.OnLocalSearchCallback;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.device.link.LinkError;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.GetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.request.SetFlipRequest;
import com.velravik.sdk.device.service.request.SetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.throwable.PlatformApiError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandTest {
    private Command command;

    @Before
    public void setUp() {
        Velravik.get().setBuilder(SdkBuilder.build(RuntimeEnvironment.getApplication()));
        // The tests change this one shared link with setOnline and putOnLan, so it is reset before
        // the Command is taken.
        DeviceLink.get().reset();
        command = SdkManager.get().command();
    }

    /**
     * Describes an IPC camera with user name "admin"; the tests pass "admin" as the password for a
     * command the device accepts and "wrong" to draw LinkError.AUTH.
     */
    private static CmdDeviceInfo camera(String deviceId, String password) {
        CmdDeviceInfo info = new CmdDeviceInfo();
        info.setDevice_id(deviceId);
        info.setDevice_type(DeviceType.IPC);
        info.setLive_type(LiveType.NORMAL);
        info.setDevice_name("admin");
        info.setDevice_pass(password);
        return info;
    }

    @Test
    public void aGetReturnsTheInitialSettingUntilASetChangesIt() {
        CmdDeviceInfo cam = camera("cam-1", "admin");
        GetFlipRequest getFlip = new GetFlipRequest();
        getFlip.setCh_no(1);
        // toBlocking().first() waits for the first emission, so the assertion sees the device's
        // reply; before any set on cam-1, channel 1 reads UPRIGHT.
        assertEquals(FlipType.UPRIGHT, command.getFlip(cam, getFlip).toBlocking().first().getFlip_type());

        SetFlipRequest setFlip = new SetFlipRequest();
        setFlip.setCh_no(1);
        setFlip.setFlip_type(FlipType.TURN180);
        // Blocking on the set makes sure it has completed before the next get is sent.
        command.setFlip(cam, setFlip).toBlocking().first();
        // The same request, read again after the set, must now return TURN180, so the setting
        // persists between calls.
        assertEquals(FlipType.TURN180, command.getFlip(cam, getFlip).toBlocking().first().getFlip_type());

        // the reply names the status "status", as the set request does
        SetMotionTrackStatusRequest setTrack = new SetMotionTrackStatusRequest();
        setTrack.setCh_no(1);
        setTrack.setStatus(MotionTrackStatus.OPEN);
        command.setMotionTrackStatus(cam, setTrack).toBlocking().first();
        GetMotionTrackStatusRequest getTrack = new GetMotionTrackStatusRequest();
        getTrack.setCh_no(1);
        assertEquals(MotionTrackStatus.OPEN,
                command.getMotionTrackStatus(cam, getTrack).toBlocking().first().getMotionTrackStatus());
    }

    @Test
    public void aRefusedCommandEndsInPlatformApiErrorWithTheDeviceCode() {
        SetVideoRequest tooHigh = new SetVideoRequest();
        tooHigh.setCh_no(1);
        // A quality of 101 is refused with LinkError.PARAM instead of being applied.
        tooHigh.setVideo_quality(101);
        assertCode(LinkError.PARAM, command.setVideo(camera("cam-2", "admin"), tooHigh));

        GetFlipRequest getFlip = new GetFlipRequest();
        getFlip.setCh_no(1);
        assertCode(LinkError.AUTH, command.getFlip(camera("cam-2", "wrong"), getFlip));

        // Once cam-2 is marked offline, even the correct password fails; this case is written
        // inline rather than through assertCode so that the description text can be checked as
        // well.
        DeviceLink.get().setOnline("cam-2", false);
        try {
            command.getFlip(camera("cam-2", "admin"), getFlip).toBlocking().first();
            fail("expected an error");
        } catch (PlatformApiError error) {
            assertEquals(LinkError.OFFLINE, error.getPlatformErrorCode());
            assertEquals("The device is offline", error.getErrorDescription());
        }
    }

    /**
     * Blocks on the first emission and fails if a value arrives; the PlatformApiError that
     * toBlocking rethrows must carry the expected code, and any other exception type escapes and
     * fails the test.
     */
    private static void assertCode(int code, Observable<?> observable) {
        try {
            observable.toBlocking().first();
            fail("expected an error");
        } catch (PlatformApiError error) {
            assertEquals(code, error.getPlatformErrorCode());
        }
    }

    @Test
    public void aLanSearchReportsTheDevicesOnTheLan() throws InterruptedException {
        DeviceLink.get().putOnLan("lan-1", "192.168.1.20");
        final List<LocalDevice> found = new ArrayList<>();
        final List<Integer> indexes = new ArrayList<>();
        // A count of one is enough because the latch opens on the first device reported; await
        // also makes the list writes from the callback's thread visible here.
        final CountDownLatch latch = new CountDownLatch(1);
        SdkManager.get().cbDispatcher().searchDispatcher().register(new OnLocalSearchCallback() {
            @Override
            public void onDeviceSearched(int index, LocalDevice localDevice) {
                indexes.add(index);
                found.add(localDevice);
                latch.countDown();
            }

            @Override
            public void onSearchError() {
            }
        });
        try {
            command.startSearchLocalDevice();
            // await returns false if no device arrives within five seconds, which fails the
            // assertion.
            assertTrue(latch.await(5, TimeUnit.SECONDS));
        } finally {
            // Runs even when the await fails, so no search keeps running and no callback stays
            // registered for later tests.
            command.stopSearchLocalDevice();
            SdkManager.get().cbDispatcher().searchDispatcher().unregister();
        }
        // The only LAN device is reported with the id and IP given to putOnLan, at index 0.
        assertEquals("lan-1", found.get(0).getDevice_id());
        assertEquals("192.168.1.20", found.get(0).getIp());
        assertEquals(Integer.valueOf(0), indexes.get(0));
    }
}
