/*
 * Drives a message screen under Robolectric through the broadcasts its base screen listens for: a
 * rejected token, a forced logout and connectivity changes. Each test builds TotalMessageActivity,
 * sets off the event through the rule's server state or a local broadcast, then checks the dialog
 * or snackbar shown and the activity started next. Push is installed before every test so the
 * logout tests can see that accepting the dialog clears PushDog.current(). The network test swaps
 * the shadow ConnectivityManager's active network and announces each swap with a local
 * CONNECTIVITY_ACTION broadcast.
 */
package com.velravik.video.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static app.MainPageSupport.click;
import static app.MainPageSupport.idleFor;
import static app.MainPageSupport.shown;
import static app.MainPageSupport.waitFor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.push.PushDog;
import com.velravik.push.utils.PushUtils;
import com.velravik.video.R;
import com.velravik.video.account.view.login.LoginActivity;
import com.velravik.video.message.TotalMessageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ShareFixtures;
import app.StandInRule;
import app.VelravikApplication;

/** What any screen does on broadcasts about the session and the network (BaseActivity's receivers). */
@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiversTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Before
    public void setUp() {
        // Only the construction against the rule matters here; the ShareFixtures instance is not
        // kept.
        new ShareFixtures(standIn);
        // Push has to be running first, because the logout tests assert that OK leaves
        // PushDog.current() null, and that check would pass trivially if push had never started.
        PushUtils.installPush(VelravikApplication.mContext, VelravikApplication.addressPair, false);
        // The install may finish later, so the test waits until a current PushDog exists.
        waitFor(() -> PushDog.current() != null);
    }

    /** A token the server no longer takes asks the user to log in again; OK ends the session and push. */
    @Test
    public void anExpiredTokenEndsTheSessionAndOpensLogin() {
        // With every token gone from the server state, the screen's own requests are refused, and
        // that refusal raises the expired-token dialog.
        standIn.state().tokens.clear();
        TotalMessageActivity screen = Robolectric.buildActivity(TotalMessageActivity.class).setup().get();
        // The dialog follows a server answer rather than setup, so it is awaited instead of looked
        // up at once.
        waitFor(() -> shown(AlertDialog.class) != null);
        AlertDialog dialog = shown(AlertDialog.class);
        assertEquals(screen.getString(R.string.token_expired_msg), message(dialog));
        // The positive button is OK; after it, push must be stopped and login must be the next
        // activity started.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertNull(PushDog.current());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Kicked out: the force-logout broadcast does the same with its own message. */
    @Test
    public void aForcedLogoutEndsTheSessionAndOpensLogin() {
        TotalMessageActivity screen = Robolectric.buildActivity(TotalMessageActivity.class).setup().get();
        // The intent goes through LocalBroadcastManager, so it reaches only receivers registered
        // with that manager.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent(ForceLogoutBroadcastReceiver.ACTION_FORCE_LOGOUT));
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the
        // dialog is looked up.
        app.MainPageSupport.idle();
        AlertDialog dialog = shown(AlertDialog.class);
        assertEquals(screen.getString(R.string.kick_out_msg), message(dialog));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertNull(PushDog.current());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Losing the network shows a bar with a shortcut to the settings; getting it back hides it. */
    @Test
    public void aLostNetworkShowsABarUntilItIsBack() {
        TotalMessageActivity screen = Robolectric.buildActivity(TotalMessageActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is kept so it can be restored later in the test.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A change is sent while still connected, so the receiver sees a connected state before
        // the loss that follows.
        connectivityChanged(screen);
        // A null active network reads as no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        connectivityChanged(screen);
        waitFor(() -> snackbarText(screen) != null);
        assertEquals(screen.getString(R.string.net_disconnected_alert), snackbarText(screen).getText().toString());
        // snackbar_action is the Material snackbar's action button, which here is the shortcut to
        // the settings.
        TextView settings = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(screen.getString(R.string.main_menu_setting), settings.getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        connectivityChanged(screen);
        // Hiding is awaited, because the snackbar leaves after the change is handled, not at once.
        waitFor(() -> snackbarText(screen) == null);

        // A second loss brings the bar back so that its action can be clicked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        connectivityChanged(screen);
        waitFor(() -> snackbarText(screen) != null);
        click(screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action));
        // The action starts the system settings screen by its intent action, not by a component.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // back on the network: the app's record of it outlives the test
        shadowOf(connectivity).setActiveNetworkInfo(network);
        connectivityChanged(screen);
    }

    /**
     * Reads android.R.id.message, the view in which AlertDialog shows the text given by
     * setMessage.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The change as the app's network receiver gets it. */
    private static void connectivityChanged(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Gives the receiver's handling a second of idle time before the caller looks at the bar.
        idleFor(1000);
    }

    private static TextView snackbarText(TotalMessageActivity screen) {
        // A missing or hidden snackbar text both give null, so waitFor can wait for the bar to
        // show or to go.
        View text = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text != null && text.isShown() ? (TextView) text : null;
    }
}
