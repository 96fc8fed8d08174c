package app;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

/** Accounts: a user the stand-in knows, the codes and captchas it "sends", typing into the account screens. */
public final class AccountFixtures {
    public static final String EMAIL = "ann@example.com";
    public static final String PASSWORD = "secret1";

    private AccountFixtures() {
    }

    /** The agreement accepted, the SDK installed; the stand-in knows EMAIL with PASSWORD. Returns its record. */
    public static JsonObject knownUser(StandInRule standIn) {
        MainPageSupport.installSdk();
        return standIn.state().users.get(standIn.addUser(EMAIL, PASSWORD));
    }

    public static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        MainPageSupport.idle();
        return activity;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code the stand-in last "sent" to this account by SMS or e-mail (there is none to read it from). */
    public static String codeSentTo(StandInRule standIn, String account) {
        synchronized (standIn.state()) {
            return standIn.state().sentCodes.get(account);
        }
    }

    /** The answer of the newest captcha (null it first to wait for a new one), once the screen has had the reply. */
    public static String captcha(StandInRule standIn) {
        MainPageSupport.waitFor(() -> standIn.state().lastCaptchaCode != null);
        ShareFixtures.idleFor(300);
        synchronized (standIn.state()) {
            return standIn.state().lastCaptchaCode;
        }
    }
}
