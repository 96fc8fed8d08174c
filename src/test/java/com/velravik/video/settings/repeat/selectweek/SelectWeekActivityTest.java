/*
 * Starts the week-day picker with Monday and Wednesday already chosen, then reads back the
 * RepeatBean it puts in its result intent under KEY_REPEAT_BEAN. Rows run Monday first, so row 4
 * is Friday and row 0 is Monday. Confirming adds the tapped day to the result. Backing out with
 * changes asks first, and confirming that dialog leaves the result with the days the screen
 * started with.
 */
package com.velravik.video.settings.repeat.selectweek;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.velravik.sdk.device.constant.Weekday;
import com.velravik.video.R;
import com.velravik.video.settings.repeat.model.RepeatBean;
import com.velravik.video.tip.InfoDialog;

import app.StandInRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The week-day picker (nothing opens it), started as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class SelectWeekActivityTest {

    private SelectWeekActivity open() {
        StandInRule.enableClicks();
        return startScreen(SelectWeekActivity.class, page -> SelectWeekActivity.startActivity(page, 7,
                new RepeatBean(Arrays.asList(Weekday.Monday, Weekday.Wednesday))));
    }

    private static List<Weekday> result(SelectWeekActivity screen) {
        // shadowOf exposes the intent the screen passed to setResult, so the result is read
        // without any calling activity.
        return ((RepeatBean) shadowOf(screen).getResultIntent().getSerializableExtra(SelectWeekActivity.KEY_REPEAT_BEAN)).getWeek();
    }

    private static void tapDay(SelectWeekActivity screen, int row) {
        ListView days = screen.findViewById(R.id.repeat_plan_select_lv);
        // Clicking the text of a detached row from the adapter toggles that day.
        days.getAdapter().getView(row, null, days).findViewById(R.id.time_zone_list_tv).performClick();
    }

    @Test
    public void addsADay() {
        SelectWeekActivity screen = open();
        tapDay(screen, 4);
        idle();
        screen.findViewById(R.id.btn_repeat_plan_ensure).performClick();
        // Row 4 is Friday, added to the two days the screen started with.
        assertEquals(Arrays.asList(Weekday.Monday, Weekday.Wednesday, Weekday.Friday), result(screen));
    }

    // Leaving with changes asks, and discarding returns the days as they were
    @Test
    public void discardingKeepsTheDaysAsTheyWere() {
        SelectWeekActivity screen = open();
        tapDay(screen, 0);
        idle();
        // Backing out after the change to Monday is what brings up the confirm dialog.
        screen.findViewById(R.id.head_back).performClick();
        ((InfoDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        assertTrue(screen.isFinishing());
        // Monday was unticked at row 0 yet is still in the result, so discarding does not pass the
        // change on.
        assertEquals(Arrays.asList(Weekday.Monday, Weekday.Wednesday), result(screen));
    }
}
