/*
 * Shows a device's recordings from cloud storage, the SD card, or both, by swapping two
 * `CloudAndSdFragment` instances in one container. `onCreate` binds views and then calls
 * `initData`. `initData` reads the device id and channel, resolves the device from `DeviceCache`,
 * picks a show mode from ownership, share permissions and SD support, and then lays out the title,
 * creates the fragments and sets the cloud button's visibility. In two-source mode, two mutually
 * exclusive checkbox tabs switch fragments and keep `mCurrentType` current. The cloud/disk image
 * button forwards its click to whichever fragment `mCurrentType` names. Landscape hides the title
 * bar and goes full screen.
 */
package com.velravik.video.player.category.cloud_sd;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.player.category.VideoBaseActivity;
import com.velravik.video.player.constant.VideoDataType;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public class CloudAndSdActivity extends VideoBaseActivity implements CompoundButton
        .OnCheckedChangeListener {
    @BindView(R.id.cloud_sd_back)
    ImageView cloudSdBack;
    @BindView(R.id.title_center_left)
    CheckBox titleCenterLeft;
    @BindView(R.id.title_center_right)
    CheckBox titleCenterRight;
    @BindView(R.id.cloud_sd_cloud)
    ImageView cloudSdCloud;

    @BindView(R.id.cloud_sd_fragment)
    RelativeLayout cloudSdFragment;

    /**
     * Filled from the Intent; the channel defaults to 1, and `startActivity` below never adds one.
     */
    String device_id;
    int channel = 1;

    /**
     * Stays null when no id was passed; it is null or uncached when the id is not in
     * `DeviceCache`.
     */
    Device device;
    @BindView(R.id.cloud_sd_title_bar)
    RelativeLayout videoTitleBar;
    @BindView(R.id.layout_video_divider)
    View title_divider;

    CloudAndSdFragment cloudFragment;
    CloudAndSdFragment sdFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.title_single)
    TextView titleSingle;

    /**
     * True after the right (disk) tab was chosen, false after the left (cloud) tab.
     */
    boolean isRightSelect;
    int orientation;
    /**
     * Names the fragment on screen. It routes the cloud button's click and, in two-source mode,
     * decides that button's visibility.
     */
    VideoDataType mCurrentType = VideoDataType.CLOUD;

    /**
     * `SHOW_MODE_BOTH` shows the two tabs; each single mode shows one fixed title and one
     * fragment.
     */
    private static final int SHOW_MODE_BOTH = 0;
    private static final int SHOW_MODE_CLOUD = 1;
    private static final int SHOW_MODE_SDCARD = 2;

    private int mShowMode = SHOW_MODE_BOTH;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_cloud_sd_player);
        // Binding must precede `initData`, which writes to the tabs and title views and reads
        // `videoTitleBar`.
        ButterKnife.bind(this);
        initData();
        // Listeners are attached after `initData`, so the setup code does not fire
        // `onCheckedChanged`.
        titleCenterLeft.setOnCheckedChangeListener(this);
        titleCenterRight.setOnCheckedChangeListener(this);
        // The cloud tab is shown first, so its checkbox starts disabled and cannot be tapped off;
        // `onCheckedChanged` swaps the enabled flags on every switch.
        titleCenterLeft.setEnabled(false);
    }

    public static void startActivity(Context context, String deviceID) {
        Intent intent = new Intent();
        intent.putExtra("device_id", deviceID);
        intent.setClass(context, CloudAndSdActivity.class);
        context.startActivity(intent);
    }


    private void initData() {
        device_id = getIntent().getStringExtra("device_id");
        // The channel falls back to 1 when the extra is absent, which is always the case via
        // `startActivity`.
        channel = getIntent().getIntExtra("channel", 1);
        if (device_id != null) {
            Device device = DeviceCache.getInstance().getDevice(device_id);
            if (device != null) {
                // For NVR devices, the right tab is relabelled with the hard-record string instead
                // of the SD one.
                if (device.getProductTypes().contains(ProductType.NVR)) {
                    titleCenterRight.setText(R.string.hard_record);
                }
            }
            this.device = device;
        }
        // The mode must be known before the layout, the fragments and the button visibility, which
        // all branch on it.
        mShowMode = getShowMode();
        dynamicLayout(mShowMode);
        initFragment(mShowMode);
        controlCloudServiceButtionVisibility(mShowMode);
    }

    /**
     * Owners get both sources when the device supports SD, otherwise cloud only. For shared
     * devices, SD counts only when it has both the permission and SD support. So cloud permission
     * on a device without SD gives `SHOW_MODE_CLOUD`; SD alone gives `SHOW_MODE_SDCARD`; both or
     * neither give `SHOW_MODE_BOTH`.
     */
    private int getShowMode(){
        if(DeviceHelper.isMyDevice(device)){
            if(DeviceFeatureHelper.isSupportSD(DeviceCache.getInstance().getDevice(device_id))){
                return SHOW_MODE_BOTH;
            }else{
                return SHOW_MODE_CLOUD;
            }

        }
        boolean isGivenCloudPermission = DeviceSharePermissionHelper.isGivenCloudWatchPermission(device);
        boolean isGivenSdPermission = DeviceSharePermissionHelper.isGivenSDCloudWatchPermission(device)&&DeviceFeatureHelper.isSupportSD(device);
        if(isGivenCloudPermission&&isGivenSdPermission){
            return SHOW_MODE_BOTH;
        }else if(isGivenCloudPermission&&!isGivenSdPermission){
            return SHOW_MODE_CLOUD;
        }else if(!isGivenCloudPermission&&isGivenSdPermission){
            return SHOW_MODE_SDCARD;
        }else {
            return SHOW_MODE_BOTH;
        }
    }

    /**
     * Two-source mode shows the checkbox pair. The single modes hide it and show one title naming
     * their source.
     */
    private void dynamicLayout(int showMode){
        switch (showMode){
            case SHOW_MODE_BOTH:
                titleLayout.setVisibility(View.VISIBLE);
                titleSingle.setVisibility(View.GONE);
                titleSingle.setVisibility(View.GONE);
                break;
            case SHOW_MODE_CLOUD:
                titleLayout.setVisibility(View.GONE);
                titleSingle.setVisibility(View.VISIBLE);
                titleSingle.setText(R.string.cloud_video);
                break;
            case SHOW_MODE_SDCARD:
                titleLayout.setVisibility(View.GONE);
                titleSingle.setVisibility(View.VISIBLE);
                titleSingle.setText(R.string.sd_record);
                break;
        }
    }

    /**
     * Both fragments are always built and differ only in data_type, so tab switches reuse these
     * two instances. The "height" value is the title bar's bottom edge, e.g. top 0 + height 120 =
     * 120. The height comes from the layout, since no layout pass has run yet.
     */
    private void initFragment(int showMode) {

        cloudFragment = new CloudAndSdFragment();
        Bundle bundle_cloud = new Bundle();
        bundle_cloud.putString("device_id", device_id);
        bundle_cloud.putSerializable("data_type", VideoDataType.CLOUD);
        bundle_cloud.putInt("channel", channel);
        bundle_cloud.putInt("height", videoTitleBar.getLayoutParams().height + videoTitleBar.getTop());
        cloudFragment.setArguments(bundle_cloud);

        sdFragment = new CloudAndSdFragment();
        Bundle bundle_sd = new Bundle();
        bundle_sd.putString("device_id", device_id);
        bundle_sd.putSerializable("data_type", VideoDataType.DISK);
        bundle_sd.putInt("channel", channel);
        bundle_sd.putInt("height", videoTitleBar.getLayoutParams().height + videoTitleBar.getTop());
        sdFragment.setArguments(bundle_sd);

        // Both `SHOW_MODE_BOTH` and `SHOW_MODE_CLOUD` open on the cloud fragment with the cloud
        // icon; only `SHOW_MODE_SDCARD` opens on the disk fragment.
        switch (showMode){
            case SHOW_MODE_BOTH:
                mCurrentType = VideoDataType.CLOUD;
                cloudSdCloud.setImageResource(com.velravik.superapp.R.drawable.cloud);
                replaceFragment(cloudFragment);
                break;
            case SHOW_MODE_CLOUD:
                mCurrentType = VideoDataType.CLOUD;
                cloudSdCloud.setImageResource(com.velravik.superapp.R.drawable.cloud);
                replaceFragment(cloudFragment);
                break;
            case SHOW_MODE_SDCARD:
                mCurrentType = VideoDataType.DISK;
                cloudSdCloud.setImageResource(com.velravik.superapp.R.drawable.disk);
                replaceFragment(sdFragment);
                break;
            // Any other value leaves the container empty and `mCurrentType` at its initial
            // `CLOUD`.
            default:
                return;
        }
    }

    /**
     * Owners always see the button. For shared devices, cloud-only mode hides it and SD-only mode
     * shows it. In two-source mode it is visible only on the disk tab. Callers must update
     * `mCurrentType` first, as `onCheckedChanged` does through `switchFragment`.
     */
    private void controlCloudServiceButtionVisibility(int showMode){
        if(DeviceHelper.isMyDevice(device)){
            cloudSdCloud.setVisibility(View.VISIBLE);
            return;
        }

        if(showMode == SHOW_MODE_CLOUD){
            cloudSdCloud.setVisibility(View.GONE);
        }else if(showMode == SHOW_MODE_SDCARD){
            cloudSdCloud.setVisibility(View.VISIBLE);
        }else {
            if(mCurrentType == VideoDataType.CLOUD){
                cloudSdCloud.setVisibility(View.GONE);
            }else if(mCurrentType == VideoDataType.DISK){
                cloudSdCloud.setVisibility(View.VISIBLE);
            }
        }

    }



    @OnClick({R.id.cloud_sd_back, R.id.cloud_sd_cloud})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cloud_sd_back:
                doBack();
                break;
            case R.id.cloud_sd_cloud:
                // Cloud tab calls the cloud fragment's `onClickCloud`; the disk tab calls the SD
                // fragment's `onClickSdInfo`.
                if (mCurrentType == VideoDataType.CLOUD) {
                    cloudFragment.onClickCloud();
                } else {
                    sdFragment.onClickSdInfo();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // `setChecked` on the other box fires this listener again for it when its state changes,
        // and that nested branch runs first. For example, tapping right unchecks left, which runs
        // the left branch (cloud) and then returns. The rest of the right branch then runs, so the
        // tapped tab's settings and fragment are what remain.
        switch (buttonView.getId()) {
            case R.id.title_center_left:
                titleCenterRight.setChecked(!isChecked);
                titleCenterLeft.setEnabled(false);
                titleCenterRight.setEnabled(true);
                cloudSdCloud.setImageResource(com.velravik.superapp.R.drawable.cloud);
                switchFragment(VideoDataType.CLOUD);
                isRightSelect = false;
                controlCloudServiceButtionVisibility(mShowMode);
                break;
            case R.id.title_center_right:
                titleCenterLeft.setChecked(!isChecked);
                titleCenterLeft.setEnabled(true);
                titleCenterRight.setEnabled(false);
                // This forced visibility is only provisional; the
                // `controlCloudServiceButtionVisibility` call below re-decides it from the mode
                // and the current type.
                cloudSdCloud.setVisibility(View.VISIBLE);
                cloudSdCloud.setImageResource(com.velravik.superapp.R.drawable.disk);
                switchFragment(VideoDataType.DISK);
                isRightSelect = true;
                controlCloudServiceButtionVisibility(mShowMode);
                break;
        }

    }

    /**
     * Runs only for configuration changes the activity handles itself. It reads the orientation
     * from resources after `super` has applied `newConfig`.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoTitleBar.setVisibility(View.VISIBLE);
            title_divider.setVisibility(View.VISIBLE);
            cancelFullScreen(this);
        } else {
            videoTitleBar.setVisibility(View.GONE);
            title_divider.setVisibility(View.GONE);
            setFullScreen(this);
        }
    }

    /**
     * Replaces the fragment first, then records the type; other enum values change nothing.
     */
    void switchFragment(VideoDataType dataType) {
        switch (dataType) {
            case CLOUD:
                replaceFragment(cloudFragment);
                mCurrentType = VideoDataType.CLOUD;
                break;
            case DISK:
                replaceFragment(sdFragment);
                mCurrentType = VideoDataType.DISK;
                break;
        }
    }


    /**
     * `replace` removes whichever of the two reused fragments is in the container.
     * `commitAllowingStateLoss` does not throw after state has been saved, but such a switch may
     * be lost on restore.
     */
    private void replaceFragment(CloudAndSdFragment fragment) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.cloud_sd_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending Crouton so none is shown after this activity is gone.
        Crouton.cancelAllCroutons();
    }
}
