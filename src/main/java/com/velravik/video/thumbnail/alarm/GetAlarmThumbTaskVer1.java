/*
 * Fetches a thumbnail from a cloud recording for a device, channel and moment when the base
 * class's cache lookup misses. run requests one cloud security token and turns each returned token
 * into a signed CloudRecordPlayInfo. It then starts playback that delivers raw frames to the
 * receiver, and the subscriber blocks on a one-count latch. The receiver passes accepted frames to
 * decode. A decoded picture, a decode failure, an unsupported stream, an obtain failure or the end
 * of the stream each stops playback and releases the latch. Playback setup and the callbacks share
 * mPlayback, the listener fields and the latch.
 */
package com.velravik.video.thumbnail.alarm;

import android.content.Context;

import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.result.cloud.GetCloudSecurityTokensResult;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.jni.CloudPlayback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Description : 消息图片任务(通过云安全令牌获取录像)
 */
public class GetAlarmThumbTaskVer1 extends GetAlarmThumbTask {

    private static final String TAG = "GetAlarmThumbTaskVer1";

    /**
     * Set to null by stopCloudRecord, so stop calls from any later terminal path do nothing.
     */
    private CloudRecordPlayback mPlayback = new CloudRecordPlayback();

    private OnCloudRecordObtainFramesListener mOnCloudRecordObtainFramesListener;
    private CloudRecordPlayback.RawLiveVideoReceiver mRawLiveVideoReceiver;
    /**
     * Count of one: the first terminal callback releases it, and later countDown calls have no
     * effect.
     */
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);

    private final long timestamp;
    private final String deviceId;
    private final int chanNo;

    public GetAlarmThumbTaskVer1(Context context, String id, long time, ThumbTaskProxy.Ver1Param ver1Param) {
        super(context, id, time);

        this.timestamp = ver1Param.timestamp;
        this.deviceId = ver1Param.deviceId;
        this.chanNo = ver1Param.chanNo;

        LogUtil.e(TAG, id
                + "\ntimestamp:" + timestamp
                + "\nindex:" + deviceId
                + "\nchanNo:" + chanNo);
    }

    @Override
    public void run() {
        super.run();

        // super.run already broadcast the cached thumbnail, so no cloud request is made.
        if (bitmapObtained){
            return;
        }

        // The listeners must exist before the request, because the subscriber hands them to
        // playback.
        initCallback();

        GetCloudSecurityTokensRequest.Request request = new GetCloudSecurityTokensRequest.Request();
        // Asks for a single token covering the alarm timestamp on this device and channel.
        request.setNum(1);
        request.setCur_time(timestamp);
        request.setChan_no(chanNo);
        request.setDevice_id(deviceId);

        // 1.首先获取播放地址,云平台返回的是一个数组,取里面的数据
        CloudService.getService().getCloudSecurityTokens(1001, request)
                .flatMap(new Func1<GetCloudSecurityTokensResult, Observable<CloudSecurityToken>>() {
                    @Override
                    public Observable<CloudSecurityToken> call(GetCloudSecurityTokensResult result) {
                        // 以第一个令牌的签名信息判断是否成功
                        List<SignInfo> signInfos = result.getCloudSecurityTokens().get(0).getSign_info();
                        // Only the first token's first sign info is checked. A missing or empty
                        // list or a non-zero ret code turns the whole result into an error, which
                        // reaches the error action below.
                        if (signInfos == null || signInfos.size() == 0 || signInfos.get(0).getRet_code() != 0) {
                            return Observable.error(new Throwable("获取消息视频列表为空"));
                        }
                        // Otherwise every token in the result is emitted, and the map and
                        // subscriber below run once for each token.
                        return Observable.from(result.getCloudSecurityTokens());
                    }
                })
                .map(new Func1<CloudSecurityToken, CloudRecordPlayInfo>() {
                    @Override
                    public CloudRecordPlayInfo call(CloudSecurityToken cloudSecurityToken) {
                        // Builds the play info from the token and its first sign info only.
                        CloudRecordPlayInfo playInfo = new CloudRecordPlayInfo();
                        List<SignInfo> signInfos = cloudSecurityToken.getSign_info();
                        SignInfo signInfo = signInfos.get(0);

                        // 签名
                        StringBuilder builder = new StringBuilder();
                        // The signed path is url_prefix, name, url_suffix and sign joined with no
                        // separators; prefix "p/", name "a", suffix "?s=" and sign "x" give
                        // "p/a?s=x".
                        builder.append(cloudSecurityToken.getUrl_prefix())
                                .append(signInfo.getName())
                                .append(cloudSecurityToken.getUrl_suffix())
                                .append(signInfo.getSign());
                        playInfo.setPath(builder.toString());
                        // 偏移量
                        playInfo.setOffset(cloudSecurityToken.getOffset());
                        // 录像起始时间
                        playInfo.setStartTime(cloudSecurityToken.getCur_time());
                        // 录像大小
                        playInfo.setSize(signInfo.getSize());
                        // 播放类型
                        playInfo.setType(1);
                        // 通道号
                        playInfo.setChannel(chanNo);

                        // 签名信息
                        playInfo.setSignInfo(signInfo);

                        return playInfo;
                    }
                })
                .subscribe(new Action1<CloudRecordPlayInfo>() {
                    @Override
                    public void call(CloudRecordPlayInfo cloudRecordPlayInfo) {
                        // The id joins the device id and the token's start time; device "dev" at
                        // start time 1000 gives "dev_1000".
                        cloudRecordPlayInfo.setId(deviceId + "_" + cloudRecordPlayInfo.getStartTime());
                        LogUtil.e("dwj-cloud-speedup", "获取云录像播放信息并签名成功,准备进入下载器");
                        // A false return means no frames will arrive, so failure is reported,
                        // playback is stopped and the latch is released here.
                        if (!mPlayback.playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, cloudRecordPlayInfo, mRawLiveVideoReceiver, mOnCloudRecordObtainFramesListener)) {
                            failed("播放视频失败");
                            stopCloudRecord();
                            mCountDownLatch.countDown();
                            return;
                        }
                        try {
                            // Blocks the thread delivering this result until a callback counts the
                            // latch down; an interrupt reports failure and stops playback instead
                            // of waiting further.
                            mCountDownLatch.await();
                        } catch (InterruptedException e) {
                            failed(e.getMessage());
                            stopCloudRecord();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Receives the error built in flatMap as well as a failed token request,
                        // and reports both as a failure broadcast.
                        failed("查询设备云录像记录信息失败:" + e.getMessage());
                    }
                });
    }

    private void initCallback() {
        mOnCloudRecordObtainFramesListener = new OnCloudRecordObtainFramesListener() {
            @Override
            public void onObtainFailed(String error) {
                // Reports the failure, stops playback and releases the latch so the subscriber can
                // return.
                failed("OnCloudRecordObtainFramesListener#onObtainFailed()");
                stopCloudRecord();
                mCountDownLatch.countDown();
            }

            @Override
            public boolean onObtainFrameDatasCallback(String s, CloudPlayback.RecordFrameData recordFrameData) {
                // Frame data from this callback is not used; decoding runs in the raw receiver.
                return false;
            }
        };

        mRawLiveVideoReceiver = new CloudRecordPlayback.RawLiveVideoReceiver() {
            @Override
            public void onReceive(int i, int videoType, long timeStamp, boolean b, byte[] bytes) {
                LogUtil.d("videoReceive", "timeStamp=" + timeStamp + "iskeyFrame=" + b);
                // Only types 1 and 4 are decoded; any other type fails the task on its first frame
                // and ends playback.
                if (videoType != 1 && videoType != 4) {
                    failed("非H264码流：" + videoType);
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                    return;
                }

                // The receiver's video type becomes the decoder type, which only matters on the
                // first call, the one that creates the decoder.
                int result = decode(videoType, timeStamp, b, bytes);
                // 抓图完成或抓图失败了
                if (result != GOON) {
                    // decode has already broadcast the outcome and freed the decoder, so only
                    // playback and the latch are handled here.
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                }
            }

            @Override
            public void onReceiveEnd(OnCloudRecordPlaybackStateListener onCloudRecordPlaybackStateListener) {
                // A positive count means no earlier callback ended the task, so the stream ran out
                // before a picture was decoded. Once the latch has been released, this callback
                // reports nothing.
                if (mCountDownLatch.getCount() > 0) {
                    failed("RawLiveVideoReceiver#onReceiveEnd()");
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                }
            }
        };
    }

    /**
     * The null check makes repeated calls harmless, since several callbacks may each call it.
     */
    private void stopCloudRecord() {
        if (null != mPlayback) {
            mPlayback.stop();
            mPlayback = null;
        }
    }
}
