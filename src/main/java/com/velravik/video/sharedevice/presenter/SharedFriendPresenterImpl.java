/*
 * Drives a shared-friends screen. Each public method starts an Rx request through the platform
 * share or account service, moves the result to the Android main thread, and reports back to a
 * view held only through a weak reference. The list load and both delete paths call onLoading
 * first and onDismiss in both the success and error handlers, so a progress indicator is closed on
 * either outcome. The shared-friend list is mapped into FriendInfo objects and sorted before the
 * view receives it. Every callback re-checks that the view is still reachable, so results that
 * arrive after the view is collected are dropped.
 */
package com.velravik.video.sharedevice.presenter;

import android.content.Context;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.velravik.sdk.platform.service.ShareService;
import com.velravik.sdk.platform.share.DelDeviceSharerResult;
import com.velravik.sdk.platform.share.ListDeviceSharerResult;
import com.velravik.sdk.platform.share.UserDeviceShareRequest;
import com.velravik.sdk.platform.share.UserDeviceShareResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.message.util.RandomUtil;
import com.velravik.video.sharedevice.model.FriendInfo;
import com.velravik.video.sharedevice.view.SharedFriendViewInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 分享的好友列表
 */


public class SharedFriendPresenterImpl {

    /**
     * Held weakly so that pending requests do not keep the view alive. get() can return null at
     * any moment, which is why every use checks it again.
     */
    private WeakReference<SharedFriendViewInterface> shareFriendViewInterface;

    /**
     * Used only to resolve the delete success and failure strings, and kept as a strong reference
     * for the presenter's lifetime.
     */
    private Context context;

    public SharedFriendPresenterImpl(SharedFriendViewInterface sfvi, Context context) {
        this.shareFriendViewInterface = new WeakReference<>(sfvi);
        this.context = context;
    }

    /**
     * 判断当前已经分享的好友
     */
    public void loadSharedFriendList() {
        if (shareFriendViewInterface.get() != null) {
            shareFriendViewInterface.get().onLoading();
        }
        // The map step runs before observeOn, so the conversion to FriendInfo happens on whatever
        // thread the service emits on. Only the finished list crosses to the main thread.
        ShareService.getInstance().getDeviceSharedUserList(31)
                .map(new Func1<ListDeviceSharerResult, List<FriendInfo>>() {
                    @Override
                    public List<FriendInfo> call(ListDeviceSharerResult result) {
                        // A null result or a null user list yields an empty list rather than an
                        // error, so the view still receives onLoadSharedFriendList, with zero
                        // items.
                        List<FriendInfo> list = new ArrayList<>();
                        if (result != null) {
                            if (result.getUserInfos() != null) {
                                // Each shared user becomes one FriendInfo that copies the account,
                                // alias, icon URL, device id list and user id. For example, a
                                // result with three users gives a three-element list in server
                                // order until it is sorted.
                                for (ListDeviceSharerResult.DeviceSharedUserInfo info : result.getUserInfos()) {
                                    FriendInfo friendInfo = new FriendInfo();
                                    friendInfo.setAccount(info.getUserAccount());
                                    friendInfo.setAlias(info.getUserAlias());
                                    friendInfo.setHeadIconUrl(info.getHeadIconUrl());
                                    friendInfo.setDeviceIds(info.getDeviceIdList());
                                    friendInfo.setUserId(info.getUserId());
                                    list.add(friendInfo);
                                }
                            }
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                new Action1<List<FriendInfo>>() {
                    @Override
                    public void call(List<FriendInfo> list) {
                        // Sorting happens here on the main thread, in place, just before delivery,
                        // and only while the view still exists.
                        if (shareFriendViewInterface.get() != null) {
                            shareFriendViewInterface.get().onDismiss();
                            sortFriendList(list);
                            shareFriendViewInterface.get().onLoadSharedFriendList(list);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (shareFriendViewInterface.get() != null) {
                            shareFriendViewInterface.get().onDismiss();
                            // Only a PlatformApiError has its description shown as a toast. Any
                            // other throwable closes the progress indicator without a message.
                            if (throwable instanceof PlatformApiError) {
                                shareFriendViewInterface.get().onShowToast(((PlatformApiError) throwable).getErrorDescription());
                            }
                        }
                    }
                }
        );
    }

    /**
     * 加载好友的用户信息
     * @param account 好友账号
     */
    public void loadUserInfo(String account){
        // Unlike the other requests, this one never calls onLoading or onDismiss. The view gets
        // either onLoadUserInfoSuccess with result.getUserInfo() or onLoadUserInfoFailed.
        Velravik.get().getAccountServiceV5()
                .getUserInfo(1,account)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoResult>() {
                    @Override
                    public void call(UserInfoResult result) {
                        if(shareFriendViewInterface.get() != null){
                            shareFriendViewInterface.get().onLoadUserInfoSuccess(result.getUserInfo());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure that is not a PlatformApiError reaches no view callback at
                        // all.
                        if(throwable instanceof PlatformApiError){
                            if(shareFriendViewInterface.get() != null){
                                shareFriendViewInterface.get().onLoadUserInfoFailed(((PlatformApiError) throwable).getErrorDescription());
                            }
                        }
                    }
                });
    }


    /**
     * 删除已添加的好友
     * @param account 好友账号
     */
    public void deleteFriend(final String account) {
        if (shareFriendViewInterface.get() != null) {
            shareFriendViewInterface.get().onLoading();
        }
        // The account is captured as final so that both handlers can pass it back through
        // onDeleteFriend, with true on success and false on failure.
        ShareService.getInstance().delDeviceShared(32, account)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                new Action1<DelDeviceSharerResult>() {
                    @Override
                    public void call(DelDeviceSharerResult result) {
                        if (shareFriendViewInterface.get() != null) {
                            shareFriendViewInterface.get().onDismiss();
                            shareFriendViewInterface.get().onDeleteFriend(true,account);
                            shareFriendViewInterface.get().onShowToast(context.getString(com.velravik.video.R.string.delete_success));
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (shareFriendViewInterface.get() != null) {
                            shareFriendViewInterface.get().onDismiss();
                            shareFriendViewInterface.get().onDeleteFriend(false,account);
                            shareFriendViewInterface.get().onShowToast(context.getString(com.velravik.video.R.string.delete_fail));
                        }
                    }
                });
    }

    /**
     * 取消对好友分享指定设备
     * @param account 好友账号
     * @param device_id 设备id
     */
    public void deleteFriend(final String account,String device_id) {
        // This overload targets a single device through a one-element share request. It reports
        // through the same onDeleteFriend and toast callbacks as the account-only overload, so the
        // view cannot tell which overload produced a result.
        if (shareFriendViewInterface.get() != null) {
            shareFriendViewInterface.get().onLoading();
        }
        ArrayList<UserDeviceShareRequest.Share> list = new ArrayList<UserDeviceShareRequest.Share>();
        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.user_name = account;
        share.device_id = device_id;
        share.action = 2;
        list.add(share);
        // shareOrCancelDevices takes a list, but here the list holds the single entry built above.
        ShareService.getInstance().shareOrCancelDevices(32, list)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<UserDeviceShareResult>() {
                            @Override
                            public void call(UserDeviceShareResult result) {
                                if (shareFriendViewInterface.get() != null) {
                                    shareFriendViewInterface.get().onDismiss();
                                    shareFriendViewInterface.get().onDeleteFriend(true,account);
                                    shareFriendViewInterface.get().onShowToast(context.getString(com.velravik.video.R.string.delete_success));
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (shareFriendViewInterface.get() != null) {
                                    shareFriendViewInterface.get().onDismiss();
                                    shareFriendViewInterface.get().onDeleteFriend(false,account);
                                    shareFriendViewInterface.get().onShowToast(context.getString(com.velravik.video.R.string.delete_fail));
                                }
                            }
                        });
    }

    /**
     * Fills only the account (20 random characters), the alias (10) and the icon URL (32). The
     * device ids and user id stay unset.
     */
    private FriendInfo mockFriendInfo() {
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setAccount(RandomUtil.randomString(20));
        friendInfo.setAlias(RandomUtil.randomString(10));
        friendInfo.setHeadIconUrl(RandomUtil.randomString(32));
        return friendInfo;
    }

    /**
     * 把列表中的好友排序
     * @param mList 好友列表
     */
    private void sortFriendList(List<FriendInfo> mList) {
        // Collections.sort uses FriendInfo's natural ordering, so FriendInfo must be Comparable.
        // The sort mutates the same list that is then passed to the view.
        Collections.sort(mList);
    }

}
