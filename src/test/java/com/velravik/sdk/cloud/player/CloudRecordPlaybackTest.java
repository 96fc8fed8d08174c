/*
 * Plays a cloud record from a local PlatformServer through CloudRecordPlayback and checks the
 * frames handed to a raw receiver. setUp points DnsManager's saved server address at the server,
 * then seeds a device, a cloud plan and one record of three frames starting ten minutes back.
 * signedPlayInfo asks CloudService for a security token and builds the play path from the token's
 * prefix, sign name, suffix and sign. A well-formed sign yields all three frames and an end call,
 * while a prefixed sign makes the obtain-frames listener report a failure.
 */
package com.velravik.sdk.cloud.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.video.jni.CloudPlayback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudRecordPlaybackTest {
    private PlatformServer server;
    /**
     * Start time of the seeded record in ms. It is also the cur_time of the token request, so the
     * token points at this record.
     */
    private long start;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the shared SDK builder before any service call is made.
        Velravik.get().setBuilder(SdkBuilder.build(context).clientId("test-client"));
        server = new PlatformServer();
        // server.start() returns the address that is written into DnsManager's preferences. commit
        // writes synchronously, so the address is stored before the first request.
        context.getSharedPreferences(DnsManager.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(DnsManager.KEY_SERVER_ADDRESS, server.start()).commit();
        server.state().tokens.put("", "u1");
        JsonObject device = new JsonObject();
        device.addProperty("owner_id", "u1");
        // dev1 is owned by u1.
        server.state().devices.put("dev1", device);
        JsonObject plan = new JsonObject();
        plan.addProperty("device_id", "dev1");
        plan.addProperty("chan_no", 1);
        plan.addProperty("use_type", 1);
        plan.addProperty("expire_time", -2);
        plan.addProperty("cycle_days", 7);
        // A plan for dev1 channel 1 with cycle_days 7.
        server.state().cloudPlans.add(plan);

        // 600000 ms is ten minutes before now, well inside the seven-day cycle.
        start = System.currentTimeMillis() - 600000;
        JsonArray frames = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject frame = new JsonObject();
            frame.addProperty("codec", 1);
            // The frames sit 20 ms apart: start, start + 20 and start + 40.
            frame.addProperty("ts", start + i * 20);
            // Only the first frame is a key frame.
            frame.addProperty("key", i == 0);
            // The payloads are the UTF-8 bytes of "f0", "f1" and "f2", Base64-encoded to fit in
            // JSON; the assertions compare the decoded bytes.
            frame.addProperty("data", Base64.getEncoder().encodeToString(("f" + i).getBytes(StandardCharsets.UTF_8)));
            frames.add(frame);
        }
        JsonObject record = new JsonObject();
        record.addProperty("device_id", "dev1");
        record.addProperty("chan_no", 1);
        record.addProperty("start_time", start);
        // A length of 60000 ms, one minute, which takes in all three frames.
        record.addProperty("length", 60000);
        record.add("frames", frames);
        server.state().cloudRecords.add(record);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSignedRecordIsPlayedFrameByFrameToTheReceiver() throws Exception {
        final List<byte[]> received = new ArrayList<>();
        final CountDownLatch ended = new CountDownLatch(1);
        CloudRecordPlayback playback = new CloudRecordPlayback();

        // Returns whether playback started; frames and the end call come later through the
        // receiver.
        boolean started = playback.playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE,
                signedPlayInfo(""), new CloudRecordPlayback.RawLiveVideoReceiver() {
                    @Override
                    public void onReceive(int channel, int codeType, long timestamp, boolean isKeyFrame, byte[] data) {
                        received.add(data);
                    }

                    @Override
                    public void onReceiveEnd(OnCloudRecordPlaybackStateListener listener) {
                        // The receiver must call onPlaybackFinished itself; counting down the
                        // latch then releases the waiting test thread.
                        listener.onPlaybackFinished();
                        ended.countDown();
                    }
                }, failOnError());

        assertTrue(started);
        // Waits at most 10 s; all frames are collected before the end call.
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertEquals(3, received.size());
        // The third frame matches the bytes of "f2", so payloads arrive decoded and in order.
        assertArrayEquals("f2".getBytes(StandardCharsets.UTF_8), received.get(2));
    }

    @Test
    public void aForgedSignEndsInObtainFailed() throws Exception {
        final CountDownLatch failed = new CountDownLatch(1);
        CloudRecordPlayback playback = new CloudRecordPlayback();

        playback.playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE,
                signedPlayInfo("forged"), new CloudRecordPlayback.RawLiveVideoReceiver() {
                    @Override
                    public void onReceive(int channel, int codeType, long timestamp, boolean isKeyFrame, byte[] data) {
                        // With a bad sign, neither a frame nor an end call may arrive; only
                        // onObtainFailed may.
                        throw new AssertionError("no frame expected");
                    }

                    @Override
                    public void onReceiveEnd(OnCloudRecordPlaybackStateListener listener) {
                        throw new AssertionError("no end expected");
                    }
                }, new OnCloudRecordObtainFramesListener() {
                    @Override
                    public boolean onObtainFrameDatasCallback(String sessionId, CloudPlayback.RecordFrameData data) {
                        return false;
                    }

                    @Override
                    public void onObtainFailed(String errorMsg) {
                        failed.countDown();
                    }
                });

        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }

    /** The play info the alarm thumbnails build from a security token; signPrefix spoils the sign. */
    private CloudRecordPlayInfo signedPlayInfo(String signPrefix) {
        // Requests one token for dev1 channel 1 at the record's start time.
        GetCloudSecurityTokensRequest.Request request = new GetCloudSecurityTokensRequest.Request();
        request.setDevice_id("dev1");
        request.setChan_no(1);
        request.setCur_time(start);
        request.setNum(1);
        // toBlocking().first() waits on this thread for the first emission of the RxJava call.
        CloudSecurityToken token = CloudService.getService().getCloudSecurityTokens(1, request)
                .toBlocking().first().getCloudSecurityTokens().get(0);
        SignInfo signInfo = token.getSign_info().get(0);
        CloudRecordPlayInfo playInfo = new CloudRecordPlayInfo();
        // The id is "dev1_" followed by the token's cur_time.
        playInfo.setId("dev1_" + token.getCur_time());
        // The path is the url prefix, sign name, url suffix, signPrefix and sign, concatenated in
        // that order. An empty signPrefix leaves the issued sign intact; "forged" in front of it
        // makes it differ.
        playInfo.setPath(token.getUrl_prefix() + signInfo.getName() + token.getUrl_suffix() + signPrefix + signInfo.getSign());
        playInfo.setOffset(token.getOffset());
        return playInfo;
    }

    private static OnCloudRecordObtainFramesListener failOnError() {
        return new OnCloudRecordObtainFramesListener() {
            @Override
            public boolean onObtainFrameDatasCallback(String sessionId, CloudPlayback.RecordFrameData data) {
                return false;
            }

            @Override
            public void onObtainFailed(String errorMsg) {
                // In the success test, any obtain failure fails the test with its error message.
                throw new AssertionError(errorMsg);
            }
        };
    }
}
