/*
 * Orders DeviceCloudInfo entries first by cloud state, then by the expiry time of their cloud
 * info. Each level returns only -1, 0 or 1, and entries tied at both levels compare equal.
 */
package com.velravik.video.cloud;

import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.video.cloud.constant.CloudDetailState;
import com.velravik.video.cloud.entity.DeviceCloudInfo;

import java.util.Comparator;

/**
 * 设备云状态的比较器：先按云状态，再按到期时间
 */
public class CloudComparator implements Comparator<DeviceCloudInfo> {
    @Override
    public int compare(DeviceCloudInfo device1, DeviceCloudInfo device2) {
        int cloudStateComp = compareCloudState(device1.getCloudState(), device2.getCloudState());
        if (cloudStateComp != 0) return cloudStateComp;
        int cloudInfoComp = compareCloudInfo(device1.getCloudInfo(), device2.getCloudInfo());
        if (cloudInfoComp != 0) return cloudInfoComp;
        return 0;
    }

    /**
     * States compare by ascending enum ordinal, with null ahead of any state. For example,
     * ordinals 3 and 1 return 1, so the second device sorts first.
     */
    private int compareCloudState(CloudDetailState cloudSate1, CloudDetailState cloudSate2) {
        if (cloudSate1 == cloudSate2) return 0;
        //null 的云状态排在前面
        if (cloudSate1 == null && cloudSate2 != null) {
            return -1;
        } else if (cloudSate1 != null && cloudSate2 == null) {
            return 1;
        }
        int value1 = cloudSate1.ordinal();
        int value2 = cloudSate2.ordinal();
        if (value1 == value2) {
            return 0;
        }
        return value1 > value2 ? 1 : -1;
    }

    /**
     * The earlier expiry sorts first: expire times 100 and 200 give -100 and return -1. A null
     * info sorts after any non-null one, which is the reverse of the null rule for states.
     */
    private int compareCloudInfo(UserCloudInfo cloudInfo1, UserCloudInfo cloudInfo2) {
        if (cloudInfo1 != null && cloudInfo2 != null) {
            long value = cloudInfo1.getExpireTime() - cloudInfo2.getExpireTime();
            if (value > 0) {
                return 1;
            } else if (value < 0) {
                return -1;
            } else {
                return 0;
            }
        }
        //null 的云信息排在后面
        if (cloudInfo1 == null && cloudInfo2 != null) {
            return 1;
        } else if (cloudInfo1 != null) {
            return -1;
        } else {
            return 0;
        }
    }

    private int compareUsed(boolean used1, boolean used2) {
        if (used1 == used2) return 0;
        return used1 ? 1 : -1;
    }
}
