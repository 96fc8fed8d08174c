/*
 * Runs FirmwaveChecker.checkFirmwave against a local PlatformServer whose address is written into
 * the DNS manager's preferences, so the SDK's requests reach it. setUp registers cam1 owned by the
 * signed-in user u1 and cam2 owned by u2, maps the saved token to u1, and gives only cam1 a
 * firmware record with one rom of type 1 going from 1.0.0 to 1.2.0 with forced update. The test
 * checks the returned list and what FirmUpgradeDao and FirmwaveHelper kept afterwards. tearDown
 * stops the server and releases the user cache so the next test starts signed out.
 */
package com.velravik.firmupgrade.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.helper.FirmwaveHelper;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.platform.cache.UserCache;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirmwaveCheckerTest {
    private static final String ACCOUNT = "owner@example.com";
    private PlatformServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The SDK builder is set before any SDK call so requests carry this client id.
        Velravik.get().setBuilder(SdkBuilder.build(context).clientId("test-client"));
        server = new PlatformServer();
        // commit writes synchronously, so the server address is stored before the checker resolves
        // it.
        context.getSharedPreferences(DnsManager.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(DnsManager.KEY_SERVER_ADDRESS, server.start()).commit();
        device("cam1", "u1");
        device("cam2", "u2");
        // The server resolves this token to u1, making the requests come from cam1's owner.
        server.state().tokens.put("token-u1", "u1");
        UserCache.getCache().saveUser("token-u1", ACCOUNT, "secret", "u1", true, true);

        JsonObject rom = new JsonObject();
        rom.addProperty("rom_type", 1);
        rom.addProperty("cur_version", "1.0.0");
        rom.addProperty("new_version", "1.2.0");
        rom.addProperty("change_log", "Faster start");
        rom.addProperty("force_update", true);
        JsonArray roms = new JsonArray();
        roms.add(rom);
        JsonObject firmware = new JsonObject();
        firmware.add("roms", roms);
        // The server's record says status 0; after the check the stored status for cam1 is 1.
        firmware.addProperty("upgrade_status", 0);
        server.state().firmware.put("cam1", firmware);
    }

    @After
    public void tearDown() {
        server.stop();
        UserCache.getCache().release();
    }

    /**
     * Registers a device with only an owner and no firmware record.
     */
    private void device(String deviceId, String ownerId) {
        JsonObject device = new JsonObject();
        device.addProperty("owner_id", ownerId);
        server.state().devices.put(deviceId, device);
    }

    @Test
    public void aNewerFirmwareIsReportedAndKeptForTheOwnDevicesOnly() {
        // first() blocks until the checker's first emission and takes that list.
        List<DevFirmwaveInfo> infos = FirmwaveChecker.checkFirmwave(context, ACCOUNT, Arrays.asList("cam1", "cam2"), 0)
                .toBlocking().first();

        // cam2, owned by u2 and without a firmware record, yields no entry, so only cam1 is
        // reported.
        assertEquals(1, infos.size());
        DevFirmwaveInfo info = infos.get(0);
        assertEquals("cam1", info.getDeviceId());
        assertEquals("1.0.0", info.getCurrentFirmwaveInfo().getRomVersion());
        assertEquals("1.2.0", info.getNewestFirmwaveInfo().getRomVersion());
        assertEquals("Faster start", info.getNewestFirmwaveInfo().getRomChangeLog());
        assertTrue(info.isNeedUpgrade());
        assertTrue(info.getNewestFirmwaveInfo().isForceUpdate());

        // kept: the status "newer available" and the firmware, for the account
        assertEquals(1, FirmUpgradeDao.getDevUpgradeStatus(context, "cam1"));
        // Type 1 matches the rom_type of the record, so the kept info for cam1 holds the newer
        // version.
        assertEquals("1.2.0", FirmwaveHelper.getDevFirmwaveInfoByType(context, ACCOUNT, "cam1", 1)
                .getNewestFirmwaveInfo().getRomVersion());
        assertNull(FirmwaveHelper.getDevFirmwaveInfoByType(context, ACCOUNT, "cam2", 1));
        // Nothing was kept for cam2, so its status reads 0.
        assertEquals(0, FirmUpgradeDao.getDevUpgradeStatus(context, "cam2"));
    }
}
