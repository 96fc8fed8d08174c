/*
 * Handles the media a player deals with besides its picture. Listening adds a frame tap to the
 * id's stream in VideoController and plays the stream's PCM on an AudioTrack. Talking reads the
 * microphone on its own thread and sends it over DeviceLink. Recording taps video frames into a
 * file, and captures save the player's bitmaps. Listening, talking and recording each keep their
 * entries per UniqueId in a map, and each map is locked on its own monitor. Blocking device calls
 * and file saves run in order on one daemon worker, and each outcome is posted back through
 * ContentController.
 */
package com.velravik.player.content;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.player.listener.MediaState;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.device.link.LinkError;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.sdk.helper.ScreenShotHelper;
import com.velravik.video.sdk.player.VelravikPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import rx.Subscriber;

/**
 * What a player does besides showing video: listening (the stream's sound on the speaker),
 * talking (the microphone to the device), recording the stream to a file and capturing pictures.
 * Sound is 16-bit mono PCM at 8000 Hz. A saved capture is announced with the local broadcast
 * {@link #ACTION_SCREEN_SHOT} carrying its path in {@link #EXTRA_FILE_PATH}.
 */
public class MediaController {
    private static final String TAG = "MediaController";
    public static final String ACTION_SCREEN_SHOT = "Action_Screent_Shot";
    public static final String EXTRA_FILE_PATH = "Extra_File_Path";

    /**
     * Used both for the AudioTrack that plays received sound and for the AudioRecord that captures
     * the microphone, so both sides run at the same rate.
     */
    private static final int SAMPLE_RATE = 8000;
    /**
     * 20 ms of sound.
     */
    private static final int TALK_CHUNK_BYTES = SAMPLE_RATE / 50 * 2;
    /**
     * A capture with no picture yet is retried every 200 ms. With 25 tries that is one try at once
     * and up to 24 delayed ones, about 4.8 s in all.
     */
    private static final long CAPTURE_RETRY_MS = 200;
    private static final int CAPTURE_TRIES = 25;

    /**
     * The command target of a device: its id and type with the device account.
     */
    public static CmdDeviceInfo setupCmdDeviceInfo(Device device) {
        // Static, so a command target can be built without a controller instance.
        return device.getCmdDeviceInfo();
    }

    /**
     * A subscriber for device commands whose caller only wants the result: completion needs
     * nothing, and errors are logged.
     */
    public abstract static class DefaultSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
            // The result came through onNext.
        }

        /**
         * A failure ends the subscription with only a warning in the log. A subclass that must
         * show failures to the user has to override this.
         */
        @Override
        public void onError(Throwable e) {
            Log.w(TAG, "command failed: " + e.getMessage());
        }
    }

    /**
     * Supplies the device id, channels and items for each UniqueId and the VideoController whose
     * streams carry the frames. It also receives every state report.
     */
    private final ContentController mContent;
    /**
     * For listening and talking, the check and the put happen under one lock, so each id has at
     * most one entry. A stop removes the entry before the rest of its work runs.
     */
    private final Map<UniqueId, Listening> mListening = new HashMap<>();
    private final Map<UniqueId, Talking> mTalking = new HashMap<>();
    private final Map<UniqueId, Recording> mRecording = new HashMap<>();
    /**
     * Capture retries are posted here, so every retry after the first reads the player's bitmap on
     * the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs device commands and file saves in the order they were submitted, so a stop
     * queued after a start for the same id reaches the device after it. It is a daemon thread and
     * does not keep the process alive.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "media-controller");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Read on frame threads. While it is true, received sound is dropped instead of played, and
     * startAudio leaves a local file's volume as it is.
     */
    private volatile boolean mSilence;
    /**
     * The talk loop copies this into a local once per sent piece, so a callback cleared during the
     * loop is not called after its null check.
     */
    private volatile RecordCallback mRecordCallback;

    MediaController(ContentController content) {
        mContent = content;
    }

    /**
     * Takes effect with the next audio frame. A MediaPlayer volume already raised by startAudio is
     * not changed.
     */
    void setSilence(boolean silence) {
        mSilence = silence;
    }

    void setRecordCallback(RecordCallback recordCallback) {
        mRecordCallback = recordCallback;
    }

    // ---- listening ----

    /**
     * The stream's sound on the speaker, while not silenced.
     */
    private class Listening implements VideoController.FrameTap {
        final UniqueId id;
        final String deviceId;
        final int channel;
        final AudioTrack track;
        /**
         * Set on the first audio frame, so RUNNING is posted only once per listening.
         */
        volatile boolean heard;
        /**
         * Set by release before the track stops, so later frames skip the write.
         */
        volatile boolean stopped;

        Listening(UniqueId id, String deviceId, int channel) {
            this.id = id;
            this.deviceId = deviceId;
            this.channel = channel;
            // The track buffer is four times the larger of the platform minimum and one 320-byte
            // piece, so several pieces can queue before non-blocking writes start dropping sound.
            int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, TALK_CHUNK_BYTES) * 4, AudioTrack.MODE_STREAM);
            // The track plays from construction, so written sound is heard at once. release() must
            // free it.
            track.play();
        }

        @Override
        public void onVideoFrame(byte[] data, long timestamp) {
            // Listening takes only sound.
        }

        @Override
        public void onAudioFrame(byte[] pcm) {
            if (stopped) {
                return;
            }
            // The first frame that reaches the tap marks the sound RUNNING, whether it is silenced
            // or not.
            if (!heard) {
                heard = true;
                mContent.postAudioState(id, MediaState.RUNNING);
            }
            if (!mSilence) {
                // Never blocks the frame thread: sound that doesn't fit is dropped.
                track.write(ByteBuffer.wrap(pcm), pcm.length, AudioTrack.WRITE_NON_BLOCKING);
            }
        }

        /**
         * Runs once the listening is out of the map or its start has failed. After stop and
         * release the track must not be written again.
         */
        void release() {
            stopped = true;
            track.stop();
            track.release();
        }
    }

    /**
     * Live streams need the device to send sound; a local file has its own and is unmuted.
     */
    void startAudio(final UniqueId id, Object player) {
        // A local file's MediaPlayer carries its own sound and is only unmuted here. STARTED and
        // RUNNING are posted back to back because no device is involved, and both are posted even
        // while silenced.
        if (player instanceof MediaPlayer) {
            if (!mSilence) {
                ((MediaPlayer) player).setVolume(1f, 1f);
            }
            mContent.postAudioState(id, MediaState.STARTED);
            mContent.postAudioState(id, MediaState.RUNNING);
            return;
        }
        // Only the first channel is listened to: for example, channels {3, 5} listen to channel 3.
        final String deviceId = mContent.deviceIdOf(id);
        int[] channels = mContent.channelsOf(id);
        boolean live = id instanceof UniqueId.DeviceId || id instanceof UniqueId.ChannelNumber
                || id instanceof UniqueId.MultiChannelNumber;
        boolean cloud = id instanceof UniqueId.CloudId;
        // SD records, local ids without a MediaPlayer, and ids with no device or no channels end
        // here in START_FAIL.
        if ((!live && !cloud) || deviceId == null || channels.length == 0) {
            mContent.postAudioState(id, MediaState.START_FAIL);
            return;
        }
        final Listening listening;
        // Checking and putting under one lock keeps a second start for the same id from making a
        // second AudioTrack. A duplicate start returns without any report.
        synchronized (mListening) {
            if (mListening.containsKey(id)) {
                return;
            }
            listening = new Listening(id, deviceId, channels[0]);
            mListening.put(id, listening);
        }
        // The tap needs an existing video stream for the id. Without one the entry and the track
        // are undone and START_FAIL is posted.
        if (!mContent.video().addFrameTap(id, listening)) {
            endListening(listening);
            mContent.postAudioState(id, MediaState.START_FAIL);
            return;
        }
        // Cloud sound arrives with the pictures through the same tap, so no device command is sent
        // and STARTED is posted at once.
        if (cloud) {
            // Cloud records bring their sound with the pictures.
            mContent.postAudioState(id, MediaState.STARTED);
            return;
        }
        // The device command blocks, so it runs on the worker. On failure, the tap, the map entry
        // and the track are all undone before START_FAIL is posted.
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                int code = DeviceLink.get().startAudio(deviceId, listening.channel);
                if (code == LinkError.OK) {
                    mContent.postAudioState(id, MediaState.STARTED);
                } else {
                    mContent.video().removeFrameTap(id, listening);
                    endListening(listening);
                    mContent.postAudioState(id, MediaState.START_FAIL);
                }
            }
        });
    }

    /**
     * byEvent: the device already stopped, so it is not told. timeout: a teardown, where a device
     * refusing to stop is not reported.
     */
    void stopAudio(final UniqueId id, Object player, final boolean byEvent, final boolean timeout) {
        // A local file is only muted here, and its pictures keep playing.
        if (player instanceof MediaPlayer) {
            ((MediaPlayer) player).setVolume(0f, 0f);
            mContent.postAudioState(id, MediaState.STOPPED);
            return;
        }
        final Listening listening;
        synchronized (mListening) {
            // Removing first means a second stop finds nothing and only posts STOPPED.
            listening = mListening.remove(id);
        }
        if (listening == null) {
            mContent.postAudioState(id, MediaState.STOPPED);
            return;
        }
        // The tap is removed and the track released at once, on the caller's thread, so the sound
        // stops before the device answers.
        mContent.video().removeFrameTap(id, listening);
        listening.release();
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                // A stop caused by the device, or any stop of a cloud id, counts as OK without a
                // command. During a teardown (timeout) a failing command still reports STOPPED.
                int code = byEvent || id instanceof UniqueId.CloudId ? LinkError.OK
                        : DeviceLink.get().stopAudio(listening.deviceId, listening.channel);
                mContent.postAudioState(id, code == LinkError.OK || timeout ? MediaState.STOPPED : MediaState.STOP_FAIL);
            }
        });
    }

    /**
     * Removes the map entry only if it still holds this very object, so a failed start cannot drop
     * a newer listening for the same id. The track is released either way.
     */
    private void endListening(Listening listening) {
        synchronized (mListening) {
            if (mListening.get(listening.id) == listening) {
                mListening.remove(listening.id);
            }
        }
        listening.release();
    }

    // ---- talking ----

    /**
     * Sends the microphone to the device in 20 ms pieces, on a thread of its own.
     */
    private class Talking implements Runnable {
        final UniqueId id;
        final String deviceId;
        final int channel;
        volatile boolean stopped;
        /**
         * Set on the worker just before the thread starts. A stop does not join it: the loop ends
         * when it sees stopped.
         */
        Thread thread;

        Talking(UniqueId id, String deviceId, int channel) {
            this.id = id;
            this.deviceId = deviceId;
            this.channel = channel;
        }

        @Override
        public void run() {
            // The microphone buffer is twice the larger of the platform minimum and one 320-byte
            // piece.
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord recorder = null;
            try {
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, TALK_CHUNK_BYTES) * 2);
                recorder.startRecording();
            } catch (RuntimeException e) {
                // no microphone, or no permission to use it
                if (recorder != null) {
                    recorder.release();
                }
                // stopDevice is true here because startTalk already succeeded on the worker before
                // this thread began.
                endTalk(this, MediaState.START_FAIL, true);
                return;
            }
            byte[] chunk = new byte[TALK_CHUNK_BYTES];
            boolean sent = false;
            try {
                // Each pass reads up to 320 bytes, which is 20 ms. A read of 0 or an error code is
                // skipped, and the loop polls again until stopped is set.
                while (!stopped) {
                    int size = recorder.read(chunk, 0, chunk.length);
                    if (size <= 0) {
                        continue;
                    }
                    // Each send gets a fresh array: a full chunk is cloned and a short read is
                    // trimmed, so a 200-byte read sends 200 bytes. The next read therefore never
                    // changes data already handed to the link or the callback.
                    byte[] data = size == chunk.length ? chunk.clone() : Arrays.copyOf(chunk, size);
                    int code = DeviceLink.get().sendTalkData(deviceId, channel, data);
                    // A failed send ends the talk as TALK_DIS_CONNECTED without a device stop. If
                    // stopped is already set, a stop is under way and reports on its own.
                    if (code != LinkError.OK) {
                        if (!stopped) {
                            endTalk(this, MediaState.TALK_DIS_CONNECTED, false);
                        }
                        return;
                    }
                    // RUNNING is posted once, after the first piece the device accepted.
                    if (!sent) {
                        sent = true;
                        mContent.postTalkState(id, MediaState.RUNNING);
                    }
                    RecordCallback callback = mRecordCallback;
                    if (callback != null) {
                        callback.onRecord(data, size);
                    }
                }
            } finally {
                // The recorder is stopped and released on every exit from the loop, including the
                // return after a failed send.
                recorder.stop();
                recorder.release();
            }
        }
    }

    /**
     * Only live ids can talk. A talk for an id already in the map does nothing and reports
     * nothing.
     */
    void talk(final UniqueId id) {
        final String deviceId = mContent.deviceIdOf(id);
        int[] channels = mContent.channelsOf(id);
        boolean live = id instanceof UniqueId.DeviceId || id instanceof UniqueId.ChannelNumber
                || id instanceof UniqueId.MultiChannelNumber;
        if (!live || deviceId == null || channels.length == 0) {
            mContent.postTalkState(id, MediaState.START_FAIL);
            return;
        }
        final Talking talking;
        synchronized (mTalking) {
            if (mTalking.containsKey(id)) {
                return;
            }
            talking = new Talking(id, deviceId, channels[0]);
            mTalking.put(id, talking);
        }
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                // If stopTalk ran before this task, the device is never started. The task stopTalk
                // queued still sends its own stop and posts its own state.
                if (talking.stopped) {
                    return;
                }
                if (DeviceLink.get().startTalk(deviceId, talking.channel) != LinkError.OK) {
                    endTalk(talking, MediaState.START_FAIL, false);
                    return;
                }
                mContent.postTalkState(id, MediaState.STARTED);
                talking.thread = new Thread(talking, "talk-" + deviceId);
                talking.thread.start();
            }
        });
    }

    /**
     * byEvent: the device went away, so the talk ends as TALK_DIS_CONNECTED and the device is not
     * told. A stop without a running talk does nothing. timeout: a teardown, where a device refusing to stop is not reported.
     */
    void stopTalk(final UniqueId id, final boolean byEvent, final boolean timeout) {
        final Talking talking;
        synchronized (mTalking) {
            talking = mTalking.remove(id);
        }
        if (talking == null) {
            // no talk runs: nothing changes, and nothing is reported (a report makes the live page
            // uncheck its talk tab, which stops the talk again)
            return;
        }
        // The talk thread leaves its loop at its next read and frees its recorder itself. Nothing
        // here waits for it.
        talking.stopped = true;
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                if (byEvent) {
                    mContent.postTalkState(id, MediaState.TALK_DIS_CONNECTED);
                    return;
                }
                int code = DeviceLink.get().stopTalk(talking.deviceId, talking.channel);
                mContent.postTalkState(id, code == LinkError.OK || timeout ? MediaState.STOPPED : MediaState.STOP_FAIL);
            }
        });
    }

    /**
     * Called by the talk itself when it fails. The identity check means a talk already removed by
     * stopTalk or release is not reported twice.
     */
    private void endTalk(Talking talking, MediaState state, boolean stopDevice) {
        synchronized (mTalking) {
            if (mTalking.get(talking.id) != talking) {
                return;
            }
            mTalking.remove(talking.id);
        }
        talking.stopped = true;
        if (stopDevice) {
            // Runs on the calling thread: the talk thread when the microphone fails.
            DeviceLink.get().stopTalk(talking.deviceId, talking.channel);
        }
        mContent.postTalkState(talking.id, state);
    }

    // ---- recording ----

    /**
     * Writes the stream's video access units to the file as they come (an elementary stream).
     */
    private class Recording implements VideoController.FrameTap {
        final UniqueId id;
        final OutputStream out;
        volatile boolean written;
        volatile boolean stopped;

        Recording(UniqueId id, OutputStream out) {
            this.id = id;
            this.out = out;
        }

        @Override
        public synchronized void onVideoFrame(byte[] data, long timestamp) {
            if (stopped) {
                return;
            }
            try {
                // Access units are appended one after another, with no container or timestamps.
                out.write(data);
            } catch (IOException e) {
                Log.w(TAG, "recording of " + id + " failed: " + e.getMessage());
                // On a write error the recording stops itself, which removes the tap and posts
                // STOPPED and IDLE. The nested call to close re-enters this monitor on the same
                // thread, which Java allows.
                stopVideoRecord(id);
                return;
            }
            // RUNNING is posted once, after the first frame is written.
            if (!written) {
                written = true;
                mContent.postRecordState(id, MediaState.RUNNING);
            }
        }

        @Override
        public void onAudioFrame(byte[] pcm) {
            // Only pictures are recorded.
        }

        synchronized void close() {
            stopped = true;
            try {
                out.close();
            } catch (IOException e) {
                Log.w(TAG, "closing the recording of " + id + ": " + e.getMessage());
            }
        }
    }

    /**
     * A second call for an id already recording returns without a report.
     */
    void videoRecord(UniqueId id, String path) {
        synchronized (mRecording) {
            if (mRecording.containsKey(id)) {
                return;
            }
        }
        Recording recording;
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            // A bare file name has no parent, so no directory is made. An existing directory is
            // left as it is.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            recording = new Recording(id, new FileOutputStream(file));
        } catch (IOException e) {
            Log.w(TAG, "cannot record to " + path + ": " + e.getMessage());
            mContent.postRecordState(id, MediaState.START_FAIL);
            return;
        }
        synchronized (mRecording) {
            mRecording.put(id, recording);
        }
        // Without a video stream for the id nothing would reach the file, so the entry is undone
        // and the opened file is closed before START_FAIL.
        if (!mContent.video().addFrameTap(id, recording)) {
            synchronized (mRecording) {
                mRecording.remove(id);
            }
            recording.close();
            mContent.postRecordState(id, MediaState.START_FAIL);
            return;
        }
        mContent.postRecordState(id, MediaState.STARTED);
    }

    /**
     * Ends a recording: STOPPED, then IDLE once the file is complete. Without a recording nothing
     * happens.
     */
    void stopVideoRecord(UniqueId id) {
        Recording recording;
        synchronized (mRecording) {
            recording = mRecording.remove(id);
        }
        if (recording == null) {
            return;
        }
        // The tap is removed before the file is closed, so no frame arrives during or after close.
        mContent.video().removeFrameTap(id, recording);
        recording.close();
        mContent.postRecordState(id, MediaState.STOPPED);
        mContent.postRecordState(id, MediaState.IDLE);
    }

    // ---- captures ----

    Bitmap getScreenShotBitmap(VelravikPlayer player) {
        // A null player gives null, which captureTry treats the same as no picture yet.
        return player == null ? null : player.getScreenShot();
    }

    /**
     * Saves the player's picture to path (PNG, or JPEG for a .jpg name) and announces it.
     * waitForFrame: without a picture yet, waits up to 5 s for one; otherwise fails at once.
     * reportState: the capture's outcome is reported (STOPPED when saved, START_FAIL otherwise).
     */
    void capture(final UniqueId id, final boolean reportState, final boolean waitForFrame, final String path,
                 final VelravikPlayer player) {
        // waitForFrame gives 25 tries; otherwise there is only one.
        captureTry(id, reportState, waitForFrame ? CAPTURE_TRIES : 1, path, player);
    }

    private void captureTry(final UniqueId id, final boolean reportState, final int triesLeft, final String path,
                            final VelravikPlayer player) {
        // The first try runs on the caller's thread. Retries run on the main looper through
        // mMainHandler.
        final Bitmap bitmap = getScreenShotBitmap(player);
        if (bitmap == null) {
            // With 25 tries and no picture, each try from 25 down to 2 posts a retry 200 ms later.
            // The try with triesLeft 1 gives up, and posts START_FAIL only when reportState is
            // set.
            if (triesLeft > 1) {
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        captureTry(id, reportState, triesLeft - 1, path, player);
                    }
                }, CAPTURE_RETRY_MS);
            } else if (reportState) {
                mContent.postCaptureState(id, MediaState.START_FAIL);
            }
            return;
        }
        if (reportState) {
            mContent.postCaptureState(id, MediaState.STARTED);
        }
        // The save runs on the worker, and the bitmap is recycled right after it, whatever the
        // result.
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                boolean saved = ScreenShotHelper.save(bitmap, path);
                bitmap.recycle();
                if (saved) {
                    // The broadcast goes out only for a saved file. A failed save can still report
                    // START_FAIL.
                    Intent intent = new Intent(ACTION_SCREEN_SHOT);
                    intent.putExtra(EXTRA_FILE_PATH, path);
                    LocalBroadcastManager.getInstance(mContent.getContext()).sendBroadcast(intent);
                }
                if (reportState) {
                    mContent.postCaptureState(id, saved ? MediaState.STOPPED : MediaState.START_FAIL);
                }
            }
        });
    }

    /**
     * A recorder's pictures: with a file name (an image extension) the whole picture goes there;
     * otherwise path is a prefix and each channel's picture goes to prefix + channel + ".jpg" (with
     * isSaveJPG) or ".png". Not announced.
     */
    void nvrCapture(final UniqueId id, final boolean reportState, final String path, final VelravikPlayer player,
                    final boolean isSaveJPG) {
        // paths and bitmaps stay aligned by index: the bitmap at i is saved to the path at i.
        final List<String> paths = new ArrayList<>();
        final List<Bitmap> bitmaps = new ArrayList<>();
        // Lowercased only to test the extension, so "A.JPG" counts as a whole-picture name. The
        // path is saved as given.
        String lower = path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            Bitmap bitmap = getScreenShotBitmap(player);
            if (bitmap != null) {
                paths.add(path);
                bitmaps.add(bitmap);
            }
        } else if (player != null) {
            // For example, with prefix /x/shot, channels {1, 2} and isSaveJPG false, the files are
            // /x/shot1.png and /x/shot2.png. A channel with no picture is left out.
            for (int channel : player.getChannels()) {
                Bitmap bitmap = player.getScreenShot(channel);
                if (bitmap != null) {
                    paths.add(path + channel + (isSaveJPG ? ".jpg" : ".png"));
                    bitmaps.add(bitmap);
                }
            }
        }
        // No picture at all fails before any STARTED; this method never posts STARTED.
        if (bitmaps.isEmpty()) {
            if (reportState) {
                mContent.postCaptureState(id, MediaState.START_FAIL);
            }
            return;
        }
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                // &= keeps saving after a failure, so every bitmap is still saved and recycled.
                // One failed file turns the whole result into START_FAIL.
                boolean saved = true;
                for (int i = 0; i < bitmaps.size(); i++) {
                    saved &= ScreenShotHelper.save(bitmaps.get(i), paths.get(i));
                    bitmaps.get(i).recycle();
                }
                if (reportState) {
                    mContent.postCaptureState(id, saved ? MediaState.STOPPED : MediaState.START_FAIL);
                }
            }
        });
    }

    /**
     * Ends listening, talking and recording without reporting.
     */
    void release() {
        List<Listening> listenings;
        synchronized (mListening) {
            // Each map is copied and cleared under its lock, and the slow work runs outside it.
            listenings = new ArrayList<>(mListening.values());
            mListening.clear();
        }
        // Listenings free their tracks at once. Their device stops are queued, except for cloud
        // ids. Their taps stay on the streams but skip frames because stopped is set.
        for (final Listening listening : listenings) {
            listening.release();
            if (listening.id instanceof UniqueId.CloudId) {
                continue;
            }
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceLink.get().stopAudio(listening.deviceId, listening.channel);
                }
            });
        }
        List<Talking> talkings;
        synchronized (mTalking) {
            talkings = new ArrayList<>(mTalking.values());
            mTalking.clear();
        }
        for (final Talking talking : talkings) {
            // Only the flag is set. The talk thread ends on its own and frees its recorder, while
            // the device stop is queued on the worker.
            talking.stopped = true;
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceLink.get().stopTalk(talking.deviceId, talking.channel);
                }
            });
        }
        List<Recording> recordings;
        synchronized (mRecording) {
            recordings = new ArrayList<>(mRecording.values());
            mRecording.clear();
        }
        for (Recording recording : recordings) {
            // close sets stopped, so a recording tap still on a stream writes nothing more.
            recording.close();
        }
    }
}
