/*
 * Robolectric tests that open the single-clip player by tapping a camera alarm in the alarm
 * message list, then check whether the cloud clip plays or an error dialog appears. Before each
 * test, setUp installs the app, registers an owner account and gives it camera cam1. tapAlarm adds
 * one message to the rule's shared state, signs in, loads devices, opens the list, taps the first
 * row and starts the player from the intent that tap produced. Each test sets up the cloud plan
 * and any recording before calling tapAlarm, so they exist when the player starts.
 */
package com.velravik.video.player.category.local_alarm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravik.video.R;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.tip.ErrorDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.BellFixtures;
import app.CloudFixtures;
import app.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One clip or file played alone (LocalAlarmRecordActivity hosting CloudAndSdFragment). */
@RunWith(RobolectricTestRunner.class)
public class LocalAlarmRecordActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    private String owner;

    @Before
    public void setUp() {
        BellFixtures.installApp();
        owner = standIn.addUser("owner@example.com", "secret1");
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC");
    }

    /** An alarm message of cam1 at the time given, listed and tapped on the alarm messages of the camera. */
    private LocalAlarmRecordActivity tapAlarm(long time) throws Exception {
        JsonObject message = JsonParser.parseString("{\"msg_id\":\"m1\",\"device_id\":\"cam1\",\"chan_no\":1,"
                + "\"alarm_type\":1,\"record_path\":\"\",\"create_time\":" + time + "}").getAsJsonObject();
        // The add is made while holding the state object's own lock, the same object other code
        // can lock on while reading it.
        synchronized (standIn.state()) {
            standIn.state().devMessages.add(message);
        }
        standIn.signIn("owner@example.com", "secret1");
        BellFixtures.loadDevices();
        WarningMessageActivity messages = BellFixtures.open(WarningMessageActivity.class,
                host -> WarningMessageActivity.startActivity(host, "cam1"));
        RecyclerView list = messages.findViewById(R.id.recyclerview_warning_msg);
        // Rows are bound after the activity opens, so clicking child 0 before one exists would
        // fail.
        BellFixtures.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.rl_item_body).performClick();
        // Robolectric only records started activities, so the intent is taken here and launched by
        // hand below.
        Intent clip = Shadows.shadowOf(messages).getNextStartedActivity();
        assertEquals(LocalAlarmRecordActivity.class.getName(), clip.getComponent().getClassName());
        return BellFixtures.open(LocalAlarmRecordActivity.class, host -> host.startActivity(clip));
    }

    // An alarm message plays its cloud clip
    @Test
    public void anAlarmMessagePlaysItsClip() throws Exception {
        // Ten minutes ago: now minus 600000 ms.
        long alarm = System.currentTimeMillis() - 10 * 60000;
        // 30 * 86400000L is 2592000000 ms, past the int maximum, so the long suffix avoids
        // overflow.
        CloudFixtures.plan(standIn, "cam1", System.currentTimeMillis() + 30 * 86400000L);
        // The recording starts 2000 ms before the alarm, so the alarm time falls inside it.
        CloudFixtures.record(standIn, "cam1", alarm - 2000, 20000);
        LocalAlarmRecordActivity clip = tapAlarm(alarm);
        assertEquals("cam1 alias", clip.title.getText().toString());
        // The thumbnail hides once playback starts.
        BellFixtures.waitFor(() -> !clip.findViewById(R.id.video_thumbnail).isShown());
    }

    // An alarm that recorded no clip says there is no record
    @Test
    public void anAlarmWithoutAClipSaysSo() throws Exception {
        // A plan but no recording, so no clip covers the alarm.
        CloudFixtures.plan(standIn, "cam1", System.currentTimeMillis() + 30 * 86400000L);
        LocalAlarmRecordActivity clip = tapAlarm(System.currentTimeMillis() - 30 * 60000);
        BellFixtures.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog && ShadowDialog.getLatestDialog().isShowing());
        // The thumbnail stays because nothing played.
        assertTrue(clip.findViewById(R.id.video_thumbnail).isShown());
    }
}
