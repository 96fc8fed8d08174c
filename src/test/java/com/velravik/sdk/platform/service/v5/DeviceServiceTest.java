/*
 * Tests device listing and the ownership checks on device commands against the local
 * PlatformServer. setUp seeds two users and four devices (cam1 and light1 owned by u1, cam2 and
 * cam3 owned by u2) plus a share of cam3 with u1. It then signs u1 in both in UserCache and in the
 * server's token map, so requests run as u1. getDeviceList fills DeviceCache, which the assertions
 * read, so the cache is released first to keep other tests' devices out.
 */
package com.velravik.sdk.platform.service.v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.LightExtendData;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.device.DeviceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.DeviceFixtures;
import stub.platform.PlatformServer;
import stub.platform.ServerState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceServiceTest {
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
        user("u1", "owner@example.com");
        user("u2", "friend@example.com");
        device("cam1", "u1", "Garden", "IPC", null);
        JsonObject light = device("light1", "u1", "Lamp", "SMART_LIGHT", null);
        JsonObject extend = new JsonObject();
        extend.addProperty("power_status", "ON");
        extend.addProperty("brightness", 40);
        light.add("extend_data", extend);
        device("cam2", "u2", "Shop", "IPC", null);
        device("cam3", "u2", "Hall", "IPC", null);
        // Sharing cam3 with u1 puts it in u1's list, while cam2 stays hidden.
        DeviceFixtures.addShare(state, "cam3", "u2", "u1", "");
        DeviceCache.getInstance().release();
        // The cached token and the server's token map must name the same user for requests to run
        // as u1.
        UserCache.getCache().saveUser("token-u1", "owner@example.com", "secret", "u1", true, true);
        state.tokens.put("token-u1", "u1");
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the signed-in user so later tests do not send token-u1.
        UserCache.getCache().release();
    }

    @Test
    public void theListHoldsOwnAndSharedDevicesAndFillsTheCache() {
        GetDeviceListResult result = DeviceService.getService().getDeviceList(5, 1, Integer.MAX_VALUE).toBlocking().first();

        // 3 devices: cam1 and light1 owned by u1 plus the shared cam3; cam2 is u2's and unshared.
        assertEquals(3, result.getDeviceList().size());
        Device shared = DeviceCache.getInstance().getDevice("cam3");
        assertEquals("Hall", shared.getAlias());
        // The shared device carries its owner's account, and DeviceHelper tells it apart from u1's
        // own cam1.
        assertEquals("friend@example.com", shared.getOwnerAccount());
        assertFalse(DeviceHelper.isMyDevice(shared));
        assertTrue(DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice("cam1")));
        assertNull(DeviceCache.getInstance().getDevice("cam2"));
        assertEquals(OnlineType.ONLINE, shared.getOnlineType());
        // light1's extend_data JSON is parsed into LightExtendData with power ON and brightness
        // 40.
        LightExtendData light = (LightExtendData) DeviceCache.getInstance().getDevice("light1").getExtendData();
        assertEquals(PowerStatus.ON, light.getPowerStatus());
        assertEquals(40, light.getBrightness());
        // Two IPC devices are cached, cam1 and cam3; the four-argument overload narrows this to
        // one of them.
        assertEquals(2, DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false).size());
        assertEquals(1, DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false, true, false).size());
    }

    @Test
    public void aDeletedDeviceLeavesTheList() {
        // After the server deletes cam1, a fresh list leaves only light1 and cam3 in the cache.
        DeviceInfoService.getDeviceInfoService().delDevice(1, "cam1").toBlocking().first();

        DeviceService.getService().getDeviceList(2, 1, Integer.MAX_VALUE).toBlocking().first();
        assertNull(DeviceCache.getInstance().getDevice("cam1"));
        assertEquals(2, DeviceCache.getInstance().getAllDevices().size());
    }

    @Test
    public void commandsOnAnotherUsersDeviceAreRefused() {
        // Renaming and deleting both fail with 2401, and the server's records stay unchanged
        // afterwards.
        try {
            DeviceInfoService.getDeviceInfoService().setDeviceAlia(1, "cam2", "Mine now").toBlocking().first();
            fail("renaming another user's device must fail");
        } catch (PlatformApiError error) {
            assertEquals(2401, error.getPlatformErrorCode());
        }
        // a device shared with the user is still not theirs to delete
        try {
            DeviceInfoService.getDeviceInfoService().delDevice(1, "cam3").toBlocking().first();
            fail("deleting a shared device must fail");
        } catch (PlatformApiError error) {
            assertEquals(2401, error.getPlatformErrorCode());
        }
        assertEquals("Shop", state.devices.get("cam2").get("alias").getAsString());
        assertEquals("u2", state.devices.get("cam3").get("owner_id").getAsString());
    }

    private void user(String userId, String account) {
        JsonObject user = new JsonObject();
        user.addProperty("user_name", account);
        state.users.put(userId, user);
    }

    /**
     * Stores the device under its id as the map key, always online, with one product type and a
     * hub id only when one is given.
     */
    private JsonObject device(String deviceId, String ownerId, String alias, String productType, String hubId) {
        JsonObject device = new JsonObject();
        device.addProperty("owner_id", ownerId);
        device.addProperty("alias", alias);
        JsonArray types = new JsonArray();
        types.add(productType);
        device.add("product_types", types);
        device.addProperty("online_type", "ONLINE");
        if (hubId != null) {
            device.addProperty("hub_device_id", hubId);
        }
        state.devices.put(deviceId, device);
        return device;
    }
}
