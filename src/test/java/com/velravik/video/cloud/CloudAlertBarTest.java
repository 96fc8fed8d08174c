/*
 * Checks the alert bar that WarningMessageActivity shows above a camera's alarm messages for each
 * state of its cloud plan. CloudFixtures adds a camera and, optionally, a plan whose expiry is set
 * relative to now. open() clears leftover Crouton bars, loads the devices and launches the screen
 * for one device id. bar() waits for a TextView with the expected tip and takes its parent as the
 * clickable bar. Each click is judged by the next activity started: the order page, carrying
 * either the plan or the device id.
 */
package com.velravik.video.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.video.R;
import com.velravik.video.message.WarningMessageActivity;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.BellFixtures;
import app.CloudFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;

/** The cloud alert bar over a camera's alarm messages, one per cloud state. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlertBarTest {
    @Rule public StandInRule standIn = new StandInRule();
    /**
     * Built fresh for each test from the rule, so every test starts from its own fixtures.
     */
    private CloudFixtures f;

    @Before
    public void setUp() {
        f = new CloudFixtures(standIn);
    }

    /** An expired plan: the bar says so and "Renew" opens the order page for that plan. */
    @Test
    public void expiredPlanBarRenewsThePlan() {
        f.camera("alert-expired");
        // An expiry one day before now makes the plan already expired.
        f.plan("alert-expired", 1, System.currentTimeMillis() - CloudFixtures.DAY);
        WarningMessageActivity messages = open("alert-expired");
        View bar = bar(messages, messages.getString(R.string.dev_cloud_has_expired));
        assertNotNull(find(bar, messages.getString(R.string.renew)));

        bar.performClick();
        Intent order = shadowOf(messages).getNextStartedActivity();
        assertEquals(OrderDetailWebViewActivity.class.getName(), order.getComponent().getClassName());
        // The renew click carries the whole plan as a serializable extra; its id is the one the
        // fixture gave this camera's plan.
        UserCloudInfo plan = (UserCloudInfo) order.getSerializableExtra(Constants.EXTRA_USER_CLOUD_INFO);
        assertEquals("plan-alert-expired", plan.getId());
    }

    /** Near expiry gives the days left and "Renew"; no plan gives "Buy" for the device; a running plan, no bar. */
    @Test
    public void eachOtherStateHasItsBar() {
        f.camera("alert-near");
        // Two days plus an hour of margin keeps more than two whole days left while the test runs,
        // so the bar's count comes out as 2.
        f.plan("alert-near", 1, System.currentTimeMillis() + 2 * CloudFixtures.DAY + 3600000);
        f.camera("alert-none");
        f.camera("alert-normal");
        // Sixty days ahead is a running plan, for which no bar should appear.
        f.plan("alert-normal", 1, System.currentTimeMillis() + 60 * CloudFixtures.DAY);

        WarningMessageActivity near = open("alert-near");
        assertNotNull(find(bar(near, near.getString(R.string.near_expire, 2)), near.getString(R.string.renew)));

        WarningMessageActivity none = open("alert-none");
        View buy = bar(none, none.getString(R.string.dev_not_yet_open_cloud));
        assertNotNull(find(buy, none.getString(R.string.purchase)));
        buy.performClick();
        // With no plan, Buy identifies the camera by its device id rather than by a plan.
        assertEquals("alert-none", shadowOf(none).getNextStartedActivity().getStringExtra(OrderDetailWebViewActivity.EXTRA_DEVICE_ID));

        WarningMessageActivity normal = open("alert-normal");
        // Waits 300 ms so that a bar which would appear has had time to; checking for absence at
        // once would pass even if a bar came later.
        ShareFixtures.idleFor(300);
        assertNull(find(normal.findViewById(R.id.content_layout), normal.getString(R.string.renew)));
        assertNull(find(normal.findViewById(R.id.content_layout), normal.getString(R.string.purchase)));
    }

    private WarningMessageActivity open(String deviceId) {
        // Crouton keeps its bars in one shared queue, so bars left from an earlier open are
        // cancelled first; otherwise find could match a stale bar.
        Crouton.cancelAllCroutons();
        // Loads the devices so that the screen knows the camera just added.
        BellFixtures.loadDevices();
        return ShareFixtures.launch(host -> WarningMessageActivity.startActivity(host, deviceId), WarningMessageActivity.class);
    }

    /** The bar (the tip's parent) once it shows the tip. */
    private static View bar(WarningMessageActivity activity, String tip) {
        // The one-slot array lets the lambda hand out the view it found, since captured locals
        // must be effectively final.
        View[] found = new View[1];
        MainPageSupport.waitFor(() -> (found[0] = find(activity.findViewById(R.id.content_layout), tip)) != null);
        return (View) found[0].getParent();
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given text
     * exactly. A null view fails both instanceof checks, so a missing content_layout gives null
     * rather than an exception.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
