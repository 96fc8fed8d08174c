/*
 * Keeps one Stream per UniqueId in mStreams, with a Stream subclass for each kind of source. A
 * stream feeds its source's frames to the VelravikPlayer, or lets a MediaPlayer play the file, and
 * passes them on to FrameTaps. begin puts a stream in the map and starts rendering, then opens the
 * source on the worker and posts START_FAIL or STARTED. The player's callbacks post RUNNING or
 * TIME_OUT. Stopping takes the stream out of the map and sets closed before the worker closes the
 * source, so later frames and callbacks are ignored. lost and ended handle sources that stop by
 * themselves.
 */
package com.velravik.player.content;

import android.media.MediaPlayer;
import android.net.Uri;

import com.velravik.player.entity.LocalRecord;
import com.velravik.player.entity.SdRecord;
import com.velravik.player.listener.MediaState;
import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.device.link.LinkError;
import com.velravik.sdk.device.link.MediaFrame;
import com.velravik.sdk.device.link.MediaListener;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.video.controller.DevicePlayHelper;
import com.velravik.video.jni.CloudPlayback;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.velravik.video.sdk.player.VelravikPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The video streams of a player, one per UniqueId: live video of a device or of a recorder's
 * channels (over the device link), cloud records (CloudRecordPlayback), SD-card records (the
 * link's record playback) and local files (MediaPlayer). A stream reports STARTED when its source
 * accepted it, RUNNING at its first picture, TIME_OUT when none comes in time, DIS_CONNECTED when
 * the source goes away, END when a record plays to its end, STOPPED and then IDLE when it is
 * stopped. Device calls run on one worker thread.
 */
public class VideoController {
    /**
     * Given to every startRender call as the wait allowed for the first picture.
     */
    static final long PLAY_TIMEOUT_MS = 30000;
    /**
     * The render channel of single-picture streams (records, files).
     */
    private static final int SINGLE_CHANNEL = 1;
    /**
     * The error code for failures that have no link code of their own. Any value other than
     * LinkError.OK counts as a failure.
     */
    private static final int FAILED = -1;

    /**
     * Start options.
     */
    public static class Parameter {
        /**
         * 45 is used when the caller sets nothing, as attach does.
         */
        private int quality = 45;

        /**
         * Live picture quality, 0 to 100.
         */
        public int getQuality() {
            return quality;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }
    }

    /**
     * Hears a stream's frames as they come (recording, listening).
     */
    interface FrameTap {
        void onVideoFrame(byte[] data, long timestamp);

        void onAudioFrame(byte[] pcm);
    }

    private final ContentController mContent;
    /**
     * Guarded by its own monitor. A stream is current only while the map holds that very object,
     * which remove and ended check by identity.
     */
    private final Map<UniqueId, Stream> mStreams = new HashMap<>();
    /**
     * One thread opens, closes and seeks the sources in submission order, so a close queued after
     * an open reaches the source after it.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "video-controller");
            thread.setDaemon(true);
            return thread;
        }
    });

    VideoController(ContentController content) {
        mContent = content;
    }

    // ---- streams ----

    private abstract class Stream implements OnPlayerStateChangeListener {
        /**
         * Not final: changeChannel moves a live stream to a new channel id.
         */
        UniqueId id;
        final VelravikPlayer player;
        /**
         * False for a stream only attached to a running one: it reports nothing.
         */
        final boolean report;
        /**
         * Taps are added and removed from other threads while frame threads iterate. The
         * copy-on-write list allows both without locking.
         */
        final List<FrameTap> taps = new CopyOnWriteArrayList<>();
        /**
         * Set on the first picture. The cloud and local sources also read it to choose between
         * START_FAIL and a later failure state.
         */
        volatile boolean playing;
        /**
         * Set on the caller's thread before the worker closes the source, so frame threads and
         * callbacks see the stream as finished.
         */
        volatile boolean closed;
        private boolean paused;
        private boolean started;
        private boolean runningPending;

        Stream(UniqueId id, VelravikPlayer player, boolean report) {
            this.id = id;
            this.player = player;
            this.report = report;
        }

        /**
         * Starts the source, on the worker; 0 or an error code.
         */
        abstract int open();

        /**
         * Stops the source, on the worker; 0 or an error code.
         */
        abstract int close();

        /**
         * ms played since the start; 0 where unknown.
         */
        int position() {
            return 0;
        }

        /**
         * ms the stream lasts; 0 where unknown.
         */
        int duration() {
            return 0;
        }

        void seekTo(int positionMs) {
            // Live streams have no position to go to.
        }

        /**
         * notifyAll wakes a source thread held in waitWhilePaused.
         */
        synchronized void setPaused(boolean paused) {
            this.paused = paused;
            notifyAll();
        }

        /**
         * Holds the caller (the source's thread) while paused; false once closed.
         */
        synchronized boolean waitWhilePaused() {
            // CloudStream.close calls setPaused(false) first; its notifyAll wakes a waiting fetch
            // thread, which then sees closed.
            while (paused && !closed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // The interrupt is kept for the thread's owner, and the frame is dropped.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return !closed;
        }

        synchronized boolean isPaused() {
            return paused;
        }

        void videoFrame(int channel, byte[] data, long timestamp) {
            // While paused, frames are dropped for the player and every tap alike. A live device
            // keeps sending, so those pictures are lost, not delayed.
            if (closed || isPaused()) {
                return;
            }
            // LocalStream has no player; its picture comes from the MediaPlayer.
            if (player != null) {
                player.onVideoFrame(channel, data, timestamp);
            }
            for (FrameTap tap : taps) {
                tap.onVideoFrame(data, timestamp);
            }
        }

        void audioFrame(byte[] pcm) {
            if (closed || isPaused()) {
                return;
            }
            for (FrameTap tap : taps) {
                tap.onAudioFrame(pcm);
            }
        }

        /**
         * The source accepted the stream. A first picture that came before is reported after.
         */
        synchronized void markStarted() {
            started = true;
            mContent.postVideoState(id, MediaState.STARTED);
            // If the first picture came before the worker's open returned, onVideoPlaying only set
            // runningPending. STARTED is then posted here before RUNNING.
            if (runningPending) {
                runningPending = false;
                mContent.postVideoState(id, MediaState.RUNNING);
            }
        }

        @Override
        public synchronized void onVideoPlaying(int channel) {
            // playing keeps later pictures from posting RUNNING again. changeChannel clears it, so
            // the new channels report once more.
            if (playing || closed) {
                return;
            }
            playing = true;
            // An attached stream posts only postPlaying and never a video state.
            if (!report) {
                mContent.postPlaying(id);
            } else if (started) {
                mContent.postVideoState(id, MediaState.RUNNING);
            } else {
                runningPending = true;
            }
        }

        @Override
        public void onVideoTimout() {
            // A timeout matters only before the first picture, and attached streams never report
            // it.
            if (!playing && !closed && report) {
                mContent.postVideoState(id, MediaState.TIME_OUT);
            }
        }

        @Override
        public void onVideoSizeChange(int channel, int width, int height) {
            // The picture follows the new size by itself.
        }
    }

    /**
     * Live video of a device's channels. Without sendCommands it only attaches to video that runs
     * already.
     */
    private class LiveStream extends Stream implements MediaListener {
        final String deviceId;
        /**
         * Not final: changeChannels replaces it with the new set.
         */
        int[] channels;
        final int quality;
        final boolean sendCommands;
        /**
         * Makes countPlayer repeatable: each started notice is matched by at most one stopped
         * notice.
         */
        private boolean counted;

        LiveStream(UniqueId id, String deviceId, int[] channels, int quality, VelravikPlayer player, boolean sendCommands) {
            super(id, player, sendCommands);
            this.deviceId = deviceId;
            this.channels = channels;
            this.quality = quality;
            this.sendCommands = sendCommands;
        }

        @Override
        int open() {
            DeviceLink link = DeviceLink.get();
            // The listener is added before any channel starts, so the first frames are not missed.
            // An attached stream stops here and only listens.
            link.addMediaListener(deviceId, this);
            if (!sendCommands) {
                return LinkError.OK;
            }
            countPlayer(true);
            // If channel i fails, channels 0 to i-1 are stopped again. With {1, 2, 3} and 3
            // failing, 1 and 2 are stopped, and the listener and count are undone before the code
            // is returned.
            for (int i = 0; i < channels.length; i++) {
                int code = link.startVideo(deviceId, channels[i], quality);
                if (code != LinkError.OK) {
                    for (int j = 0; j < i; j++) {
                        link.stopVideo(deviceId, channels[j]);
                    }
                    link.removeMediaListener(deviceId, this);
                    countPlayer(false);
                    return code;
                }
            }
            return LinkError.OK;
        }

        /**
         * Tells DevicePlayHelper that this stream shows (or no longer shows) the device's video.
         */
        synchronized void countPlayer(boolean showing) {
            if (showing && !counted) {
                counted = true;
                DevicePlayHelper.getInstance().onPlayerStarted(deviceId);
            } else if (!showing && counted) {
                counted = false;
                DevicePlayHelper.getInstance().onPlayerStopped(deviceId);
            }
        }

        @Override
        int close() {
            DeviceLink link = DeviceLink.get();
            link.removeMediaListener(deviceId, this);
            int result = LinkError.OK;
            countPlayer(false);
            // Every channel is stopped even after one fails, and the first failing code is
            // returned.
            if (sendCommands) {
                for (int channel : channels) {
                    int code = link.stopVideo(deviceId, channel);
                    if (result == LinkError.OK) {
                        result = code;
                    }
                }
            }
            return result;
        }

        /**
         * Plays these channels from now on: stops those left out, starts the new ones.
         */
        int changeChannels(int[] newChannels) {
            // For example, going from {1, 2} to {2, 3} stops 1, starts 3 and leaves 2 running.
            // Stop results are ignored and the first failed start is returned, but channels
            // becomes the new set either way.
            DeviceLink link = DeviceLink.get();
            int result = LinkError.OK;
            for (int channel : channels) {
                if (!contains(newChannels, channel)) {
                    link.stopVideo(deviceId, channel);
                }
            }
            for (int channel : newChannels) {
                if (!contains(channels, channel)) {
                    int code = link.startVideo(deviceId, channel, quality);
                    if (result == LinkError.OK) {
                        result = code;
                    }
                }
            }
            channels = newChannels;
            return result;
        }

        @Override
        public void onFrame(String deviceId, MediaFrame frame) {
            // Only live frames count. Record frames from the same device are for an SdStream.
            if (frame.stream != MediaFrame.STREAM_LIVE) {
                return;
            }
            if (frame.kind == MediaFrame.KIND_VIDEO) {
                // Video is filtered to this stream's channels. Audio from the device is passed to
                // the taps whatever its channel.
                if (contains(channels, frame.channel)) {
                    videoFrame(frame.channel, frame.data, frame.timestamp);
                }
            } else if (frame.kind == MediaFrame.KIND_AUDIO) {
                audioFrame(frame.data);
            }
        }

        @Override
        public void onStreamEnd(String deviceId, int channel, int kind, int stream, int code) {
            // Only an abnormal end of one of this stream's live video channels counts as a
            // disconnect.
            if (kind == MediaFrame.KIND_VIDEO && stream == MediaFrame.STREAM_LIVE && code != LinkError.OK
                    && contains(channels, channel)) {
                lost(this, MediaState.DIS_CONNECTED);
            }
        }
    }

    /**
     * A cloud record, fetched by CloudRecordPlayback.
     */
    private class CloudStream extends Stream implements CloudRecordPlayback.RawLiveVideoReceiver,
            OnCloudRecordObtainFramesListener {
        final CloudRecordPlayInfo info;
        CloudRecordPlayback playback;
        volatile long lastTimestamp;

        CloudStream(UniqueId id, CloudRecordPlayInfo info, VelravikPlayer player) {
            super(id, player, true);
            this.info = info;
        }

        @Override
        int open() {
            // One CloudRecordPlayback is kept in ContentController and created on first use.
            playback = mContent.getCloudPlay();
            if (playback == null) {
                playback = new CloudRecordPlayback();
                mContent.setCloudPlay(playback);
            }
            // The stream is passed for both listener roles, and a false result becomes FAILED.
            return playback.playVideoToCatchPicByCloudRecordPlayInfo(mContent.getCloudRecordStorageType(), info,
                    this, this, true) ? LinkError.OK : FAILED;
        }

        @Override
        int close() {
            // A fetch thread held in waitWhilePaused is woken before the playback stops.
            setPaused(false);
            if (playback != null) {
                playback.stop();
            }
            return LinkError.OK;
        }

        @Override
        int position() {
            long timestamp = lastTimestamp;
            // The last picture's timestamp minus the record's start, never below 0. A start of
            // 1000000 and a picture at 1004500 give 4500; before any picture it is 0.
            return timestamp == 0 ? 0 : (int) Math.max(0, timestamp - info.getStartTime());
        }

        @Override
        int duration() {
            return (int) info.getTimeLen();
        }

        @Override
        public void onReceive(int channel, int codeType, long timestamp, boolean isKeyFrame, byte[] data) {
            // Runs on the playback's thread; holding it here pauses the fetch.
            if (!waitWhilePaused()) {
                return;
            }
            // Frames are told apart by their content. What isVideoData accepts goes to the player
            // as channel 1 and moves the position; the rest goes to the taps as sound.
            if (MediaFrame.isVideoData(data, data.length)) {
                lastTimestamp = timestamp;
                videoFrame(SINGLE_CHANNEL, data, timestamp);
            } else {
                audioFrame(data);
            }
        }

        @Override
        public void onReceiveEnd(OnCloudRecordPlaybackStateListener listener) {
            // The playback's own listener hears that the record finished before the stream ends.
            listener.onPlaybackFinished();
            ended(this);
        }

        @Override
        public boolean onObtainFrameDatasCallback(String sessionId, CloudPlayback.RecordFrameData recordFrameData) {
            return false;
        }

        @Override
        public void onObtainFailed(String errorMsg) {
            // A failure before the first picture is START_FAIL; after it, DIS_CONNECTED.
            lost(this, playing ? MediaState.DIS_CONNECTED : MediaState.START_FAIL);
        }
    }

    /**
     * A device's SD-card records, from a start time on.
     */
    private class SdStream extends Stream implements MediaListener {
        final String deviceId;
        final int channel;
        final long startTimeSec;
        /**
         * Where the device is asked to play from. open uses it, so a reopen after seekTo starts at
         * the new place.
         */
        long playFromSec;
        volatile long lastTimestamp;

        SdStream(UniqueId id, String deviceId, SdRecord record, VelravikPlayer player) {
            super(id, player, true);
            this.deviceId = deviceId;
            // A channel number of 0 or less means channel 1.
            this.channel = record.getChannelNum() <= 0 ? SINGLE_CHANNEL : record.getChannelNum();
            this.startTimeSec = record.getStartTime();
            this.playFromSec = startTimeSec;
        }

        @Override
        int open() {
            DeviceLink link = DeviceLink.get();
            link.addMediaListener(deviceId, this);
            int code = link.startRecordPlay(deviceId, channel, playFromSec);
            if (code != LinkError.OK) {
                link.removeMediaListener(deviceId, this);
            }
            return code;
        }

        @Override
        int close() {
            DeviceLink.get().removeMediaListener(deviceId, this);
            return DeviceLink.get().stopRecordPlay(deviceId, channel);
        }

        @Override
        int position() {
            long timestamp = lastTimestamp;
            // Frame timestamps are compared in ms with a start in seconds: a start of 1000 s and a
            // frame at 1005000 give 5000.
            return timestamp == 0 ? 0 : (int) Math.max(0, timestamp - startTimeSec * 1000);
        }

        /**
         * Plays again from positionMs after the start time.
         */
        @Override
        void seekTo(final int positionMs) {
            // The seek runs on the worker, after any queued open or close, as a stop and a restart
            // of record play.
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    if (closed) {
                        return;
                    }
                    DeviceLink.get().stopRecordPlay(deviceId, channel);
                    // positionMs is cut to whole seconds, so 7500 ms plays from startTimeSec + 7.
                    playFromSec = startTimeSec + positionMs / 1000;
                    if (DeviceLink.get().startRecordPlay(deviceId, channel, playFromSec) != LinkError.OK) {
                        // A restart that fails ends the stream as DIS_CONNECTED.
                        lost(SdStream.this, MediaState.DIS_CONNECTED);
                    }
                }
            });
        }

        @Override
        public void onFrame(String deviceId, MediaFrame frame) {
            if (frame.stream == MediaFrame.STREAM_RECORD && frame.kind == MediaFrame.KIND_VIDEO && frame.channel == channel) {
                lastTimestamp = frame.timestamp;
                videoFrame(SINGLE_CHANNEL, frame.data, frame.timestamp);
            }
        }

        @Override
        public void onStreamEnd(String deviceId, int channel, int kind, int stream, int code) {
            if (stream != MediaFrame.STREAM_RECORD || kind != MediaFrame.KIND_VIDEO || channel != this.channel) {
                return;
            }
            // A normal end means the records ran out, which gives END. Any other code is a
            // disconnect.
            if (code == LinkError.OK) {
                ended(this);
            } else {
                lost(this, MediaState.DIS_CONNECTED);
            }
        }
    }

    /**
     * A file on the phone, played by the player's MediaPlayer.
     */
    private class LocalStream extends Stream {
        final LocalRecord record;
        final MediaPlayer mediaPlayer;

        LocalStream(UniqueId id, LocalRecord record, MediaPlayer mediaPlayer) {
            // With a null player, begin skips startRender and the MediaPlayer draws the picture
            // itself.
            super(id, null, true);
            this.record = record;
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        int open() {
            try {
                // reset clears whatever the MediaPlayer held before, so it can take a new data
                // source.
                mediaPlayer.reset();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // A file prepared while paused is not started, yet RUNNING is still posted
                        // through onVideoPlaying.
                        if (!closed) {
                            if (!isPaused()) {
                                mp.start();
                            }
                            onVideoPlaying(SINGLE_CHANNEL);
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        ended(LocalStream.this);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        lost(LocalStream.this, playing ? MediaState.OTHER_ERROR : MediaState.START_FAIL);
                        // Returning true marks the error handled, so MediaPlayer does not go on to
                        // call the completion listener.
                        return true;
                    }
                });
                mediaPlayer.setDataSource(record.getContext(), Uri.fromFile(new File(record.getFilePath())));
                // prepareAsync lets open return at once. Readiness arrives through onPrepared.
                mediaPlayer.prepareAsync();
                return LinkError.OK;
            } catch (Exception e) {
                return FAILED;
            }
        }

        @Override
        int close() {
            try {
                mediaPlayer.stop();
                return LinkError.OK;
            } catch (IllegalStateException e) {
                return FAILED;
            }
        }

        @Override
        synchronized void setPaused(boolean paused) {
            // The flag is set first, so onPrepared sees it. Then the MediaPlayer itself is paused
            // or resumed.
            super.setPaused(paused);
            try {
                if (paused) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            } catch (IllegalStateException ignored) {
                // not prepared yet: it starts when it is
            }
        }

        @Override
        int position() {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }

        @Override
        int duration() {
            try {
                // Reports 0 until the first picture, even if the file is already prepared.
                return playing ? mediaPlayer.getDuration() : 0;
            } catch (IllegalStateException e) {
                return 0;
            }
        }

        @Override
        void seekTo(int positionMs) {
            try {
                mediaPlayer.seekTo(positionMs);
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
        }
    }

    // ---- what ContentController asks ----

    void startVideo(UniqueId id, Object player, Parameter parameter) {
        // An unsupported id, a missing item or the wrong kind of player ends in START_FAIL, and
        // any stream already running for the id is left alone.
        Stream stream = newStream(id, player, parameter, true);
        if (stream == null) {
            mContent.postVideoState(id, MediaState.START_FAIL);
            return;
        }
        begin(stream);
    }

    /**
     * Draws the device's running video on the player, sending the device nothing and reporting
     * only its first picture.
     */
    void attach(UniqueId id, VelravikPlayer player) {
        // An id that already has a stream is left as it is.
        synchronized (mStreams) {
            if (mStreams.containsKey(id)) {
                return;
            }
        }
        Stream stream = newStream(id, player, new Parameter(), false);
        if (stream != null) {
            begin(stream);
        }
    }

    /**
     * The checks go in order: a local file needs a MediaPlayer; every other id needs a
     * VelravikPlayer. A cloud record needs no device id. SD records and live channels need a
     * device, and live needs at least one channel.
     */
    private Stream newStream(UniqueId id, Object player, Parameter parameter, boolean sendCommands) {
        if (id instanceof UniqueId.LocalRecordId) {
            Object item = mContent.itemOf(id);
            return item instanceof LocalRecord && player instanceof MediaPlayer
                    ? new LocalStream(id, (LocalRecord) item, (MediaPlayer) player) : null;
        }
        if (!(player instanceof VelravikPlayer)) {
            return null;
        }
        VelravikPlayer velravikPlayer = (VelravikPlayer) player;
        if (id instanceof UniqueId.CloudId) {
            Object item = mContent.itemOf(id);
            return item instanceof CloudRecordPlayInfo ? new CloudStream(id, (CloudRecordPlayInfo) item, velravikPlayer) : null;
        }
        String deviceId = mContent.deviceIdOf(id);
        if (deviceId == null) {
            return null;
        }
        if (id instanceof UniqueId.SdId) {
            Object item = mContent.itemOf(id);
            return item instanceof SdRecord ? new SdStream(id, deviceId, (SdRecord) item, velravikPlayer) : null;
        }
        int[] channels = mContent.channelsOf(id);
        if (channels.length == 0) {
            return null;
        }
        return new LiveStream(id, deviceId, channels, parameter.getQuality(), velravikPlayer, sendCommands);
    }

    private void begin(final Stream stream) {
        Stream old;
        synchronized (mStreams) {
            // The put replaces any stream for the same id. The old one is closed quietly, and its
            // rendering stops only if it used another player, because the new stream takes over a
            // shared player.
            old = mStreams.put(stream.id, stream);
        }
        if (old != null) {
            quietClose(old, old.player != stream.player);
        }
        if (stream.player != null) {
            // Rendering starts before the source opens, so the timeout counts from here.
            stream.player.startRender(mContent.deviceIdOf(stream.id), renderChannels(stream), stream, PLAY_TIMEOUT_MS);
        }
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                // A stop before this task ran leaves closed set, and the source is never opened.
                if (stream.closed) {
                    return;
                }
                int code = stream.open();
                if (code != LinkError.OK) {
                    // Only a stream that is still current is failed. If it was replaced or stopped
                    // meanwhile, the failure is dropped.
                    if (remove(stream)) {
                        stream.closed = true;
                        if (stream.player != null) {
                            stream.player.stopRender(false, false);
                        }
                        if (stream.report) {
                            mContent.postVideoState(stream.id, MediaState.START_FAIL);
                        }
                    }
                } else if (stream.report && !stream.closed) {
                    stream.markStarted();
                }
            }
        });
    }

    private static int[] renderChannels(Stream stream) {
        // Live streams render their own channels; every other stream draws on channel 1.
        return stream instanceof LiveStream ? ((LiveStream) stream).channels : new int[]{SINGLE_CHANNEL};
    }

    /**
     * Stops the id's stream. byEvent: the source already stopped by itself, so it is not told.
     * timeout: the stop is part of a teardown, where a source refusing to stop is not reported.
     * release also frees the player's decoder.
     */
    void stopVideo(final UniqueId id, boolean release, final boolean byEvent, final boolean timeout) {
        // take also removes the entry when the stream was found under another channel id of the
        // same kind.
        final Stream stream = take(id);
        if (stream == null) {
            return;
        }
        stream.closed = true;
        if (stream.player != null) {
            stream.player.stopRender(true, release);
        }
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                // IDLE follows only a STOPPED. A STOP_FAIL is left without IDLE.
                int code = byEvent ? LinkError.OK : stream.close();
                if (stream.report) {
                    boolean stopped = code == LinkError.OK || timeout;
                    mContent.postVideoState(stream.id, stopped ? MediaState.STOPPED : MediaState.STOP_FAIL);
                    if (stopped) {
                        mContent.postVideoState(stream.id, MediaState.IDLE);
                    }
                }
            }
        });
    }

    /**
     * Stops drawing the id's stream and lets go of it, without stopping the device or reporting.
     */
    void detach(UniqueId id) {
        final Stream stream = take(id);
        if (stream == null) {
            return;
        }
        stream.closed = true;
        if (stream.player != null) {
            stream.player.stopRender(false, false);
        }
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                // A live stream only drops its listener and count, so the device keeps sending for
                // other viewers. Other sources are closed fully.
                if (stream instanceof LiveStream) {
                    DeviceLink.get().removeMediaListener(((LiveStream) stream).deviceId, (LiveStream) stream);
                    ((LiveStream) stream).countPlayer(false);
                } else {
                    stream.close();
                }
            }
        });
    }

    /**
     * Switches the recorder's running channel stream to the id's channels.
     */
    void changeChannel(final UniqueId id, VelravikPlayer player) {
        // The stream is taken out and put back. A stream that is not live goes back under its own
        // id unchanged.
        final Stream stream = take(id);
        if (!(stream instanceof LiveStream)) {
            if (stream != null) {
                synchronized (mStreams) {
                    mStreams.put(stream.id, stream);
                }
            }
            return;
        }
        final LiveStream live = (LiveStream) stream;
        final int[] channels = mContent.channelsOf(id);
        // playing is cleared, so the first picture of the new channels posts RUNNING again.
        // started is still true from the first start, so RUNNING is posted directly, with no new
        // STARTED.
        live.id = id;
        live.playing = false;
        synchronized (mStreams) {
            mStreams.put(id, live);
        }
        if (live.player != null) {
            live.player.startRender(live.deviceId, channels, live, PLAY_TIMEOUT_MS);
        }
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                // A failure is reported only while the stream is still open. Success posts nothing
                // here.
                if (live.changeChannels(channels) != LinkError.OK && !live.closed) {
                    mContent.postVideoState(id, MediaState.START_FAIL);
                }
            }
        });
    }

    void pause(UniqueId id) {
        Stream stream = find(id);
        if (stream != null) {
            // For a live stream, pausing only drops frames in videoFrame and audioFrame; the
            // source keeps running.
            stream.setPaused(true);
        }
    }

    void resume(UniqueId id) {
        Stream stream = find(id);
        if (stream != null) {
            stream.setPaused(false);
        }
    }

    void seekTo(UniqueId id, int positionMs) {
        Stream stream = find(id);
        if (stream != null) {
            stream.seekTo(positionMs);
        }
    }

    int getDuration(UniqueId id) {
        Stream stream = find(id);
        return stream == null ? 0 : stream.duration();
    }

    int getCurrentPosition(UniqueId id) {
        Stream stream = find(id);
        return stream == null ? 0 : stream.position();
    }

    /**
     * False when the id has no stream.
     */
    boolean addFrameTap(UniqueId id, FrameTap tap) {
        // Channel ids resolve through find, so a tap can join the current stream of the same kind
        // under another channel id.
        Stream stream = find(id);
        if (stream == null) {
            return false;
        }
        stream.taps.add(tap);
        return true;
    }

    void removeFrameTap(UniqueId id, FrameTap tap) {
        Stream stream = find(id);
        if (stream != null) {
            stream.taps.remove(tap);
        }
    }

    /**
     * Stops every stream without reporting, freeing the players' decoders.
     */
    void release() {
        List<Stream> streams;
        synchronized (mStreams) {
            streams = new ArrayList<>(mStreams.values());
            mStreams.clear();
        }
        for (Stream stream : streams) {
            // Every stream stops its rendering and frees its decoder, and its source is closed on
            // the worker.
            quietClose(stream, true);
        }
    }

    // ---- stream bookkeeping ----

    private void quietClose(final Stream stream, boolean stopRender) {
        // closed is set at once, so frames and callbacks stop before the queued close runs.
        stream.closed = true;
        if (stopRender && stream.player != null) {
            stream.player.stopRender(true, true);
        }
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                stream.close();
            }
        });
    }

    /**
     * The source went away or failed: the stream ends with state.
     */
    private void lost(Stream stream, MediaState state) {
        // The closed check and remove make lost act once per stream, even when several callbacks
        // report failure. A stream that was already replaced is ignored.
        if (stream.closed || !remove(stream)) {
            return;
        }
        stream.closed = true;
        if (stream.player != null) {
            stream.player.stopRender(false, false);
        }
        // No stop command is sent; only the listener and play count are dropped. Cloud and local
        // sources get nothing more here.
        if (stream instanceof LiveStream) {
            DeviceLink.get().removeMediaListener(((LiveStream) stream).deviceId, (LiveStream) stream);
            ((LiveStream) stream).countPlayer(false);
        } else if (stream instanceof SdStream) {
            DeviceLink.get().removeMediaListener(((SdStream) stream).deviceId, (SdStream) stream);
        }
        if (stream.report) {
            mContent.postVideoState(stream.id, state);
        }
    }

    /**
     * The source came to its end: the stream stops and stays the id's stream until it is stopped,
     * which reports STOPPED and IDLE.
     */
    private void ended(final Stream stream) {
        // The stream stays in the map with closed set, so a later stopVideo still finds it and
        // posts STOPPED and IDLE.
        if (stream.closed || find(stream.id) != stream) {
            return;
        }
        stream.closed = true;
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                stream.close();
                if (stream.report) {
                    mContent.postVideoState(stream.id, MediaState.END);
                }
            }
        });
    }

    private boolean remove(Stream stream) {
        synchronized (mStreams) {
            // Compared by identity, so a newer stream under the same id is never removed.
            if (mStreams.get(stream.id) == stream) {
                mStreams.remove(stream.id);
                return true;
            }
            return false;
        }
    }

    /**
     * The id's stream; for channel ids, the stream of the same kind, as a window plays one set of
     * channels at a time.
     */
    private Stream find(UniqueId id) {
        synchronized (mStreams) {
            Stream stream = mStreams.get(id);
            // For example, with a ChannelNumber({1, 2}) stream in the map, find(ChannelNumber({3,
            // 4})) returns it, because a class match is enough. A MultiChannelNumber id never
            // matches a ChannelNumber stream.
            if (stream == null && isChannelId(id)) {
                for (Stream candidate : mStreams.values()) {
                    if (candidate.id.getClass() == id.getClass()) {
                        return candidate;
                    }
                }
            }
            return stream;
        }
    }

    private Stream take(UniqueId id) {
        synchronized (mStreams) {
            Stream stream = find(id);
            if (stream != null) {
                // Every entry that holds the found stream is removed, including one kept under a
                // channel id other than the one asked for.
                Iterator<Map.Entry<UniqueId, Stream>> entries = mStreams.entrySet().iterator();
                while (entries.hasNext()) {
                    if (entries.next().getValue() == stream) {
                        entries.remove();
                    }
                }
            }
            return stream;
        }
    }

    private static boolean isChannelId(UniqueId id) {
        return id instanceof UniqueId.ChannelNumber || id instanceof UniqueId.MultiChannelNumber;
    }

    /**
     * A linear scan, with channel sets only a few entries long.
     */
    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
