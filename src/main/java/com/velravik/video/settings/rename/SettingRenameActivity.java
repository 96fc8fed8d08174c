/*
 * Lets the user edit and save a device's alias. The device id comes in as an Intent extra. On each
 * resume the presenter fills the text field with the current alias. Save sends the field's text to
 * the presenter, and the screen closes once the rename succeeds.
 */
package com.velravik.video.settings.rename;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.rename.model.RenameModelImpl;
import com.velravik.video.settings.rename.presenter.RenamePresenter;
import com.velravik.video.settings.rename.presenter.RenamePresenterImpl;
import com.velravik.video.util.ToastUtil;

public class SettingRenameActivity extends BaseActivity implements RenameView {

    /**
     * Same key string as the product screen uses, but each activity reads only its own constant.
     */
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    @BindView(R.id.velravik_setting_iot_rename_tv)
    EditText nameTv;

    private RenamePresenter mPresenter;

    private String mDeviceId;

    @OnClick(R.id.velravik_iot_rename_close_iv)
    void onClickClear() {
        nameTv.setText("");
    }

    @OnClick(R.id.velravik_setting_iot_rename_save_tv)
    void onClickSave() {
        // Names made only of whitespace are rejected, but the untrimmed text is sent, so " Cam "
        // is saved with its spaces.
        if (TextUtils.isEmpty(nameTv.getText().toString().trim())) {
            ToastUtil.showToast(this, R.string.dev_name_not_null);
            return;
        }
        mPresenter.reName(mDeviceId, nameTv.getText().toString());
    }

    @OnClick(R.id.velravik_socket_title_back)
    void onClickBack() {
        finish();
    }

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, SettingRenameActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_iot_rename);
        ButterKnife.bind(this);
        loadIntent();
        mPresenter = new RenamePresenterImpl(new RenameModelImpl(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks for the stored alias again, which replaces whatever is in the field at
        // that moment.
        mPresenter.loadData(mDeviceId);
    }

    private void loadIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            mDeviceId = intent.getStringExtra(KEY_DEVICE_ID);
        } else {
            finish();
        }
    }


    @Override
    public void onGetAlias(String alias) {
        nameTv.setText(alias);
        // Moves the cursor to the end of the alias, e.g. position 6 for "Garage", so typing
        // appends.
        nameTv.setSelection(alias.length());
    }

    @Override
    public void onRenameSucc() {
        // When this screen was opened from the product screen, closing returns there, and its
        // onResume reloads the details and shows the new alias.
        finish();
    }

    @Override
    public void onRenameFail() {

    }

    @Override
    public void onRenameLoading() {

    }
}
