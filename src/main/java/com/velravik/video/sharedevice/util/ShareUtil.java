/*
 * Static helpers for device-sharing screens. Two of them map a ProductType to a drawable, three
 * filter the device cache into lists of device ids, and one decides which screen to open for
 * sharing a device. The id filters read DeviceCache.getInstance().getAllDevices() on every call,
 * so each result reflects the cache at that moment. The jump helper queries the sharer list
 * asynchronously and starts the chosen activity on the main thread.
 */
package com.velravik.video.sharedevice.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.DeviceSharedUserInfo;
import com.velravik.sdk.platform.result.v5.deviceinfo.ListDeviceSharerResult;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.superapp.R;
import com.velravik.video.qrcodescan.QrScanActivity;
import com.velravik.video.sharedevice.ShareSingleDevActivity;
import com.velravik.video.sharedevice.model.FriendInfo;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShareUtil {


    /**
     * Returns the small device icon. Types without a case here, such as SENSOR_BELL,
     * SMOKE_DETECTOR and SMART_LOCK, fall back to the unknown-message icon, as does a null type.
     */
    public static Drawable getDeviceIconByType(ProductType type, Context context) {
        Resources res = context.getResources();
        if (type != null) {
            switch (type) {
                case IPC:
                    return res.getDrawable(R.drawable.ipc);
                case DOORBELL:
                    return res.getDrawable(R.drawable.bell);
                case VISUAL_GARAGE_DOOR:
                    return res.getDrawable(R.drawable.garage);
                case SMART_CURTAIN:
                    return res.getDrawable(R.drawable.curtain);
                case SMART_LIGHT:
                    return res.getDrawable(R.drawable.light);
                case SMART_SOCKET:
                    return res.getDrawable(R.drawable.socket);
                case TEMPERATURE_CONTROL:
                    return res.getDrawable(R.drawable.temp);
                default:
                    return res.getDrawable(R.drawable.messages_unknown);
            }
        }
        return res.getDrawable(R.drawable.messages_unknown);
    }

    /**
     * Returns the message-style icon, which covers three more types than getDeviceIconByType.
     * SENSOR_BELL reuses the doorbell icon, and a null or unlisted type gets the unknown icon.
     */
    public static Drawable getProductIconByType(ProductType type, Context context) {
        Resources res = context.getResources();
        if (type != null) {
            switch (type) {
                case IPC:
                    return res.getDrawable(R.drawable.message_ipc);
                case DOORBELL:
                    return res.getDrawable(R.drawable.message_bell);
                case VISUAL_GARAGE_DOOR:
                    return res.getDrawable(R.drawable.message_garage);
                case SMART_CURTAIN:
                    return res.getDrawable(R.drawable.message_blind);
                case SMART_LIGHT:
                    return res.getDrawable(R.drawable.message_lampe);
                case SMART_SOCKET:
                    return res.getDrawable(R.drawable.message_socket);
                case TEMPERATURE_CONTROL:
                    return res.getDrawable(R.drawable.message_temp);
                case SENSOR_BELL:
                    return res.getDrawable(R.drawable.message_bell);
                case SMOKE_DETECTOR:
                    return res.getDrawable(R.drawable.message_smoke);
                case SMART_LOCK:
                    return res.getDrawable(R.drawable.message_smart_lock);
                default:
                    return res.getDrawable(R.drawable.messages_unknown);
            }
        }
        return res.getDrawable(R.drawable.messages_unknown);
    }

    /**
     * 未被分享的设备Id列表
     *
     * @param sharedDeviceIdList 已经被分享的设备id列表
     * @return 未被分享的设备id列表
     */
    public static ArrayList<String> getNotSharedDeviceIds(List<String> sharedDeviceIdList) {
        ArrayList<String> notSharedDeviceIdList = new ArrayList<>();
        List<Device> allDevList = DeviceCache.getInstance().getAllDevices();
        for (Device device : allDevList) {
            // A device qualifies only if it is the user's own, its id is not in
            // sharedDeviceIdList, it is not a hub unless its device type is IPC_HUB, and it is not
            // a smart lock. For example, an owned camera that is not shared is included, an owned
            // plain hub is excluded, and an owned smart lock is excluded even if it is not shared.
            // Because of short-circuiting, contains is called only for owned devices.
            if (DeviceHelper.isMyDevice(device) && !sharedDeviceIdList.contains(device.getDeviceId())
                    && (!device.getProductTypes().contains(ProductType.HUB) || device.getDeviceType() == DeviceType.IPC_HUB) && !device.getProductTypes().contains(ProductType.SMART_LOCK)) {
                notSharedDeviceIdList.add(device.getDeviceId());
            }
        }
        return notSharedDeviceIdList;
    }

    public static ArrayList<String> getAllMyDeviceIdList() {
        ArrayList<String> deviceIdList = new ArrayList<>();
        List<Device> allDevList = DeviceCache.getInstance().getAllDevices();
        for (Device device : allDevList) {
            // Smart locks are skipped before the ownership check. The hub rule then matches
            // getNotSharedDeviceIds, but without the shared-id filter.
            if(device.getProductTypes().contains(ProductType.SMART_LOCK)){
                continue;
            }
            if (DeviceHelper.isMyDevice(device) && (!device.getProductTypes().contains(ProductType.HUB) || device.getDeviceType() == DeviceType.IPC_HUB)){
                deviceIdList.add(device.getDeviceId());
            }
        }
        return deviceIdList;
    }
    
    /**
     * 报警设备id列表：当前账号拥有的设备、智能门铃设备、视觉门磁设备、
     * 自己的中控子设备，以及被授予报警推送权限的分享设备
     */
    public static ArrayList<String> getAllAlarmDeviceIdList() {
        ArrayList<String> deviceIdList = new ArrayList<>();
        List<Device> allDevList = DeviceCache.getInstance().getAllDevices();
        for (Device device : allDevList) {
            // Any one of five conditions admits a device. The owner test compares both account
            // names after toLowerCase, so names that differ only in letter case still match, and a
            // null user, account name or owner account makes this line throw. Doorbells and visual
            // garage doors are included whoever owns them. Devices owned by others are included
            // only when they grant alarm push permission.
            if(UserCache.getCache().getUser().getAccountName().toLowerCase().equals(device.getOwnerAccount().toLowerCase())
                    || device.getProductTypes().contains(ProductType.DOORBELL)
                    || device.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)
                    || (DeviceHelper.isMyDevice(device) && DeviceHelper.isSubDevice(device))
                    || (!DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenAlarmPushPermission(device))){
                deviceIdList.add(device.getDeviceId());
            }
        }
        return deviceIdList;
    }

    /**
     * 已有分享好友时打开ShareSingleDevActivity，否则（或请求失败时）打开扫码界面
     */
    public static void judgeShareDevJumpActivity(final Context context, final String devId){
        Velravik.get().getDeviceInfoService()
                .listDeviceSharer(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListDeviceSharerResult>() {
                    @Override
                    public void call(ListDeviceSharerResult listDeviceSharerResult) {
                        // On success, a non-empty sharer list opens ShareSingleDevActivity. A null
                        // or empty list opens the QR scan screen in SHARE_DEVICE mode with an
                        // empty friend list.
                        List<DeviceSharedUserInfo> list = listDeviceSharerResult.getSharedUserInfos();
                        if(list != null && list.size()>0){
                            ShareSingleDevActivity.startActivity(context,devId);
                        } else {
                            QrScanActivity.startActivity(context, devId, new ArrayList<FriendInfo>(), QrScanActivity.ScanType.SHARE_DEVICE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error also falls back to the QR scan screen, so the user always
                        // lands on one of the two screens. The context is captured until the
                        // response arrives.
                        QrScanActivity.startActivity(context, devId, new ArrayList<FriendInfo>(), QrScanActivity.ScanType.SHARE_DEVICE);
                    }
                });
    }
}
