package app;

import static app.MainPageSupport.installSdk;
import static app.MainPageSupport.list;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velravik.video.mainpage.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests of the main page's device lists: the owner has accepted the agreement and is signed in,
 * and open() starts the main page as the app does.
 */
public abstract class SignedInMainPage {
    @Rule public StandInRule standIn = new StandInRule();
    protected String userId;
    protected ActivityController<MainActivity> controller;

    @Before
    public void signInOwner() {
        installSdk();
        userId = standIn.signInOwner();
    }

    @After
    public void closeMain() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the main page and waits for its list to show a row. */
    protected MainActivity open() {
        controller = startMain(new Intent());
        MainActivity main = controller.get();
        waitFor(() -> list(main) != null && list(main).getChildCount() > 0);
        return main;
    }

    /** The function state that the stand-in keeps for this IoT device. */
    protected JsonObject iotState(String deviceId) {
        synchronized (standIn.state()) {
            return standIn.state().iotStates.get(deviceId);
        }
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
