/*
 * Robolectric tests of the personal center and the screens it opens, with the owner signed in
 * before each test. Most tests reach their screen by building MainActivity and clicking through
 * clickTo; the password rules test starts its screen directly. The tests drive views and then
 * check both the UI and the users and tokens in the server state. They cover the nickname round
 * trip, picking, cropping and uploading a portrait, the password change and its refusals, the bind
 * prompt for an account with no phone or e-mail, decoding the QR code, and logout.
 */
package com.velravik.video.personalcenter;

import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.shown;
import static app.SettingFixtures.clickTo;
import static app.SettingFixtures.returnResult;
import static app.SettingFixtures.waitForText;
import static app.SettingFixtures.waitForToast;
import static app.SettingFixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.R;
import com.velravik.video.account.thirdlogin.BindAccountActivity;
import com.velravik.video.account.view.login.LoginActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.personalcenter.view.AccountDetailActivity;
import com.velravik.video.personalcenter.view.PersonalCenterActivity;
import com.velravik.video.personalcenter.view.modifypwd.ModifyPwdActivity;
import com.velravik.video.personalcenter.view.setalias.SetAliasActivity;
import com.velravik.video.personalcenter.view.setportrait.SetPortraitActivity;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.widget.QRDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.SettingFixtures;
import app.StandInRule;

/** The personal center: profile, nickname, portrait, account detail and password, QR code, logout. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    /**
     * The owner's id, the key into the server state's users map, used for reading back saved
     * fields.
     */
    private String userId;

    @Before
    public void setUp() {
        // Signs in the owner and keeps the returned id for user().
        userId = SettingFixtures.signInOwner(standIn);
    }

    private PersonalCenterActivity open() {
        // A full main page is built every time, and the center is reached by clicking its menu
        // head.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return clickTo(main, R.id.velravik_main_menu_head, PersonalCenterActivity.class);
    }

    private static TextView value(Activity screen, int rowId) {
        // The value text of a settings row is its tv_value child, looked up under the row's id.
        return screen.findViewById(rowId).findViewById(R.id.tv_value);
    }

    private String user(String field) {
        // Reads a field of the owner's record as the server holds it; a missing field throws
        // rather than returning null.
        return standIn.state().users.get(userId).get(field).getAsString();
    }

    /** The menu head shows the account and the server's nickname; a new nickname is saved and shown. */
    @Test
    public void showsTheProfileAndChangesTheNickname() {
        // The nickname comes from the server's alias field, set before the screen loads.
        standIn.state().users.get(userId).addProperty("alias", "Owner");
        PersonalCenterActivity center = open();
        assertEquals(SettingFixtures.OWNER, value(center, R.id.account).getText().toString());
        // The account text is checked at once, but the nickname only through a wait, since it must
        // come from the server.
        waitForText(value(center, R.id.nickname), "Owner");

        SetAliasActivity alias = clickTo(center, R.id.nickname, SetAliasActivity.class);
        EditText field = alias.findViewById(R.id.edt_acc_item);
        // The alias editor starts with the current nickname filled in.
        assertEquals("Owner", field.getText().toString());
        field.setText("Grandpa");
        alias.findViewById(R.id.btn_saveAlias).performClick();
        // The alias screen closes after saving, and by then the server holds the new alias.
        waitUntil("the alias screen to close", alias::isFinishing);
        assertEquals("Grandpa", user("alias"));
        // Delivers the finished alias screen's result to the center, and only after that does the
        // nickname text change.
        returnResult(center, alias);
        waitForText(value(center, R.id.nickname), "Grandpa");
    }

    /** A picture chosen from the gallery is cropped and uploaded as Base64; the menu saves it on the phone. */
    @Test
    public void choosesCropsAndUploadsAPortrait() throws Exception {
        SetPortraitActivity portrait = clickTo(open(), R.id.profile_photo, SetPortraitActivity.class);
        // The title bar's right icon opens a popup of photo sources, read back through the
        // application shadow.
        portrait.findViewById(R.id.titlebar).findViewById(R.id.img_titlebar_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The album entry starts a GET_CONTENT picker for a result.
        popup.getContentView().findViewById(R.id.tv_album).performClick();

        ShadowActivity.IntentForResult gallery = shadowOf(portrait).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A real 200 by 200 JPEG is written in the cache dir so the app can read the picked file.
        File picture = new File(portrait.getCacheDir(), "picked.jpg");
        write(picture);
        // The gallery result carries the file's URI as its data.
        shadowOf(portrait).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Picking leads straight to the system crop action, whose input must be the picked file.
        ShadowActivity.IntentForResult crop = shadowOf(portrait).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, new File(crop.intent.getData().getPath()));
        // The crop output is written at the path the app put in EXTRA_OUTPUT, and the crop result
        // is then delivered with no data intent.
        write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(portrait).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The upload sets photo_url on the server as a JPEG data URI in Base64.
        waitUntil("the upload", () -> standIn.state().users.get(userId).has("photo_url"));
        assertTrue(user("photo_url").startsWith("data:image/jpeg;base64,"));

        // The same popup's save entry writes the portrait to the VelravikPortrait folder under the
        // app's external files dir, which must then hold exactly one file.
        portrait.findViewById(R.id.titlebar).findViewById(R.id.img_titlebar_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_savephoto).performClick();
        assertEquals(1, new File(portrait.getExternalFilesDir(null), "VelravikPortrait").listFiles().length);
    }

    private static void write(File file) throws Exception {
        // Parent folders are created so that both the cache path and the crop output path can be
        // written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap is compressed at JPEG quality 90.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The account detail shows the account; the password changes after the old one is verified. */
    @Test
    public void changesThePasswordFromTheAccountDetail() {
        AccountDetailActivity detail = clickTo(open(), R.id.account, AccountDetailActivity.class);
        assertEquals(SettingFixtures.OWNER, value(detail, R.id.account).getText().toString());
        ModifyPwdActivity modify = clickTo(detail, R.id.changepwd, ModifyPwdActivity.class);

        // The old password is right and the new one has eight characters, so the change is
        // accepted.
        submit(modify, SettingFixtures.PASSWORD, "better99");
        waitForToast("Password changed");
        // The screen closes only after a successful change.
        assertTrue(modify.isFinishing());
        // The server now stores the new password in user_pass.
        assertEquals("better99", user("user_pass"));
    }

    /** The password change's rules: a wrong old password, a short new one and one the server finds weak change nothing. */
    @Test
    public void refusesAWrongOldPasswordAndAWeakNewOne() {
        // Started directly from a page, skipping the center and the account detail.
        ModifyPwdActivity modify = SettingFixtures.startScreen(ModifyPwdActivity.class,
                page -> page.startActivity(new Intent(page, ModifyPwdActivity.class)));
        // The old password is wrong, so this is refused even though the new one is valid.
        submit(modify, "wrong1", "better99");
        waitForToast("The current password is wrong");
        // Five characters is one below the minimum of six.
        submit(modify, SettingFixtures.PASSWORD, "abc12");
        waitForToast("The password needs at least 6 characters");
        // Eight lowercase letters pass the length check but still get the weak toast.
        submit(modify, SettingFixtures.PASSWORD, "abcdefgh");
        waitForToast("The password is too weak");
        // After all three refusals the stored password is unchanged, and the screen is still open.
        assertEquals(SettingFixtures.PASSWORD, user("user_pass"));
        assertTrue(!modify.isFinishing());
    }

    private static void submit(ModifyPwdActivity modify, String oldPassword, String newPassword) {
        // Clears earlier toasts so that waitForToast can only match this submission's toast.
        ShadowToast.reset();
        ((EditText) modify.findViewById(R.id.oldPwd).findViewById(R.id.edt_acc_item)).setText(oldPassword);
        ((EditText) modify.findViewById(R.id.newPwd).findViewById(R.id.edt_acc_item)).setText(newPassword);
        modify.findViewById(R.id.btn_save).performClick();
    }

    /** The gate of the account detail and security rows: an account without phone or e-mail has no detail, and its security row asks to bind one. */
    @Test
    public void anAccountWithoutPhoneOrEmailIsAskedToBindOne() {
        // With is_perfect false, the owner signs in again so the app's user reflects the flag.
        standIn.state().users.get(userId).addProperty("is_perfect", false);
        standIn.signIn(SettingFixtures.OWNER, SettingFixtures.PASSWORD);
        PersonalCenterActivity center = open();
        // The account row refuses with a toast and starts no screen.
        center.findViewById(R.id.account).performClick();
        assertEquals("No phone number or email is bound", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(center));

        // The click is repeated inside the poll until an InfoDialog shows, so early clicks that
        // show nothing do not fail the test.
        waitUntil("the region", () -> {
            center.findViewById(R.id.device_safe).performClick();
            return shown(InfoDialog.class) != null;
        });
        // Confirming the dialog starts the bind account screen.
        shown(InfoDialog.class).findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        Intent bind = shadowOf(center).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
    }

    /** My QR code holds my account, for a friend to scan and share devices with me. */
    @Test
    public void showsMyAccountAsAQrCode() throws Exception {
        standIn.state().users.get(userId).addProperty("alias", "Owner");
        PersonalCenterActivity center = open();
        waitForText(value(center, R.id.nickname), "Owner");
        center.findViewById(R.id.qrcode).performClick();

        // The dialog's content root holds the nickname text at child 0 and the QR image at child
        // 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) shown(QRDialog.class).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Owner", ((TextView) root.getChildAt(0)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) root.getChildAt(1)).getDrawable()).getBitmap();
        // Copies the QR bitmap's pixels as ARGB ints, the form RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the image; the payload must be JSON with qr_type 1 and the owner's account
        // as qr_content.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("{\"qr_type\":1,\"qr_content\":\"" + SettingFixtures.OWNER + "\"}", text);
    }

    /** Logging out ends the session on the server and returns to the login screen. */
    @Test
    public void logsOutToTheLoginScreen() {
        PersonalCenterActivity center = open();
        // Logout asks first, and the session ends only after OK is pressed.
        center.findViewById(R.id.btn_logout).performClick();
        shown(InfoDialog.class).findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        waitUntil("the login screen", center::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextScreen(center));
        // The server holds no tokens once the logout completes.
        assertTrue(standIn.state().tokens.isEmpty());
        // The cached user may be gone or merely marked logged out, and both are accepted.
        assertTrue(UserCache.getCache().getUser() == null || !UserCache.getCache().getUser().isLogin());
    }
}
