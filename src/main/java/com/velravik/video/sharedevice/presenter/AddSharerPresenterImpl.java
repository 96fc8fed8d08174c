/*
 * Presenter for the add-sharer screen. It checks a candidate account before sharing, then sends
 * share invitations and reports each outcome to a view held only through a weak reference.
 * checkUser chains a sharer-list lookup and a profile lookup with RxJava. shareDevice,
 * shareDevices and shareSingleDevice each build a list of action-1 share entries and send it
 * through ShareService, while shareDeviceWith uses a password-based call on the device-info
 * service. Every result and error is observed on the Android main thread, so the view is only
 * called from there.
 */
package com.velravik.video.sharedevice.presenter;

import app.VelravikApplication;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.user.UserInfo;
import com.velravik.sdk.platform.entity.v5.DeviceSharedUserInfo;
import com.velravik.sdk.platform.result.v5.deviceinfo.ListDeviceSharerResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDevShareWithPwdResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.velravik.sdk.platform.service.ShareService;
import com.velravik.sdk.platform.share.UserDeviceShareRequest;
import com.velravik.sdk.platform.share.UserDeviceShareResult;
import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.R;
import com.velravik.video.sharedevice.model.FriendInfo;
import com.velravik.video.sharedevice.view.AddSharerViewInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AddSharerPresenterImpl{
    /**
     * Weak so that a pending request does not keep a closed screen alive; get() returns null once
     * the view has been collected, which is why the callbacks test it before use.
     */
    private WeakReference<AddSharerViewInterface> addSharerViewInterfaceWeakReference;

    public AddSharerPresenterImpl(AddSharerViewInterface addSharerView) {
        addSharerViewInterfaceWeakReference = new WeakReference<AddSharerViewInterface>(addSharerView);
    }


    /**
     * Tells the view one of four things about newSharer for devId: it is yourself, this device is
     * already shared with it, it is a new sharer (with profile), or it does not exist. The self
     * check runs at once and needs UserCache to hold a user. The rest runs asynchronously.
     */
    public void checkUser(String devId, final String newSharer) {
        // 户id相同，说明点击的用户是自己
        if (UserCache.getCache().getUser().getAccountName().equals(newSharer)) {
            if (addSharerViewInterfaceWeakReference.get() != null) {
                addSharerViewInterfaceWeakReference.get().onShowUserIsYourself(newSharer);
            }
            // Returning here skips both network requests.
            return;
        }

        // The sharer list is turned into a boolean by the first flatMap, and that flag decides
        // whether the profile request is made at all.
        Velravik.get().getDeviceInfoService().listDeviceSharer(1)
                .observeOn(AndroidSchedulers.mainThread())

                // 判断是否已经是分享的用户，是则直接提示
                .flatMap(new Func1<ListDeviceSharerResult, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ListDeviceSharerResult listDeviceSharerResult) {
                        // A null list is handled like an empty one and leads to false.
                        List<DeviceSharedUserInfo> users = listDeviceSharerResult.getSharedUserInfos();
                        if(users != null){
                            for(DeviceSharedUserInfo user : users){
                                // Accounts are matched with exact equals, so a difference in case
                                // or spacing counts as another user.
                                if(user.getUserAccount().equals(newSharer)){
                                    List<String> deviceList = user.getDeviceIdList();
                                    if(deviceList != null){
                                        // Example: if newSharer already holds devices A and B and
                                        // devId is B, the view is told and true is emitted, which
                                        // skips the profile request; holding only A gives false.
                                        // If the view is gone at this moment, the flow falls
                                        // through to false.
                                        if(deviceList.contains(devId)){
                                            if (addSharerViewInterfaceWeakReference.get() != null) {
                                                addSharerViewInterfaceWeakReference.get().onShowUserHasSharedThisDevice();
                                                return Observable.just(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // False sends the chain on to the profile request.
                        return Observable.just(false);
                    }
                })
                // 请求用户信息
                .flatMap(new Func1<Boolean, Observable<UserInfoResult>>() {
                    @Override
                    public Observable<UserInfoResult> call(Boolean listDeviceSharerResult) {
                        // The profile is only requested for a false flag; with true, a single null
                        // item travels on as a marker for the subscriber.
                        if (!listDeviceSharerResult) {
                            return Velravik.get().getAccountServiceV5().
                                    getUserInfo(61, newSharer);
                        } else {
                            return Observable.just(null);
                        }
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoResult>() {
                    @Override
                    public void call(UserInfoResult userInfoResult) {
                        // Null is the already-shared marker; the view was told in the first step,
                        // so nothing more happens.
                        if (userInfoResult == null) {
                            return;
                        }
                        UserInfo userInfo = userInfoResult.getUserInfo();
                        // A result without user info shows nothing, neither a new sharer nor a
                        // missing user.
                        if (userInfo != null) {
                            // The card combines the account as typed with the alias and photo URL
                            // returned by the server.
                            FriendInfo friendInfo = new FriendInfo();
                            friendInfo.setAccount(newSharer);
                            friendInfo.setAlias(userInfo.getAlias());
                            friendInfo.setHeadIconUrl(userInfo.getPhotoUrl());
                            if (addSharerViewInterfaceWeakReference.get() != null) {
                                addSharerViewInterfaceWeakReference.get().onUserIsNewSharer(newSharer, friendInfo);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure, whether from the sharer list or the profile request, is
                        // shown as a missing user.
                        if (addSharerViewInterfaceWeakReference.get() != null) {
                            addSharerViewInterfaceWeakReference.get().onShowUserNotExisted(newSharer);
                        }
                    }
                });
    }

    /**
     * Sends one entry for device_id to user_name with action 1 and no permission field, through
     * the same ShareService call and first argument 51 as the other share methods.
     */
    public void shareDevice(String device_id, String user_name) {
        List<UserDeviceShareRequest.Share> shares = new ArrayList<>();
        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.user_name = user_name;
        share.device_id = device_id;
        share.action = 1;
        shares.add(share);
        ShareService.getInstance()
                .shareOrCancelDevices(51, shares).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDeviceShareResult>() {
                    @Override
                    public void call(UserDeviceShareResult result) {
                        // The view is read once and reused for the whole loop.
                        AddSharerViewInterface view = addSharerViewInterfaceWeakReference.get();
                        if (view == null) {
                            return;
                        }
                        // The view gets one callback per returned entry, success text or wait
                        // text, so several entries mean several calls.
                        for (UserDeviceShareResult.UserDeviceShareResponseEntity entity : result.getShareDevicesResult()) {
                            if (entity.isSuccessful) {
                                view
                                        .onShareDevSuccess(VelravikApplication.get().getString(R.string.share_send_invitation_ok));
                            } else {
                                view
                                        .onShareDevFailed(VelravikApplication.get().getString(R.string.share_send_invitation_wait));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The raw exception message is passed on and may be null.
                        if (addSharerViewInterfaceWeakReference.get() != null) {
                            addSharerViewInterfaceWeakReference.get().onShareDevFailed(throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * Shares deviceId with userName using pwd. Success does not look at the result body: any
     * emitted result shows the invitation-sent text.
     */
    public void shareDeviceWith( String deviceId, String userName, String pwd) {
        Velravik.get().getDeviceInfoService()
                .userDevShareWithPwd(53
                        , deviceId
                        , pwd
                        , userName
                        , 1
                        , null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDevShareWithPwdResult>() {
                    @Override
                    public void call(UserDevShareWithPwdResult result) {
                        if (addSharerViewInterfaceWeakReference.get() != null) {
                            addSharerViewInterfaceWeakReference.get().onShareWithPwdSuccess(VelravikApplication.get().getString(R.string.share_send_invitation_ok));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (addSharerViewInterfaceWeakReference.get() != null) {
                            // A PlatformApiError carries the platform's own error description,
                            // which is used instead of the generic exception message.
                            if (throwable instanceof PlatformApiError) {
                                addSharerViewInterfaceWeakReference.get().onShareWithPwdFailure(((PlatformApiError) throwable).getErrorDescription());
                                return;
                            }
                            addSharerViewInterfaceWeakReference.get().onShareWithPwdFailure(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds one entry per map key for the same user_name, each with that device's permission list
     * serialized by DevSharePermission.convertToJsonStr and action 1. A null map still sends the
     * request, with an empty share list.
     */
    public void shareDevices(Map<String, List<DevSharePermission>> devicePermissions, String user_name) {
        List<UserDeviceShareRequest.Share> shares = new ArrayList<>();
        if (devicePermissions != null) {
            Set<String> devIds = devicePermissions.keySet();
            if (devIds != null) {
                // Entries follow the map's key iteration order, so with a HashMap the request
                // order need not match the order the caller inserted.
                for (String devId : devIds) {
                    String permissionString = DevSharePermission.convertToJsonStr(devicePermissions.get(devId));
                    UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
                    share.user_name = user_name;
                    share.device_id = devId;
                    share.permission = permissionString;
                    share.action = 1;
                    shares.add(share);
                }
            }
        }

        ShareService.getInstance()
                .shareOrCancelDevices(51, shares).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDeviceShareResult>() {
                    @Override
                    public void call(UserDeviceShareResult result) {
                        // Each returned entry triggers its own callback; sharing three devices can
                        // call the view three times.
                        for (UserDeviceShareResult.UserDeviceShareResponseEntity entity : result.getShareDevicesResult()) {
                            if (entity.isSuccessful) {
                                addSharerViewInterfaceWeakReference.get()
                                        .onShareDevSuccess(VelravikApplication.get().getString(R.string.share_send_invitation_ok));
                            } else {
                                addSharerViewInterfaceWeakReference.get()
                                        .onShareDevFailed(VelravikApplication.get().getString(R.string.share_send_invitation_wait));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (addSharerViewInterfaceWeakReference.get() != null) {
                            addSharerViewInterfaceWeakReference.get().onShareDevFailed(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Same request as shareDevices for a single device; unlike shareDevice, it fills the
     * permission field with the serialized list.
     */
    public void shareSingleDevice(String device_id, List<DevSharePermission> devSharePermissions, String user_name) {
        List<UserDeviceShareRequest.Share> shares = new ArrayList<>();
        String permissionString = DevSharePermission.convertToJsonStr(devSharePermissions);
        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.user_name = user_name;
        share.device_id = device_id;
        share.permission = permissionString;
        share.action = 1;
        shares.add(share);
        ShareService.getInstance()
                .shareOrCancelDevices(51, shares).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDeviceShareResult>() {
                    @Override
                    public void call(UserDeviceShareResult result) {
                        // Reports per entry as in shareDevices: success text for successful
                        // entries, wait text for the rest.
                        for (UserDeviceShareResult.UserDeviceShareResponseEntity entity : result.getShareDevicesResult()) {
                            if (entity.isSuccessful) {
                                addSharerViewInterfaceWeakReference.get()
                                        .onShareDevSuccess(VelravikApplication.get().getString(R.string.share_send_invitation_ok));
                            } else {
                                addSharerViewInterfaceWeakReference.get()
                                        .onShareDevFailed(VelravikApplication.get().getString(R.string.share_send_invitation_wait));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (addSharerViewInterfaceWeakReference.get() != null) {
                            addSharerViewInterfaceWeakReference.get().onShareDevFailed(throwable.getMessage());
                        }
                    }
                });

    }
}
