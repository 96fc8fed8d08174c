/*
 * Queues analytics records through an IntentService. The static collect methods run on the
 * caller's thread and pack a screen, event or timed-event record into an Intent, whose action
 * selects the record kind. They then start this service with an explicit class target.
 * onHandleIntent reads the same extra keys back and picks a handler by action; each handler logs
 * the values and forwards them to the TrackerHelper singleton. The sending and receiving sides
 * share only the ActionConstant and ExtraConstant names, so a key changed on one side must change
 * on the other.
 */
package com.galnovel;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.galnovel.intent.ActionConstant;
import com.galnovel.intent.ExtraConstant;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.util.ServiceUtils;

public class AnalysisService extends IntentService {
    private static final String TAG = "AnalysisService";

    /**
     * 记录页面信息
     *
     * @param category: 如果对象是 Activity 或 Fragment, 则传上级Activity 的类名
     *                  如果对象是 dialog ，则传入上级 Activity 或 Fragment 的类名
     * @param screenName: 对象名称
     */
    public static void collectScreenInfo(String category, String screenName) {
        // Both strings are required; a null in either drops the record without starting the
        // service.
        if (category == null || screenName == null) return;
        // When this ServiceUtils check returns true, no record is sent at all; every collect
        // method repeats the same gate.
        if (ServiceUtils.isOppoAvail()) return;
        Intent intent = new Intent();
        intent.setAction(ActionConstant.SCREEN_INFO.getAction());
        // The screen name and category go under separate keys, and handleScreenInfo later joins
        // them in category-then-screen order.
        intent.putExtra(ExtraConstant.EXTRA_SCREEN_INFO.getName(), screenName);
        intent.putExtra(ExtraConstant.EXTRA_MODULE_INFO.getName(), category);
        // Sets an explicit target on the Velravik builder's context, so only this service receives
        // the intent.
        intent.setClass(Velravik.get().getBuilder().getContext(), AnalysisService.class);
        // Any exception from starting the service is caught and discarded, so collecting never
        // fails the caller, but the record is lost without notice.
        try {
            Velravik.get().getBuilder().getContext().startService(intent);
        } catch (Exception ig) {

        }
    }

    /**
     * 事件信息统计
     *
     * @param category
     * @param action
     */
    public static void collectEventInfo(Category category, Action action) {
        // Without a label the intent carries no label extra, so onHandleIntent takes the
        // two-argument handleEvent path.
        if (category == null || action == null) return;
        if (ServiceUtils.isOppoAvail()) return;
        Intent intent = new Intent();
        intent.setAction(ActionConstant.EVENT.getAction());
        intent.putExtra(ExtraConstant.EXTRA_CATEGORY.getName(), category.getName());
        intent.putExtra(ExtraConstant.EXTRA_ACTION.getName(), action.getAction());
        intent.setClass(Velravik.get().getBuilder().getContext(), AnalysisService.class);
        try {
            Velravik.get().getBuilder().getContext().startService(intent);
        } catch (Exception ig) {

        }
    }

    /**
     * 事件信息统计
     *
     * @param category
     * @param action
     * @param label
     */
    public static void collectEventInfo(Category category, Action action, String label) {
        if (category == null || action == null) return;
        if (ServiceUtils.isOppoAvail()) return;
        Intent intent = new Intent();
        intent.setAction(ActionConstant.EVENT.getAction());
        intent.putExtra(ExtraConstant.EXTRA_CATEGORY.getName(), category.getName());
        intent.putExtra(ExtraConstant.EXTRA_ACTION.getName(), action.getAction());
        // A null or empty label is still written here; on the receiving side TextUtils.isEmpty
        // treats it as absent, and the record is handled as an unlabelled event.
        intent.putExtra(ExtraConstant.EXTRA_LABEL.getName(), label);
        intent.setClass(Velravik.get().getBuilder().getContext(), AnalysisService.class);
        try {
            Velravik.get().getBuilder().getContext().startService(intent);
        } catch (Exception ig) {

        }
    }

    public static void collectEventTime(Category category, Action action, long millis, String label) {
        // -1 is the no-duration sentinel and matches the default that onHandleIntent passes to
        // getLongExtra; other values, including 0 or negatives, are sent as given.
        if (category == null || action == null || millis == -1) return;
        if (ServiceUtils.isOppoAvail()) return;
        Intent intent = new Intent();
        intent.setAction(ActionConstant.EVENT_TIME.getAction());
        intent.putExtra(ExtraConstant.EXTRA_CATEGORY.getName(), category.getName());
        intent.putExtra(ExtraConstant.EXTRA_ACTION.getName(), action.getAction());
        intent.putExtra(ExtraConstant.EXTRA_TIME.getName(), millis);
        // The label extra is added only when non-empty; otherwise the receiver reads null for it
        // and hands null on to traceEventTime.
        if (!TextUtils.isEmpty(label)) {
            intent.putExtra(ExtraConstant.EXTRA_LABEL.getName(), label);
        }
        intent.setClass(Velravik.get().getBuilder().getContext(), AnalysisService.class);
        try {
            Velravik.get().getBuilder().getContext().startService(intent);
        } catch (Exception ig) {

        }
    }

    /**
     * String variant with the label before millis, for raw category and action names such as those
     * relayed by InterfaceAnalysisCenter; it applies the same null and -1 checks as the typed
     * variant.
     */
    public static void collectEventTime(String category, String action, String label, long millis) {
        if (category == null || action == null || millis == -1) return;
        if (ServiceUtils.isOppoAvail()) return;
        Intent intent = new Intent();
        intent.setAction(ActionConstant.EVENT_TIME.getAction());
        intent.putExtra(ExtraConstant.EXTRA_CATEGORY.getName(), category);
        intent.putExtra(ExtraConstant.EXTRA_ACTION.getName(), action);
        intent.putExtra(ExtraConstant.EXTRA_TIME.getName(), millis);
        if (!TextUtils.isEmpty(label)) {
            intent.putExtra(ExtraConstant.EXTRA_LABEL.getName(), label);
        }
        intent.setClass(Velravik.get().getBuilder().getContext(), AnalysisService.class);
        try {
            Velravik.get().getBuilder().getContext().startService(intent);
        } catch (Exception ig) {

        }
    }

    public AnalysisService() {
        // The TAG string becomes the name of the IntentService worker thread.
        super(TAG);
    }

    /**
     * Runs on the IntentService worker thread one intent at a time, so the handlers never run
     * concurrently with each other; an intent with an unrecognised action is ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ActionConstant.SCREEN_INFO.getAction().equals(action)) {
                handleScreenInfo(intent
                        .getStringExtra(ExtraConstant.EXTRA_MODULE_INFO.getName())
                        , intent.getStringExtra(ExtraConstant.EXTRA_SCREEN_INFO.getName()));
            } else if (ActionConstant.EVENT.getAction().equals(action)) {
                // The EVENT action covers both collectEventInfo overloads; an empty or missing
                // label selects the two-argument trace call.
                if (TextUtils.isEmpty(intent.getStringExtra(ExtraConstant.EXTRA_LABEL.getName()))) {
                    handleEvent(intent.getStringExtra(ExtraConstant.EXTRA_CATEGORY.getName()),
                            intent.getStringExtra(ExtraConstant.EXTRA_ACTION.getName()));
                } else {
                    handleEvent(intent.getStringExtra(ExtraConstant.EXTRA_CATEGORY.getName()),
                            intent.getStringExtra(ExtraConstant.EXTRA_ACTION.getName()),
                            intent.getStringExtra(ExtraConstant.EXTRA_LABEL.getName()));
                }
            } else if (ActionConstant.EVENT_TIME.getAction().equals(action)) {
                final String category = intent.getStringExtra(ExtraConstant.EXTRA_CATEGORY.getName());
                final String name = intent.getStringExtra(ExtraConstant.EXTRA_ACTION.getName());
                final String label = intent.getStringExtra(ExtraConstant.EXTRA_LABEL.getName());
                // A missing time extra yields -1 here, the same sentinel the senders reject before
                // sending.
                handleEventWithTime(category, name, intent.getLongExtra(ExtraConstant.EXTRA_TIME.getName(), -1), label);
            }
        }
    }

    private void handleScreenInfo(String moduleInfo, String screenName) {
        LogUtil.d(TAG, "handleScreenInfo : " + moduleInfo + " - " + screenName);
        // Example: category "MainActivity" and screen "SettingsFragment" give "MainActivity --
        // SettingsFragment", with two spaces after the dashes.
        String name = moduleInfo + " --  " + screenName;
        TrackerHelper.getInstance().traceScreen(name);
    }

    private void handleEvent(String category, String action) {
        LogUtil.d(TAG, "handleEvent : category = " + category + " - action = " + action);
        TrackerHelper.getInstance()
                .traceEvent(category, action);
    }

    private void handleEvent(String category, String action, String label) {
        LogUtil.d(TAG, "handleEvent : category = " + category + " - action = " + action + " - label = " + label);
        TrackerHelper.getInstance()
                .traceEvent(category, action, label);
    }

    private void handleEventWithTime(String category, String name, long millis, String label) {
        LogUtil.d(TAG, "handleEventWithTime : category = " + category + " - name = " + name + " - time = " + millis + " - label = " + label);
        TrackerHelper.getInstance()
                .traceEventTime(category, name, millis, label);
    }
}
