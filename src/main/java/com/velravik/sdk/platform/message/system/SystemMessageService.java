/*
 * Hands out one shared service whose four methods share one pattern: each builds a V5 request,
 * gets an Rx Retrofit service for IMessageServiceInterface, and passes the call and request to a
 * PlatformObservableWrapper that yields the matching result type. The methods keep no state
 * between calls, so they can be called in any order.
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.IMessageServiceInterface;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.result.v5.message.DeleteSystemMsgResultV5;
import com.velravik.sdk.platform.result.v5.message.GetSysMsgAbstractResultV5;
import com.velravik.sdk.platform.result.v5.message.GetSysMsgListResultV5;
import com.velravik.sdk.platform.result.v5.message.SetSysMsgReadResultV5;

import java.util.List;

import rx.Observable;

/**
 * The user's system messages: share notices, subscription and cloud-expiry notices.
 */
public class SystemMessageService {
    /**
     * volatile so that, under double-checked locking, no thread sees the instance before its
     * construction is complete.
     */
    private static volatile SystemMessageService sService;

    private SystemMessageService() {
    }

    public static SystemMessageService getService() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each making an instance.
        if (sService == null) {
            synchronized (SystemMessageService.class) {
                if (sService == null) {
                    sService = new SystemMessageService();
                }
            }
        }
        return sService;
    }

    /** The unread count and the newest message. */
    public Observable<GetSysMsgAbstractResultV5> getSysMsgAbstractV5(int requestId) {
        GetSysMsgAbstractRequestV5 request = new GetSysMsgAbstractRequestV5(requestId);
        // A new Retrofit service is made on every call; nothing is cached between calls.
        IMessageServiceInterface service = new PlatformApiRetrofit<>(IMessageServiceInterface.class).getRxCallService();
        // The empty braces make an anonymous subclass, so the wrapper's generic type arguments
        // stay recorded in that subclass.
        return new PlatformObservableWrapper<GetSysMsgAbstractResponseV5, GetSysMsgAbstractResultV5>(
                service.getSysMsgAbstract(request), request, true) {
        }.get();
    }

    /** At most maxCount messages created before beforeTime (milliseconds), newest first. */
    public Observable<GetSysMsgListResultV5> getSysMsgListV5(int requestId, long beforeTime, int maxCount) {
        // maxCount must be above 0 for the request's verifyParameters to pass.
        GetSysMsgListRequestV5 request = new GetSysMsgListRequestV5(requestId, beforeTime, maxCount);
        IMessageServiceInterface service = new PlatformApiRetrofit<>(IMessageServiceInterface.class).getRxCallService();
        return new PlatformObservableWrapper<GetSysMsgListResponseV5, GetSysMsgListResultV5>(
                service.getSysMsgList(request), request, true) {
        }.get();
    }

    /** Marks the message read, and every older one with it. */
    public Observable<SetSysMsgReadResultV5> setSysMsgReadV5(int requestId, String msgId) {
        SetSysMsgReadRequestV5 request = new SetSysMsgReadRequestV5(requestId, msgId);
        IMessageServiceInterface service = new PlatformApiRetrofit<>(IMessageServiceInterface.class).getRxCallService();
        return new PlatformObservableWrapper<SetSysMsgReadResponseV5, SetSysMsgReadResultV5>(
                service.setSysMsgRead(request), request, true) {
        }.get();
    }

    /** Deletes the listed messages, or all of them when deleteAll is set. */
    public Observable<DeleteSystemMsgResultV5> deleteSysMsgV5(int requestId, boolean deleteAll, List<String> msgIds) {
        // msgIds is stored as given; with deleteAll false it must hold at least one id for
        // verifyParameters to pass.
        DeleteSysMsgRequestV5 request = new DeleteSysMsgRequestV5(requestId, deleteAll, msgIds);
        IMessageServiceInterface service = new PlatformApiRetrofit<>(IMessageServiceInterface.class).getRxCallService();
        return new PlatformObservableWrapper<DeleteSysMsgResponseV5, DeleteSystemMsgResultV5>(
                service.deleteSysMsg(request), request, true) {
        }.get();
    }
}
