/*
 * Tracks which activities are visible for the whole app. A counter raised on each start and
 * lowered on each stop shows when no activity is left started, and reaching zero starts a
 * detection run. Resume and pause calls keep the simple class name of the current top activity in
 * a static field. Each start also reports a module and a screen name, both looked up by that class
 * name.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galnovel.AnalysisService;
import com.galnovel.util.ScreenInfoHelper;
import com.velravik.sdk.device.helper.P2pDetectHelper;

public class ActivityLifeCallback implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifeCallback";
    /**
     * Static, so getTopActivitySimpleName can read it without a reference to the registered
     * instance.
     */
    private static String mTopActivityCls;
    private int mForegroundActivityNum = 0;

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        int count = this.mForegroundActivityNum + 1;
        this.mForegroundActivityNum = count;
        // Runs on every start, including a return from the background, so the same screen can be
        // reported many times.
        AnalysisService.collectScreenInfo(ScreenInfoHelper.getInstance().getModule(activity.getClass().getSimpleName()), ScreenInfoHelper.getInstance().getScreenName(activity.getClass().getSimpleName()));
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        mTopActivityCls = activity.getClass().getSimpleName();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        // The names are compared by simple class name, so a pause from any other activity leaves
        // the recorded name unchanged.
        if (activity.getClass().getSimpleName().equals(mTopActivityCls)) {
            mTopActivityCls = null;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        int count = this.mForegroundActivityNum - 1;
        this.mForegroundActivityNum = count;
        // The app went to the background: start P2P detection
        if (count == 0) {
            P2pDetectHelper.getInstance().detect(10000L, 43200000L);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Returns null between a pause of the recorded activity and the next resume, or before any
     * resume.
     */
    public static String getTopActivitySimpleName() {
        return mTopActivityCls;
    }
}
