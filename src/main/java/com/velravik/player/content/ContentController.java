package com.velravik.player.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.velravik.player.entity.Channel;
import com.velravik.player.entity.LocalRecord;
import com.velravik.player.entity.MultiChannel;
import com.velravik.player.entity.SdRecord;
import com.velravik.player.listener.MediaState;
import com.velravik.player.listener.OnMediaStateChangedListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.zrk.fisheye.render.FishEyeRender;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a player's source: finds what a UniqueId names in it and runs its video (VideoController)
 * and sound, talk, recording and captures (MediaController). State changes reach the listener on
 * the main thread.
 */
public class ContentController {
    /**
     * The lowest channel number that marks an empty cell of a channel layout.
     */
    private static final int EMPTY_CELL = 100;

    /**
     * A picture is shown where no state change says so: an attached stream's first frame.
     */
    public interface OnPlayingNotifyCallback {
        void onPlayingNotify(UniqueId id);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final VideoController mVideoController = new VideoController(this);
    private final MediaController mMediaController = new MediaController(this);
    private DataSource mDataSource;
    private Context mContext;
    private OnMediaStateChangedListener mListener;
    private OnPlayingNotifyCallback mPlayingCallback;
    private Device mPlayDevice;
    private CloudRecordPlayback mCloudPlay;
    private CloudRecordStorageType mCloudRecordStorageType = CloudRecordStorageType.FILE_STORAGE;
    private FishEyeRender mFishEyeRender;

    // ---- setup ----

    public void setSource(DataSource dataSource, Context context) {
        mDataSource = dataSource;
        mContext = context;
    }

    public void setOnMediaStateChangedListener(OnMediaStateChangedListener listener) {
        mListener = listener;
    }

    public void setOnPlayingCallback(OnPlayingNotifyCallback callback) {
        mPlayingCallback = callback;
    }

    /**
     * The device whose channels or records the source holds.
     */
    public Device getPlayDevice() {
        return mPlayDevice;
    }

    public void setPlayDevice(Device device) {
        mPlayDevice = device;
    }

    public CloudRecordPlayback getCloudPlay() {
        return mCloudPlay;
    }

    public void setCloudPlay(CloudRecordPlayback cloudPlay) {
        mCloudPlay = cloudPlay;
    }

    public CloudRecordStorageType getCloudRecordStorageType() {
        return mCloudRecordStorageType;
    }

    public void setCloudRecordStorageType(CloudRecordStorageType cloudRecordStorageType) {
        mCloudRecordStorageType = cloudRecordStorageType;
    }

    /**
     * The fisheye renderer of a local fisheye file. It draws that file's pictures itself, so it is
     * only kept until release.
     */
    public void setFishEyeRender(FishEyeRender fishEyeRender) {
        mFishEyeRender = fishEyeRender;
    }

    public Context getContext() {
        return mContext;
    }

    // ---- what an id names ----

    /**
     * The index of the item the id names in the source, or -1: devices, records and files by
     * their ids; channel ids name the one screen of a recorder's window, index 0.
     */
    public int findIndexById(UniqueId id) {
        if (mDataSource == null || id == null) {
            return -1;
        }
        if (id instanceof UniqueId.ChannelNumber || id instanceof UniqueId.MultiChannelNumber) {
            return mDataSource.getCount() > 0 ? 0 : -1;
        }
        Object value = id.getUniqueId();
        for (int i = 0; i < mDataSource.getCount(); i++) {
            Object item = mDataSource.get(i);
            if (value != null && isKindOf(id, item) && value.equals(itemId(item))) {
                return i;
            }
        }
        return -1;
    }

    /** An id names only items of its own kind. */
    private static boolean isKindOf(UniqueId id, Object item) {
        return id instanceof UniqueId.DeviceId ? item instanceof Device
                : id instanceof UniqueId.CloudId ? item instanceof CloudRecordPlayInfo
                : id instanceof UniqueId.SdId ? item instanceof SdRecord
                : id instanceof UniqueId.LocalRecordId && item instanceof LocalRecord;
    }

    private static String itemId(Object item) {
        if (item instanceof Device) {
            return ((Device) item).getDeviceId();
        } else if (item instanceof CloudRecordPlayInfo) {
            return ((CloudRecordPlayInfo) item).getId();
        } else if (item instanceof SdRecord) {
            return ((SdRecord) item).getId();
        } else if (item instanceof LocalRecord) {
            return ((LocalRecord) item).getId();
        }
        return null;
    }

    /**
     * The source item the id names; null when there is none.
     */
    Object itemOf(UniqueId id) {
        int index = findIndexById(id);
        return index < 0 ? null : mDataSource.get(index);
    }

    /**
     * The device that streams what the id names: the device itself, or the play device for
     * channels and records.
     */
    String deviceIdOf(UniqueId id) {
        if (id instanceof UniqueId.DeviceId) {
            return (String) id.getUniqueId();
        }
        return mPlayDevice == null ? null : mPlayDevice.getDeviceId();
    }

    /**
     * The device channels the id plays, in layout order: 1 for a device, the channel numbers of a
     * channel id or matrix (empty cells left out), the record's channel for records.
     */
    int[] channelsOf(UniqueId id) {
        List<Integer> channels = new ArrayList<>();
        if (id instanceof UniqueId.DeviceId) {
            channels.add(1);
        } else if (id instanceof UniqueId.ChannelNumber) {
            for (int channel : (int[]) id.getUniqueId()) {
                addChannel(channels, channel);
            }
        } else if (id instanceof UniqueId.MultiChannelNumber) {
            for (int[] row : (int[][]) id.getUniqueId()) {
                for (int channel : row) {
                    addChannel(channels, channel);
                }
            }
        } else {
            Object item = itemOf(id);
            if (item instanceof SdRecord) {
                channels.add(Math.max(1, ((SdRecord) item).getChannelNum()));
            } else if (item instanceof CloudRecordPlayInfo) {
                channels.add(Math.max(1, ((CloudRecordPlayInfo) item).getChannel()));
            } else if (item instanceof Channel) {
                channels.add(((Channel) item).getChannel());
            } else if (item instanceof MultiChannel) {
                addChannel(channels, ((MultiChannel) item).getChannel());
            }
        }
        int[] result = new int[channels.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = channels.get(i);
        }
        return result;
    }

    private static void addChannel(List<Integer> channels, int channel) {
        if (channel > 0 && channel < EMPTY_CELL && !channels.contains(channel)) {
            channels.add(channel);
        }
    }

    VideoController video() {
        return mVideoController;
    }

    // ---- video ----

    public void startVideo(UniqueId id, int index, Object player, VideoController.Parameter parameter) {
        mVideoController.startVideo(id, player, parameter == null ? new VideoController.Parameter() : parameter);
    }

    public void stopVideo(UniqueId id, int index, Object player, boolean release, boolean byEvent, boolean timeout) {
        mVideoController.stopVideo(id, release, byEvent, timeout);
    }

    /**
     * Stops showing the id's video without stopping the device.
     */
    public void stopPlaying(UniqueId id, int index, Object player, boolean byEvent, boolean timeout) {
        mVideoController.detach(id);
    }

    /**
     * Shows a device's video that is running already (started elsewhere), sending it nothing.
     */
    public void startIPCVideoNoCmd(UniqueId id, int index, VelravikPlayer player) {
        mVideoController.attach(id, player);
    }

    public void stopIPCPlaying(UniqueId id, int index, VelravikPlayer player) {
        mVideoController.detach(id);
    }

    public void changeChannel(UniqueId id, VelravikPlayer player) {
        mVideoController.changeChannel(id, player);
    }

    public void pause(UniqueId id, Object player) {
        mVideoController.pause(id);
    }

    public void resume(UniqueId id, Object player) {
        mVideoController.resume(id);
    }

    public void seekTo(UniqueId id, int position, Object player) {
        mVideoController.seekTo(id, position);
    }

    public int getDuration(UniqueId id, Object player) {
        return mVideoController.getDuration(id);
    }

    public int getCurrentPosition(UniqueId id, Object player) {
        return mVideoController.getCurrentPosition(id);
    }

    // ---- sound, talk, recording, captures ----

    public void startAudio(UniqueId id, int index, Object player) {
        mMediaController.startAudio(id, player);
    }

    public void stopAudio(UniqueId id, int index, Object player, boolean byEvent, boolean timeout) {
        mMediaController.stopAudio(id, player, byEvent, timeout);
    }

    public void talk(UniqueId id, int index, Object player) {
        mMediaController.talk(id);
    }

    public void stopTalk(UniqueId id, int index, boolean byEvent, boolean timeout) {
        mMediaController.stopTalk(id, byEvent, timeout);
    }

    public void setSilence(boolean isSilence) {
        mMediaController.setSilence(isSilence);
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        mMediaController.setRecordCallback(recordCallback);
    }

    public void videoRecord(UniqueId id, String path, VelravikPlayer player) {
        mMediaController.videoRecord(id, path);
    }

    public void stopVideoRecord(UniqueId id, VelravikPlayer player) {
        mMediaController.stopVideoRecord(id);
    }

    /**
     * reportState: the capture's outcome is reported. waitForFrame: without a picture yet, waits
     * for one.
     */
    public void capture(UniqueId id, boolean reportState, boolean waitForFrame, String path, VelravikPlayer player) {
        mMediaController.capture(id, reportState, waitForFrame, path, player);
    }

    public void nvrCapture(UniqueId id, boolean reportState, boolean waitForFrame, String path, VelravikPlayer player,
                           boolean isSaveJPG) {
        mMediaController.nvrCapture(id, reportState, path, player, isSaveJPG);
    }

    public Bitmap getScreenShotBitmap(VelravikPlayer player) {
        return mMediaController.getScreenShotBitmap(player);
    }

    /**
     * Ends everything playing, without reports.
     */
    public void release() {
        mMediaController.release();
        mVideoController.release();
        mFishEyeRender = null;
    }

    // ---- reports, on the main thread ----

    void postVideoState(final UniqueId id, final MediaState state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onVideoStateChanged(id, state);
                }
            }
        });
    }

    void postAudioState(final UniqueId id, final MediaState state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAudioStateChanged(id, state);
                }
            }
        });
    }

    void postTalkState(final UniqueId id, final MediaState state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onTalkStateChanged(id, state);
                }
            }
        });
    }

    void postRecordState(final UniqueId id, final MediaState state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onVideoRecordStateChanged(id, state);
                }
            }
        });
    }

    void postCaptureState(final UniqueId id, final MediaState state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCaptureStateChanged(id, state);
                }
            }
        });
    }

    void postPlaying(final UniqueId id) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayingCallback != null) {
                    mPlayingCallback.onPlayingNotify(id);
                }
            }
        });
    }
}
