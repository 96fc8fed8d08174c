/*
 * Shows a device's details screen (alias, owner, id, maker and product type) and lets the device's
 * owner open the rename screen. The device id arrives as an Intent extra through startActivity, is
 * read in onCreate, and is handed to the presenter on every onResume. The presenter answers
 * through the SettingProductView callbacks, each of which writes one bound TextView. Views are
 * bound before loadIntent and initView run, and the presenter is created last in onCreate, so
 * onResume finds it set.
 */
package com.velravik.video.settings.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.product.model.SettingProductModelImpl;
import com.velravik.video.settings.product.presenter.SettingIotProductPresenter;
import com.velravik.video.settings.product.presenter.SettingIotProductPresenterImpl;
import com.velravik.video.settings.rename.SettingRenameActivity;

public class SettingProductActivity extends BaseActivity implements SettingProductView {

    /**
     * Extra key shared by startActivity and loadIntent; both must use the same string for the id
     * to arrive.
     */
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    @BindView(R.id.velravik_setting_iot_product_owner_tv)
    TextView ownerTv;
    @BindView(R.id.velravik_setting_iot_product_deviceid)
    TextView deviceIdTv;
    @BindView(R.id.velravik_setting_iot_product_producer)
    TextView producerTv;
    @BindView(R.id.velravik_setting_iot_product_product_type)
    TextView productTypeTv;
    @BindView(R.id.velravik_socket_title_text)
    TextView titleTv;
    @BindView(R.id.tv_setting_device_name)
    TextView nameTv;
    @BindView(R.id.img_name_arrow)
    ImageView nameImg;
    @BindView(R.id.velravik_device_name_rl) RelativeLayout devNameRl;

    /**
     * Device id from the launching Intent; null if the extra was absent.
     */
    private String mDeviceId;
    SettingIotProductPresenter mPresenter;

    @OnClick(R.id.velravik_socket_title_back)
    void onClickBack(){
        finish();
    }

    @OnClick(R.id.velravik_device_name_rl)
    void onClickName(){
        // Passes the same device id on so the rename screen edits this device; the row only
        // responds when initView has enabled it.
        SettingRenameActivity.startActivity(this, mDeviceId);
    }

    /**
     * Builds an explicit Intent carrying the device id, so callers don't have to know the extra
     * key.
     */
    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent();
        intent.setClass(context, SettingProductActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_iot_product);
        // Binding must come before initView, which reads devNameRl and nameImg.
        ButterKnife.bind(this);
        loadIntent();
        initView();
        mPresenter = new SettingIotProductPresenterImpl(new SettingProductModelImpl(), this);
    }

    private void initView(){
        // Only the device's own user may rename it: for other devices the row is disabled, so
        // onClickName cannot fire, and the arrow hint is removed.
        if (DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(mDeviceId))) {
            devNameRl.setEnabled(true);
            nameImg.setVisibility(View.VISIBLE);
        }else {
            devNameRl.setEnabled(false);
            nameImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the alias after coming back from the rename screen.
        mPresenter.loadInfos(mDeviceId);
    }

    private void loadIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceId = intent.getStringExtra(KEY_DEVICE_ID);
        } else {
            finish();
        }
    }


    @Override
    public void onGetDeviceAlias(String alias) {
        nameTv.setText(alias);
    }

    @Override
    public void onGetOwner(String owner) {
        ownerTv.setText(owner);
    }

    @Override
    public void onGetDeviceId(String deviceId) {
        deviceIdTv.setText(deviceId);
    }

    @Override
    public void onGetProducer(String producer) {
        producerTv.setText(producer);
    }

    @Override
    public void onGetProductType(String productType) {
        productTypeTv.setText(productType);
    }
}
