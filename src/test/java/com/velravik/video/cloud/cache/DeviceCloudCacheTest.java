/*
 * Checks that the shared DeviceCloudCache singleton keeps only the latest info per device id,
 * across single and list updates alike. A lookup by several ids returns the hits in the order of
 * the ids asked and leaves out the misses. The ids have their own prefix, because the singleton
 * outlives each test.
 */
package com.velravik.video.cloud.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.velravik.video.cloud.constant.CloudDetailState;
import com.velravik.video.cloud.entity.DeviceCloudInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceCloudCacheTest {

    @Test
    public void keepsTheLastInfoPerDeviceAndLeavesOutDevicesWithout() {
        DeviceCloudCache cache = DeviceCloudCache.getInstance();
        DeviceCloudInfo first = info("cache-a", CloudDetailState.NOT_OPEN);
        DeviceCloudInfo second = info("cache-a", CloudDetailState.OPENED_NORMAL);
        cache.updateCache(first);
        // The second info for cache-a replaces the first, which was stored by the single-item
        // update.
        cache.updateCache(Arrays.asList(second, info("cache-b", CloudDetailState.HAS_EXPIRED)));

        // The ids are asked in the order b, missing, a, so the result order can be checked.
        List<DeviceCloudInfo> found = cache.getCloudInfosByDeviceIds(Arrays.asList("cache-b", "cache-missing", "cache-a"));

        assertSame(second, cache.getCloudInfoByDeviceId("cache-a"));
        assertNull(cache.getCloudInfoByDeviceId("cache-missing"));
        // A partial hit is shorter than the ids, which the CACHE_FIRST lists rely on.
        assertEquals(2, found.size());
        assertEquals("cache-b", found.get(0).getDeviceId());
        // assertSame shows the cache returns the very object it was given.
        assertSame(second, found.get(1));
    }

    private static DeviceCloudInfo info(String deviceId, CloudDetailState state) {
        DeviceCloudInfo info = new DeviceCloudInfo();
        info.setDeviceId(deviceId);
        info.setCloudState(state);
        return info;
    }
}
