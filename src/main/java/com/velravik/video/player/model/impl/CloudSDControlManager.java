/*
 * Loads recording timelines and playback info for one device, from either its SD card or cloud
 * storage, and passes results to onCallbackListener, mostly on the Android main thread. setId must
 * run first: it looks up the device, picks the current video device and creates the lists that the
 * data type needs. SD day lists come from device commands in pages of up to 30 records, which are
 * clipped to the requested day. Cloud lists and play info come from the cloud service after a
 * device-servers request. Requests share mutable fields such as timestamp, the day bounds and
 * cloudRecordInfoList, and sdRequestSeq lets a newer SD day request silence an older page chain.
 */
package com.velravik.video.player.model.impl;

import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecord;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.RecordListRequest;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.service.response.RecordListResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.CloudRecordType;
import com.velravik.sdk.platform.constant.cloud.RecordType;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordListResult;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.sdk.platform.result.cloud.GetCloudSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.GetCloudStateResult;
import com.velravik.sdk.platform.result.cloud.GetDeviceServersResult;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.cloud.CloudHelper;
import com.velravik.video.cloud.constant.AchieveType;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.player.bean.CloudRecordInfo;
import com.velravik.video.player.bean.VideoDevice;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.model.ControlManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Relies on id, device, videoDataType, videoPlayModel, currentVideoDevice and onCallbackListener,
 * which are inherited from ControlManager because they are not declared here; every callback
 * checks or uses onCallbackListener at the moment a result arrives, not when the request starts.
 */
public class CloudSDControlManager extends ControlManager {

    private int mCurrentChannel = 1;
    /**
     * Shared cursor whose unit depends on the path: SD paths store seconds in it, while
     * getDeviceService stores the millisecond time it was given.
     */
    long timestamp;
    /**
     * Created only for the DISK data type in setId, so getSDRecordPlayInfo, which appends to it,
     * needs a DISK manager.
     */
    List<SdRecord> sdRecordList;
    SdRecordDevice sdRecordDevice;
    /**
     * Last cloud playback device built by the non-exact or push-message paths; error callbacks
     * pass this field, so they may carry a device from an earlier request, or null if none was
     * built yet.
     */
    CloudRecordDevice cloudRecordDevice;
    /**
     * Prefetched result kept when a play-info request is made with isLast false;
     * getCloudRecordPlayInfo hands it out instead of asking again when its id equals the requested
     * time.
     */
    CloudRecordDevice cloudNextRecordDevice;
    /**
     * Created only for CLOUD and CLOUD_SINGLE; the push-message path clears and refills it for
     * each linked message.
     */
    List<CloudRecordPlayInfo> cloudRecordPlayInfoList;
    /**
     * SD day window in seconds, set by getSDRecordList: for a day start of 86,400,000 ms,
     * startDayTime is 86400 and endDayTime is 172800.
     */
    long endDayTime, startDayTime;
    /**
     * Set as soon as getDeviceService starts, so later play-info requests skip the servers step
     * even if that request failed.
     */
    boolean isHasGetDeviceServers;
    /**
     * One result list shared by the SD and cloud timelines; each list request clears it and the
     * same instance is handed to onCloudRecordListCallback, so a receiver holding it sees the next
     * request's changes.
     */
    ArrayList<CloudRecordInfo> cloudRecordInfoList;
    /**
     * Buffer for the current SD page only; it is cleared before each page request, so the checks
     * on its last element always refer to the newest page.
     */
    ArrayList<RecordInfo> recordInfoList;
    /**
     * Incremented for every new SD day request; each page chain captures the value at start and
     * stops reporting when it no longer matches.
     */
    int sdRequestSeq;

    /**
     * Only stores the data type and builds the model; no device or lists exist until setId is
     * called.
     */
    public CloudSDControlManager(VideoDataType videoDataType) {
        this.videoDataType = videoDataType;
        videoPlayModel = new VideoPlayerModel(videoDataType);
    }

    @Override
    public void setId(String id) {
        super.setId(id);
        // The cache may have no entry for this id; then the model gets an empty list and the
        // current video device stays unset, so methods that read currentVideoDevice cannot be
        // used.
        device = DeviceCache.getInstance().getDevice(id);
        List<Device> devices = new ArrayList<>();
        if (device != null) {
            devices.add(device);
        }
        videoPlayModel.setDevices(devices);
        if (videoPlayModel.getDevices() != null && videoPlayModel.getDevices().size() > 0) {
            setCurrentVideoDevice(videoPlayModel.getDevices().get(0));
        }
        // Data types other than these three get neither list, and the SD and push-message methods
        // then have no list to work on.
        switch (videoDataType) {
            case CLOUD_SINGLE:
            case CLOUD:
                cloudRecordPlayInfoList = new ArrayList<>();
                break;
            case DISK:
                sdRecordList = new ArrayList<>();
                recordInfoList = new ArrayList<>();
                break;
        }
        // Created for every data type, because both SD and cloud timelines fill it.
        cloudRecordInfoList = new ArrayList<>();
    }

    @Override
    public void getCloudState() {

        LogUtil.e("cloudinfo", "getCloudState");
        // Own devices read their cloud info from the server only; shared devices need cloud-watch
        // permission, and without it no request is made and no callback follows.
        if (DeviceHelper.isMyDevice(device)) {
            CloudHelper.getCloudInfoByDevice(device, AchieveType.SERVER_ONLY)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DeviceCloudInfo>() {
                        @Override
                        public void call(DeviceCloudInfo cloudInfo) {
                            // A null result gives no callback, and the error handler only logs, so
                            // a failed request is silent.
                            if (cloudInfo != null && onCallbackListener != null) {
                                onCallbackListener.onCloudStateCallback(cloudInfo);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtil.e("", "");
                        }
                    });
        } else {
            if (DeviceSharePermissionHelper.isGivenCloudWatchPermission(device)) {
                CloudHelper.getCloudState(device)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<GetCloudStateResult>() {
                            @Override
                            public void call(GetCloudStateResult getCloudStateResult) {
                                // Scans the returned states for the entry whose device id matches
                                // this device and reports only the first match; a null list or no
                                // match gives no callback.
                                List<CloudStateInfo> l = getCloudStateResult.getCloudStates();
                                if (l != null) {
                                    Iterator ii = l.iterator();
                                    while (ii.hasNext()) {
                                        CloudStateInfo cloudStateInfo = (CloudStateInfo) ii.next();
                                        if (cloudStateInfo.getDeviceId().equals(device.getDeviceId())) {
                                            if (onCallbackListener != null) {
                                                onCallbackListener.onCloudStateCallback(cloudStateInfo.getCloudState());
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
            }
        }
    }

    @Override
    public void getCloudStateByList(List<Device> devices) {
        super.getCloudStateByList(devices);
        // A null result produces no callback, and an error is reported as an empty list.
        CloudHelper.getCloudInoByDevList(devices, AchieveType.DEFAULT)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DeviceCloudInfo>>() {
                    @Override
                    public void call(List<DeviceCloudInfo> deviceCloudInfos) {
                        if (deviceCloudInfos != null && onCallbackListener != null) {
                            onCallbackListener.onCloudStateListCallback(deviceCloudInfos);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (onCallbackListener != null) {
                            onCallbackListener.onCloudStateListCallback(new ArrayList<DeviceCloudInfo>());
                        }
                    }
                });
    }

    @Override
    public void getWarnRecordList(String deviceId, long startTime) {
        // Fetches message security tokens for the device at startTime and turns the first token's
        // sign infos into one playback length for onMsgSecurityTokens.
        CloudService
                .getService()
                .getMsgSecurityTokens(
                        1005,
                        deviceId,
                        startTime,
                        2).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetMsgSecurityTokensResult>() {
                    @Override
                    public void call(GetMsgSecurityTokensResult result) {
                        List<MsgSecurityToken> securityTokens = result.getMsgSecurityTokens();
                        if (securityTokens != null) {
                            if (securityTokens.size() > 0) {
                                List<SignInfo> signInfos = securityTokens.get(0).getSign_info();
                                if (signInfos != null && signInfos.size() > 0) {
                                    // The length starts at 8000 and adds every sign info's
                                    // time_len, capped at 120000: lengths 30000 and 50000 give (0,
                                    // 88000), while 70000 and 60000 sum to 138000 and are reported
                                    // as 120000.
                                    long offset = 8000;
                                    for (SignInfo signInfo : signInfos) {
                                        offset += signInfo.getTime_len();
                                    }
                                    if (onCallbackListener != null) {
                                        onCallbackListener.onMsgSecurityTokens(0, offset < 120000 ? offset : 120000);
                                    }
                                } else if (onCallbackListener != null) {
                                    // A null token list, an empty one, a first token without sign
                                    // infos and a request error all report status 1 with length 0.
                                    onCallbackListener.onMsgSecurityTokens(1, 0);
                                }
                            } else if (onCallbackListener != null) {
                                onCallbackListener.onMsgSecurityTokens(1, 0);
                            }
                        } else if (onCallbackListener != null) {
                            onCallbackListener.onMsgSecurityTokens(1, 0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (onCallbackListener != null) {
                            onCallbackListener.onMsgSecurityTokens(1, 0);
                        }
                    }
                });
    }

    @Override
    public void getSdState() {
        super.getSdState();
        GetSdcStatusRequest getSdcStatusRequest = new GetSdcStatusRequest();
        getSdcStatusRequest.setChannelNo(1);
        // SD state is taken from the device's base info, so the result arrives through
        // onSDStateCallback, not from this method.
        getBaseInfo();
    }

    /**
     * Asks the device for its base info on channel 1 and reports the response, or null when the
     * command fails.
     */
    void getBaseInfo() {
        GetBaseInfoRequest getBaseInfoRequest = new GetBaseInfoRequest();
        getBaseInfoRequest.setCh_no(1);

        Velravik
                .get()
                .getDeviceSdk()
                .command()
                .getBaseInfo(
                        getCmdDeviceInfo(),
                        getBaseInfoRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetBaseInfoResponse>() {
                    @Override
                    public void call(GetBaseInfoResponse getBaseInfoResponse) {
                        if (onCallbackListener != null) {
                            onCallbackListener.onSDStateCallback(getBaseInfoResponse);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (onCallbackListener != null) {
                            onCallbackListener.onSDStateCallback(null);
                        }
                    }
                });
    }

    @Override
    public void getSDRecordList(long dayTimeInMillis, int channelNum) {
        super.getSDRecordList(dayTimeInMillis, channelNum);
        LogUtil.e("channel", "channel : " + channelNum);

        // Bumping the sequence before the first page means a page chain still running for an
        // earlier day sees a mismatch and ends without calling back.
        sdRequestSeq++;
        // Cleared here and not per page, because later pages of the same day keep adding to it.
        cloudRecordInfoList.clear();
        timestamp = dayTimeInMillis / 1000;
        startDayTime = timestamp;
        endDayTime = startDayTime + 24 * 3600;
        getSdRecordList(dayTimeInMillis, channelNum);
    }

    @Override
    public void getSDRecordList(long dayTimeInMillis) {
        super.getSDRecordList(dayTimeInMillis);
        // Uses channel 1 when no channel is given.
        getSDRecordList(dayTimeInMillis, 1);
    }

    /**
     * Fetches one page of up to 30 SD records starting at the given millisecond time and calls
     * itself for the next page while the day is not yet covered.
     */
    private void getSdRecordList(long dayTimeInMillis, int channelNum) {

        recordInfoList.clear();
        final int seq = sdRequestSeq;
        long time = dayTimeInMillis;
        // For a shared device with SD permission, a permitted-from time later than the requested
        // one replaces it; without that permission the query starts 10 ms after the current time.
        if (!DeviceHelper.isMyDevice(device)) {
            if (DeviceSharePermissionHelper.isGivenSDCloudWatchPermission(device)) {
                long givenTime = DeviceSharePermissionHelper.getSDCloudWatchPermissionTime(device);
                if (givenTime > dayTimeInMillis) {
                    time = givenTime;
                }
            } else {
                time = System.currentTimeMillis() + 10;
            }
        }
        // The device command takes seconds, so the query start is converted here and also kept as
        // the shared cursor.
        timestamp = time / 1000;
        RecordListRequest recordListRequest = new RecordListRequest();
        recordListRequest.setCh_no(channelNum);
        // Asks for 30 records, the same count that the full-page check below compares against.
        recordListRequest.setGet_num(30);
        recordListRequest.setGet_type(1);
        recordListRequest.setLast_time(timestamp);

        Velravik
                .get()
                .getDeviceSdk()
                .command()
                .recordList(getCmdDeviceInfo(), recordListRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<RecordListResponse, Observable<RecordInfo>>() {
                    @Override
                    public Observable<RecordInfo> call(RecordListResponse recordListResponse) {
                        // A response for a day that is no longer requested ends this chain quietly.
                        if (seq != sdRequestSeq) {
                            return Observable.error(new Throwable("next_request"));
                        }
                        // Observable.from on a list emits synchronously, so the whole page is in
                        // recordInfoList before the checks below run.
                        Observable.from(recordListResponse.getRec_lists())
                                .subscribe(new Action1<RecordInfo>() {
                                    @Override
                                    public void call(RecordInfo recordInfo) {
                                        recordInfoList.add(recordInfo);
                                    }
                                });

                        if (recordInfoList != null && recordInfoList.size() != 0) {
                            // A full page whose last record ends inside the day may have more
                            // records after it; every positive-length record on it is kept, and
                            // one that starts before the day is trimmed to begin at startDayTime.
                            if (recordInfoList.get(recordInfoList.size() - 1).getStart_time() < endDayTime
                                    && recordInfoList.get(recordInfoList.size() - 1).getStart_time() + recordInfoList.get(recordInfoList.size() - 1).getLength() <= endDayTime/*当前这条的结束时间小于等于最后时间*/
                                    && recordInfoList.size() >= 30) {
                                for (RecordInfo recordInfo : recordInfoList) {
                                    if (recordInfo.getLength() > 0) {
                                        if (recordInfo.getStart_time() < startDayTime) {
                                            // Example: a record starting at 86000 with length 1000
                                            // and startDayTime 86400 becomes start 86400 and
                                            // length 600.
                                            recordInfo.setLength((int) (recordInfo.getLength() - (startDayTime - recordInfo.getStart_time())));
                                            recordInfo.setStart_time(startDayTime);
                                            cloudRecordInfoList.add(new CloudRecordInfo(id, 1, recordInfo.getStart_time() * 1000, recordInfo.getLength() * 1000, RecordType.getType(recordInfo.getRecord_type())));
                                        } else {
                                            cloudRecordInfoList.add(new CloudRecordInfo(id, 1, recordInfo.getStart_time() * 1000, recordInfo.getLength() * 1000, RecordType.getType(recordInfo.getRecord_type())));
                                        }
                                    }
                                }
                                // The next page starts one second after the last record ends;
                                // while that is before the day end, the next page is requested and
                                // this chain ends with the next_request marker, so only the last
                                // page reports.
                                timestamp = recordInfoList.get(recordInfoList.size() - 1).getStart_time() + recordInfoList.get(recordInfoList.size() - 1).getLength() + 1;
                                if (timestamp < endDayTime) {
                                    getSdRecordList(timestamp * 1000, channelNum);
                                    return Observable.error(new Throwable("next_request"));
                                }
                            } else {
                                // A short page, or one reaching past the day, is the last: records
                                // that start before the day end and have a positive length are
                                // kept after clipping to the window.
                                for (int i = 0; i < recordInfoList.size(); i++) {
                                    if (recordInfoList.get(i).getStart_time() < endDayTime/*小于结束时间*/
                                            && recordInfoList.get(i).getLength() > 0) {
                                        RecordInfo recordInfo = recordInfoList.get(i);
                                        if (recordInfo.getStart_time() < startDayTime) {/*当前的录像小于查的录像的开始时间*/
                                            if (recordInfo.getStart_time() + recordInfo.getLength() < startDayTime) {/*舍弃没有数据的前一天录像*/
                                                continue;
                                            } else {//包含这天的录像
                                                if (recordInfo.getStart_time() + recordInfo.getLength() < endDayTime) {
                                                    // A record that starts before the day and ends
                                                    // inside it keeps only its part within the day, with
                                                    // its start moved to startDayTime.
                                                    recordInfo.setLength((int) (recordInfo.getLength() - (startDayTime - recordInfo.getStart_time())));
                                                    recordInfo.setStart_time(startDayTime);
                                                } else {
                                                    // A record covering the whole day is set to the full
                                                    // 86400-second day.
                                                    recordInfo.setLength(24 * 60 * 60);
                                                    recordInfo.setStart_time(startDayTime);
                                                }
                                            }
                                        } else {
                                            if (recordInfo.getStart_time() + recordInfo.getLength() > endDayTime) {
                                                // Example: a record starting at 172000 with length
                                                // 1000 against endDayTime 172800 is cut to 800.
                                                recordInfo.setLength((int) (endDayTime - recordInfo.getStart_time()));
                                            }
                                        }
                                        // Times are converted back to milliseconds for the
                                        // timeline entry, and the channel argument here is always
                                        // 1.
                                        cloudRecordInfoList.add(new CloudRecordInfo(id, 1, recordInfo.getStart_time() * 1000, recordInfo.getLength() * 1000, RecordType.getType(recordInfo.getRecord_type())));
                                    }
                                }
                            }
                        }

                        return null;
                    }
                })
                .subscribe(new Subscriber<RecordInfo>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e("SDRecord", "onCompleted");
                        if (onCallbackListener != null) {
                            // Reports the shared list instance itself, holding every record kept
                            // for this day so far.
                            onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("SDRecord", "onError : " + e.getMessage());
                        // The next_request marker, used for both stale and continued chains, is
                        // swallowed; any other error reports null.
                        if (!"next_request".equals(e.getMessage())) {
                            if (onCallbackListener != null) {
                                onCallbackListener.onCloudRecordListCallback(null);
                            }
                        }
                    }

                    @Override
                    public void onNext(RecordInfo recordInfo) {
                        LogUtil.e("SDRecord", "onNext");
                    }
                });
    }

    @Override
    public void getSDRecordPlayInfo(long startTime, int type) {
        super.getSDRecordPlayInfo(startTime, type);
        if (onCallbackListener != null) {
            SdRecord record = new SdRecord();
            // The type argument is stored as the channel number, and start time and id use whole
            // seconds of the millisecond startTime.
            record.setChannelNum(type);
            record.setId(id + startTime / 1000);
            record.setStartTime(startTime / 1000);
            sdRecordList.add(record);
            List<SdRecord> l = new ArrayList<>();
            l.add(record);
            sdRecordDevice = new SdRecordDevice(device, l);
            onCallbackListener.onSDRecordStartCallback(sdRecordDevice);
            LogUtil.e("SdRecord", "getSdRecordInfo: startTime = " + record.getStartTime());
        }
    }

    @Override
    public void getSDRecordPlayInfo(long startTime) {
        super.getSDRecordPlayInfo(startTime);
        // Defaults to channel 1.
        getSDRecordPlayInfo(startTime, 1);
    }

    @Override
    public void getCloudRecordList(long dayTimeInMillis, int channelNum) {
        super.getCloudRecordList(dayTimeInMillis, channelNum);
        // Cleared before the device-servers step, because the list request is made from that
        // step's callback.
        cloudRecordInfoList.clear();
        // isList is true, so the list request follows the servers request whether that request
        // succeeds or fails.
        getDeviceService(false, dayTimeInMillis, true, channelNum, true);
    }

    @Override
    public void getCloudRecordList(long dayTimeInMillis) {
        // Reads the channel from the current video device, so setId must have found the device.
        getCloudRecordList(dayTimeInMillis, currentVideoDevice.getChan_num());
    }

    private void getDeviceService(final boolean exactPlayback, final long time, final boolean isList, final int netChanel, final boolean isLast) {
        // The flag is set before the response arrives, so any later play-info request skips this
        // step.
        isHasGetDeviceServers = true;
        timestamp = time;
        // Millisecond day end local to this method; it hides the second-based field of the same
        // name, so a day start of 0 gives a window ending at 86,400,000.
        final long endDayTime = time + 24 * 3600 * 1000;
        Velravik
                .get()
                .getCloudService()
                .getDeviceServers(2, Arrays.asList(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDeviceServersResult>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both continue to the same next step, so a failed
                        // servers request never stops the list or playback request.
                        if (isList) {
                            getCloudRecordList(time, time, endDayTime, netChanel);
                        } else {
                            getCloudRecordPlayInfoAfter(exactPlayback, time, netChanel, isLast);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isList) {
                            getCloudRecordList(time, time, endDayTime, netChanel);
                        } else {
                            getCloudRecordPlayInfoAfter(exactPlayback, time, netChanel, isLast);
                        }
                    }

                    @Override
                    public void onNext(GetDeviceServersResult getDeviceServersResult) {

                    }
                });
    }

    @Override
    public void getCloudRecordList(long startDayTime, long endDayTime, int channelNum) {
        cloudRecordInfoList.clear();
        Velravik
                .get()
                .getCloudService().getCloudRecordList(1, id, channelNum, startDayTime, 1, 10)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetCloudRecordListResult, Observable<CloudRecord>>() {
                    @Override
                    public Observable<CloudRecord> call(GetCloudRecordListResult getCloudRecordListResult) {
                        List<CloudRecord> l = getCloudRecordListResult.getCloudRecordList();
                        if (l == null) {
                            Observable.error(new Throwable());
                        }
                        return Observable.from(l);
                    }
                })
                .subscribe(new Subscriber<CloudRecord>() {
                    @Override
                    public void onCompleted() {
                        if (onCallbackListener != null) {
                            onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onCallbackListener != null) {
                            // An error also reports the accumulated list, so the caller gets
                            // whatever records were added before it.
                            onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
                        }
                    }

                    @Override
                    public void onNext(CloudRecord record) {
                        // A record that straddles the window start and also runs past the end is
                        // replaced by the window start with the window length. Otherwise it is
                        // clipped to begin at the window start.
                        if (record.getStartTime() <= startDayTime) {
                            if (record.getStartTime() + record.getLength() >= startDayTime) {
                                if (record.getStartTime() + record.getLength() > endDayTime) {
                                    record.setStartTime(startDayTime);
                                    record.setLength(endDayTime - startDayTime);
                                } else {
                                    record.setLength(record.getLength() - (startDayTime - record.getStartTime()));
                                    record.setStartTime(startDayTime);
                                }
                            } else {
                                return;
                            }
                        } else {
                            // Records that start after the window end are dropped, and those
                            // running past it are trimmed: for a window 1000 to 5000, a record at
                            // 4000 with length 2000 becomes length 1000.
                            if (record.getStartTime() > endDayTime) {
                                return;
                            } else {
                                if (record.getStartTime() + record.getLength() > endDayTime) {
                                    record.setLength(endDayTime - record.getStartTime());
                                }
                            }
                        }
                        // Re-checks that the clipped record ends inside the window before adding
                        // it; the record type is reduced to plan or alert.
                        if (record.getStartTime() + record.getLength() <= endDayTime) {
                            CloudRecordInfo cloudRecordInfo = new CloudRecordInfo();
                            cloudRecordInfo.setStartTime(record.getStartTime());
                            cloudRecordInfo.setTimeLen(record.getLength());
                            cloudRecordInfo.setRecordType(record.getType() == CloudRecordType.PLAN ? RecordType.PLAN_RECORD : RecordType.ALERT_RECORD);
                            cloudRecordInfoList.add(cloudRecordInfo);
                        }
                    }
                });
    }

    /**
     * Fetches the cloud records of one day from the given time with a page size of 65535 and clips
     * each one to the millisecond window.
     */
    private void getCloudRecordList(long time, final long startDayTime, final long endDayTime, int netChanel) {
        Velravik
                .get()
                .getCloudService()
                .getCloudRecordList(1, id, netChanel, time, 1, 65535)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetCloudRecordListResult, Observable<CloudRecord>>() {
                    @Override
                    public Observable<CloudRecord> call(GetCloudRecordListResult getCloudRecordListResult) {
                        List<CloudRecord> l = getCloudRecordListResult.getCloudRecordList();
                        if (l == null) {
                            Observable.error(new Throwable());
                        }

                        return Observable.from(l);
                    }
                })
                .subscribe(new Subscriber<CloudRecord>() {
                    @Override
                    public void onCompleted() {
                        if (onCallbackListener != null) {
                            onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onCallbackListener != null) {
                            onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
                        }
                    }

                    @Override
                    public void onNext(CloudRecord record) {
                        CloudRecordInfo cloudRecordInfo = new CloudRecordInfo();
                        // Example: with a window starting at 86,400,000, a record at 82,800,000
                        // with length 7,200,000 is cut to start 86,400,000 with length 3,600,000.
                        if (record.getStartTime() < startDayTime) {
                            if (record.getStartTime() + record.getLength() >= startDayTime) {//部分或全部包括当前天
                                if (record.getStartTime() + record.getLength() > endDayTime) {
                                    record.setStartTime(startDayTime);
                                    // A record that covers the whole window becomes one full day
                                    // of 86,400,000 ms.
                                    record.setLength(24 * 60 * 60 * 1000);
                                } else {
                                    record.setLength(record.getLength() - (startDayTime - record.getStartTime()));
                                    record.setStartTime(startDayTime);
                                }
                            } else {
                                return;
                            }
                        } else {
                            // Records starting after the window end are skipped; ones running past
                            // it are cut at the end.
                            if (record.getStartTime() > endDayTime) {
                                return;
                            } else {
                                if (record.getStartTime() + record.getLength() > endDayTime) {
                                    record.setLength(endDayTime - record.getStartTime());
                                }
                            }
                        }
                        cloudRecordInfo.setStartTime(record.getStartTime());
                        cloudRecordInfo.setTimeLen(record.getLength());
                        cloudRecordInfo.setRecordType(record.getType() == CloudRecordType.PLAN ? RecordType.PLAN_RECORD : RecordType.ALERT_RECORD);

                        cloudRecordInfoList.add(cloudRecordInfo);
                    }
                });
    }

    /**
     * Fetches cloud play info for the time; isLast decides whether the result goes to the listener
     * or is kept as the prefetched device.
     */
    private void getCloudRecordPlayInfoAfter(final boolean exactPlayback, final long time, final int channelNum, final boolean isLast) {
        final List<CloudRecordPlayInfo> playInfoList = new ArrayList<>();
        if (exactPlayback) {
            // Exact playback first asks 10 s before the time, then 5 s before if that fails, then
            // at the time itself; the first response that succeeds is used.
            Velravik.get().getCloudService().getCloudRecordPlayInfo(1, id, channelNum, time - 10 * 1000)
                    .onErrorResumeNext(new Func1<Throwable, Observable<GetCloudRecordPlayInfoResult>>() {
                        @Override
                        public Observable<GetCloudRecordPlayInfoResult> call(Throwable throwable) {
                            return Velravik.get().getCloudService().getCloudRecordPlayInfo(1, id, channelNum, time - 5 * 1000);
                        }
                    })
                    .onErrorResumeNext(new Func1<Throwable, Observable<GetCloudRecordPlayInfoResult>>() {
                        @Override
                        public Observable<GetCloudRecordPlayInfoResult> call(Throwable throwable) {
                            return Velravik.get().getCloudService().getCloudRecordPlayInfo(1, id, channelNum, time);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GetCloudRecordPlayInfoResult>() {
                                   @Override
                                   public void call(GetCloudRecordPlayInfoResult getCloudRecordPlayInfoResult) {
                                       // Only the first play info of the response is used, and its
                                       // id joins the device id with its start time.
                                       CloudRecordPlayInfo info = getCloudRecordPlayInfoResult.getCloudRecordPlayInfoList().get(0);
                                       info.setId(id + info.getStartTime());
                                       playInfoList.add(info);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Only platform API errors are reported, only when isLast
                                    // holds, and they carry the field device from an earlier
                                    // request.
                                    if (throwable instanceof PlatformApiError) {
                                        int errorCode = ((PlatformApiError) throwable).getPlatformErrorCode();
                                        if (isLast) {
                                            onCallbackListener.onCloudRecordStartCallback(true, errorCode, cloudRecordDevice);
                                        }
                                    }
                                }
                            },
                            new Action0() {
                                @Override
                                public void call() {
                                    // Builds a local device that hides the field, so the
                                    // cloudRecordDevice field is not updated on the exact path;
                                    // the id is set to the requested time for the prefetch match.
                                    CloudRecordDevice cloudRecordDevice = new CloudRecordDevice(DeviceCache.getInstance().getDevice(id), playInfoList);
                                    cloudRecordDevice.setId(time);
                                    if (onCallbackListener != null) {
                                        if (isLast) {
                                            onCallbackListener.onCloudRecordStartCallback(true, 0, cloudRecordDevice);
                                        } else {
                                            cloudNextRecordDevice = cloudRecordDevice;
                                        }
                                    }
                                }
                            });
        } else {
            // Non-exact playback collects every play info in the response, not just the first.
            Velravik
                    .get()
                    .getCloudService().getCloudRecordPlayInfo(1, id, channelNum, time)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<GetCloudRecordPlayInfoResult, Observable<CloudRecordPlayInfo>>() {
                        @Override
                        public Observable<CloudRecordPlayInfo> call(final GetCloudRecordPlayInfoResult result) {
                            return Observable.from(result.getCloudRecordPlayInfoList());
                        }
                    })
                    .subscribe(new Subscriber<CloudRecordPlayInfo>() {
                        @Override
                        public void onCompleted() {
                            // Unlike the exact path, this updates the field, so later error
                            // callbacks carry this device.
                            cloudRecordDevice = new CloudRecordDevice(DeviceCache.getInstance().getDevice(id), playInfoList);
                            cloudRecordDevice.setId(time);
                            if (onCallbackListener != null) {
                                if (isLast) {
                                    onCallbackListener.onCloudRecordStartCallback(true, 0, cloudRecordDevice);
                                } else {
                                    cloudNextRecordDevice = cloudRecordDevice;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Platform errors report their own code and other errors report 1, in
                            // both cases only when isLast holds.
                            if (e instanceof PlatformApiError) {
                                int errorCode = ((PlatformApiError) e).getPlatformErrorCode();
                                if (isLast) {
                                    onCallbackListener.onCloudRecordStartCallback(true, errorCode, cloudRecordDevice);
                                }
                            } else if (isLast && onCallbackListener != null) {
                                onCallbackListener.onCloudRecordStartCallback(true, 1, cloudRecordDevice);
                            }
                        }

                        @Override
                        public void onNext(CloudRecordPlayInfo cloudRecordPlayInfo) {
                            cloudRecordPlayInfo.setId(id + cloudRecordPlayInfo.getStartTime());
                            playInfoList.add(cloudRecordPlayInfo);
                        }
                    });
        }
    }

    @Override
    public void getCloudRecordPlayInfo(final boolean exactPlayback, final long time, final int channelNum, final boolean isLast) {
        super.getCloudRecordPlayInfo(exactPlayback, time, channelNum, isLast);
        // A prefetched device made for the same time is handed out directly when this is the last
        // request; it is not cleared, so a repeat request for that time reuses it.
        if (cloudNextRecordDevice != null && isLast && cloudNextRecordDevice.getId() == time) {
            onCallbackListener.onCloudRecordStartCallback(true, 0, cloudNextRecordDevice);
        } else {
            // Until a device-servers request has been made, the servers step runs first.
            if (isHasGetDeviceServers) {
                getCloudRecordPlayInfoAfter(exactPlayback, time, channelNum, isLast);
            } else {
                getDeviceService(exactPlayback, time, false, channelNum, isLast);
            }
        }
    }

    @Override
    public void getCloudPlayerInfo(String deviceId, final long timestamp, final int chNo, int type) {
        // Uses the signed-token path for the device, time and channel.
        getCloudRecordPlayInfo(deviceId, timestamp, chNo, type);
    }

    /**
     * Requests one signed cloud token at the given time and channel and turns it into a
     * single-entry playback device.
     */
    private void getCloudRecordPlayInfo(final String deviceId, final long timestamp, final int chNo, final int type) {
        GetCloudSecurityTokensRequest.Request request = new GetCloudSecurityTokensRequest.Request();
        request.setNum(1);
        request.setCur_time(timestamp);
        request.setChan_no(chNo);
        request.setDevice_id(deviceId);
        CloudService
                .getService()
                .getCloudSecurityTokens(1001, request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetCloudSecurityTokensResult, Observable<CloudSecurityToken>>() {
                    @Override
                    public Observable<CloudSecurityToken> call(GetCloudSecurityTokensResult result) {
                        // The request fails unless the first token has sign infos and the first of
                        // them has ret_code 0; otherwise an error with a message goes to the error
                        // handler.
                        if (result.getCloudSecurityTokens().get(0).getSign_info() == null || result.getCloudSecurityTokens().get(0).getSign_info().size() == 0 || result.getCloudSecurityTokens().get(0).getSign_info().get(0).getRet_code() != 0) {
                            return Observable.error(new Throwable("获取消息视频列表为空"));
                        }
                        return Observable.from(result.getCloudSecurityTokens());
                    }
                })
                .map(new Func1<CloudSecurityToken, CloudRecordPlayInfo>() {
                    @Override
                    public CloudRecordPlayInfo call(CloudSecurityToken cloudSecurityToken) {
                        CloudRecordPlayInfo cloudRecordPlayInfo = new CloudRecordPlayInfo();
                        SignInfo signInfo = cloudSecurityToken.getSign_info().get(0);
                        // The playback path is the token's URL prefix, sign name, URL suffix and
                        // signature joined in that order.
                        String path = cloudSecurityToken.getUrl_prefix() + signInfo.getName() + cloudSecurityToken.getUrl_suffix() + signInfo.getSign();
                        cloudRecordPlayInfo.setPath(path);
                        cloudRecordPlayInfo.setOffset(cloudSecurityToken.getOffset());
                        cloudRecordPlayInfo.setStartTime(cloudSecurityToken.getCur_time());
                        cloudRecordPlayInfo.setSize(signInfo.getSize());
                        cloudRecordPlayInfo.setType(1);
                        cloudRecordPlayInfo.setChannel(chNo);
                        cloudRecordPlayInfo.setSignInfo(signInfo);
                        return cloudRecordPlayInfo;
                    }
                }).subscribe(new Action1<CloudRecordPlayInfo>() {
            @Override
            public void call(CloudRecordPlayInfo cloudRecordPlayInfo) {
                // The id joins deviceId and start time with an underscore, while the device itself
                // is looked up by this manager's id.
                cloudRecordPlayInfo.setId(deviceId + "_" + cloudRecordPlayInfo.getStartTime());
                CloudRecordDevice cloudRecordDevice = new CloudRecordDevice(DeviceCache.getInstance().getDevice(id), Arrays.asList(cloudRecordPlayInfo));
                cloudRecordDevice.setTimestamp(timestamp);
                LogUtil.e("dev-cloud-speedup", "获取云录像播放信息并签名成功,准备进入下载器");
                LogUtil.d("CloudPlayer", "云录像签名成功:" + cloudRecordDevice.getCloudRecordPlayInfos().size());
                if (onCallbackListener != null) {
                    onCallbackListener.onCloudRecordStartCallback(true, 0, cloudRecordDevice);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (onCallbackListener != null) {
                    LogUtil.e("dev-cloud-speedup", "获取云录像播放信息并签名失败");
                    // Failure reports code 1 with the field device, which may belong to an earlier
                    // request or be null.
                    onCallbackListener.onCloudRecordStartCallback(true, 1, cloudRecordDevice);
                }
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void getCloudRecordPlayInfoByPushMsg(PushMsg pushMsg) {
        super.getCloudRecordPlayInfoByPushMsg(pushMsg);
        if (pushMsg.getRecordPath().contains("https://")) {
            pushMsg.setRecordPath(pushMsg.getRecordPath().substring(8, pushMsg.getRecordPath().length()));
        }
        // Messages linked to a record get play info built directly from the message with type 0;
        // any other message goes through the signed-token request at its create time and channel.
        if (CloudRecordPlayback.isMsgLinkToRecord(pushMsg)) {
            // Reuses the shared play-info list, so it must exist: setId creates it only for the
            // CLOUD data types.
            cloudRecordPlayInfoList.clear();
            CloudRecordPlayInfo cloudRecordPlayInfo = pushMsg2CloudRecordPlayInfo(pushMsg);
            cloudRecordPlayInfo.setType(0);
            cloudRecordPlayInfoList.add(cloudRecordPlayInfo);
            cloudRecordDevice = new CloudRecordDevice(DeviceCache.getInstance().getDevice(id), cloudRecordPlayInfoList);
            if (onCallbackListener != null) {
                onCallbackListener.onCloudRecordStartCallback(true, 0, cloudRecordDevice);
            }
        } else {
            getCloudRecordPlayInfo(id, pushMsg.getCreateTime(), pushMsg.getChannel(), 1);
        }
    }

    private CloudRecordPlayInfo pushMsg2CloudRecordPlayInfo(PushMsg pushMsg) {
        String recordPath = pushMsg.getRecordPath();
        // The port text :8080 is removed wherever it appears in the local path.
        if (recordPath.contains(":8080")) {
            recordPath = recordPath.replace(":8080", "");
        }
        CloudRecordPlayInfo cloudRecordPlayInfo = new CloudRecordPlayInfo();
        if (recordPath.contains("clips")) {
            // Clip paths take the message time length as the offset, or 16 when it is 0, and a
            // time length of 8000.
            if (pushMsg.getRecordTimeLen() == 0) {
                cloudRecordPlayInfo.setOffset(16);
            } else {
                cloudRecordPlayInfo.setOffset(pushMsg.getRecordTimeLen());
            }
            cloudRecordPlayInfo.setStartTime(System.currentTimeMillis());
            cloudRecordPlayInfo.setTimeLen(8000);
        } else {
            cloudRecordPlayInfo.setOffset(pushMsg.getRecordTimeLen());
        }
        cloudRecordPlayInfo.setChannel(pushMsg.getChannel());
        // Whatever start time was set above, the message create time is the one the play info
        // keeps.
        cloudRecordPlayInfo.setStartTime(pushMsg.getCreateTime());
        cloudRecordPlayInfo.setId(pushMsg.getDeviceId() + "_" + pushMsg.getCreateTime());
        return cloudRecordPlayInfo;
    }

    @Override
    public void getCloudRecordPlayInfo(long time) {
        // Non-exact request on the current video device's channel, marked as last so the result
        // goes straight to the listener.
        getCloudRecordPlayInfo(false, time, currentVideoDevice.getChan_num(), true);
    }

    private CmdDeviceInfo getCmdDeviceInfo() {
        // Builds a new command target for this device as an IPC with the normal live type on every
        // call.
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(id);
        cmdDeviceInfo.setDevice_type(DeviceType.IPC);
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name("admin");
        cmdDeviceInfo.setDevice_pass("admin");
        return cmdDeviceInfo;
    }
}
