/*
 * Opens the live-video page for a camera that sits on a hub. Each starter puts the device id, the
 * list-or-other origin and the mobile-data check flag into an intent, and onCreate reads them back
 * under the same keys. onCreate then looks the device up in DeviceCache and hands the values to a
 * VideoFragment set to IPC_HUB data. If the cache has no device for the id, the page finishes
 * before any fragment is built. Turning to landscape hides the title bar and goes full screen, and
 * portrait brings the bar back.
 */
package com.velravik.video.player.category.ipc_hub;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.player.category.VideoBaseActivity;
import com.velravik.video.player.category.ipc.VideoActivity;
import com.velravik.video.player.category.ipc.VideoFragment;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.sharedevice.util.ShareUtil;

/**
 * Live video of a camera that sits on a hub: the player page of VideoActivity with a VideoFragment
 * playing IPC_HUB data.
 */
public class IpcHubActivity extends VideoBaseActivity implements View.OnClickListener {

    private TextView title;
    private View videoTitleBar;
    private View titleDivider;
    private int from;

    /**
     * isFromList picks VideoActivity.FROM_LIST or FROM_OTHER for the "from_list" extra. When the
     * caller is MainActivity, it is registered to hear this page going back.
     */
    public static void startActivity(Context context, String deviceId, boolean isFromList, boolean checkMobileNet) {
        Intent intent = new Intent(context, IpcHubActivity.class);
        intent.putExtra("from_list", isFromList ? VideoActivity.FROM_LIST : VideoActivity.FROM_OTHER);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("check_mobile_net", checkMobileNet);
        context.startActivity(intent);
        if (context instanceof MainActivity) {
            setOnBackPressListener((MainActivity) context);
        }
    }

    /** The same, with the list thumbnail as shared element named by the device id. */
    public static void startPlayingActivity(Activity activity, String deviceId, View view, boolean isFromList,
                                            boolean checkMobileNet) {
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, view, deviceId);
        Intent intent = new Intent(activity, IpcHubActivity.class);
        intent.putExtra("from_list", isFromList ? VideoActivity.FROM_LIST : VideoActivity.FROM_OTHER);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("check_mobile_net", checkMobileNet);
        activity.startActivity(intent, options.toBundle());
        if (activity instanceof MainActivity) {
            setOnBackPressListener((MainActivity) activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_video_main);
        title = (TextView) findViewById(R.id.title);
        videoTitleBar = findViewById(R.id.video_title_bar);
        titleDivider = findViewById(R.id.video_title_divider);
        findViewById(R.id.image_left_video).setOnClickListener(this);
        findViewById(R.id.image_right_first).setOnClickListener(this);
        findViewById(R.id.image_right_second).setOnClickListener(this);

        // Missing extras fall back to FROM_OTHER and to checking mobile data (true).
        from = getIntent().getIntExtra("from_list", VideoActivity.FROM_OTHER);
        device_id = getIntent().getStringExtra("device_id");
        checkMobileNet = getIntent().getBooleanExtra("check_mobile_net", true);
        Device device = DeviceCache.getInstance().getDevice(device_id);
        // With no cached device there is no alias to show, so the page finishes and returns before
        // initFragment can run.
        if (device == null) {
            finish();
            return;
        }
        title.setText(device.getAlias());
        initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the alias again on each resume, so a changed alias shows after coming back from
        // another page. The null check keeps the old title if the device has left the cache.
        Device device = DeviceCache.getInstance().getDevice(device_id);
        if (device != null) {
            title.setText(device.getAlias());
        }
    }

    /**
     * The fragment field is inherited rather than declared here. commitAllowingStateLoss commits
     * even after the activity state has been saved, at the cost that the transaction may be lost
     * on restore.
     */
    private void initFragment() {
        fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device_id);
        bundle.putSerializable("data_type", VideoDataType.IPC_HUB);
        bundle.putInt("from_list", from);
        bundle.putBoolean("check_mobile_net", checkMobileNet);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.video_main, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This reads the resources' current configuration rather than newConfig. Portrait shows
        // the bar and divider and leaves full screen; any other orientation hides them and goes
        // full screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoTitleBar.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            cancelFullScreen(this);
        } else {
            videoTitleBar.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
            setFullScreen(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_left_video) {
            doBack();
        } else if (id == R.id.image_right_first) {
            // Tells the fragment it is entering settings before SettingActivity opens. The
            // instanceof check skips this when the inherited fragment is not a VideoFragment.
            if (fragment instanceof VideoFragment) {
                ((VideoFragment) fragment).setIsEnterSetting(true);
            }
            SettingActivity.toSettingActivity(this, device_id);
        } else if (id == R.id.image_right_second) {
            ShareUtil.judgeShareDevJumpActivity(this, device_id);
        }
    }
}
