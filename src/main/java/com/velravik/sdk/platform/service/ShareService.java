/*
 * Wraps four device-sharing calls to the platform as RxJava Observables: sharing or unsharing
 * devices in bulk, listing the users devices are shared with, removing every share with one
 * account, and reading the permissions of one share. One shared instance comes from getInstance.
 * Each method pairs a request object with the matching IShareServiceInterface call and passes both
 * to PlatformObservableWrapper, whose get() gives the Observable. No call writes local state.
 */
package com.velravik.sdk.platform.service;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.IShareServiceInterface;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.share.DelDeviceSharerRequest;
import com.velravik.sdk.platform.share.DelDeviceSharerResponse;
import com.velravik.sdk.platform.share.DelDeviceSharerResult;
import com.velravik.sdk.platform.share.GetDeviceSharePermissionRequest;
import com.velravik.sdk.platform.share.GetDeviceSharePermissionResponse;
import com.velravik.sdk.platform.share.GetDeviceSharePermissionResult;
import com.velravik.sdk.platform.share.ListDeviceSharerRequest;
import com.velravik.sdk.platform.share.ListDeviceSharerResponse;
import com.velravik.sdk.platform.share.ListDeviceSharerResult;
import com.velravik.sdk.platform.share.UserDeviceShareRequest;
import com.velravik.sdk.platform.share.UserDeviceShareResponse;
import com.velravik.sdk.platform.share.UserDeviceShareResult;

import java.util.List;

import rx.Observable;

/**
 * Sharing the current user's devices with other accounts.
 */
public class ShareService {
    /**
     * Volatile, so the unlocked null check in getInstance never sees a partly built instance.
     */
    private static volatile ShareService sService;

    private ShareService() {
    }

    public static ShareService getInstance() {
        // Lock-free fast path once the instance exists.
        if (sService == null) {
            synchronized (ShareService.class) {
                // Checked again inside the lock, since two threads may both have seen null; only
                // the first to enter creates the instance.
                if (sService == null) {
                    sService = new ShareService();
                }
            }
        }
        return sService;
    }

    /**
     * Shares (action 1) or stops sharing (action 2) each device with each user of the entries; the
     * result tells which entries were carried out.
     */
    public Observable<UserDeviceShareResult> shareOrCancelDevices(int requestId, List<UserDeviceShareRequest.Share> shares) {
        // Share and unshare entries travel together in one request, so a single call can add some
        // shares and remove others. The result reports each entry separately.
        UserDeviceShareRequest request = new UserDeviceShareRequest(requestId, shares);
        // The service proxy is created fresh for each call rather than kept in a field.
        IShareServiceInterface service = new PlatformApiRetrofit<>(IShareServiceInterface.class).getRxCallService();
        return new PlatformObservableWrapper<UserDeviceShareResponse, UserDeviceShareResult>(
                service.shareOrCancelDevices(request), request, true) {
        }.get();
    }

    /** The users the current user shares devices with. */
    public Observable<ListDeviceSharerResult> getDeviceSharedUserList(int requestId) {
        // The request carries only the id, so there is no filter or paging to set.
        ListDeviceSharerRequest request = new ListDeviceSharerRequest(requestId);
        IShareServiceInterface service = new PlatformApiRetrofit<>(IShareServiceInterface.class).getRxCallService();
        return new PlatformObservableWrapper<ListDeviceSharerResponse, ListDeviceSharerResult>(
                service.listDeviceSharer(request), request, true) {
        }.get();
    }

    /** Stops sharing every device of the current user with the account. */
    public Observable<DelDeviceSharerResult> delDeviceShared(int requestId, String account) {
        // The account is passed through as a plain string; nothing here checks or normalises it.
        DelDeviceSharerRequest request = new DelDeviceSharerRequest(requestId, account);
        IShareServiceInterface service = new PlatformApiRetrofit<>(IShareServiceInterface.class).getRxCallService();
        return new PlatformObservableWrapper<DelDeviceSharerResponse, DelDeviceSharerResult>(
                service.delDeviceSharer(request), request, true) {
        }.get();
    }

    /** The account one of the current user's devices is shared with (by user id) and that share's permissions. */
    public Observable<GetDeviceSharePermissionResult> getDeviceSharePermission(int requestId, String deviceId, String userId) {
        // The share is picked by the pair of device id and user id, so both must be given.
        GetDeviceSharePermissionRequest request = new GetDeviceSharePermissionRequest(requestId, deviceId, userId);
        IShareServiceInterface service = new PlatformApiRetrofit<>(IShareServiceInterface.class).getRxCallService();
        // The empty class body creates an anonymous subclass of the wrapper, which keeps its two
        // type arguments available to reflection at run time.
        return new PlatformObservableWrapper<GetDeviceSharePermissionResponse, GetDeviceSharePermissionResult>(
                service.getDeviceSharePermission(request), request, true) {
        }.get();
    }
}
