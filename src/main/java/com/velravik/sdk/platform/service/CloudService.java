/*
 * Builds one request object per cloud call and sends it through a Retrofit-backed interface proxy
 * made fresh for that call. It then wraps the reply observable in a PlatformObservableWrapper
 * typed by the response and result classes, whose get() gives the Observable that is returned. The
 * class keeps no state of its own beyond its lazily created single instance. Only getUserCloudInfo
 * goes through the v5 interface and reshapes its result afterwards. It can narrow the server's
 * plans to one per asked channel, using currentPlan, isBetter and endOf to pick each one.
 */
package com.velravik.sdk.platform.service;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.cloud.ICloudServiceInterface;
import com.velravik.sdk.platform.api.cloud.ICloudServiceV5Interface;
import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.cloud.UseType;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.cloud.DeviceGetCloudStateRequest;
import com.velravik.sdk.platform.request.cloud.GetCloudRecordListRequest;
import com.velravik.sdk.platform.request.cloud.GetCloudRecordPlayInfoRequest;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.request.cloud.GetDeviceServersRequest;
import com.velravik.sdk.platform.request.cloud.GetLiveVIPPurchasePageURLRequest;
import com.velravik.sdk.platform.request.cloud.GetMsgSecurityTokensRequest;
import com.velravik.sdk.platform.request.cloud.GetPayWebServersRequest;
import com.velravik.sdk.platform.request.cloud.GetUserCloudInfoRequest;
import com.velravik.sdk.platform.response.cloud.DeviceGetCloudStateResponse;
import com.velravik.sdk.platform.response.cloud.GetCloudRecordListResponse;
import com.velravik.sdk.platform.response.cloud.GetCloudRecordPlayInfoResponse;
import com.velravik.sdk.platform.response.cloud.GetCloudSecurityTokensResponse;
import com.velravik.sdk.platform.response.cloud.GetDeviceServersResponse;
import com.velravik.sdk.platform.response.cloud.GetLiveVIPPurchasePageURLResponse;
import com.velravik.sdk.platform.response.cloud.GetMsgSecurityTokensResponse;
import com.velravik.sdk.platform.response.cloud.GetPayWebServersResponse;
import com.velravik.sdk.platform.response.cloud.GetUserCloudInfoResponse;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordListResult;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.sdk.platform.result.cloud.GetCloudSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.GetCloudStateResult;
import com.velravik.sdk.platform.result.cloud.GetDeviceServersResult;
import com.velravik.sdk.platform.result.cloud.GetLiveVIPPurchasePageURLResult;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.GetPayWebServersResult;
import com.velravik.sdk.platform.result.cloud.GetUserCloudInfoResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The cloud storage calls of the platform: plan states and plans of devices, record lists, play
 * info and signed access to records, and the addresses of the purchase pages.
 */
public class CloudService {

    /**
     * volatile, so a thread that sees a non-null value also sees a fully built instance under the
     * double-checked locking below.
     */
    private static volatile CloudService sService;

    private CloudService() {
    }

    /**
     * Checks once without the lock for speed, then again inside it, so two threads racing here
     * still create only one instance.
     */
    public static CloudService getService() {
        if (sService == null) {
            synchronized (CloudService.class) {
                if (sService == null) {
                    sService = new CloudService();
                }
            }
        }
        return sService;
    }

    /**
     * Builds a new PlatformApiRetrofit on each call, so no proxy is kept between requests.
     */
    private static ICloudServiceInterface api() {
        return new PlatformApiRetrofit<>(ICloudServiceInterface.class).getRxCallService();
    }

    /**
     * Same as api(), but for the v5 interface; here only getUserCloudInfo uses it.
     */
    private static ICloudServiceV5Interface apiV5() {
        return new PlatformApiRetrofit<>(ICloudServiceV5Interface.class).getRxCallService();
    }

    /**
     * The cloud state of each device channel.
     */
    public Observable<GetCloudStateResult> getCloudState(int requestId, List<DeviceChannel> deviceChannels) {
        // The whole list goes into one request.
        DeviceGetCloudStateRequest request = new DeviceGetCloudStateRequest(requestId, deviceChannels);
        // The trailing braces make an anonymous subclass, whose superclass type arguments stay
        // readable at run time. The third argument is true in every call in this class.
        return new PlatformObservableWrapper<DeviceGetCloudStateResponse, GetCloudStateResult>(
                api().getCloudState(request), request, true) {
        }.get();
    }

    /**
     * The cloud plans of the device channels for one service type. With oneForEachChannel the
     * result holds exactly one plan per asked channel, in the asked order: the current one (a plan
     * in use before one not yet used, then the one that ends last, a plan without end first), or,
     * for a channel without any plan, a stand-in plan whose expire time is -1. Without it the result holds every plan the server has, in its
     * order.
     */
    public Observable<GetUserCloudInfoResult> getUserCloudInfo(int requestId, final ServiceType serviceType,
                                                               final List<DeviceChannel> deviceChannels,
                                                               final boolean oneForEachChannel) {
        // Two parallel lists, with device id and channel at the same index; for example,
        // [(d1,0),(d2,1)] gives deviceIds [d1,d2] and channels [0,1].
        List<String> deviceIds = new ArrayList<>();
        List<Integer> channels = new ArrayList<>();
        for (DeviceChannel deviceChannel : deviceChannels) {
            deviceIds.add(deviceChannel.getDeviceId());
            channels.add(deviceChannel.getChannel());
        }
        GetUserCloudInfoRequest request = new GetUserCloudInfoRequest(requestId, serviceType, deviceIds, channels);
        // The request keeps serviceType, so the server returns plans of that type only.
        Observable<GetUserCloudInfoResult> observable = new PlatformObservableWrapper<GetUserCloudInfoResponse, GetUserCloudInfoResult>(
                apiV5().getUserCloudInfo(request), request, true) {
        }.get();
        // Without narrowing, the caller gets the server's list unchanged.
        if (!oneForEachChannel) {
            return observable;
        }
        // Runs on each emitted result and swaps its plan list in place, so the object passed
        // through is the same one the wrapper produced.
        return observable.map(new Func1<GetUserCloudInfoResult, GetUserCloudInfoResult>() {
            @Override
            public GetUserCloudInfoResult call(GetUserCloudInfoResult result) {
                // Built in the order of deviceChannels, and an empty input gives an empty list.
                List<UserCloudInfo> current = new ArrayList<>();
                for (DeviceChannel deviceChannel : deviceChannels) {
                    current.add(currentPlan(result.getUserCloudInfoList(), deviceChannel, serviceType));
                }
                result.setUserCloudInfoList(current);
                return result;
            }
        });
    }

    /**
     * Scans all plans, keeps those of this device and channel, and returns the best by isBetter.
     * For example, plans used/100, used/-2 and not-used/500 give used/-2.
     */
    private static UserCloudInfo currentPlan(List<UserCloudInfo> plans, DeviceChannel deviceChannel, ServiceType serviceType) {
        UserCloudInfo best = null;
        for (UserCloudInfo plan : plans) {
            // Both the device id and the channel must match; a plan of another channel on the same
            // device is skipped.
            if (!deviceChannel.getDeviceId().equals(plan.getDeviceId()) || deviceChannel.getChannel() != plan.getChannel()) {
                continue;
            }
            // isBetter is strict, so on a tie the plan met first stays.
            if (best == null || isBetter(plan, best)) {
                best = plan;
            }
        }
        if (best != null) {
            return best;
        }
        // The fallback plan carries the asked device, channel and serviceType, is marked not used,
        // and has an expire time of -1.
        return new UserCloudInfo("", deviceChannel.getDeviceId(), deviceChannel.getChannel(), serviceType,
                ServiceRecordType.PLAN_RECORD, UseType.NOT_USED, -1, 0, "", 0, 0);
    }

    /**
     * A plan in use beats one not yet used; then the one that ends later wins.
     */
    private static boolean isBetter(UserCloudInfo plan, UserCloudInfo than) {
        // For example, a used plan ending at 100 beats an unused one ending at 500, because use is
        // compared before the end.
        boolean planUsed = plan.getUseType() == UseType.USED;
        boolean thanUsed = than.getUseType() == UseType.USED;
        // When only one of the two is in use, that one wins and the end times are not compared.
        if (planUsed != thanUsed) {
            return planUsed;
        }
        // Both in use or both unused: the later end wins, and -2 counts as later than any real
        // time.
        return endOf(plan) > endOf(than);
    }

    /**
     * An expire time of -2 is a plan without end.
     */
    private static long endOf(UserCloudInfo plan) {
        // Long.MAX_VALUE puts a plan without end after every real expire time; any other value, -1
        // included, is compared as it is.
        return plan.getExpireTime() == -2 ? Long.MAX_VALUE : plan.getExpireTime();
    }

    /**
     * Up to num records of a device channel from startTime on; getType 1 lists forward in time.
     */
    public Observable<GetCloudRecordListResult> getCloudRecordList(int requestId, String deviceId, int channel,
                                                                   long startTime, int getType, int num) {
        // getType and num are passed into the request as given, with no range check here.
        GetCloudRecordListRequest request = new GetCloudRecordListRequest(requestId, deviceId, channel, startTime, getType, num);
        return new PlatformObservableWrapper<GetCloudRecordListResponse, GetCloudRecordListResult>(
                api().getCloudRecordList(request), request, true) {
        }.get();
    }

    /**
     * The play info of the records of a device channel from time on, the one holding time first.
     */
    public Observable<GetCloudRecordPlayInfoResult> getCloudRecordPlayInfo(int requestId, String deviceId, int channel, long time) {
        // time is passed as given; the client does no filtering.
        GetCloudRecordPlayInfoRequest request = new GetCloudRecordPlayInfoRequest(requestId, deviceId, channel, time);
        return new PlatformObservableWrapper<GetCloudRecordPlayInfoResponse, GetCloudRecordPlayInfoResult>(
                api().getCloudRecordPlayInfo(request), request, true) {
        }.get();
    }

    /**
     * The caller builds the inner Request, and this method only pairs it with requestId.
     */
    public Observable<GetCloudSecurityTokensResult> getCloudSecurityTokens(int requestId, GetCloudSecurityTokensRequest.Request tokenRequest) {
        GetCloudSecurityTokensRequest request = new GetCloudSecurityTokensRequest(requestId, tokenRequest);
        return new PlatformObservableWrapper<GetCloudSecurityTokensResponse, GetCloudSecurityTokensResult>(
                api().getCloudSecurityTokens(request), request, true) {
        }.get();
    }

    /**
     * tokenType 1 asks for the picture attachments of the alarm at time, 2 for its record
     * segments.
     */
    public Observable<GetMsgSecurityTokensResult> getMsgSecurityTokens(int requestId, String deviceId, long time, int tokenType) {
        // tokenType is passed as given, and values other than 1 or 2 are not rejected here.
        GetMsgSecurityTokensRequest request = new GetMsgSecurityTokensRequest(requestId, deviceId, time, tokenType);
        return new PlatformObservableWrapper<GetMsgSecurityTokensResponse, GetMsgSecurityTokensResult>(
                api().getMsgSecurityTokens(request), request, true) {
        }.get();
    }

    /**
     * One request carries all the asked device ids.
     */
    public Observable<GetDeviceServersResult> getDeviceServers(int requestId, List<String> deviceIds) {
        GetDeviceServersRequest request = new GetDeviceServersRequest(requestId, deviceIds);
        return new PlatformObservableWrapper<GetDeviceServersResponse, GetDeviceServersResult>(
                api().getDeviceServers(request), request, true) {
        }.get();
    }

    /**
     * The order page servers whose page version lies between minVersion and maxVersion.
     */
    public Observable<GetPayWebServersResult> getPayWebServers(int requestId, int minVersion, int maxVersion) {
        // minVersion and maxVersion are passed as given, with no check here that the first is not
        // larger.
        GetPayWebServersRequest request = new GetPayWebServersRequest(requestId, minVersion, maxVersion);
        return new PlatformObservableWrapper<GetPayWebServersResponse, GetPayWebServersResult>(
                api().getPayWebServers(request), request, true) {
        }.get();
    }

    /**
     * Needs nothing beyond requestId.
     */
    public Observable<GetLiveVIPPurchasePageURLResult> getGetLiveVIPPurchasePageURL(int requestId) {
        GetLiveVIPPurchasePageURLRequest request = new GetLiveVIPPurchasePageURLRequest(requestId);
        return new PlatformObservableWrapper<GetLiveVIPPurchasePageURLResponse, GetLiveVIPPurchasePageURLResult>(
                api().getLiveVIPPurchasePageURL(request), request, true) {
        }.get();
    }
}
