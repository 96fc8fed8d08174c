/*
 * Hosts the shared behaviour of the video screens for one device, whose id sits in device_id and
 * is looked up in DeviceCache. On resume, a VideoActivity checks the device's assurance-service
 * state: it either shows the assurance dialog, requests the state through ASPresenter, or goes
 * straight to the promotion page. The promotion page fetches activity services and uses
 * PromotionDBManager records to decide whether an AdDialog appears. Back handling, the
 * shared-element return transition and the result Intent are coordinated through mIsReturning,
 * canBack and the static back listener. A local screenshot broadcast is either forwarded to a
 * listener or turned into a saved device thumbnail on a worker thread.
 */
package com.velravik.video.player.category;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.VelravikApplication;
import app.DeviceLogReportCache;

import com.velravik.player.SPlayer;
import com.velravik.sdk.cloud.v5.CloudService;
import com.velravik.sdk.cloud.v5.GetActivityServiceListResult;
import com.velravik.sdk.cloud.v5.promotions.Promotion;
import com.velravik.sdk.cloud.v5.promotions.PromotionDBManager;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.AssuranceServState;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.player.category.ipc.VideoActivity;
import com.velravik.video.player.category.ipc.VideoFragment;
import com.velravik.video.player.category.ipc_hub.IpcHubActivity;
import com.velravik.video.player.listener.OnBackPressListener;
import com.velravik.video.player.listener.OnCaptureBroadcastListener;
import com.velravik.video.player.presenter.impl.ASPresenter;
import com.velravik.video.player.util.PhoneSystemUtil;
import com.velravik.video.player.view.IASView;
import com.velravik.video.player.widget.ASDialog;
import com.velravik.video.tip.AdDialog;
import com.velravik.video.util.FileUtil;
import com.velravik.vip.content.DeviceVelravikVipController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Subclasses must set device_id to an id that DeviceCache resolves before onResume and doBack run,
 * because the cached Device is dereferenced there without a null check.
 */
public class VideoBaseActivity extends BaseActivity implements IASView {

    public String device_id;
    /**
     * Set only in finishAfterTransition, so the enter callback remaps shared elements only on the
     * way out.
     */
    protected boolean mIsReturning;
    /**
     * Stays false for the first second after onCreate, and doBack ignores the press until then.
     */
    protected boolean canBack;
    protected boolean checkMobileNet;
    /**
     * When it is a VideoFragment, its player thumbnail becomes the return-transition target and
     * its back flag is set in doBack.
     */
    protected Fragment fragment;
    /**
     * Once set, it stays non-null for the life of the activity, so showActivityPage shows at most
     * one ad per activity instance.
     */
    protected AdDialog adDialog;
    protected PromotionDBManager promotionDBManager;
    /**
     * Static, so one listener is shared by every instance; doBack clears it after a handled back
     * press.
     */
    protected static OnBackPressListener onBackPressListener;
    CaptureReceiver captureReceiver;
    private OnCaptureBroadcastListener onCaptureBroadcastListener;
    ASDialog asDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setElementCallback();
        // The Handler binds to the main looper because onCreate runs there, so canBack flips to
        // true on the UI thread 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canBack = true;
            }
        }, 1000);
        // Opened here and closed in onDestroy; showActivityPage and saveAdReadStaus depend on it
        // being open in between.
        promotionDBManager = new PromotionDBManager(VelravikApplication.get());
        // Paired with unRegisterReceiver in onDestroy, so screenshot broadcasts reach this
        // activity for its whole life.
        registerReceiver();
    }

    @Override
    public void onShowASSuccess() {
        AssuranceServState serv_state = DeviceCache.getInstance().getDevice(device_id).getServState();
        // Only GET_SUCCESS leads to the assurance dialog; NO_SERVICE, HAS_SERVICE and any other
        // state fall through to the promotion page.
        switch (serv_state) {
            case GET_SUCCESS:
                showASDialog();
                break;
            case NO_SERVICE:
                showActivityPage();
                break;
            case HAS_SERVICE:
                showActivityPage();
                break;
            default:
                showActivityPage();
                break;
        }
    }

    @Override
    public void onShowASFailure() {
        showActivityPage();
    }

    private void showASDialog() {
        if (asDialog == null)
            asDialog = new ASDialog(this);
        asDialog.show();
        // Marking the state HAS_SERVICE means the next onResume sends this device to
        // showActivityPage instead of reopening the dialog.
        DeviceCache.getInstance().getDevice(device_id).setServState(AssuranceServState.HAS_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only VideoActivity runs the assurance check; other subclasses resume without it.
        if (this instanceof VideoActivity) {
            AssuranceServState serv_state = DeviceCache.getInstance().getDevice(device_id).getServState();
            if (serv_state == AssuranceServState.GET_SUCCESS) {
                showASDialog();
                return;
            }
            // A null or GET_FAILURE state triggers a request, and this activity, an IASView, is
            // passed to the presenter for the result.
            if (serv_state == null || serv_state == AssuranceServState.GET_FAILURE) {//如果没获取到服务信息，先请求
                new ASPresenter(this).getAssuranceService(device_id);
            } else {
                showActivityPage();
                //仅展示活动商品
            }
        }

    }

    private void showActivityPage() {
        // Returns early once an ad dialog exists, so repeated resumes do not fetch again.
        if (adDialog != null)
            return;
        Device device = DeviceCache.getInstance().getDevice(device_id);
        // Promotions are only requested for devices DeviceHelper.isMyDevice accepts.
        if (!DeviceHelper.isMyDevice(device))
            return;
        // Passes device_id and the region code from getSystemLanguage; observeOn moves the result
        // to the main thread so dialogs can be created there.
        CloudService.getInstance().getActivityServiceList(222, device_id, getSystemLanguage())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<GetActivityServiceListResult>() {
                            @Override
                            public void call(GetActivityServiceListResult getActivityServiceListResult) {
                                // The response can arrive after the user has left, so nothing is
                                // shown once the activity is finishing.
                                if (!isFinishing()) {
                                    if (getActivityServiceListResult != null &&
                                            getActivityServiceListResult.getActivityServiceList() != null &&
                                            getActivityServiceListResult.getActivityServiceList().size() > 0) {
                                        Log.e("AdDialog", getActivityServiceListResult.getActivityServiceList().toString());

                                        // 广告弹出控制逻辑
                                        List<Promotion> promotions = promotionDBManager.queryByDeviceId(device_id);
                                        // Walks the services in order against the stored
                                        // promotions for this device and stops at the first one
                                        // that decides on an ad.
                                        for (GetActivityServiceListResult.ActivityService activityService : getActivityServiceListResult.getActivityServiceList()) {
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
                                            // The pattern packs year, month, day and hour into one
                                            // ten-digit number that fits in an int, so two times
                                            // can be compared by subtraction.
                                            int currentTime = Integer.parseInt(formatter.format(new Date(System.currentTimeMillis())));

                                            Promotion currentPro = new Promotion(device_id, activityService.activityId, currentTime);
                                            // With no stored promotions for the device, the first
                                            // service's image is shown at once and the loop ends.
                                            if (promotions == null || promotions.size() == 0) {
                                                adDialog = new AdDialog(VideoBaseActivity.this);
                                                adDialog.show(activityService.imageUrl, currentPro);
                                                break;
                                            } else {

                                                // Matching relies on Promotion's equals against the
                                                // stored records built from device id, activity id
                                                // and time.
                                                int readIndex = promotions.indexOf(currentPro);
                                                if (readIndex < 0) {
                                                    // The last stored record is taken as the newest;
                                                    // hours within one day differ by at most 23, so
                                                    // inside a single day the difference stays below 24.
                                                    int lastTime = promotions.get(promotions.size() - 1).yyyyMMddHH;
                                                    if (currentTime - lastTime >= 24) {
                                                        adDialog = new AdDialog(VideoBaseActivity.this);
                                                        adDialog.show(activityService.imageUrl, currentPro);
                                                    }

                                                    // An unseen service ends the loop whether or not the
                                                    // ad was shown.
                                                    break;
                                                } else {
                                                    //不再显示广告
                                                    showVoiceHelpDialog(device_id);
                                                }
                                            }
                                        }
                                    } else {
                                        // An empty or missing service list shows the voice help
                                        // dialog instead of an ad.
                                        showVoiceHelpDialog(device_id);
                                    }

                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only logged; no dialog is shown and adDialog stays
                                // null, so a later resume fetches again.
                                Log.e("AdDialog", String.valueOf(throwable.getMessage()));
                            }
                        }
                );
    }

    /**
     * 获取当前系统地区
     *
     * @return "CN"、"CS"、"DE"、"ES"、"FR"、"IT"、"PL"、"RU"; 其它返回"EN"
     */
    public String getSystemLanguage() {
        // Uses the locale's country, not its language, so for example a United States locale gives
        // "US", which matches none of the checks and returns "EN".
        String region = getResources().getConfiguration().locale.getCountry();
        if (region.equalsIgnoreCase("CN")) {
            return "CN";
        } else if (region.equalsIgnoreCase("CS")) {
            return "CS";
        } else if (region.equalsIgnoreCase("DE")) {
            return "DE";
        } else if (region.equalsIgnoreCase("ES")) {
            return "ES";
        } else if (region.equalsIgnoreCase("FR")) {
            return "FR";
        } else if (region.equalsIgnoreCase("IT")) {
            return "IT";
        } else if (region.equalsIgnoreCase("PL")) {
            return "PL";
        } else if (region.equalsIgnoreCase("RU")) {
            return "RU";
        } else {
            return "EN";
        }
    }


    /**
     * Inserts one Promotion record; that record is what indexOf finds on later visits to suppress
     * the same activity.
     */
    public void saveAdReadStaus(Promotion currentPro) {
        // insert Promotion to DB
        promotionDBManager.insert(currentPro);
    }

    public void setOnCaptureBroadcastListener(OnCaptureBroadcastListener onCaptureBroadcastListener) {
        this.onCaptureBroadcastListener = onCaptureBroadcastListener;
    }

    /**
     * Static setter, so the listener applies to whichever VideoBaseActivity handles the next back
     * press.
     */
    public static void setOnBackPressListener(OnBackPressListener onBackPressListener) {
        VideoBaseActivity.onBackPressListener = onBackPressListener;
    }

    protected void setElementCallback() {
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // Acts only during the return transition and only when the fragment is a
                // VideoFragment; other entries keep the default mapping.
                if (mIsReturning && fragment instanceof VideoFragment) {
                    SPlayer splayer = ((VideoFragment) fragment).getVideoThumbnail();
                    // Without a thumbnail view both collections are emptied, so the return runs
                    // with no shared element.
                    if (splayer == null) {
                        // If shared elements don't have mapped views, then clear
                        // the lists.
                        names.clear();
                        sharedElements.clear();
                    } else if (splayer != null) {
                        // map the new shared element names to the splayer.
                        names.clear();
                        // Both the name list and the map are rebuilt around the player's
                        // transition name, so the return animates to the current thumbnail.
                        names.add(splayer.getTransitionName());

                        sharedElements.clear();
                        sharedElements.put(splayer.getTransitionName(), splayer);

                    }
                }
            }
        });
    }

    protected void setFullScreen(Activity activity) {
        // applyEdgeToEdgeCompat runs after each flag change, both when entering and when leaving
        // full screen.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyEdgeToEdgeCompat();
    }

    protected void cancelFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyEdgeToEdgeCompat();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only rotates to portrait; a second press in portrait calls doBack.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            doBack();
        }
    }

    public void doBack() {
        Log.e("fishtest", "onclick back start time = " + System.currentTimeMillis());
        // The fragment is told about the back press even when canBack is still false.
        if (fragment instanceof VideoFragment)
            ((VideoFragment) fragment).setIsback(true);
        if (canBack) {
            // Devices that DeviceHelper.isFishDevice rejects leave through finishAfterTransition,
            // which sets the result and plays the shared-element return.
            if (!DeviceHelper.isFishDevice(DeviceCache.getInstance().getDevice(device_id))) {
                finishAfterTransition();
            } else {
                // This check covers only the nested block, so finish() still runs when no listener
                // is set.
                if (onBackPressListener != null)
                    if ((VideoBaseActivity.this instanceof VideoActivity)) {
                        if (VideoBaseActivity.this instanceof VideoActivity && fragment instanceof VideoFragment) {
                            Intent intent = new Intent();
                            if (VideoBaseActivity.this instanceof VideoActivity && fragment instanceof VideoFragment) {
                                // The listener gets the same extras finishAfterTransition would
                                // put in the result: device_id and "videoFragment".
                                intent.putExtra("device_id", device_id);
                                intent.putExtra("fragment_from", "videoFragment");
                            } else {
                                intent.putExtra("fragment_from", "other");
                            }
                            onBackPressListener.onBackPress(RESULT_OK, intent);
                        }
                    }
                // Plain finish() skips the shared-element return and sets no result here.
                finish();
            }
            // Cleared on every accepted back press so a listener is not reused by a later screen.
            onBackPressListener = null;
        }
        Log.e("fishtest", "onclick back finish time = " + System.currentTimeMillis());
    }

    @Override
    public void finishAfterTransition() {
        // Set before super.finishAfterTransition so onMapSharedElements sees it when the return
        // transition maps elements.
        mIsReturning = true;
        Intent data = new Intent();
        // Only VideoActivity or IpcHubActivity with a VideoFragment report the device id;
        // everything else reports "other".
        if ((this instanceof VideoActivity || this instanceof IpcHubActivity) && fragment instanceof VideoFragment) {
            data.putExtra("device_id", device_id);
            data.putExtra("fragment_from", "videoFragment");
        } else {
            data.putExtra("fragment_from", "other");
        }
        // RESULT_OK is sent in both cases; the caller tells them apart through the "fragment_from"
        // extra.
        setResult(RESULT_OK, data);

        super.finishAfterTransition();
    }

    void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("Action_Screent_Shot");
        // The null check keeps a second call from registering a duplicate receiver.
        if (captureReceiver == null) {
            captureReceiver = new CaptureReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(captureReceiver, intentFilter);
        }
    }

    void unRegisterReceiver() {
        if (captureReceiver != null) {
            // Nulling the field afterwards lets registerReceiver register again later.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(captureReceiver);
            captureReceiver = null;
        }
    }

    /**
     * 隐藏虚拟按键
     */
    protected void hideSystemUi() {
        // Records the call in the device log cache before any change.
        DeviceLogReportCache.getInstance().setAppStartLogCachePut("VideoActivity hideSystemUi");

        // Only Flyme systems get the low-profile and hidden-navigation flags; on other systems the
        // method only logs.
        if (PhoneSystemUtil.isFlyme()) {
            View decorView = getWindow().getDecorView();
            int visibility = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(visibility);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause keeps the dialog from outliving the visible screen; the state was
        // already set to HAS_SERVICE, so it is not shown again on resume.
        if (asDialog != null)
            asDialog.cancel();
        Log.e("fishtest", "onclick back onPause time = " + System.currentTimeMillis());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
        // The promotion store is closed here.
        if (promotionDBManager != null) {
            promotionDBManager.closeDB();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to the VIP controller before normal dispatch, and the dispatch
        // result is returned unchanged.
        DeviceVelravikVipController.getInstance().passEvents();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * An inner class, so it reads onCaptureBroadcastListener from the activity that registered it.
     */
    class CaptureReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Action_Screent_Shot".equals(intent.getAction())) {
                Log.d("zzq", "VideoBaseActivity onReceive:接受到了廣播 ");

                final String path = intent.getStringExtra("Extra_File_Path");
                // Paths without "_sprt_" go to the capture listener; the rest are treated as
                // thumbnail snapshots and saved on a worker thread.
                if (!path.contains("_sprt_")) {
                    if (onCaptureBroadcastListener != null)
                        onCaptureBroadcastListener.onCaptureBroadcastBack(path);
                }
                else {
                    // File renames and cache updates run off the main thread; the thread is not
                    // tied to the activity's lifecycle.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // "cacheTem/" is 9 characters long, so the id is the text between it
                            // and the first "_sprt_", for example
                            // ".../cacheTem/ABC_sprt_2_sprt_123.png" gives "ABC".
                            String device_id = path.substring(path.indexOf("cacheTem/") + 9, path.indexOf("_sprt_"));
                            // Takes exactly one character before the last "_sprt_", "2" in the
                            // example above, so only single-digit channels are read.
                            String channelStr = path.substring(path.lastIndexOf("_sprt_") - 1, path.lastIndexOf("_sprt_"));
                            File localFile = new File(path);

                            String account = UserCache.getCache().getUser().getAccountName();
                            // Looks up the current user's stored thumbnail path for this device at
                            // index 0; null means none exists yet and a cache path is built below.
                            String fileName = FileUtil.getDeviceThumbAbsolutePath(account, device_id, 0);

                            Device device = DeviceCache.getInstance().getDevice(device_id);
                            long time = System.currentTimeMillis();
                            String newPath = "";

                            // Fish devices keep two thumbnails, one tagged "$1_1$" and one tagged
                            // "$16_9$"; other devices keep one untagged file.
                            if (DeviceHelper.isFishDevice(device)) {
                                if (fileName == null) {
                                    // The fallback name places the literal "_sprt_0" and the
                                    // current time between the device id and the "$1_1$" tag.
                                    fileName = FileUtil.getCacheDir(account).getAbsolutePath() + File.separator + device_id + "_sprt_0" + "_sprt_" +
                                            String.valueOf(time) + "$1_1$" + ".png";
                                }
                                if (!fileName.contains("$1_1$")) {
                                    fileName = fileName.replace("$16_9$", "$1_1$");
                                }

                                // Saves the 1:1 copy first; its returned path is discarded.
                                saveFile(fileName, time, localFile, "$1_1$");

                                fileName = fileName.replace("$1_1$", "$16_9$");
                                localFile = new File(path.replace("$1_1$", "$16_9$"));
                                // The 16:9 source is found by swapping the tag in the incoming
                                // path, and its saved path becomes the thumbnail URL.
                                newPath = saveFile(fileName, time, localFile, "$16_9$");
                            } else {
                                if (fileName == null) {
                                    fileName = FileUtil.getCacheDir(account).getAbsolutePath() + File.separator + device_id + "_sprt_0" + "_sprt_" + String.valueOf(time) + ".png";
                                }
                                newPath = saveFile(fileName, time, localFile, "");
                            }
                            if (device != null) {
                                List<String> urls = new ArrayList<>();
                                // Non-IPC devices get the new path only when the channel lies
                                // between 1 and getChannelNum() minus 1; for example 4 channels
                                // and channel "2" give one URL, while channel "0" gives an empty
                                // list.
                                if (device.getDeviceType() != DeviceType.IPC) {
                                    for (int i = 1; i < device.getChannelNum(); i++) {
                                        if (i == Integer.parseInt(channelStr)) {
                                            urls.add(newPath);
                                            break;
                                        }
                                    }
                                } else {
                                    // IPC devices always get the single new path.
                                    urls.add(newPath);
                                }

                                // Replaces the device's whole thumbnail list, so a channel outside
                                // the range above leaves it empty.
                                device.setThumbUrl(urls);
                            }
                            // Runs even when the device is not in the cache.
                            FileUtil.notifyThumbSaved();
                        }

                        /**
                         * 保存缓存图片
                         * @param fileName 需要保存的文件名
                         * @param time 写入文件名的时间
                         * @param file 保存到临时缓存目录的文件，需要对名字进行替换
                         * @param specialStr 在文件名尾部添加的符号 1_1=》$1_1$
                         *
                         * @return 重命名之后的地址
                         */
                        private String saveFile(String fileName, long time, File file, String specialStr) {
                            // Renames the source to fileName, then renames it again to a path
                            // built from it with the time and specialStr placed before ".png", and
                            // returns that second path.
                            File newFileName = new File(fileName);
                            file.renameTo(newFileName);
                            String begin = fileName.substring(fileName.lastIndexOf("_sprt_") + 2, fileName.lastIndexOf("."));
                            String newPath = fileName.replace(begin, String.valueOf(time));
                            newPath = newPath.substring(0, newPath.lastIndexOf(".")) + specialStr + ".png";
                            File newFile = new File(newPath);
                            newFileName.renameTo(newFile);

                            return newPath;
                        }
                    }.start();
                }
            }
        }
    }
}
