/*
 * Checks that PromotionDBManager, working on the Robolectric application's database, returns only
 * one device's promotions, sorted by yyyyMMddHH from earliest to latest, and that Promotion
 * equality ignores the yyyyMMddHH field.
 */
package com.velravik.sdk.cloud.v5.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromotionDBManagerTest {

    @Test
    public void returnsTheDevicesPromotionsEarliestFirstAndMatchesThemWhateverTheHour() {
        PromotionDBManager db = new PromotionDBManager(RuntimeEnvironment.getApplication());
        db.insert(new Promotion("dev1", 7, 2024010512));
        db.insert(new Promotion("dev2", 7, 2024010501));
        db.insert(new Promotion("dev1", 8, 2024010409));

        // Only the two dev1 rows come back: activity 8 at 2024010409 comes ahead of activity 7 at
        // 2024010512.
        List<Promotion> promotions = db.queryByDeviceId("dev1");
        db.closeDB();

        assertEquals(2, promotions.size());
        assertEquals(8, promotions.get(0).activityId);
        assertEquals(2024010512, promotions.get(1).yyyyMMddHH);
        // A Promotion that differs only in yyyyMMddHH equals the stored activity-7 entry and not
        // the activity-8 one, so indexOf finds it at 1.
        assertTrue(promotions.indexOf(new Promotion("dev1", 7, 2024020100)) == 1);
    }
}
