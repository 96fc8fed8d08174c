/*
 * Loads and saves the permissions of one device shared with one user, and reports back to a weakly
 * held view. loadPermissions runs the device-class template request and the share's permission
 * request together. It stores the templates in ProductPermissionManager, then, on the main thread,
 * merges the template for the device's first product type with the share's entries.
 * savePermissions sends the edited list as a share request and reports a single success flag. Both
 * turn failures into text through errorText and skip the callback when the view is gone.
 */
package com.velravik.video.sharedevice.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDevClassPermissionResult;
import com.velravik.sdk.platform.service.ShareService;
import com.velravik.sdk.platform.share.GetDeviceSharePermissionResult;
import com.velravik.sdk.platform.share.UserDeviceShareRequest;
import com.velravik.sdk.platform.share.UserDeviceShareResult;
import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.sdk.sharepermission.ProductPermissionManager;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.sharedevice.view.SharedPermissionModifyViewInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Reads and changes the permissions of one device's share with one user.
 */
public class SharedPermissionModifyPresenterImpl {

    /**
     * Held weakly so a pending request does not keep a closed screen reachable; each callback
     * first checks get() for null.
     */
    private WeakReference<SharedPermissionModifyViewInterface> mView;

    public SharedPermissionModifyPresenterImpl(SharedPermissionModifyViewInterface view) {
        mView = new WeakReference<>(view);
    }

    /**
     * Every permission of the device type's template, switched on when the share lists it on, or
     * when the template has it locked on.
     */
    public void loadPermissions(Device device, String userId) {
        // Only the first product type counts. A device with no types gets null here, which makes
        // the template null below and the merged list empty.
        final ProductType type = device.getProductTypes() != null && device.getProductTypes().size() > 0
                ? device.getProductTypes().get(0) : null;
        List<ProductType> types = type == null
                ? Collections.<ProductType>emptyList() : Collections.singletonList(type);
        // zip emits only after both requests succeed and fails if either fails. Its function
        // stores the templates in the manager before emitting, so the subscriber below can read
        // them back.
        Observable.zip(Velravik.get().getDeviceInfoService().getDevClassPermission(1, types),
                ShareService.getInstance().getDeviceSharePermission(61, device.getDeviceId(), userId),
                new Func2<GetDevClassPermissionResult, GetDeviceSharePermissionResult, GetDeviceSharePermissionResult>() {
                    @Override
                    public GetDeviceSharePermissionResult call(GetDevClassPermissionResult classResult,
                                                               GetDeviceSharePermissionResult shareResult) {
                        ProductPermissionManager.getInstance().updateProductPermission(classResult.getSharePermissionMap());
                        return shareResult;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeviceSharePermissionResult>() {
                    @Override
                    public void call(GetDeviceSharePermissionResult shareResult) {
                        // Reads back the template that the zip function has just stored; with no
                        // product type there is nothing to read.
                        List<DevSharePermission> template = type == null
                                ? null : ProductPermissionManager.getInstance().getProductPermission(type);
                        List<DevSharePermission> permissions = merge(template, shareResult.getPermissions());
                        if (mView.get() != null) {
                            mView.get().onLoadPermissions(shareResult.getUserAccount(), permissions);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView.get() != null) {
                            mView.get().onLoadPermissionsFailed(errorText(throwable));
                        }
                    }
                });
    }

    /** Copies of the template entries with the share's status and time. */
    private static List<DevSharePermission> merge(List<DevSharePermission> template, List<DevSharePermission> shared) {
        List<DevSharePermission> merged = new ArrayList<>();
        // No template gives an empty list even when the share lists permissions, so share entries
        // that are not in the template never reach the view.
        if (template == null) {
            return merged;
        }
        for (DevSharePermission entry : template) {
            DevSharePermission copy = entry.getNewObj();
            DevSharePermission given = null;
            // Matched by permission value; if the share lists a value twice, the first one wins.
            for (DevSharePermission s : shared) {
                if (s.getPermissionValue() == entry.getPermissionValue()) {
                    given = s;
                    break;
                }
            }
            // A locked-on template entry is on whatever the share says. Otherwise the share's
            // status applies, and a permission the share leaves out is off. For example, a
            // template with A (locked on), B and C, and a share with B on and A off, gives A on, B
            // on, C off.
            if (entry.getType() == DevSharePermission.TYPE_LOCKED_ON) {
                copy.setStatus(DevSharePermission.STATUS_ON);
            } else if (given != null) {
                copy.setStatus(given.getStatus());
            } else {
                copy.setStatus(DevSharePermission.STATUS_OFF);
            }
            // Entries that the share does not list get update time 0.
            copy.setUpdateTime(given != null ? given.getUpdateTime() : 0L);
            merged.add(copy);
        }
        return merged;
    }

    /** Shares the device again with the given permissions, which replaces those of the accepted share. */
    public void savePermissions(String deviceId, String account, List<DevSharePermission> permissions) {
        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.action = 1;
        share.device_id = deviceId;
        share.user_name = account;
        share.permission = DevSharePermission.convertToJsonStr(permissions);
        ShareService.getInstance()
                .shareOrCancelDevices(62, Collections.singletonList(share))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDeviceShareResult>() {
                    @Override
                    public void call(UserDeviceShareResult result) {
                        // Only the first result entry is read, matching the single share sent; an
                        // empty result list counts as failure.
                        boolean success = !result.getShareDevicesResult().isEmpty()
                                && result.getShareDevicesResult().get(0).isSuccessful;
                        if (mView.get() != null) {
                            // A normal answer passes no error text, even when the share was
                            // refused.
                            mView.get().onSavePermissions(success, "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView.get() != null) {
                            mView.get().onSavePermissions(false, errorText(throwable));
                        }
                    }
                });
    }

    /**
     * Platform API errors give their description; any other throwable gives its message, which can
     * be null.
     */
    private static String errorText(Throwable throwable) {
        return throwable instanceof PlatformApiError
                ? ((PlatformApiError) throwable).getErrorDescription() : throwable.getMessage();
    }
}
