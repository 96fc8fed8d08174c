/*
 * Fetches device alarm messages from the platform as Observables. Both methods follow one path:
 * build the request from the arguments, create the Retrofit service interface for
 * IMessageServiceInterface, call it, and wrap that Observable with the request in a
 * PlatformObservableWrapper whose get() is returned. No results are cached here; the only shared
 * state is the lazily created singleton.
 */
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.IMessageServiceInterface;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.message.GetDevMsgAbstractRequest;
import com.velravik.sdk.platform.request.v5.message.GetDevMsgListRequest;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgAbstractResponse;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgListResponse;
import com.velravik.sdk.platform.result.v5.message.GetDevMsgAbstractResult;
import com.velravik.sdk.platform.result.v5.message.GetDevMsgListResult;

import java.util.List;

import rx.Observable;

/**
 * The alarm messages of the user's devices.
 */
public class MessageService {
    /**
     * Volatile so that a thread which sees it non-null outside the lock also sees the finished
     * constructor.
     */
    private static volatile MessageService sService;

    private MessageService() {
    }

    public static MessageService getService() {
        // The second null check inside the lock keeps two threads that both passed the first check
        // from each creating an instance.
        if (sService == null) {
            synchronized (MessageService.class) {
                if (sService == null) {
                    sService = new MessageService();
                }
            }
        }
        return sService;
    }

    /** Per device: the unread count and the newest message of the kind (ALL for every kind). */
    public Observable<GetDevMsgAbstractResult> getDevMsgAbstract(int requestId, List<String> deviceIds, PushMsgType type) {
        GetDevMsgAbstractRequest request = new GetDevMsgAbstractRequest(requestId, deviceIds, type);
        // A new service proxy is built on each call rather than held in a field.
        IMessageServiceInterface service = new PlatformApiRetrofit<>(IMessageServiceInterface.class).getRxCallService();
        // The anonymous subclass keeps the response and result type arguments in its class's
        // generic superclass.
        return new PlatformObservableWrapper<GetDevMsgAbstractResponse, GetDevMsgAbstractResult>(
                service.getDevMsgAbstract(request), request, true) {
        }.get();
    }

    /**
     * At most maxCount messages of the device created before beforeTime (milliseconds), newest
     * first; they count as read afterwards.
     */
    public Observable<GetDevMsgListResult> getDevMsgList(int requestId, String deviceId, long beforeTime, int maxCount) {
        GetDevMsgListRequest request = new GetDevMsgListRequest(requestId, deviceId, beforeTime, maxCount);
        IMessageServiceInterface service = new PlatformApiRetrofit<>(IMessageServiceInterface.class).getRxCallService();
        return new PlatformObservableWrapper<GetDevMsgListResponse, GetDevMsgListResult>(
                service.getDevMsgList(request), request, true) {
        }.get();
    }
}
