/*
 * Groups smart-home devices into display categories and turns those categories into ordering,
 * icons, names and status text for the main page. Each product type is first folded by
 * getSimilarType into a representative type (for example NVR, DV and DVR become IPC), and sorting,
 * grouping, lookups and the reflection scan all compare these folded values. Category order comes
 * from a priority map held in a static field and filled on first use. Device lists are either
 * passed in or read from the device cache, and status strings count the devices that are not
 * offline. It also holds helpers for switching fragments and animating list items.
 */
package com.velravik.video.mainpage.util;

import android.content.res.Resources;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.VelravikApplication;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MainUtil {

    /**
     * Rank of each folded category for sorting, with lower ranks first; it stays empty until the
     * first comparison fills it, and that content is then reused.
     */
    static final Map<ProductType, Integer> compareMap = new ArrayMap<>();

    public static final long ANIMATION_DURATION = 400L;

    /**
     * Used both as each list item's animation length and as the per-position stagger in
     * animateListViewItem.
     */
    public static final long ANIMATION_DURATION_SHORT = 200L;

    /**
     * Builds the distinct folded categories of the given devices in the priority order of
     * compareProductType. A null list gives an empty list, and devices that are null or have no
     * product types are skipped, so getDeviceMajorType never throws here.
     */
    public static List<ProductType> getCategoriesFromDevices(List<Device> deviceList) {
        List<ProductType> result = new ArrayList<>();
        if (deviceList == null)
            return result;
        for (Device device : deviceList) {
            if (device != null
                    && device.getProductTypes() != null
                    && !device.getProductTypes().isEmpty()) {
                // The contains check keeps each category once, so three cameras and an NVR yield a
                // single IPC entry.
                if (!result.contains(getDeviceMajorType(device))) {
                    result.add(getDeviceMajorType(device));
                }
            }
        }
        return sortCategories(result);
    }

    /**
     * Sorts the passed list in place with the SDK's device comparator and returns that same list.
     */
    public static List<Device> sortDevices(List<Device> devices) {
        Collections.sort(devices, new DeviceHelper.DeviceComparator());
        return devices;
    }

    /**
     * Sorts in place and returns the same list. Collections.sort is stable, so categories missing
     * from the priority map keep their incoming order at the end.
     */
    public static List<ProductType> sortCategories(List<ProductType> productTypes) {
        Collections.sort(productTypes, new Comparator<ProductType>() {
            @Override
            public int compare(ProductType o1, ProductType o2) {
                return compareProductType(o1, o2);
            }
        });
        return productTypes;
    }

    /**
     * Compares by rank after folding. Ranked types come before unranked ones, two unranked types
     * are equal, and otherwise the ranks are subtracted. For HUB against IPC, 8 minus 0 gives 8,
     * so IPC sorts first; SYLPH has no rank, so it lands after HUB.
     */
    private static int compareProductType(ProductType o1, ProductType o2) {
        ProductType similar1 = MainUtil.getSimilarType(o1);
        ProductType similar2 = MainUtil.getSimilarType(o2);
        if (compareMap.isEmpty()) {
            compareMap.put(ProductType.IPC, 0);
            compareMap.put(ProductType.DOORBELL, 1);
            compareMap.put(ProductType.VISUAL_GARAGE_DOOR, 2);
            compareMap.put(ProductType.TEMPERATURE_CONTROL, 3);
            compareMap.put(ProductType.SMART_LIGHT, 4);
            compareMap.put(ProductType.SMART_SOCKET, 5);
            compareMap.put(ProductType.SMART_CURTAIN, 6);
            compareMap.put(ProductType.BODY_SENSING, 7);
            compareMap.put(ProductType.HUB, 8);
        }
        boolean contain1 = compareMap.containsKey(similar1);
        boolean contain2 = compareMap.containsKey(similar2);
        if (contain1 && !contain2) {
            return -1;
        } else if (!contain1 && contain2) {
            return 1;
        } else if (!contain1 && !contain2) {
            return 0;
        } else {
            return compareMap.get(similar1) - compareMap.get(similar2);
        }

    }

    /**
     * Replaces the container's fragment without custom transition animations.
     */
    public static void switchFragment(FragmentManager manager, Fragment fragment, int containerId) {
        switchFragment(manager, fragment, containerId, false);
    }

    /**
     * Replaces whatever is in containerId with fragment, tagged with its class name, and records
     * the step on the back stack so Back restores the previous fragment. commitAllowingStateLoss
     * lets this run even after the activity saved its state, but then the change is not kept if
     * that state is restored. A null manager or fragment throws through checkNotNull.
     */
    @SuppressWarnings("ConstantConditions")
    public static void switchFragment(FragmentManager manager, Fragment fragment, int containerId, boolean custom) {
        checkNotNull(manager);
        checkNotNull(fragment);
        FragmentTransaction ft = manager.beginTransaction();
        if (custom) {
            ft.setCustomAnimations(R.anim.fragment_enter_in, R.anim.fragment_enter_out, R.anim.fragment_exit_in, R.anim.fragment_exit_out);
        }
        ft.replace(containerId, fragment, fragment.getClass().getName());
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void removeAllFragments(FragmentManager manager) {
    }


    /**
     * Returns the reference unchanged and throws NullPointerException when it is null, so it can
     * wrap an argument inline.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException(" instance is null ");
        }
        return reference;
    }

    /**
     * Folds the first entry of the device's product type list. A null device gives null, while a
     * device whose list is null or empty throws NullPointerException instead of returning null.
     */
    public static ProductType getDeviceMajorType(Device device) {
        if (device == null) {
            return null;
        }
        List<ProductType> productTypes = device.getProductTypes();

        if (productTypes == null || productTypes.isEmpty()) {

            throw new NullPointerException("device has no product fwType :" + device);
        }
        return getSimilarType(productTypes.get(0));
    }

    /**
     * Scans every device in the shared device cache and keeps those whose folded major type equals
     * the folded argument, so asking for NVR also returns cameras and DVRs. Because these are enum
     * values, == is enough to compare them.
     */
    public static List<Device> getSameTypeDevices(ProductType productType) {
        List<Device> deviceList = new ArrayList<>();
        productType = getSimilarType(productType);
        List<Device> all = DeviceCache.getInstance().getAllDevices();
        for (Device device : all) {
            if (device != null && device.getProductTypes() != null
                    && !device.getProductTypes().isEmpty()
                    && getDeviceMajorType(device) == productType) {
                deviceList.add(device);
            }
        }
        return deviceList;
    }

    /**
     * Maps each product type to the representative of its category: IPC, NVR, DV and DVR become
     * IPC; air conditioning joins temperature control; floor lights join smart lights; body
     * sensors, smoke detectors, door magnets and sensor bells become BODY_SENSING; switches and
     * on/off controls become SMART_SOCKET. Any other type maps to itself. A null argument throws
     * NullPointerException, because switching on a null enum does.
     */
    public static ProductType getSimilarType(ProductType productType) {
        ProductType similarProductType = null;
        switch (productType) {
            case IPC:
            case NVR:
            case DV:
            case DVR:
                similarProductType = ProductType.IPC;
                break;
            case TEMPERATURE_CONTROL:
            case AIR_CONDITION:
                similarProductType = ProductType.TEMPERATURE_CONTROL;
                break;
            case SMART_LIGHT:
            case FLOOR_LIGHT:
                similarProductType = ProductType.SMART_LIGHT;
                break;
            case HUB:
                similarProductType = ProductType.HUB;
                break;
            case BODY_SENSING:
            case HUMAN_BODY_SENSER:
            case SMOKE_DETECTOR:
            case DOOR_MAGNET:
            case SENSOR_BELL:
                similarProductType = ProductType.BODY_SENSING;
                break;
            case SMART_SWITCH:
            case ON_OFF_CONTROL:
            case SMART_SOCKET:
                similarProductType = ProductType.SMART_SOCKET;
                break;
            case DOORBELL:
                similarProductType = ProductType.DOORBELL;
                break;
            case SMART_CURTAIN:
                similarProductType = ProductType.SMART_CURTAIN;
                break;
            case SYLPH:
                similarProductType = ProductType.SYLPH;
                break;
            case VISUAL_GARAGE_DOOR:
                similarProductType = ProductType.VISUAL_GARAGE_DOOR;
                break;
            case SMART_PHOTO:
                similarProductType = ProductType.SMART_PHOTO;
                break;
            default:
                similarProductType = productType;
                break;
        }
        return similarProductType;

    }

    /**
     * 通过反射的方式获取到所有的和params : productType相同的设备fwType
     */
    public static List<ProductType> getAllSimilarProductType(ProductType productType) throws IllegalAccessException {
        // getFields returns the enum's public fields, and only its constants pass isEnumConstant;
        // get(null) can read them because they are static. For DV the scan returns IPC, NVR, DV
        // and DVR, in the order reflection reports the fields.
        Field[] fields = ProductType.class.getFields();
        List<ProductType> productTypes = new ArrayList<>();
        productType = getSimilarType(productType);
        for (Field field : fields) {
            if (field != null && field.isEnumConstant()) {
                ProductType fieldType = (ProductType) field.get(null);
                if (productType == getSimilarType(fieldType)) {
                    productTypes.add(fieldType);
                }
            }
        }
        return productTypes;
    }

    /**
     * Returns a drawable for the folded category, falling back to the close icon for any category
     * without its own case. SYLPH shares the temperature icon.
     */
    public static int getCategoryIcon(ProductType productType) {
        productType = MainUtil.getSimilarType(productType);
        switch (productType) {
            case TEMPERATURE_CONTROL:
                return com.velravik.superapp.R.drawable.temp;
            case IPC:
                return com.velravik.superapp.R.drawable.ipc;
            case SMART_LIGHT:
                return com.velravik.superapp.R.drawable.light;
            case HUB:
                return com.velravik.superapp.R.drawable.homen_hub;
            case BODY_SENSING:
                return com.velravik.superapp.R.drawable.hone_sensors;
            case SMART_SOCKET:
                return com.velravik.superapp.R.drawable.socket;
            case SMART_CURTAIN:
                return com.velravik.superapp.R.drawable.curtain;
            case DOORBELL:
                return com.velravik.superapp.R.drawable.bell;
            case VISUAL_GARAGE_DOOR:
                return com.velravik.superapp.R.drawable.garage;
            case SYLPH:
                return com.velravik.superapp.R.drawable.temp;
            case SMART_PHOTO:
                return com.velravik.superapp.R.drawable.smart_phone;
            case SMART_LOCK:
                return com.velravik.superapp.R.drawable.smart_lock;
            default:
                return com.velravik.superapp.R.drawable.close;
        }
    }

    /**
     * Returns the string resource id of the folded category's name, with the unknown string as the
     * fallback.
     */
    public static int getCategoryName(ProductType productType) {
        productType = MainUtil.getSimilarType(productType);
        switch (productType) {
            case TEMPERATURE_CONTROL:
                return R.string.temperature;
            case IPC:
                return R.string.ipc;
            case SMART_LIGHT:
                return R.string.light;
            case HUB:
                return R.string.hub;
            case BODY_SENSING:
                return R.string.sensor;
            case SMART_SOCKET:
                return R.string.socket;
            case SMART_CURTAIN:
                return R.string.curtain;
            case DOORBELL:
                return R.string.bell;
            case VISUAL_GARAGE_DOOR:
                return R.string.garage;
            case SYLPH:
                return R.string.sylph;
            case SMART_PHOTO:
                return R.string.photoframe;
            case SMART_LOCK:
                return R.string.smartlock;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Resolves the category name through the application object. The empty-string branch is taken
     * only if the id is 0.
     */
    public static String getCategoryNameString(ProductType productType) {
        int stringId = getCategoryName(productType);
        if (stringId != 0) {
            return VelravikApplication.get().getString(stringId);
        } else {
            return "";
        }
    }

    /**
     * Returns an online/total summary, choosing the category from the first device only; a null or
     * empty list yields an empty string. Whichever category branch matches, getIpcText produces
     * the text. A first device with no product types throws from getDeviceMajorType.
     */
    public static String getCategoryText(List<Device> deviceList) {
        if (deviceList == null || deviceList.isEmpty()) {
            return "";
        }
        ProductType productType = getDeviceMajorType(deviceList.get(0));
        if (productType == ProductType.IPC) {
            return getIpcText(deviceList);
        }
        if (productType == ProductType.TEMPERATURE_CONTROL
                || productType == ProductType.AIR_CONDITION
                || productType == ProductType.AIR_QUALITY_DETECTOR) {
            return getIpcText(deviceList);
        }
        if (productType == ProductType.SMART_LIGHT
                || productType == ProductType.FLOOR_LIGHT) {
            return getIpcText(deviceList);
        }
        if (productType == ProductType.VISUAL_GARAGE_DOOR) {
            return getIpcText(deviceList);
        }
        if (productType == ProductType.DOORBELL) {
            return getIpcText(deviceList);
        }
        if (productType == ProductType.SMART_SOCKET
                || productType == ProductType.SMART_SWITCH) {
            return getIpcText(deviceList);
        }
        if (productType == ProductType.HUB) {
            return getIpcText(deviceList);
        }
        if (productType == ProductType.SMART_CURTAIN) {
            return getIpcText(deviceList);
        }
        if (productType == ProductType.SMART_LOCK) {
            return getIpcText(deviceList);
        }
        if (productType == ProductType.SMART_PHOTO) {
            return getIpcText(deviceList);
        }
        return getIpcText(deviceList);
    }

    private static String getCurturnText(List<Device> deviceList) {
        return getLightText(deviceList);
    }

    private static String getSocketOrSwitchText(List<Device> deviceList) {
        // Shows the count of non-offline devices, a space, then the R.string.on text. For example,
        // four devices with one offline give 3 before that text.
        return getDeviceOnlineNum(deviceList) + " " + getResource().getString(R.string.on);
    }

    private static String getDoorBellText(List<Device> deviceList) {
        return getDeviceOnlineNum(deviceList) + " " + getResource().getString(R.string.on);
    }

    /**
     * A null or empty list gives an empty string; otherwise this returns the same online/total
     * text used for cameras.
     */
    private static String getGarageDoorText(List<Device> deviceList) {
        if (deviceList == null || deviceList.isEmpty()) {
            return "";
        } else {
            return getIpcText(deviceList);
        }
    }

    private static String getLightText(List<Device> deviceList) {
        return getDeviceOnlineNum(deviceList) + " " + getResource().getString(R.string.on);
    }

    private static String getTemparetureText(List<Device> deviceList) {
        if (deviceList == null || deviceList.isEmpty()) {
            return "";
        }
        return getIpcText(deviceList);
    }

    /**
     * Uses the application object's resources, so text can be looked up without a caller's
     * context.
     */
    public static Resources getResource() {
        return VelravikApplication.get().getResources();
    }

    /**
     * Counts every device whose online state is anything other than OFFLINE, so any state besides
     * offline counts as online. A null or empty list gives 0.
     */
    private static int getDeviceOnlineNum(List<Device> deviceList) {
        int count = 0;
        if (deviceList == null || deviceList.isEmpty()) {
            return count;
        }
        for (Device device : deviceList) {
            if (device.getOnlineType() != OnlineType.OFFLINE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Formats the online count over the list size. For example, three devices with one offline
     * produce 2/3 followed by the online string. The list must not be null.
     */
    private static String getIpcText(List<Device> deviceList) {
        int count = deviceList.size();
        int onLineNum = MainUtil.getDeviceOnlineNum(deviceList);
        return onLineNum + "/" + count + " " + MainUtil.getResource().getString(R.string.online);
    }

    /**
     * Smart switches get their own name. Every other type falls back to its category name, in
     * which a switch would otherwise read as a socket.
     */
    public static String getSpecificProductName(ProductType productType) {
        if (productType == ProductType.SMART_SWITCH) {
            return VelravikApplication.get().getString(R.string.smart_switch);
        }
        return MainUtil.getCategoryNameString(productType);
    }

    /**
     * Starts the view transparent and 200 pixels down, then fades and slides it into place over
     * 200 ms. Each view waits position times 200 ms first, so rows appear one after another;
     * position 3 starts after 600 ms.
     */
    public static void animateListViewItem(View view, int position) {
        view.setAlpha(0);
        view.setTranslationY(200);
        view.animate()
                .setStartDelay(position * ANIMATION_DURATION_SHORT) //每个条目延迟执行200ms;
                .alpha(1)
                .translationY(0)
                .setDuration(ANIMATION_DURATION_SHORT)
                .start();
    }
}
