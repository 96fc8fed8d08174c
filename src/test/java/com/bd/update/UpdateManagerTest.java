package com.bd.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.dns.host.DnsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest {
    private PlatformServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Velravik.get().setBuilder(SdkBuilder.build(context).clientId("test-client"));
        server = new PlatformServer();
        context.getSharedPreferences(DnsManager.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(DnsManager.KEY_SERVER_ADDRESS, server.start()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theNewestReleaseComesFromThePlatformAndIsNewerByItsCode() {
        UpdateManager manager = UpdateManager.get(context);
        List<Update> none = manager.checkLatest(2).toList().toBlocking().first();
        assertTrue(none.isEmpty());

        JsonObject release = new JsonObject();
        release.addProperty("new_version_code", "99999");
        release.addProperty("new_version_name", "9.9.9");
        release.addProperty("is_force_update", 1);
        release.addProperty("full_url", "http://127.0.0.1/app.apk");
        server.state().appReleases.put("2:" + context.getPackageName(), release);

        Update update = manager.checkLatest(2).toBlocking().first();
        assertEquals("9.9.9", update.getNew_version_name());
        assertEquals(1, update.getIs_force_update());
        assertTrue(manager.isNewer(update));
        update.setNew_version_code("0");
        assertFalse(manager.isNewer(update));
    }
}
