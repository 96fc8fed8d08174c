package com.velravik.sdk.utils.device;

import android.text.TextUtils;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Questions the app asks about a device (whose is it, what kind is it), and the device links
 * opened through Device.getCmdDeviceInfo().
 */
public class DeviceHelper {
    /** The links handed out since the last closeAll(), by device id. */
    private static final Map<String, CmdDeviceInfo> LINKS = new LinkedHashMap<>();

    private DeviceHelper() {
    }

    /**
     * Orders devices for the lists: the user's own before shared ones, online before the rest,
     * then by alias and id.
     */
    public static class DeviceComparator implements Comparator<Device> {
        @Override
        public int compare(Device a, Device b) {
            boolean mineA = isMyDevice(a);
            boolean mineB = isMyDevice(b);
            if (mineA != mineB) {
                return mineA ? -1 : 1;
            }
            boolean onlineA = a.getOnlineType() == OnlineType.ONLINE;
            boolean onlineB = b.getOnlineType() == OnlineType.ONLINE;
            if (onlineA != onlineB) {
                return onlineA ? -1 : 1;
            }
            int byAlias = text(a.getAlias()).compareToIgnoreCase(text(b.getAlias()));
            return byAlias != 0 ? byAlias : text(a.getDeviceId()).compareTo(text(b.getDeviceId()));
        }

        private static String text(String s) {
            return s == null ? "" : s;
        }
    }

    /** Sorts the list in place. */
    public static void sortVideoDevice(List<Device> devices, Comparator<Device> comparator) {
        if (devices != null) {
            Collections.sort(devices, comparator);
        }
    }

    /** Whether the signed-in user owns the device (accounts compared ignoring case). */
    public static boolean isMyDevice(Device device) {
        if (device == null || device.getOwnerAccount() == null) {
            return false;
        }
        UserCache cache = UserCache.getCache();
        return cache.getUser() != null && device.getOwnerAccount().equalsIgnoreCase(cache.getUser().getAccountName());
    }

    /** Whether the device hangs on a hub. */
    public static boolean isSubDevice(Device device) {
        return device != null && !TextUtils.isEmpty(device.getHubDeviceId());
    }

    /** The owner's alias, or the owner's account when there is no alias. */
    public static String getDeviceOwnerAlias(Device device) {
        if (device == null) {
            return "";
        }
        return TextUtils.isEmpty(device.getOwnerAlias()) ? getDeviceOwnerAccount(device) : device.getOwnerAlias();
    }

    public static String getDeviceOwnerAccount(Device device) {
        return device == null || device.getOwnerAccount() == null ? "" : device.getOwnerAccount();
    }

    public static boolean isIpc(Device device) {
        return has(device, ProductType.IPC);
    }

    public static boolean isDvrOrNvr(Device device) {
        return has(device, ProductType.DVR) || has(device, ProductType.NVR);
    }

    /** A doorbell. */
    public static boolean isRing(Device device) {
        return device != null && (device.getDeviceType() == DeviceType.RING || has(device, ProductType.DOORBELL));
    }

    /** A device that streams video: cameras, recorders, doorbells and garage doors with a camera. */
    public static boolean isVideoDevice(Device device) {
        return has(device, ProductType.IPC) || has(device, ProductType.DV) || isDvrOrNvr(device)
                || has(device, ProductType.DOORBELL) || has(device, ProductType.VISUAL_GARAGE_DOOR);
    }

    /** A camera with a fish-eye lens, either kind of circle. */
    public static boolean isFishDevice(Device device) {
        return device != null && (device.getDeviceType() == DeviceType.FISH_EYE_IPC
                || device.getFeatures().contains(Feature.FISH_EYE)
                || device.getFeatures().contains(Feature.FISH_EYE_EXTERNAL));
    }

    /** A fish-eye camera whose circle lies inside the picture. */
    public static boolean isFishExternal(Device device) {
        return device != null && device.getFeatures().contains(Feature.FISH_EYE_EXTERNAL);
    }

    /** A panoramic camera rendered with an Eapil template. */
    public static boolean isEapilDevice(Device device) {
        return device != null && device.getFeatures().contains(Feature.EAPIL);
    }

    /** The kind of cloud service a product of this type is sold. */
    public static ServiceType getServiceType(ProductType productType) {
        if (productType == null) {
            return ServiceType.IPCAM;
        }
        switch (productType) {
            case NVR:
            case DVR:
                return ServiceType.DVR_NVR;
            case DOORBELL:
                return ServiceType.DOORBELL;
            case VISUAL_GARAGE_DOOR:
                return ServiceType.GARAGE_DOOR;
            default:
                return ServiceType.IPCAM;
        }
    }

    /** Notes a device link handed out, so that closeAll() can close it. */
    public static void linkUsed(String deviceId, CmdDeviceInfo info) {
        if (deviceId != null) {
            synchronized (LINKS) {
                LINKS.put(deviceId, info);
            }
        }
    }

    /** Closes every device link handed out since the last call, as on logout. */
    public static void closeAll() {
        List<CmdDeviceInfo> links;
        synchronized (LINKS) {
            links = new ArrayList<>(LINKS.values());
            LINKS.clear();
        }
        Action1<Object> ignore = new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        };
        Action1<Throwable> ignoreError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        };
        for (CmdDeviceInfo link : links) {
            SdkManager.get().command().closeConn(link).subscribe(ignore, ignoreError);
        }
    }

    private static boolean has(Device device, ProductType productType) {
        return device != null && device.getProductTypes().contains(productType);
    }
}
