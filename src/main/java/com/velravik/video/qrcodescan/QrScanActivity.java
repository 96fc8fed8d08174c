/*
 * Scans QR codes with a ZXing scanner view, or takes a typed ID, either to add a device or to
 * share a device with another account, depending on the ScanType extra. Each scan result goes to
 * an AsyncTask that stops the preview and passes the text to the add-device presenter or, in share
 * mode, parses it as a QrEntity and checks the account through the share presenter. The presenters
 * reply through the IScanDevView and AddSharerViewInterface callbacks, which either open the next
 * screen and finish, or show a message and resume the preview 500 ms later through delayReScan.
 * The flags isDialogShow and isPause tie the manual-input dialog and the activity lifecycle to
 * that rescanning.
 */
package com.velravik.video.qrcodescan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.IntentType;
import com.velravik.video.adddevice.activity.AddDeviceActivity;
import com.velravik.video.adddevice.activity.ApplyShareDevActivity;
import com.velravik.video.adddevice.activity.WifiSettingActivity;
import com.velravik.video.adddevice.presenter.IScanDevPresenter;
import com.velravik.video.adddevice.presenter.ScanDevPresenterImapl;
import com.velravik.video.adddevice.view.IScanDevView;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.sharedevice.ShareDeviceDetailActivity;
import com.velravik.video.sharedevice.SharedDeviceListActivity;
import com.velravik.video.sharedevice.model.FriendInfo;
import com.velravik.video.sharedevice.presenter.AddSharerPresenterImpl;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.sharedevice.view.AddSharerViewInterface;
import com.velravik.video.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.Result;
import com.tbruyelle.rxpermissions.Permission;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * @Description : 扫描设备二维码
 * @see {@link ScanType}{@link ConnectionMode}
 */
public class QrScanActivity extends BaseActivity implements IScanDevView, AddSharerViewInterface, ZXingScannerView.ResultHandler {

    /**
     * Created in initView and placed in content_frame; this activity is its result handler, so
     * decoded codes arrive in handleResult.
     */
    private ZXingScannerView mScannerView;
    /**
     * Current decode task; handleResult replaces it with a new task only while this one reports
     * stoped.
     */
    AsyncDecodeZxing asyncDecodeZxing;
    private boolean previewing = true;
    private boolean isCheckDevice = false;
    /**
     * True from the manual-input dialog's show until its dismiss; while true, scan results are
     * discarded and the error dialog's dismiss leaves rescanning to the input dialog.
     */
    private boolean isDialogShow = false;
    private IScanDevPresenter mAddDevPresenter;
    private AddSharerPresenterImpl mSharePresenter;
    /**
     * initData overwrites this default with the scan_type extra, which every startActivity
     * overload puts in the intent.
     */
    private ScanType mScanType = ScanType.ADD_DEVICE;
    /**
     * Existing share relations from the caller, searched by account in onUserIsYourSharer when no
     * device ID was given.
     */
    private ArrayList<FriendInfo> mOldSharers;
    /**
     * Null when the activity was started without a device_id extra; the sharer callbacks choose
     * their target screen on that.
     */
    private String mDeviceId;
    /**
     * Set only by the smart lock overload and sent with shareDeviceWith when the device is a smart
     * lock.
     */
    private String password;
    private String symData;
    /**
     * True between onPause and onResume, so onResume knows to reopen the camera and onGranted does
     * not open it while the activity is in the background.
     */
    private boolean isPause;
    private ConnectionMode mMode;

    @BindView(R.id.fl_camera_preview)
    public FrameLayout preview;
    @BindView(R.id.capture_scan_line)
    public ImageView scanLine;
    @BindView(R.id.imgbtn_back)
    public View mBackBtn;
    @BindView(R.id.imgbtn_manaul_input)
    public View mManaulInputBtn;
    @BindView(R.id.tv_scan_dev_alert)
    public TextView mAlertTv;

    /**
     * Overload for add-device flows; the connection mode is read by initData only when the type is
     * ADD_DEVICE.
     */
    public static void startActivity(Activity context, ScanType type, ConnectionMode mode) {
        Intent intent = new Intent(context, QrScanActivity.class);
        intent.putExtra("connection_mode", mode);
        intent.putExtra("scan_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_dev);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs after ButterKnife.bind because initData writes to mAlertTv, a bound view.
        initView();
        initData();

        // The camera is not opened in onCreate; it opens in onGranted once the camera permission
        // is granted.
        checkPermission(3, Manifest.permission.CAMERA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate sees isPause false, set in initData, so the camera is
        // left for onGranted to start.
        if (isPause) {
            mScannerView.startCamera();
            delayReScan();
        }
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // Stops the preview and releases the camera while in the background. onResume reopens it
        // and restarts the preview through delayReScan.
        stopPreview();
        mScannerView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        preview.removeAllViews();
        super.onDestroy();
        previewing = false;
        scanLine.clearAnimation();
        mScannerView.stopCamera();
    }

    @Override
    public void onGranted(Permission permission) {
        super.onGranted(permission);
        // Resets the scan flags before the camera opens so the first result is handled. A grant
        // that arrives while paused leaves the start to onResume, which opens the camera then.
        startScan();
        if (!isPause) {
            mScannerView.startCamera();
        }
    }

    @Override
    public void onDenied(Context context, Permission permission, int requestCode) {
        // Only delegates to the base class, so the camera stays closed when the permission is
        // refused.
        super.onDenied(context, permission, requestCode);
    }

    private void initView() {
        // The scanner view goes into content_frame, a container separate from the bound preview
        // FrameLayout.
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);
    }

    /* 1.初始化根据type初始化数据，2.添加设备，分享设备*/
    private void initData() {
        asyncDecodeZxing = new AsyncDecodeZxing();
        isPause = false;
        mScanType = (ScanType) getIntent().getSerializableExtra("scan_type");
        // Only the matching branch creates its presenter, so mAddDevPresenter exists only in
        // add-device mode and mSharePresenter only in share mode.
        if (mScanType == ScanType.ADD_DEVICE) {
            mMode = (ConnectionMode) getIntent().getSerializableExtra("connection_mode");
            mAddDevPresenter = new ScanDevPresenterImapl(this, mMode);
            mAlertTv.setText(R.string.scan_dev_alert);
        } else if (mScanType == ScanType.SHARE_DEVICE) {
            initAddUser();
            mAlertTv.setText(R.string.scan_account_alert);
        }
        outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        // Registers this activity as the result handler, so decoded results reach handleResult.
        initScan();
    }

    private void initScan() {
        mScannerView.setResultHandler(this);
    }

    private void startScan() {
        previewing = true;
        isCheckDevice = false;
    }

    /**
     * Must run on the UI thread; the decode task posts it through runOnUiThread because
     * doInBackground runs on a worker thread.
     */
    public void stopPreview() {
        previewing = false;
        mScannerView.stopCameraPreview();
    }

    @OnClick(R.id.imgbtn_back)
    void onClickBackBtn() {
        onBackPressed();
    }

    @OnClick(R.id.imgbtn_manaul_input)
    void onClickManaulInput() {
        showManualInputDialog();
    }

    @Override
    public void onDeviceAdded(String deviceId, String deviceName) {
        // An ID that is already added leads to the apply-for-share screen for that device, and the
        // scanner closes.
        ApplyShareDevActivity.startActivity(this, deviceId, deviceName);
        finish();
    }

    @Override
    public void onDeviceOffline(String deviceId) {
        // An offline device goes to Wi-Fi setup in the same connection mode, with a toast, and the
        // scanner closes.
        WifiSettingActivity.startActivity(this, mMode, IntentType.ADD_DEVICE, deviceId);
        ToastUtil.showToast(getApplicationContext(), R.string.dev_is_offline);
        finish();
    }

    @Override
    public void onDeviceCanAdd(final String deviceId) {  //可以添加然后去具体添加设备页
        AddDeviceActivity.startActivity(this, deviceId, mMode);
        finish();
    }

    @Override
    public void onDeviceIdIllegal(String errorReason) {
        // Both failure callbacks show the reason in an error dialog, and closing it resumes
        // scanning.
        showAlertDialog(errorReason);
    }

    @Override
    public void onDeviceStatusCheckFailed(String errorReason) {
        showAlertDialog(errorReason);
    }

    //错误提示
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            //重新开启扫描二维码
            @Override
            public void onDismiss(DialogInterface dialog) {
                // While the manual-input dialog is up its own dismiss listener resumes the
                // preview, so this one skips it to avoid a second resume.
                if (!isDialogShow) {
                    delayReScan();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //手动输入dialog
    private void showManualInputDialog() {
        // The preview is stopped before the dialog is built and again in onShow, so no scan result
        // comes in while an ID is typed.
        stopPreview();
        final Dialog dialog = new Dialog(this, R.style.dialog_manaul_input);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_manual_input, null);
        dialog.setContentView(view);

        final EditText devIdEditText = (EditText) view.findViewById(R.id.et_dev_id);
        if (mScanType == ScanType.ADD_DEVICE) { //手动添加设备dialog
            devIdEditText.setHint(R.string.input_dev_id);
        } else { //手动添加账号dialog
            devIdEditText.setHint(R.string.input_user_account);
        }
        final TextView nextBtn = (TextView) view.findViewById(R.id.tv_next);

        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.imgbtn_close);

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text only shows a toast; otherwise the trimmed text,
                // such as "ABC123" from "  ABC123 ", goes to the check for the current mode while
                // the dialog stays open.
                if (devIdEditText.getText() == null
                        || devIdEditText.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.qr_no_input,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // 检测输入的ID
                    if (mScanType == ScanType.ADD_DEVICE) {
                        mAddDevPresenter.checkDevStatus(devIdEditText.getText().toString().trim());
                    } else if (mScanType == ScanType.SHARE_DEVICE) {
                        checkUser(devIdEditText.getText().toString().trim());
                    }
                }
            }
        });

        devIdEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text still enables the button, and the trim check in the click
                // handler then rejects it.
                if (TextUtils.isEmpty(devIdEditText.getText().toString())) {
                    nextBtn.setEnabled(false);
                    nextBtn.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    nextBtn.setEnabled(true);
                    nextBtn.setTextColor(getResources().getColor(R.color.colorbd9673));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the flag before the resume lets the decode task accept scan results
                // again.
                isDialogShow = false;
                delayReScan();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The flag is set when the dialog is actually on screen, not when show() is
                // called.
                isDialogShow = true;
                stopPreview();
            }
        });
        dialog.show();
    }

    // 重新开启扫描二维码
    private void delayReScan() {
        // Can be called from any thread because the resume is posted to the main looper; the
        // preview restarts 500 ms later with this activity as handler.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                mScannerView.resumeCameraPreview(QrScanActivity.this);
            }
        }, 500);
    }

    /**
     * 用于设备分享页初始化时，传入当前用户的Account列表
     */
    public static void startActivity(Context context,
                                     ArrayList<FriendInfo> friendInfos, ScanType type) {
        Intent intent = new Intent(context, QrScanActivity.class);
        intent.putExtra("Old_Sharers", friendInfos);
        intent.putExtra("scan_type", type);
        context.startActivity(intent);
    }

    /**
     * 用于已有设备情况下，将设备分享给二维码扫描出的用户
     */
    public static void startActivity(Context context, String deviceId,
                                     ArrayList<FriendInfo> friendInfos, ScanType type) {
        Intent intent = new Intent(context, QrScanActivity.class);
        intent.putExtra("Old_Sharers", friendInfos);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("scan_type", type);
        context.startActivity(intent);
    }

   /*
   用于智能锁分享，使用传入的默认密码进行分享
    */
    public static void startActivity(Context context, String deviceId,
                                     ArrayList<FriendInfo> friendInfos, ScanType type, String password) {
        Intent intent = new Intent(context, QrScanActivity.class);
        intent.putExtra("Old_Sharers", friendInfos);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("password", password);
        intent.putExtra("scan_type", type);
        context.startActivity(intent);
    }

    private Point outSize;

    /**
     * Called only in share mode, so these extras are read only for sharing.
     */
    private void initAddUser() {
        mOldSharers = (ArrayList<FriendInfo>) getIntent().getSerializableExtra(
                "Old_Sharers");
        mDeviceId = getIntent().getStringExtra("device_id");
        password = getIntent().getStringExtra("password");
        mSharePresenter = new AddSharerPresenterImpl(this);
    }

    /**
     * Can run on the decode task's worker thread as well as from the input dialog, so its
     * callbacks may arrive off the UI thread.
     */
    private void checkUser(String account) {
        Device device = DeviceCache.getInstance().getDevice(mDeviceId);
        // A cached smart lock is shared directly with the stored password unless the account
        // equals the signed-in account name (a case-sensitive match); any other device, or none
        // found, goes through the presenter's account check.
        if (device != null && device.getProductTypes().contains(ProductType.SMART_LOCK)) {
            if (UserCache.getCache().getUser().getAccountName().equals(account)) {
                onShowUserIsYourself(account);
            } else {
                mSharePresenter.shareDeviceWith(mDeviceId, account, password);
            }
        } else {
            mSharePresenter.checkUser(mDeviceId, account);
        }

    }

    @Override
    public void onShowUserNotExisted(String userId) {
        Toast.makeText(getApplicationContext(), R.string.user_not_exist, Toast.LENGTH_SHORT).show();
        // The account failures show a toast and resume scanning, so the user stays on the scan
        // screen.
        delayReScan();
    }

    @Override
    public void onShowUserIsYourself(String account) {
        // The toast is posted to the UI thread because checkUser, which calls this method, may be
        // running on the decode task's worker thread.
        QrScanActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),
                        R.string.not_share_for_yourself,
                        Toast.LENGTH_SHORT).show();
            }
        });

        delayReScan();
    }

    @Override
    public void onShowUserHasSharedThisDevice() {
        Toast.makeText(getApplicationContext(), R.string.device_has_shared_to_user,
                Toast.LENGTH_SHORT).show();
        delayReScan();
    }

    @Override
    public void onUserIsYourSharer(final String account, FriendInfo friendInfo) {

        // 没有设备ID时跳转到分享列表 直接显示分享的人
        if (mDeviceId == null) {
            // Accounts are matched ignoring case; the first match opens the share list and
            // finishes, and if none matches no screen opens.
            for (FriendInfo friend : mOldSharers) {
                if (account.equalsIgnoreCase(friend.getAccount())) { //遍历该用户存不存在该账号的分享关系
                    SharedDeviceListActivity.startActivity(this, friend);
                    finish();
                    break;
                }
            }
        } else { //跳入分享界面 在该界面分享用户账号
            ShareDeviceDetailActivity.startActivityWithFriendInfo(this, friendInfo,
                    mDeviceId);
            finish();
        }
    }

    @Override
    public void onUserIsNewSharer(final String account, final FriendInfo friendInfo) {
        if (mDeviceId == null) {
            // Without a device ID the new sharer is offered every device of the current user.
            ShareDeviceDetailActivity.startActivityWithAccount(this, account,
                    ShareUtil.getAllMyDeviceIdList());
            finish();
        } else {
            ShareDeviceDetailActivity.startActivityWithFriendInfo(this, friendInfo,
                    mDeviceId);
            finish();
        }
    }

    @Override
    public void onShareDevSuccess(String sharer) {
        // The presenter's message is shown as given; success closes the scanner, while failure
        // below keeps it open and resumes scanning.
        ToastUtil.showToast(getApplicationContext(), sharer);
        finish();
    }

    @Override
    public void onShareDevFailed(String sharer) {
        ToastUtil.showToast(getApplicationContext(), sharer);
        delayReScan();
    }

    /**
     * 共享设备完成后回调接口
     */

    @Override
    public void onShareWithPwdSuccess(String account) {
        ToastUtil.showToast(getApplicationContext(), account);
        finish();
    }

    @Override
    public void onShareWithPwdFailure(String reason) {
        ToastUtil.showToast(getApplicationContext(), reason);
        delayReScan();
    }

    /**
     * Chooses whether scanned or typed text is treated as a device ID or as a JSON account code.
     */
    public enum ScanType {
        ADD_DEVICE, SHARE_DEVICE;
    }

    @Override
    public void handleResult(Result result) {
        // In the barcode scanner library, results stop arriving after one is handled until
        // resumeCameraPreview is called, which delayReScan does.
        if (asyncDecodeZxing.stoped) {
            asyncDecodeZxing = new AsyncDecodeZxing();
            asyncDecodeZxing.execute(result.getText());
        }
    }

    /**
     * Runs the ID or account check off the main thread; stoped is false while doInBackground runs
     * and becomes true again in onPostExecute.
     */
    private class AsyncDecodeZxing extends AsyncTask<String, Void, Void> {
        private boolean stoped = true;

        @Override
        protected Void doInBackground(String... params) {
            stoped = false;
            String symData = params[0];
            if (!TextUtils.isEmpty(symData)) {
                // Text scanned while the manual-input dialog is showing is discarded, and reScan
                // shows the tip and schedules a resume.
                if (!isDialogShow) {
                    QrScanActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopPreview();
                        }
                    });
                    // 检测
                    QrScanActivity.this.symData = symData;
                    if (!TextUtils.isEmpty(QrScanActivity.this.symData)) {
                        if (mScanType == ScanType.ADD_DEVICE) {
                            mAddDevPresenter
                                    .checkDevStatus(QrScanActivity.this.symData);
                        } else {
                            try {
                                // Share mode expects JSON such as
                                // {"qr_type":1,"qr_content":"abc"}, which leads to
                                // checkUser("abc"); qr_type 2, text that is not JSON, or a null
                                // parse result all end in reScan.
                                QrEntity sharerEntity = new Gson().fromJson(QrScanActivity.this.symData,
                                        QrEntity.class);
                                if (sharerEntity.qr_type == 1) {
                                    checkUser(sharerEntity.qr_content);
                                } else {
                                    reScan();
                                }

                            } catch (JsonSyntaxException | NullPointerException e) {
                                reScan();
                            }

                        }
                        // Set once the check request has been sent, whatever branch was taken
                        // above.
                        isCheckDevice = true;
                    }
                } else {
                    reScan();
                }
            } else {
                reScan();
            }
            return null;
        }

        /**
         * Shows the scan tip and schedules delayReScan on the UI thread, because Toast and the
         * preview resume must not start from the worker thread.
         */
        private void reScan() {
            QrScanActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(VelravikApplication.mContext, R.string.scan_user_id_tips, Toast.LENGTH_SHORT)
                            .show();
                    delayReScan();
                }
            });
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the background check returns, so handleResult may
            // start a new task.
            stoped = true;
        }
    }

    /**
     * Gson fills these fields directly from JSON keys of the same names; qr_content is treated as
     * an account only when qr_type is 1.
     */
    public static class QrEntity {
        public int qr_type;
        public String qr_content;

    }

    static {
        // Loads the native iconv library when the class is first initialized, before any instance
        // exists; a missing library fails with UnsatisfiedLinkError at that point.
        System.loadLibrary("iconv");
    }

}
