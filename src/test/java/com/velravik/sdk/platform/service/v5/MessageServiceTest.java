/*
 * Checks device alarm messages through MessageService against the local PlatformServer. setUp maps
 * the empty token to u1, seeds lock1 owned by u1 and cam9 owned by u2, and adds three alarms to
 * the server's devMessages. The test shows that unread counts cover only the caller's devices,
 * that listing messages marks them read, and that listing another user's device is refused.
 */
package com.velravik.sdk.platform.service.v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.platform.constant.device.LockState;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.LockMessage;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.v5.message.GetDevMsgAbstractResult;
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
public class MessageServiceTest {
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
        // Requests made without a signed-in user are mapped to u1 through the empty token.
        state.tokens.put("", "u1");
        device("lock1", "u1");
        device("cam9", "u2");
        // The lock fields are read back as LockState.OPEN, OpenType.FINGER_PRINT and user Anna
        // when the message is listed.
        JsonObject lockMsg = alarm("a1", "lock1", PushMsgType.LOCK_STATE_CHANGE, 1000);
        lockMsg.addProperty("lock_status", 1);
        lockMsg.addProperty("open_type", 2);
        lockMsg.addProperty("lock_user", "Anna");
        alarm("a2", "lock1", PushMsgType.LOW_BATTERY, 2000);
        alarm("a3", "cam9", PushMsgType.MOTION, 3000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listedMessagesCountAsReadAndOthersDevicesStayHidden() {
        GetDevMsgAbstractResult before = MessageService.getService()
                .getDevMsgAbstract(1, Arrays.asList("lock1", "cam9"), PushMsgType.ALL).toBlocking().first();
        // One count for the one device u1 owns: a1 and a2 are unread, giving 2, and cam9's a3 is
        // left out; the abstract is a2, the later of the two.
        assertEquals(Arrays.asList(2), before.getUnreadCountList());
        assertEquals("a2", before.getPushMsgAbstractList().get(0).getMsgId());

        // With 1500 as the time argument only a1 (time 1000) comes back, and a2 (time 2000) does
        // not.
        List<PushMsg> page = MessageService.getService().getDevMsgList(2, "lock1", 1500, 30).toBlocking().first().getPushMsgList();
        assertEquals(1, page.size());
        LockMessage lock = (LockMessage) page.get(0).getMessageBody();
        assertEquals(LockState.OPEN, lock.getStatus());
        assertEquals(LockMessage.OpenType.FINGER_PRINT, lock.getOpenType());
        assertEquals("Anna", lock.getUser());

        GetDevMsgAbstractResult after = MessageService.getService()
                .getDevMsgAbstract(3, Arrays.asList("lock1"), PushMsgType.ALL).toBlocking().first();
        // Listing a1 marked it read, so only a2 still counts.
        assertEquals(Arrays.asList(1), after.getUnreadCountList());

        try {
            // cam9 belongs to u2, so listing its messages fails with 2602.
            MessageService.getService().getDevMsgList(4, "cam9", 5000, 30).toBlocking().first();
            fail("expected an error");
        } catch (PlatformApiError error) {
            assertEquals(2602, error.getPlatformErrorCode());
        }
    }

    private void device(String deviceId, String ownerId) {
        JsonObject device = new JsonObject();
        device.addProperty("device_id", deviceId);
        device.addProperty("owner_id", ownerId);
        state.devices.put(deviceId, device);
    }

    /**
     * Adds one alarm with type.getValue() as alarm_type and returns it so the caller can add
     * fields.
     */
    private JsonObject alarm(String id, String deviceId, PushMsgType type, long time) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msg_id", id);
        msg.addProperty("device_id", deviceId);
        msg.addProperty("alarm_type", type.getValue());
        msg.addProperty("create_time", time);
        state.devMessages.add(msg);
        return msg;
    }
}
