/*
 * Tests CloudService against a local PlatformServer. setUp points the SDK at the server through
 * DnsManager's shared preferences, maps the session to user u1, and registers dev1 to dev4 for u1
 * and "other" for u2. Each test adds plans and records to the ServerState with the helpers at the
 * end, then blocks on one service call. Together the tests fix four things: how a plan's
 * expire_time decides the cloud state, which plan represents a channel, that records come back
 * only for a device with a plan, and that server error codes reach the caller as PlatformApiError.
 */
package com.velravik.sdk.platform.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.cloud.UseType;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordListResult;
import com.velravik.sdk.throwable.PlatformApiError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stub.platform.PlatformServer;
import stub.platform.ServerState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudServiceTest {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000. The 24L makes the product long,
     * so 30 * DAY = 2,592,000,000 does not overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private PlatformServer server;
    private ServerState state;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Velravik.get().setBuilder(SdkBuilder.build(context).clientId("test-client"));
        server = new PlatformServer();
        context.getSharedPreferences(DnsManager.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(DnsManager.KEY_SERVER_ADDRESS, server.start()).commit();
        state = server.state();
        // The session of the token the SDK sends (none is filled in here).
        state.tokens.put("", "u1");
        for (String deviceId : new String[]{"dev1", "dev2", "dev3", "dev4"}) {
            // dev1 to dev4 belong to u1, the session user; "other" belongs to u2, which is what
            // makes the 4001 call below fail.
            device(deviceId, "u1");
        }
        device("other", "u2");
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so the one from setUp is stopped here.
        server.stop();
    }

    @Test
    public void cloudStateIsReadPerDeviceChannel() {
        long now = System.currentTimeMillis();
        // dev1's plan ends in 30 days, dev3 is marked as not supporting cloud, and dev4's plan
        // ended a day ago; dev2 gets no plan.
        plan("p1", "dev1", 1, now + 30 * DAY);
        state.cloudUnsupportedDevices.add("dev3");
        plan("p4", "dev4", 1, now - DAY);

        List<CloudStateInfo> states = CloudService.getService().getCloudState(1, Arrays.asList(
                new DeviceChannel("dev1", 1), new DeviceChannel("dev2", 1),
                new DeviceChannel("dev3", 1), new DeviceChannel("dev4", 1)))
                .toBlocking().first().getCloudStates();

        // One state comes back per requested channel, in request order: dev1 OPENED, dev2 NOT_OPEN
        // with no plan, dev3 NOT_SUPPERT and dev4 NOT_OPEN.
        assertEquals(4, states.size());
        assertEquals("dev1", states.get(0).getDeviceId());
        assertEquals(CloudState.OPENED, states.get(0).getCloudState());
        assertEquals(CloudState.NOT_OPEN, states.get(1).getCloudState());
        assertEquals(CloudState.NOT_SUPPERT, states.get(2).getCloudState());
        // An expired plan records no more.
        assertEquals(CloudState.NOT_OPEN, states.get(3).getCloudState());
    }

    @Test
    public void oneForEachChannelKeepsTheLongestPlanOrAPlanlessStandIn() {
        long now = System.currentTimeMillis();
        plan("short", "dev1", 1, now + DAY);
        // The plan with expire_time -2 is the one kept for dev1 over "short", which ends in a day.
        plan("endless", "dev1", 1, -2);
        List<DeviceChannel> channels = Arrays.asList(new DeviceChannel("dev1", 1), new DeviceChannel("dev2", 1));

        // With the flag true, the result holds one entry per requested channel.
        List<UserCloudInfo> current = CloudService.getService()
                .getUserCloudInfo(1, ServiceType.ALL, channels, true).toBlocking().first().getUserCloudInfoList();
        List<UserCloudInfo> all = CloudService.getService()
                .getUserCloudInfo(1, ServiceType.ALL, channels, false).toBlocking().first().getUserCloudInfoList();

        assertEquals(2, current.size());
        assertEquals("endless", current.get(0).getId());
        // dev2 has no plan, so its entry has expire time -1 and UseType NOT_USED.
        assertEquals("dev2", current.get(1).getDeviceId());
        assertEquals(-1, current.get(1).getExpireTime());
        assertEquals(UseType.NOT_USED, current.get(1).getUseType());
        // With the flag false, the list also holds two entries for these channels.
        assertEquals(2, all.size());
    }

    @Test
    public void aDeviceWithoutPlanGetsNoRecords() {
        long now = System.currentTimeMillis();
        plan("p1", "dev1", 1, now + 30 * DAY);
        // Both records started an hour ago, inside the window that begins at now - DAY.
        record("dev1", now - 3600000);
        record("dev2", now - 3600000);

        GetCloudRecordListResult withPlan = CloudService.getService()
                .getCloudRecordList(1, "dev1", 1, now - DAY, 1, 10).toBlocking().first();
        GetCloudRecordListResult withoutPlan = CloudService.getService()
                .getCloudRecordList(1, "dev2", 1, now - DAY, 1, 10).toBlocking().first();

        assertEquals(1, withPlan.getCloudRecordList().size());
        // dev1 has a plan, so its one record comes back with its start time unchanged.
        assertEquals(now - 3600000, withPlan.getCloudRecordList().get(0).getStartTime());
        // dev2 has no plan, so its list comes back empty rather than as an error.
        assertTrue(withoutPlan.getCloudRecordList().isEmpty());
    }

    @Test
    public void serverErrorsReachTheSubscriber() {
        // Records for "other", which u2 owns, fail with code 4001; play info for dev2, which has
        // no plan, fails with code 4002.
        assertPlatformError(4001, () -> CloudService.getService()
                .getCloudRecordList(1, "other", 1, 0, 1, 10).toBlocking().first());
        assertPlatformError(4002, () -> CloudService.getService()
                .getCloudRecordPlayInfo(1, "dev2", 1, System.currentTimeMillis()).toBlocking().first());
    }

    /**
     * The Runnable lets the blocking call run inside this try, so the PlatformApiError rethrown by
     * toBlocking is caught here; a call that returns normally fails the test.
     */
    private static void assertPlatformError(int code, Runnable call) {
        try {
            call.run();
            fail("expected a PlatformApiError");
        } catch (PlatformApiError error) {
            assertEquals(code, error.getPlatformErrorCode());
        }
    }

    /**
     * Stores a device record in the server state, keyed by id, holding only the id and the owner.
     */
    private void device(String deviceId, String ownerId) {
        JsonObject device = new JsonObject();
        device.addProperty("device_id", deviceId);
        device.addProperty("owner_id", ownerId);
        state.devices.put(deviceId, device);
    }

    /**
     * Builds a plan on channel 1 of the IPCAM service type, created 60 days ago; only the id,
     * device, use type and expire time vary between plans.
     */
    private void plan(String id, String deviceId, int useType, long expireTime) {
        JsonObject plan = new JsonObject();
        plan.addProperty("id", id);
        plan.addProperty("device_id", deviceId);
        plan.addProperty("chan_no", 1);
        plan.addProperty("service_type", ServiceType.IPCAM.getNum());
        plan.addProperty("service_record_type", 1);
        plan.addProperty("use_type", useType);
        plan.addProperty("expire_time", expireTime);
        plan.addProperty("create_time", System.currentTimeMillis() - 60 * DAY);
        plan.addProperty("order_id", "o-" + id);
        plan.addProperty("cycle_days", 7);
        plan.addProperty("cycle_state", 0);
        state.cloudPlans.add(plan);
    }

    private void record(String deviceId, long startTime) {
        JsonObject record = new JsonObject();
        record.addProperty("device_id", deviceId);
        record.addProperty("chan_no", 1);
        record.addProperty("start_time", startTime);
        // Each record is 60000 ms, one minute, long.
        record.addProperty("length", 60000);
        record.addProperty("record_type", 1);
        state.cloudRecords.add(record);
    }
}
