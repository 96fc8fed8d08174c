/*
 * Lets the user name a device being added and submits that name. The device id and connection mode
 * arrive as intent extras; the add button is enabled only while the alias field has text, and a
 * ContentPickView can fill that field. On click the id and alias go to AddDevicePresenterImpl,
 * whose results return through the view callbacks here. After a successful add the presenter
 * refreshes the device list; a successful refresh leads to an assurance-service query through
 * ASPresenter, and every outcome after that shows the same success toast and opens MainActivity,
 * passing 2 when the refresh failed and 1 otherwise.
 */
package com.velravik.video.adddevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovel.Action;
import com.galnovel.AnalysisService;
import com.galnovel.Category;
import com.galnovel.OtherTimingAnalysisCenter;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.presenter.AddDevicePresenterImpl;
import com.velravik.video.adddevice.presenter.IAddDevicePresenter;
import com.velravik.video.adddevice.view.IAddDeviceView;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.player.presenter.impl.ASPresenter;
import com.velravik.video.player.view.IASView;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.widget.contentpickview.ContentPickView;
import com.velravik.video.widget.contentpickview.OnContentPickedListener;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceActivity extends BaseActivity implements IAddDeviceView, IASView {
    @BindView(R.id.btn_add_device)
    Button mAddDeviceBtn;
    @BindView(R.id.imgbtn_action_bar_left)
    ImageView mBackImgBtn;
    @BindView(R.id.ev_dev_alias)
    EditText mDevAliasEditText;
    @BindView(R.id.tv_action_bar_title)
    TextView mTitle;

    @BindView(R.id.cp_default_name)
    ContentPickView mPickNameView;
    /**
     * Created in initData; receives this activity as its view.
     */
    private IAddDevicePresenter mPresenter;

    /**
     * Read from the "device_id" extra; null if the activity was started without it.
     */
    private String mDevId;
    private ConnectionMode mMode;

    private ASPresenter mASPresenter;

    /**
     * The extra keys must match the ones read in initData.
     */
    public static void startActivity(Activity activity, String devId, ConnectionMode mode) {
        Intent intent = new Intent(activity, AddDeviceActivity.class);
        intent.putExtra("connection_mode", mode);
        intent.putExtra("device_id", devId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        ButterKnife.bind(this);
        // initData runs before initView and both use bound views, so ButterKnife.bind must come
        // first.
        initData();
        initView();
    }

    /**********************
     * init method
     **********************/
    private void initData() {
        Intent intent = getIntent();
        mDevId = intent.getStringExtra("device_id");
        // Cast from Serializable; null when the extra is absent.
        mMode  = (ConnectionMode) intent.getSerializableExtra("connection_mode");

        mPresenter = new AddDevicePresenterImpl(this);
        mASPresenter = new ASPresenter(this);

        // The watcher fires only on changes, so the button's initial state comes from the layout,
        // not from this code.
        mDevAliasEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text rather than s; deleting the last character
                // disables the button, greys it and cancels any pick.
                if (TextUtils.isEmpty(mDevAliasEditText.getText().toString())) {
                    mAddDeviceBtn.setEnabled(false);
                    mAddDeviceBtn.setTextColor(getResources().getColor(R.color.gray));
                    // Calls cancelPick so the picker and the now-empty field stay in step.
                    mPickNameView.cancelPick();
                }else{
                    mAddDeviceBtn.setEnabled(true);
                    mAddDeviceBtn.setTextColor(getResources().getColor(R.color.dark_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initView() {
        mBackImgBtn.setImageResource(com.velravik.superapp.R.drawable.icon_return);
        mBackImgBtn.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.device_naming);

        mPickNameView.setOnContentPickedListener(new OnContentPickedListener() {
            @Override
            public void onContentPick(String content) {
                // setText triggers the watcher above, so a non-empty picked name also enables the
                // add button.
                mDevAliasEditText.setText(content);
                // getText().toString() is never null, so the cursor always goes to the end, e.g.
                // after picking "Garage" the selection is 6.
                mDevAliasEditText.setSelection(mDevAliasEditText.getText().toString() == null ? 0 : mDevAliasEditText.getText().length());
            }
        });
    }

    /**********************
     * click method
     **********************/
    @OnClick(R.id.imgbtn_action_bar_left)
    void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_add_device)
    void onClickAddDevice() {
        // The alias is sent exactly as typed, with no trimming; the result comes back through
        // onDevNameIllegal, onAddDevSuccess or onAddDevFailed.
        mPresenter.addDevice(mDevId, mDevAliasEditText.getText().toString());
    }

    /**********************
     * callback from server
     **********************/
    @Override
    public void onDevNameIllegal(int res) {
        ToastUtil.showToast(getApplicationContext(),res);
    }

    @Override
    public void onAddDevSuccess() {
        // Success does not navigate yet; navigation waits for preRefreshDevListSuccess or
        // preRefreshDevListFailed after this list refresh.
        mPresenter.preRreshDeviceList();
        List<String> devIds = new ArrayList<>();
        devIds.add(mDevId);

        AnalysisService.collectEventInfo(Category.ADD_DEVICE, Action.ADD_DEVICE_SUCCESS);
        // Reports the end of the add-device timing with this activity as context.
        OtherTimingAnalysisCenter.reportAddDeviceEnd(this);
    }

    @Override
    public void onAddDevFailed(String errorMsg) {
        ToastUtil.showToast(getApplicationContext(), errorMsg);
    }


    @Override
    public void onShowProgress() {
        loading();
    }

    @Override
    public void onHideProgress() {
        cancelLoading();
    }


    @Override
    public void preRefreshDevListSuccess() {
        // A successful refresh queries the assurance service for the new device; onShowASSuccess
        // or onShowASFailure follows.
        mASPresenter.getAssuranceService(mDevId);
    }

    @Override
    public void preRefreshDevListFailed() {
        // The device was already added, so a failed refresh still shows the success toast, then
        // opens MainActivity with 2.
        ToastUtil.showToast(getApplicationContext(), R.string.add_device_success);
        MainActivity.startActivityWithRefresh(this, 2);
    }

    @Override
    public void onShowASSuccess() {
        // Success and failure of the assurance-service query lead to the same toast and
        // MainActivity call with 1.
        ToastUtil.showToast(getApplicationContext(), R.string.add_device_success);
        MainActivity.startActivityWithRefresh(this, 1);
    }

    @Override
    public void onShowASFailure() {
        ToastUtil.showToast(getApplicationContext(), R.string.add_device_success);
        MainActivity.startActivityWithRefresh(this, 1);
    }
}
