package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.mainpage.adapter.IPCItem;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.util.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starting the main page as the app does and waiting on what it shows (tests of the main page and its lists). */
public final class MainPageSupport {
    private MainPageSupport() {
    }

    /** Stores the privacy agreement and installs the SDK, as the first start does. */
    public static void installSdk() {
        SpUtil.put("VELRAVIK_PRIVATE_AGREEMENT", "privateVersion", true);
        VelravikApplication.get().initAll();
    }

    /** Starts MainActivity with these extras, as MainActivity.toMainActivity and its kin do. */
    public static ActivityController<MainActivity> startMain(Intent extras) {
        Intent intent = new Intent(VelravikApplication.get(), MainActivity.class).putExtras(extras);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.velravik_main_fragment_frame);
    }

    public static ListView list(Activity main) {
        return main.findViewById(R.id.velravik_main_list_lv);
    }

    /** The list row showing the device with this alias, scrolled into view; null when the list has no such device. */
    public static View row(Activity main, int textViewId, String alias) {
        ListView list = list(main);
        View found = visibleRow(list, textViewId, alias);
        if (found != null || list == null || list.getAdapter() == null) {
            return found;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            Device device = item instanceof IPCItem ? ((IPCItem) item).getDevice() : item instanceof Device ? (Device) item : null;
            if (device != null && alias.equals(device.getAlias())) {
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                return visibleRow(list, textViewId, alias);
            }
        }
        return null;
    }

    /** The row of the list as laid out now whose text view shows this text, or null. */
    public static View visibleRow(ListView list, int textViewId, String alias) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textViewId);
            if (text instanceof TextView && alias.contentEquals(((TextView) text).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Pulls the content of a pull-to-refresh layout down past its trigger, as a finger does. */
    public static void pullToRefresh(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1000; y += 80) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1000, 0));
        idle();
    }

    /** The class name of the next screen the activity started, passing over permission requests. */
    public static String nextScreen(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps a list row as a finger does and builds the screen that it starts, which must be of class cls. */
    public static <A extends Activity> A openRow(Activity main, View row, Class<A> cls) {
        while (nextScreen(main) != null) {
            // screens started before the tap are not the row's
        }
        ListView list = list(main);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            fail("the row opened " + next + ", not " + cls.getSimpleName());
        }
        A screen = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return screen;
    }

    /** The last shown dialog of this class that still shows, or null. */
    public static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /** Taps the view as a finger does (see touch). */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    /**
     * Presses (down) or lets go of (up) the view as a finger does: scrolled into sight where its page
     * scrolls, at the centre of the part of it the window shows, through the window's root, so a view
     * off the window (or under another) is not hit.
     */
    public static void touch(View view, int action) {
        idleFor(20); // a frame lays out what changed
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        Rect seen = shownPart(view);
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, seen.exactCenterX(), seen.exactCenterY(), 0));
        idleFor(20);
    }

    /**
     * Drags a finger by (dx, dy) from the centre of the part of the view the window shows (nothing is
     * scrolled into sight first): a down, moves and an up through the window's root.
     */
    public static void drag(View view, float dx, float dy) {
        View root = view.getRootView();
        Rect seen = shownPart(view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float step = Math.min(i, 10) / 10f;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, seen.exactCenterX() + dx * step, seen.exactCenterY() + dy * step, 0));
        }
        idle();
    }

    /** The part of the view that the window shows; fails when none is. */
    private static Rect shownPart(View view) {
        View root = view.getRootView();
        Rect seen = new Rect();
        if (!view.getGlobalVisibleRect(seen) || !seen.intersect(0, 0, root.getWidth(), root.getHeight())) {
            fail(view + " is not on the screen");
        }
        return seen;
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for up to fifteen seconds. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 15000);
    }

    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
