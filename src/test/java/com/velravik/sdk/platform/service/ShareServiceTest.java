/*
 * Runs the device-sharing flow end to end against a local PlatformServer. setUp stores the
 * server's address in DnsManager's shared preferences, then seeds the server's ServerState with
 * two users and one device, dev1, owned by u1. Tests choose the calling user with actAs, so the
 * order of actAs calls decides whose view each request sees. Every request is made synchronous
 * with toBlocking().first(), and server refusals surface as PlatformApiError.
 */
package com.velravik.sdk.platform.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.platform.constant.v3.message.HandleShareType;
import com.velravik.sdk.platform.constant.v3.message.ShareActionType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.platform.message.system.SdkSysMsgHandleStatus;
import com.velravik.sdk.platform.message.system.SystemMessageService;
import com.velravik.sdk.platform.share.ListDeviceSharerResult;
import com.velravik.sdk.platform.share.UserDeviceShareRequest;
import com.velravik.sdk.platform.share.UserDeviceShareResult;
import com.velravik.sdk.throwable.PlatformApiError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.platform.PlatformServer;
import stub.platform.ServerState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareServiceTest {
    private PlatformServer server;
    private ServerState state;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Configures the SDK singleton with the Robolectric application context and a client id
        // before the server starts.
        Velravik.get().setBuilder(SdkBuilder.build(context).clientId("test-client"));
        server = new PlatformServer();
        // commit() writes synchronously, so the address is already stored when the first request
        // runs.
        context.getSharedPreferences(DnsManager.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(DnsManager.KEY_SERVER_ADDRESS, server.start()).commit();
        state = server.state();
        user("u1", "owner@example.com");
        user("u2", "friend@example.com");
        JsonObject device = new JsonObject();
        device.addProperty("device_id", "dev1");
        device.addProperty("alias", "Front door");
        device.addProperty("owner_id", "u1");
        // u2 owns nothing, so any device u2 later lists can only come from an accepted share of
        // dev1.
        state.devices.put("dev1", device);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAcceptedShareGivesTheFriendTheDeviceAndCancellingTakesItBack() {
        actAs("u1");
        // Action 1 offers the share; the same entry with action 2 at the cancel step withdraws it.
        UserDeviceShareResult shared = ShareService.getInstance()
                .shareOrCancelDevices(1, Arrays.asList(share("dev1", "friend@example.com", 1))).toBlocking().first();
        assertTrue(shared.getShareDevicesResult().get(0).isSuccessful);

        // The owner's sharer list shows the friend as soon as the invitation is sent, before the
        // friend has answered it.
        List<ListDeviceSharerResult.DeviceSharedUserInfo> sharers = ShareService.getInstance()
                .getDeviceSharedUserList(2).toBlocking().first().getUserInfos();
        assertEquals(1, sharers.size());
        assertEquals("friend@example.com", sharers.get(0).getUserAccount());
        assertEquals(Arrays.asList("dev1"), sharers.get(0).getDeviceIdList());

        actAs("u2");
        // Until the invitation is answered, the friend's device list stays empty.
        assertEquals(Collections.<String>emptyList(), friendsDeviceIds());
        // The newest system message for u2 is the invitation; it carries the device alias and the
        // owner's account name.
        SdkShareSysMsg invitation = (SdkShareSysMsg) newestSysMsg();
        assertEquals(ShareActionType.OWN_SHARE_DEVICE, invitation.shareType);
        assertEquals(SdkSysMsgHandleStatus.UNHANDLED, invitation.status);
        assertEquals("Front door", invitation.deviceName);
        assertEquals("owner@example.com", invitation.senderName);
        // Agreeing by the invitation's msgId is the step that adds dev1 to the friend's device
        // list.
        Velravik.get().getDeviceInfoService()
                .handleUserDeviceShare(3, "dev1", HandleShareType.AGREE, invitation.msgId).toBlocking().first();
        assertEquals(Arrays.asList("dev1"), friendsDeviceIds());

        actAs("u1");
        // Acceptance sends the owner its own system message.
        assertEquals(ShareActionType.RECIEVER_ACCEPT, ((SdkShareSysMsg) newestSysMsg()).shareType);
        // Cancelling empties the owner's sharer list, removes dev1 from the friend's list and
        // sends the friend a cancellation message.
        ShareService.getInstance().shareOrCancelDevices(4, Arrays.asList(share("dev1", "friend@example.com", 2))).toBlocking().first();
        assertTrue(ShareService.getInstance().getDeviceSharedUserList(5).toBlocking().first().getUserInfos().isEmpty());

        actAs("u2");
        assertEquals(Collections.<String>emptyList(), friendsDeviceIds());
        assertEquals(ShareActionType.OWNER_CANNEL_SHARE, ((SdkShareSysMsg) newestSysMsg()).shareType);
    }

    @Test
    public void eachShareEntryIsAnsweredOnItsOwn() {
        actAs("u1");
        // This first invitation is never answered, so repeating it in the next request fails.
        ShareService.getInstance().shareOrCancelDevices(1, Arrays.asList(share("dev1", "friend@example.com", 1))).toBlocking().first();

        List<UserDeviceShareResult.UserDeviceShareResponseEntity> entries = ShareService.getInstance()
                .shareOrCancelDevices(2, Arrays.asList(
                        share("dev1", "friend@example.com", 1),   // the invitation still waits
                        share("dev1", "nobody@example.com", 1),   // no such account
                        share("dev1", "owner@example.com", 1),    // to oneself
                        share("nodev", "friend@example.com", 1))) // not the caller's device
                .toBlocking().first().getShareDevicesResult();

        assertEquals(4, entries.size());
        for (UserDeviceShareResult.UserDeviceShareResponseEntity entry : entries) {
            assertFalse(entry.isSuccessful);
        }
    }

    @Test
    public void removingAUserWhoSharesNothingFails() {
        actAs("u1");
        try {
            // u1 has shared nothing with the friend here, so the server answers with error 2305.
            ShareService.getInstance().delDeviceShared(1, "friend@example.com").toBlocking().first();
            fail("expected an error");
        } catch (PlatformApiError error) {
            assertEquals(2305, error.getPlatformErrorCode());
        }
    }

    /**
     * Collects the ids of the devices the current caller sees, including devices shared with them.
     */
    private List<String> friendsDeviceIds() {
        List<String> ids = new ArrayList<>();
        for (Device device : Velravik.get().getPlatformDeviceService().getDeviceList(8, 1, 0).toBlocking().first().getDeviceList()) {
            ids.add(device.getDeviceId());
        }
        return ids;
    }

    /**
     * Returns the abstract of the caller's newest system message; callers cast it to
     * SdkShareSysMsg.
     */
    private SdkBaseSysMsg newestSysMsg() {
        return SystemMessageService.getService().getSysMsgAbstractV5(9).toBlocking().first().sysMsgAbstract();
    }

    /**
     * Builds one share entry; these tests use action 1 to share and 2 to cancel.
     */
    private static UserDeviceShareRequest.Share share(String deviceId, String userName, int action) {
        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.device_id = deviceId;
        share.user_name = userName;
        share.action = action;
        return share;
    }

    /**
     * The user record holds only user_name, which is the account other users share with.
     */
    private void user(String userId, String account) {
        JsonObject user = new JsonObject();
        user.addProperty("user_name", account);
        state.users.put(userId, user);
    }

    /** The SDK sends an empty token here, so the session of "" decides who calls. */
    private void actAs(String userId) {
        // put replaces the earlier mapping, so only one user is the caller at any time.
        state.tokens.put("", userId);
    }
}
