/*
 * Presenter that fetches the users a lock is shared with and the lock's local users, and sends a
 * request to cancel a share, then hands each result or error to a view on the Android main thread.
 * Each public method starts one RxJava chain. The model or the platform device-info service
 * produces an observable, results are moved to the main thread, and two subscriber callbacks
 * either deliver data or report an error. The view is held for the presenter's whole lifetime and
 * is checked for null inside every callback. No subscription is stored, so none of these requests
 * can be cancelled from this class.
 */
package com.velravik.video.smartlock.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.result.v5.deviceinfo.ListDevLocalUserResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDevShareWithPwdResult;
import com.velravik.sdk.platform.share.ListDeviceSharerResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.sharedevice.model.FriendInfo;
import com.velravik.video.smartlock.model.ILockShareModel;
import com.velravik.video.smartlock.model.LockShareModelImpl;
import com.velravik.video.smartlock.view.ILockShareUserView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LockSharePresenterImpl implements ILockSharePresenter {

    /**
     * Receives loading state, data and error messages; the callbacks check it for null, but
     * nothing in this class ever sets it to null.
     */
    private ILockShareUserView lockShareUserView;
    /**
     * Built in the constructor, so each presenter owns its own model instance.
     */
    private ILockShareModel lockShareModel;

    public LockSharePresenterImpl(ILockShareUserView lockShareUserView) {
        this.lockShareUserView = lockShareUserView;
        this.lockShareModel = new LockShareModelImpl();
    }
    @Override
    public void loadSharedFriendList(String deviceId) {
        // The spinner shown here is hidden again in both the success and the error callbacks
        // below.
        lockShareUserView.showloading();
        // The model is not given deviceId. The value 1 is passed unchanged, and filtering by
        // device happens later in the map step. Because observeOn comes before map, that
        // conversion also runs on the main thread.
        lockShareModel.getDeviceSharedUserList(1).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ListDeviceSharerResult, List<FriendInfo>>() {
                    @Override
                    public List<FriendInfo> call(ListDeviceSharerResult listDeviceSharerResult) {
                        List<FriendInfo> datas = new ArrayList<>();
                        if (listDeviceSharerResult != null && listDeviceSharerResult.getUserInfos() != null) {
                            for (ListDeviceSharerResult.DeviceSharedUserInfo entity : listDeviceSharerResult.getUserInfos()) {
                                FriendInfo info = new FriendInfo();
                                info.setAccount(entity.getUserAccount());
                                info.setAlias(entity.getUserAlias());
                                info.setHeadIconUrl(entity.getHeadIconUrl());
                                // The sharer's full device-id list is copied into the FriendInfo,
                                // not just the requested deviceId.
                                info.setDeviceIds(entity.getDeviceIdList());
                                info.setUserId(entity.getUserId());
                                if (entity.getDeviceIdList().contains(deviceId)) {
                                    datas.add(info);
                                }
                            }
                        }
                        return datas;
                    }
                })
                .subscribe(new Action1<List<FriendInfo>>() {
                    @Override
                    public void call(List<FriendInfo> infoList) {
                        // Loading is hidden before the list, possibly empty, is delivered.
                        if (lockShareUserView != null) {
                            lockShareUserView.hideLoading();
                            lockShareUserView.onLoadShareUser(infoList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (lockShareUserView != null) {
                            lockShareUserView.hideLoading();
                            // Errors that are not PlatformApiError pass the throwable's own
                            // message to the view.
                            if (throwable instanceof PlatformApiError) {
                                lockShareUserView.onError((((PlatformApiError) throwable).getErrorDescription()));
                            } else {
                                lockShareUserView.onError(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public void loadDevLocalUserList(String deviceId) {
        // Passes 1 and deviceId to the model and hands the result's local-user list to the view
        // unchanged, with no filtering.
        lockShareModel.listDevLocalUser(1, deviceId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListDevLocalUserResult>() {
                    @Override
                    public void call(ListDevLocalUserResult listDevLocalUserResult) {
                        if (lockShareUserView != null) {
                            lockShareUserView.hideLoading();
                            lockShareUserView.onLoadLocalUsr(listDevLocalUserResult.getDevLocalUsers());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (lockShareUserView != null) {
                            lockShareUserView.hideLoading();
                            // Only a PlatformApiError produces an onError message. Any other
                            // throwable just hides loading and is otherwise dropped.
                            if (throwable instanceof PlatformApiError) {
                                lockShareUserView.onError((((PlatformApiError) throwable).getErrorDescription()));
                            }
                        }
                    }
                });
    }

    @Override
    public void cancelShareWithPwd(String deviceId, String userAccount, String password) {
        // Calls the device-info service directly rather than through the model. It passes the
        // fixed values 1001 and 2 and a null last argument, and puts the password before the
        // account, the reverse of this method's parameter order. The request runs on a new thread
        // and the result is delivered on the main thread.
        Velravik.get().getDeviceInfoService().userDevShareWithPwd(1001, deviceId, password, userAccount, 2, null)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDevShareWithPwdResult>() {
                    @Override
                    public void call(UserDevShareWithPwdResult userDevShareWithPwdResult) {
                        if (lockShareUserView != null) {
                            lockShareUserView.hideLoading();
                            lockShareUserView.onCancelShareSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (lockShareUserView != null) {
                            lockShareUserView.hideLoading();
                            // As in loadDevLocalUserList, an error that is not a PlatformApiError
                            // only hides loading.
                            if (throwable instanceof PlatformApiError) {
                                lockShareUserView.onError((((PlatformApiError) throwable).getErrorDescription()));
                            }
                        }
                    }
                });
    }
}
