/*
 * Exercises push as the whole app wires it. StandInRule holds the user, device and push records,
 * MainPageSupport installs the SDK and runs the looper, and VelravikApplication is the app under
 * test. Each test installs a PushDog in one of four ways: the splash auto-login,
 * PushUtils.installPush, an explicit Huawei build, or the boot broadcast. Messages are then pushed
 * as local broadcasts, and the test reads back the notifications, the INTENT_NEW_MSG broadcasts
 * and the selections, receipts and token metas the rule recorded.
 */
package com.velravik.push.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.MainPageSupport.waitFor;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.push.PushDog;
import com.velravik.push.PushPlatform;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.account.presenter.SplashPresenterImpl;
import com.velravik.video.account.view.ISplashView;
import com.velravik.video.message.WarningMessageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.BellFixtures;
import app.DeviceFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;
import app.VelravikApplication;

/** Push as the running app meets it: installed for the user, messages through each channel, notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushChannelsTest {
    /**
     * The rule owns the records that assertions read back through state().
     */
    @Rule public StandInRule standIn = new StandInRule();
    private String ownerId;
    private VelravikApplication app;

    @Before
    public void setUp() throws Exception {
        MainPageSupport.installSdk();
        app = VelravikApplication.get();
        ownerId = standIn.addUser(ShareFixtures.OWNER, ShareFixtures.PASSWORD);
        // Adds cam1 as an IPC owned by the new user.
        DeviceFixtures.addDevice(standIn.state(), ownerId, "cam1", ProductType.IPC, true);
        // PushDog.current() is static, so any dog left by an earlier test is dropped first.
        PushDog.release();
        // the notifier outlives a test's application in the sandbox
        java.lang.reflect.Field instance = com.velravik.video.notifycation.NotificationManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The splash's auto-login installs push: the server picks the app's own channel (no
     * Play services here). Through the splash's presenter: the splash screen itself stops at its
     * layout (activity_splash.xml, the account area's).
     */
    @Test
    public void autoLoginInstallsPushOnTheOwnChannel() {
        standIn.signIn(ShareFixtures.OWNER, ShareFixtures.PASSWORD);
        // A one-element array, so the anonymous view can hand back the result that the test reads
        // afterwards.
        String[] result = new String[1];
        new SplashPresenterImpl(new ISplashView() {
            public void showSplashGuide() { }
            public void showSplash() { }
            public void showloading() { }
            public void hideloading() { }
            public void notifyAutoLoginResult(String r) {
                result[0] = r;
            }
        }).autoLogin();
        // Runs the looper for 1100 ms so the login finishes before its result is checked.
        MainPageSupport.idleFor(1100);
        assertEquals("SUCCESS", result[0]);
        waitFor(() -> PushDog.current() != null);
        assertTrue(PushDog.current().watches(PushPlatform.Velravik));
        assertFalse(PushDog.current().watches(PushPlatform.FCM));
        // The platform selection saved for the owner is compared in its printed JSON form.
        assertEquals("[1]", standIn.state().pushSelections.get(ownerId).get("platforms").toString());
    }

    /** Pushes through the own channel are notified once each, announced and reported; a repeated id is dropped. */
    @Test
    public void pushedMessagesAreNotifiedOnceAndAnnounced() {
        install();
        // A motion alarm for cam1, sent through the app's own channel.
        push(PushUtils.INTENT_ACTION_ALARM_MSG, alarm("m1"));
        waitFor(() -> notifications().size() == 1);
        Notification alarm = notification("m1");
        // The title is the product type in lower case followed by the device id.
        assertEquals("ipc cam1", shadowOf(alarm).getContentTitle().toString());
        assertEquals(app.getString(R.string.warn_message_motion), shadowOf(alarm).getContentText().toString());
        // Exactly one INTENT_NEW_MSG broadcast has gone out so far.
        assertEquals(1, newMsgBroadcasts());
        // The receipt is reported asynchronously, so the test waits for it before reading its
        // msg_id.
        waitFor(() -> standIn.state().pushReceipts.size() == 1);
        assertEquals("m1", standIn.state().pushReceipts.get(0).get("msg_id").getAsString());

        // The repeated m1 is dropped. After the system message there are therefore two
        // notifications and two broadcasts, not three.
        push(PushUtils.INTENT_ACTION_ALARM_MSG, alarm("m1"));
        SdkShareSysMsg share = new SdkShareSysMsg();
        share.msgId = "s1";
        share.createTime = System.currentTimeMillis();
        push(PushUtils.INTENT_ACTION_SYS_MSG, share);
        waitFor(() -> notifications().size() == 2);
        assertEquals(app.getString(R.string.notify_new_system_message), shadowOf(notification("s1")).getContentText().toString());
        assertEquals(2, newMsgBroadcasts());
    }

    /** A message seen before on the same channel is not shown again, even after another one. */
    @Test
    public void aMessageTaggedBeforeIsNotShownAgain() {
        install();
        push(PushUtils.INTENT_ACTION_ALARM_MSG, alarm("r1"));
        push(PushUtils.INTENT_ACTION_ALARM_MSG, alarm("r2"));
        push(PushUtils.INTENT_ACTION_ALARM_MSG, alarm("r1"));
        // Nothing is expected to happen, so there is no condition to wait for; the looper runs a
        // fixed 500 ms instead. r1 and r2 give two broadcasts, and the second r1 is dropped even
        // though r2 came between.
        MainPageSupport.idleFor(500);
        assertEquals(2, newMsgBroadcasts());
    }

    /** Through a Huawei dog, the token is reported and a tapped alarm opens its device's messages. */
    @Test
    public void huaweiTokenIsReportedAndATappedAlarmOpensItsMessages() {
        standIn.signIn(ShareFixtures.OWNER, ShareFixtures.PASSWORD);
        // Builds a dog whose only platform is Huawei and registers it for the signed-in user.
        PushUtils.buildPushDog(PushUtils.getPushDogBuilder(app, new int[]{PushPlatform.Huawei.value()})).register();
        // The method and token extras form an onToken call, which is how the token reaches the
        // dog.
        PushDog.current().deliver(app, new Intent().putExtra("method", "onToken").putExtra("token", "hw-token"), PushPlatform.Huawei);
        waitFor(() -> standIn.state().pushMetas.containsKey(ownerId));
        // The token is stored under the owner's "huawei" entry as push_token.
        assertEquals("hw-token", standIn.state().pushMetas.get(ownerId).get("huawei").get("push_token").getAsString());

        // One message in a JSON array with a body; its alert_device_id, cam1, is what the opened
        // screen must receive.
        String bundle = "[{\"body\":{\"msg_type\":0,\"create_time\":1,\"receiver_id\":\"p1\",\"msg_id\":\"h1\","
                + "\"msg_body\":{\"alert_device_id\":\"cam1\",\"alert_type\":1}}}]";
        PushDog.current().deliver(app, new Intent().putExtra("method", "onEvent").putExtra("bundle", bundle), PushPlatform.Huawei);
        MainPageSupport.idle();
        // Delivering the onEvent call starts the activity, and the next started activity is the
        // one checked.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WarningMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("cam1", opened.getStringExtra("device_id"));
    }

    /** At boot, push is installed again for the user still logged in. */
    @Test
    public void bootInstallsPushForTheLoggedInUser() {
        standIn.signIn(ShareFixtures.OWNER, ShareFixtures.PASSWORD);
        // Sends the boot broadcast to the app. The wait needs both a dog and a saved selection for
        // the owner.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> PushDog.current() != null && standIn.state().pushSelections.containsKey(ownerId));
    }

    // ---- helpers

    private void install() {
        standIn.signIn(ShareFixtures.OWNER, ShareFixtures.PASSWORD);
        BellFixtures.loadDevices();
        // Installs push for the signed-in user and then waits, since the dog appears
        // asynchronously.
        PushUtils.installPush(VelravikApplication.mContext, VelravikApplication.addressPair, false);
        waitFor(() -> PushDog.current() != null);
    }

    private static PushMsg alarm(String msgId) {
        PushMsg msg = new PushMsg();
        msg.setMsgId(msgId);
        // The push id is set equal to the message id.
        msg.setPushId(msgId);
        msg.setDeviceId("cam1");
        msg.setChannel(1);
        msg.setMsgType(PushMsgType.MOTION);
        msg.setCreateTime(System.currentTimeMillis());
        return msg;
    }

    /** A push as the app's own channel hands it to the app. */
    private void push(String action, java.io.Serializable msg) {
        // Sent through LocalBroadcastManager, the same route the app's own channel uses, and then
        // the looper is idled so receivers run.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra(PushUtils.EXTRA_MSG, msg));
        MainPageSupport.idle();
    }

    private List<Notification> notifications() {
        // Every notification posted so far through the sandbox's notification manager.
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notification of a message (one per message id). */
    private Notification notification(String msgId) {
        // Looked up by msgId.hashCode(), the id the notification is posted under.
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(msgId.hashCode());
    }

    private int newMsgBroadcasts() {
        int count = 0;
        // Counts the global INTENT_NEW_MSG broadcasts recorded by the application since the test
        // began.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            count += PushUtils.INTENT_NEW_MSG.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }
}
