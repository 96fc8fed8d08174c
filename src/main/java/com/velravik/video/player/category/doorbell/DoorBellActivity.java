/*
 * Shows a doorbell's live video screen. It reads the device id and launch-origin extras, finds the
 * Device in DeviceCache and styles the title bar according to DeviceFeatureHelper.isPortrait. It
 * then puts a DoorBellFragment, plus a WarningMessageFragment for non-portrait devices, into two
 * layout containers. Title-bar taps either open a three-item popup (share, messages, settings) or
 * go straight to settings or sharing. Rotation switches between full screen and a portrait layout
 * whose video container is resized to 16:9 of the screen width. Pressing back in landscape rotates
 * to portrait instead of leaving.
 */
package com.velravik.video.player.category.doorbell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.SuspendManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.message.WarningMessageFragment;
import com.velravik.video.player.category.VideoBaseActivity;
import com.velravik.video.player.category.doorbell.view.ActionItem;
import com.velravik.video.player.category.doorbell.view.TitlePopup;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.util.DensityUtil;

public class DoorBellActivity extends VideoBaseActivity implements TitlePopup.OnItemOnClickListener{
    @BindView(R.id.video_title_bar)
    public RelativeLayout titleLayout;
    @BindView(R.id.bell_base_layout)
    RelativeLayout bellBaseLayout;
    @BindView(R.id.image_left_video)
    ImageView imageLeftVideo;
    @BindView(com.velravik.video.player.R.id.title)
    TextView title;
    @BindView(R.id.image_right_first)
    ImageView imageRightFirst;
    @BindView(R.id.image_right_second)
    ImageView imageRightSecond;
    @BindView(R.id.door_bell_fragment)
    RelativeLayout doorBellFragment;
    @BindView(R.id.door_bell_message_fragment)
    RelativeLayout doorBellMessageFragment;
    /**
     * Popup built in initView; its item positions are fixed by the order of addAction calls in
     * initPopup.
     */
    private TitlePopup titlePopup;
    boolean isTitleDisappear = false;
    String device_id ;
    int fromList;
    Device device;
    /**
     * Static, so the value from the most recent launch is shared by every instance and can be read
     * without an instance; it is -1 when the intent carried no "from" extra.
     */
    public static int from;
    @BindView(R.id.view_protrait_mask)
    View viewMark;

     protected final int SCREEN_TOP = 0x00;
     protected final int SCREEN_BOTTOM = 0x01;
     protected final int SCREEN_RIGHT = 0x02;


   /**
    * Encodes the boolean as the "from_list" extra: true gives 0 and false gives 2, the same value
    * initData falls back to when the extra is absent.
    */
   public static void startPlayingActivity(Context context,String deviceId,boolean isFromList){
       Intent intent = new Intent();
       intent.putExtra("device_id",deviceId);
       intent.putExtra("from_list",isFromList?0:2);
       intent.setClass(context,DoorBellActivity.class);
       context.startActivity(intent);
   }
    /**
     * Sends "from" but no "from_list", so initData reads fromList as its default of 2.
     */
    public static void startPlayingActivity(Context context, String deviceId, int from) {
        Intent intent = new Intent();
        intent.putExtra("device_id", deviceId);
        intent.putExtra("from", from);
        intent.setClass(context, DoorBellActivity.class);
        context.startActivity(intent);
    }


    /**
     * Puts the same "from_list" encoding as the Context overload, but builds the intent with the
     * activity as its source.
     */
    public static void startPlayingActivity(Activity activity, String deviceId, View view, boolean isFromList) {
        Intent intent = new Intent(activity,DoorBellActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("from_list", isFromList ? 0 : 2);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before initData, which writes the title, and initData
        // must set device before initView and initFragment read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_bell);
        ButterKnife.bind(this);
        initData();
        initView();
        initFragment();
        // A suspended device also gets a per-device timer, keyed by its id through
        // SuspendManager.getInstance.
        if (DeviceFeatureHelper.isSuspend(device)){
            SuspendManager.getInstance(device.getDeviceId()).startSuspendTimer(device);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the alias each time the screen comes to the front, so the title follows the
        // current alias of the held Device object.
        title.setText(device.getAlias());
    }

    private void initData() {
        fromList = getIntent().getIntExtra("from_list", 2);
        device_id = getIntent().getStringExtra("device_id");
        device = DeviceCache.getInstance().getDevice(device_id);
        // Defaults to -1 when absent; initView compares this against
        // DoorBellFragment.FROM_VISITOR.
        from = getIntent().getIntExtra("from", -1);
        title.setText(device.getAlias());
    }

    private void initView() {
        imageRightSecond.setVisibility(View.GONE);
        // Non-portrait devices get a light title bar with dark icons, a visible message container
        // and mask, and a share button only when DeviceHelper.isMyDevice holds; portrait devices
        // get a white-on-dark overlay bar over a black background.
        if(!DeviceFeatureHelper.isPortrait(device)) {
            doorBellMessageFragment.setVisibility(View.VISIBLE);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.color_F1F2F6));
            title.setTextColor(getResources().getColor(R.color.color222222));
            imageLeftVideo.setImageResource(com.velravik.superapp.R.drawable.return_black);
            imageRightFirst.setImageResource(com.velravik.superapp.R.drawable.more);
            if (DeviceHelper.isMyDevice(device))
                imageRightSecond.setVisibility(View.VISIBLE);
            viewMark.setVisibility(View.VISIBLE);
        }else {
            viewMark.setVisibility(View.GONE);
            title.setTextColor(Color.WHITE);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.black_overlay));
            bellBaseLayout.setBackgroundColor(Color.BLACK);
            imageRightFirst.setImageResource(com.velravik.superapp.R.drawable.more_white);
            imageLeftVideo.setImageResource(com.velravik.superapp.R.drawable.return_white);
        }

        final int mDiffTop = titleLayout.getHeight() - imageRightFirst.getHeight();
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setHeightDiff(mDiffTop / 2);
        titlePopup.setItemOnClickListener(this);
        // This runs after the device-type branch, so a visitor's launch keeps the back and menu
        // buttons hidden whatever the device type.
        if (from == DoorBellFragment.FROM_VISITOR) {
            imageLeftVideo.setVisibility(View.GONE);
            imageRightFirst.setVisibility(View.GONE);
        }
        // Sizes the video container to 16:9 of the screen width plus DensityUtil.dptopx(70)
        // pixels; for example, a 1080 px wide screen gives (int)(1080 / 16 × 9) = 607 px plus that
        // extra.
        if(!DeviceFeatureHelper.isPortrait(device)) {
            doorBellMessageFragment.setVisibility(View.VISIBLE);
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int mHeightVideo = (int) (screenWidth / 16.0F * 9.0F);
            ViewGroup.LayoutParams layoutParams;
            layoutParams = doorBellFragment.getLayoutParams();
            layoutParams.height = mHeightVideo + DensityUtil.dptopx(this, 70.0F);
            doorBellFragment.setLayoutParams(layoutParams);
        }
        initPopup();
    }

    private void initPopup () {
        // Insertion order sets the positions onItemClick switches on: share is 0, messages is 1,
        // settings is 2.
        titlePopup.addAction(new ActionItem(this, getString(R.string.main_menu_share), com.velravik.superapp.R.drawable.share_white));
        titlePopup.addAction(new ActionItem(this, getString(R.string.main_menu_message), com.velravik.superapp.R.drawable.information_white));
        titlePopup.addAction(new ActionItem(this, getString(R.string.action_settings), com.velravik.superapp.R.drawable.set_white));
    }

    private void initFragment() {
        // Both fragments receive the device id. The doorbell fragment also gets the data type and
        // both launch-origin values so it can act on how the screen was opened.
        Fragment fragment = new DoorBellFragment();
        WarningMessageFragment messageFragment = WarningMessageFragment.newInstance(device_id);
        Bundle bundle = new Bundle();
        bundle.putString("device_id" ,device_id);
        bundle.putSerializable("data_type" ,VideoDataType.DOORBELL);
        bundle.putInt("from",from);
        bundle.putInt("from_list",fromList);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.door_bell_fragment,fragment);
        // Only non-portrait devices fill the message container; for portrait devices it stays
        // empty.
        if(!DeviceFeatureHelper.isPortrait(device))
            transaction.replace(R.id.door_bell_message_fragment,messageFragment);
        // Allows the commit even after the activity state is saved, so the transaction is kept
        // rather than throwing.
        transaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.image_right_first, R.id.image_right_second, R.id.image_left_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_left_video:
                doBack();
                break;
            case R.id.image_right_first:
                UserCache cache = UserCache.getCache();
                // The popup appears only for a portrait device when there is no user cache or when
                // the owner account equals the signed-in account, compared in lower case; a
                // non-portrait device, or one owned by another account, always goes straight to
                // settings.
                if ((cache == null || device.getOwnerAccount().toLowerCase().equals(cache.getUser().getAccountName().toLowerCase())) && (DeviceFeatureHelper.isPortrait(device)))
                    showMenu(view);
                else setting();
                break;
            case R.id.image_right_second:
                shareDevice();
                break;
        }
    }



    public void showMenu(View view) {
        titlePopup.show(view);
    }

    @Override
    public void onItemClick(ActionItem item, int position) {
        // Positions match the addAction order in initPopup; any other position does nothing.
        switch (position) {
            case 0:
                shareDevice();
                break;
            case 1:
                message();
                break;
            case 2:
                setting();
                break;
            default:
                break;
        }

    }

    private void message() {
        WarningMessageActivity.startActivity(this, device_id);
    }

    private void setting() {
        SettingActivity.toSettingActivity(this,device_id);
    }
    private void shareDevice(){
        ShareUtil.judgeShareDevJumpActivity(this,device.getDeviceId());
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the title bar and message container and leaves full screen.
        // Non-portrait devices also get the mask back and the 16:9 plus dptopx(70) container
        // height, recomputed from the new width.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            doorBellMessageFragment.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            cancelFullScreen(this);

            if(!DeviceFeatureHelper.isPortrait(device)) {
                viewMark.setVisibility(View.VISIBLE);
                WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;
                int mHeightVideo = (int) (screenWidth / 16.0F * 9.0F);
                ViewGroup.LayoutParams layoutParams;
                layoutParams = doorBellFragment.getLayoutParams();
                layoutParams.height = mHeightVideo + DensityUtil.dptopx(this, 70.0F);
                doorBellFragment.setLayoutParams(layoutParams);
            }else {
                viewMark.setVisibility(View.GONE);
            }

        }else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            doorBellMessageFragment.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            setFullScreen(this);
            viewMark.setVisibility(View.GONE);

            if(!DeviceFeatureHelper.isPortrait(device)) {
                WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;
                int mHeightVideo = (int) (screenWidth / 16.0F * 9.0F);
                ViewGroup.LayoutParams layoutParams;
                layoutParams = doorBellFragment.getLayoutParams();
                layoutParams.height = mHeightVideo;
                doorBellFragment.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape the first back press only forces portrait; a second press, now in portrait,
        // runs the normal back handling.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else
            super.onBackPressed();
    }

}
