/*
 * Runs SystemMessageService against a local PlatformServer whose ServerState holds the messages as
 * raw JSON. setUp points the SDK at the server by storing the server's address in DnsManager's
 * shared preferences. Each test then adds messages for user u1 and reads them back through the
 * summary and list calls. The tests fix three behaviours: each msg_type is parsed into its own
 * SdkBaseSysMsg subclass, type 6 is left out of the list but still counted as unread, and marking
 * one message read also marks the older ones.
 */
package com.velravik.sdk.platform.message.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.platform.result.v5.message.GetSysMsgAbstractResultV5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.platform.PlatformServer;
import stub.platform.ServerState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemMessageServiceTest {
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
        state.tokens.put("", "u1");
    }

    @After
    public void tearDown() {
        // Each test gets a new server, so the one started in setUp is stopped here.
        server.stop();
    }

    @Test
    public void eachMessageIsReadIntoTheClassOfItsType() {
        JsonObject pay = new JsonObject();
        pay.addProperty("device_name", "Garage");
        pay.addProperty("service_name", "30 days");
        pay.addProperty("trail_time_size", 7);
        // Three messages one second apart: a pay message of type 2, a type 6 message and a
        // cloud-expiry message of type 8.
        message("m1", 2, 1000, pay);
        message("m2", 6, 2000, new JsonObject());
        JsonObject expiry = new JsonObject();
        expiry.addProperty("device_id", "dev1");
        expiry.addProperty("expire_time", 99000L);
        message("m3", 8, 3000, expiry);

        GetSysMsgAbstractResultV5 summary = SystemMessageService.getService().getSysMsgAbstractV5(1).toBlocking().first();
        // All three are unread, type 6 included, and the summary carries the newest message, m3,
        // parsed as an expiry message with its expire_time.
        assertEquals(3, summary.unreadCount());
        SdkCloudExpireSysMsg newest = (SdkCloudExpireSysMsg) summary.sysMsgAbstract();
        assertEquals("m3", newest.msgId);
        assertEquals(SdkSysMsgType.CLOUD_SERVICE_EXPIRE, newest.msgType);
        assertEquals(99000L, newest.expireTime);

        // type 6 is not shown, so the page holds the other two, newest first
        List<SdkBaseSysMsg> page = SystemMessageService.getService().getSysMsgListV5(2, 5000, 30).toBlocking().first().messages();
        assertEquals(2, page.size());
        assertTrue(page.get(0) instanceof SdkCloudExpireSysMsg);
        SdkPaySysMsg payMsg = (SdkPaySysMsg) page.get(1);
        assertEquals(SdkSysMsgType.SUBSCRIBE_PAY_SUCCESS, payMsg.msgType);
        assertEquals("Garage", payMsg.deviceName);
        assertEquals(7, payMsg.trailTimeSize);
    }

    @Test
    public void markingAMessageReadMarksTheOlderOnesToo() {
        message("m1", 2, 1000, new JsonObject());
        message("m2", 2, 2000, new JsonObject());
        message("m3", 2, 3000, new JsonObject());

        // m2 has time 2000, so m1 at time 1000 is marked read with it, and only m3 stays unread.
        SystemMessageService.getService().setSysMsgReadV5(1, "m2").toBlocking().first();

        GetSysMsgAbstractResultV5 summary = SystemMessageService.getService().getSysMsgAbstractV5(2).toBlocking().first();
        assertEquals(1, summary.unreadCount());
        assertEquals(false, summary.sysMsgAbstract().hasRead);
    }

    /**
     * Builds one unread message in the server's JSON layout, owned by u1, and appends it to the
     * state; create_time decides which message counts as newer.
     */
    private void message(String id, int type, long time, JsonObject body) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msg_id", id);
        msg.addProperty("user_id", "u1");
        msg.addProperty("msg_type", type);
        msg.addProperty("create_time", time);
        msg.addProperty("is_read", 0);
        msg.addProperty("status", 0);
        msg.add("msg_body", body);
        state.sysMessages.add(msg);
    }
}
