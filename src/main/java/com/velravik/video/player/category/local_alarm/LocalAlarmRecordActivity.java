/*
 * Opens a video page for one device and hosts a CloudAndSdFragment in it. Either static starter
 * packs the launch values into intent extras. onCreate reads them back, looks up the product type
 * in the device cache, hides the two right-hand title icons and hands the same values to the
 * fragment as arguments. Orientation changes toggle the title bar and full screen, and the left
 * title icon goes back.
 */
package com.velravik.video.player.category.local_alarm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.R;
import com.velravik.video.player.category.VideoBaseActivity;
import com.velravik.video.player.category.cloud_sd.CloudAndSdFragment;
import com.velravik.video.player.constant.VideoDataType;

public class LocalAlarmRecordActivity extends VideoBaseActivity {
    @BindView(R.id.video_title_bar)
    RelativeLayout videoTitleBar;
    @BindView(R.id.image_left_video)
    ImageView imageLeftVideo;
    @BindView(com.velravik.video.player.R.id.title)
    public TextView title;
    @BindView(R.id.image_right_first)
    ImageView imageRightFirst;
    @BindView(R.id.image_right_second)
    ImageView imageRightSecond;
    @BindView(R.id.video_title_divider)
    View title_divider;
    /**
     * Filled from intent extras in initData; a string extra the caller did not put stays null and
     * is passed on to the fragment as null.
     */
    String device_id;
    VideoDataType dataType;
    PushMsg pushMsg;
    String file_path;
    /**
     * IPC is kept unless the device cache knows device_id, in which case the device's first listed
     * product type replaces it.
     */
    ProductType productType = ProductType.IPC;

    /**
     * 1 is also the fallback in getIntExtra, so a launch through the file-path starter, which puts
     * no channel, ends up with channel 1.
     */
    int channel = 1;

    /**
     * Push-message launch: sets device, data type, push message and channel, but no file_path, so
     * the fragment receives a null file path.
     */
    public static void startActivity(Context context, String deviceId, int channel,
                                     VideoDataType dataType, PushMsg pushMsg) {
        Intent intent = new Intent();
        intent.putExtra("device_id", deviceId);
        intent.putExtra("data_type", dataType);
        intent.putExtra("push_msg", pushMsg);
        intent.putExtra("channel", channel);
        intent.setClass(context, LocalAlarmRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * File-path launch: no push_msg or channel extras, so pushMsg is null and channel falls back
     * to 1.
     */
    public static void startActivity(Context context, String deviceId, VideoDataType dataType, String filePath) {
        Intent intent = new Intent();
        intent.putExtra("device_id", deviceId);
        intent.putExtra("data_type", dataType);
        intent.putExtra("file_path", filePath);
        intent.setClass(context, LocalAlarmRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_main);
        ButterKnife.bind(this);
        // initData must run before initFragment, because the fragment arguments are copied from
        // the fields it sets. initView needs ButterKnife.bind first, because it touches bound
        // views.
        initData();
        initView();
        initFragment();
    }

    private void initView() {
        imageRightFirst.setVisibility(View.GONE);
        imageRightSecond.setVisibility(View.GONE);
    }

    private void initData(){
        device_id = getIntent().getStringExtra("device_id");
        dataType = (VideoDataType) getIntent().getSerializableExtra("data_type");
        pushMsg = (PushMsg) getIntent().getSerializableExtra("push_msg");
        file_path = getIntent().getStringExtra("file_path");
        channel = getIntent().getIntExtra("channel", 1);
        Device device = DeviceCache.getInstance().getDevice(device_id);
        if (device!=null){
            // Only index 0 of the device's product type list is used.
            productType = device.getProductTypes().get(0);
        }
    }

    private void initFragment(){
        Fragment fragment = new CloudAndSdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device_id);
        bundle.putSerializable("data_type", dataType);
        bundle.putSerializable("push_msg", pushMsg);
        bundle.putString("file_path",file_path);
        bundle.putInt("channel", channel);
        fragment.setArguments(bundle);
        // replace swaps out whatever fragment already sits in video_main. commitAllowingStateLoss
        // lets the commit go through even after the activity's state has been saved, at the cost
        // of the transaction not being part of that saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_main, fragment)
                .commitAllowingStateLoss();
    }


    /**
     * activity横竖屏切换时的回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources, not from newConfig. Portrait restores
        // the title bar and divider and leaves full screen; any other orientation hides them and
        // goes full screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoTitleBar.setVisibility(View.VISIBLE);
            title_divider.setVisibility(View.VISIBLE);
            cancelFullScreen(this);
        } else {
            videoTitleBar.setVisibility(View.GONE);
            title_divider.setVisibility(View.GONE);
            setFullScreen(this);
        }
    }


    @OnClick({R.id.image_left_video, R.id.image_right_first, R.id.image_right_second})
    public void onClick(View view) {
        // Of the three bound icons only the left one acts; the other two are hidden in initView.
        if (view.getId() == R.id.image_left_video) {
            doBack();
        }
    }
}
