/*
 * Loads one user's permissions on a cached device through SharedPermissionModifyPresenterImpl and
 * draws one Switch per permission. Switching writes straight into the loaded DevSharePermission
 * objects. Save collects the ones switched on and asks the presenter to store them for the account
 * that came with the load. A failed load closes the screen; a failed save keeps it open for
 * another try, and a successful save closes it. Loading is shown before each presenter call and
 * cancelled in each callback.
 */
package com.velravik.video.sharedevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.sdk.sharepermission.SharePermission;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.sharedevice.presenter.SharedPermissionModifyPresenterImpl;
import com.velravik.video.sharedevice.view.SharedPermissionModifyViewInterface;
import com.velravik.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes what one user may do with one shared device: a switch per permission of the device's
 * type, saved by sharing the device again with the switched-on permissions.
 */
public class SharedPermissionModifyActivity extends BaseActivity implements SharedPermissionModifyViewInterface {

    /**
     * Both extras are required; without either one the screen closes in onCreate.
     */
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_DEVICE_ID = "device_id";

    private TextView tvAccount;
    private TextView tvSave;
    private LinearLayout llPermissions;

    private SharedPermissionModifyPresenterImpl mPresenter;
    private Device mDevice;
    private String mAccount;
    /**
     * Replaced by the presenter's list in onLoadPermissions; the switches change its items in
     * place.
     */
    private List<DevSharePermission> mPermissions = new ArrayList<>();

    public static void startActivity(Context context, String userId, String deviceId) {
        Intent intent = new Intent(context, SharedPermissionModifyActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_permission_modify);
        // Only the id travels in the intent; an id missing from the cache closes the screen before
        // any view is set up.
        mDevice = DeviceCache.getInstance().getDevice(getIntent().getStringExtra(EXTRA_DEVICE_ID));
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        if (mDevice == null || userId == null) {
            finish();
            // Returning stops the view setup and the load from running on a finishing activity.
            return;
        }
        ImageView ivBack = (ImageView) findViewById(R.id.iv_left);
        TextView tvTitle = (TextView) findViewById(R.id.tv_middle);
        tvSave = (TextView) findViewById(R.id.tv_right);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        llPermissions = (LinearLayout) findViewById(R.id.ll_permissions);

        // Falls back to the device id when the device has no alias.
        tvTitle.setText(mDevice.getAlias() == null ? mDevice.getDeviceId() : mDevice.getAlias());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSave.setText(R.string.permission_modify_save);
        // Saving needs the account, which arrives with the permissions.
        tvSave.setVisibility(View.GONE);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        mPresenter = new SharedPermissionModifyPresenterImpl(this);
        // Cancelled in onLoadPermissions or in onLoadPermissionsFailed.
        loading();
        mPresenter.loadPermissions(mDevice, userId);
    }

    private void save() {
        // given holds the same objects as mPermissions, so the update times set below also stay on
        // the loaded list.
        List<DevSharePermission> given = new ArrayList<>();
        for (DevSharePermission permission : mPermissions) {
            if (permission.getStatus() == DevSharePermission.STATUS_ON) {
                // A permission given without a time counts from now.
                if (permission.getUpdateTime() == 0L) {
                    // E.g. a switched-on permission with time 0 gets the current millis, while one
                    // switched on earlier keeps the time its switch recorded.
                    permission.setUpdateTime(System.currentTimeMillis());
                }
                given.add(permission);
            }
        }
        loading();
        // mAccount is set by onLoadPermissions, and Save is visible only after that, so it is not
        // null here.
        mPresenter.savePermissions(mDevice.getDeviceId(), mAccount, given);
    }

    @Override
    public void onLoadPermissions(String account, List<DevSharePermission> permissions) {
        cancelLoading();
        mAccount = account;
        // The presenter's list itself is kept, so later switch changes and save work on the same
        // objects.
        mPermissions = permissions;
        tvAccount.setText(account);
        // Save appears only now that the account it needs is known.
        tvSave.setVisibility(View.VISIBLE);
        // Clears earlier rows so that a repeated load does not stack switches.
        llPermissions.removeAllViews();
        for (final DevSharePermission permission : permissions) {
            Switch row = new Switch(this);
            row.setText(getPermissionStringId(permission.getPermissionValue()));
            // The initial state is set before a listener is attached, so filling the row does not
            // stamp an update time.
            row.setChecked(permission.getStatus() == DevSharePermission.STATUS_ON);
            // A permission every share has cannot be switched off.
            row.setEnabled(permission.getType() != DevSharePermission.TYPE_LOCKED_ON);
            // Each toggle stores the new status and the current time on the permission, which save
            // then keeps instead of stamping it again.
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    permission.setStatus(isChecked ? DevSharePermission.STATUS_ON : DevSharePermission.STATUS_OFF);
                    permission.setUpdateTime(System.currentTimeMillis());
                }
            });
            // Each switch takes the full width, one row under the other.
            llPermissions.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onLoadPermissionsFailed(String error) {
        cancelLoading();
        // A null error falls back to the generic load-failed text; the screen then closes.
        ToastUtil.showToast(getApplicationContext(), error == null ? getString(R.string.permission_modify_load_failed) : error);
        finish();
    }

    @Override
    public void onSavePermissions(boolean success, String error) {
        cancelLoading();
        if (success) {
            ToastUtil.showToast(getApplicationContext(), R.string.permission_modify_saved);
            finish();
        } else {
            // Unlike a load failure, an empty message also falls back to the generic text, and the
            // screen stays open.
            ToastUtil.showToast(getApplicationContext(), error == null || error.isEmpty()
                    ? getString(R.string.permission_modify_save_failed) : error);
        }
    }

    private int getPermissionStringId(int value) {
        // Maps each known permission to its label; any constant not listed below gets the
        // live-watch label.
        switch (SharePermission.getSharePermission(value)) {
            case LIVE_TALK:
                return R.string.permission_voice_talk;
            case LIVE_CONTROL:
                return R.string.permission_video_control;
            case ALARM_PUSH:
                return R.string.permission_alarm_push;
            case DEV_SETTINGS:
                return R.string.permission_dev_settings;
            case CLOUD_RECORD:
                return R.string.permission_cloud_watch;
            case SD_CARD_RECORD:
                return R.string.permission_sd_watch;
            case GARAGE_CONTROL:
                return R.string.permission_garage_control;
            case VISITOR_CALL:
                return R.string.permission_visitor;
            default:
                return R.string.permission_live_watch;
        }
    }
}
