/*
 * Lists the networks a device can see and lets the user move the device to another one. On create
 * it reads the device id, sets up the click handler and requests the scan list. When the list
 * arrives, it requests the device's current network, which fills row 0 of the adapter. Tapping row
 * 0, or the network already in use, only shows a notice. Tapping any other network opens a
 * password dialog, whose OK sends the ESSID, password and encryption type through the presenter,
 * and success closes the screen. A load error swaps the list for a retry panel.
 */
package com.velravik.video.settings.devwifi.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.device.bean.ApWifiInfo;
import com.velravik.sdk.device.service.response.GetWifiResponse;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.devwifi.presenter.DevWifiInfoPre;
import com.velravik.video.settings.devwifi.presenter.DevWifiInfoPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class DevWifiInfoActivity extends BaseActivity implements DevWifiInfoView {

    @BindView(R.id.lv_devwifi)
    ListView listView;
    @BindView(R.id.fail_rl)
    RelativeLayout failRl;

    /**
     * This same list object is held by the adapter, so it is always refilled in place and never
     * replaced.
     */
    private List<ApWifiInfo> devWifiList = new ArrayList<>();
    /**
     * Starts empty and gets its ESSID and encryption type in onGetDevWifi. The click handler
     * compares against it, and the adapter receives this same instance.
     */
    private ApWifiInfo mWifiInfo = new ApWifiInfo();
    private DevWifiInfoPre devWifiInfoPre;
    private String deviceId;
    private DevWifiAdapter devWifiAdapter;

    @OnClick(R.id.img_title_back)
    void onClickTitleBack() {
        finish();
    }

    @OnClick(R.id.bt_firmware_retry)
    void onClickRetry() {
        // Both requests are sent again. Because onGetDevWifiList also asks for the current
        // network, a successful retry requests it twice.
        devWifiInfoPre.getDevWifi(deviceId);
        devWifiInfoPre.getDevWifiList(deviceId);
    }

    public static void startActivity(Context from, String deviceId) {
        Intent intent = new Intent(from, DevWifiInfoActivity.class);
        // The device id is carried under the "index" key, which initData reads back.
        intent.putExtra("index", deviceId);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_wifi_info);
        ButterKnife.bind(this);
        initData();
        initView();
    }


    private void initData() {
        deviceId = getIntent().getStringExtra("index");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position==0){
                    showWarnDialog();
                    return;
                }
                // Rows are shifted by one because adapter row 0 is the current network.
                int index = position - 1;
                ApWifiInfo apWifiInfo = devWifiList.get(index);

                // Choosing the network the device already uses only shows the notice.
                if (!mWifiInfo.getEssid().equals(apWifiInfo.getEssid())){
                    showWifiDialog(index);
                }else{
                    showWarnDialog();
                }

            }
        });


        devWifiInfoPre = new DevWifiInfoPresenterImpl(this);

        // This request is sent before the adapter exists. That works because observeOn posts the
        // result to the main thread, so it cannot run until this method has returned.
        devWifiInfoPre.getDevWifiList(deviceId);
        devWifiAdapter = new DevWifiAdapter(this, devWifiList);
        listView.setAdapter(devWifiAdapter);
    }

    private void initView() {
    }



    @Override
    public void onGetDevWifi(GetWifiResponse getWifiResponse) {
        failRl.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // The shared mWifiInfo is updated in place, so the click handler sees the current ESSID.
        mWifiInfo.setEnc_type(getWifiResponse.getEnc_type());
        mWifiInfo.setEssid(getWifiResponse.getEssid());
        devWifiAdapter.setmWifiInfo(mWifiInfo);
        devWifiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetDevWifiList(ArrayList<ApWifiInfo> tempList) {

        // The current network is requested only after the list has loaded, so the adapter can
        // match it to a scanned entry and show its signal.
        devWifiInfoPre.getDevWifi(deviceId);

        failRl.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // clear and addAll keep the same list object the adapter reads from.
        devWifiList.clear();
        devWifiList.addAll(tempList);
        devWifiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSetWifi() {
        finish();
    }

    @Override
    public void showloading() {
        loading();
    }

    @Override
    public void dismissLoading() {
        cancelLoading();
    }

    @Override
    public void onError() {
        // This is reversed by both onGetDevWifi and onGetDevWifiList.
        failRl.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }


    private void showWifiDialog(final int position) {
        View view = getLayoutInflater().inflate(R.layout.dialog_wifi_set, null);
        CheckBox mShowPasswordCheckBox = (CheckBox) view.findViewById(R.id.wifi_show_password_checkbox);

        final EditText mWifiPwdEdit = (EditText) view.findViewById(R.id.wifi_password_edit);

        mShowPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type can move the cursor, so its position is saved here and
                // restored afterwards.
                int pos = mWifiPwdEdit.getSelectionStart();
                if(isChecked){
                    mWifiPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    mWifiPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mWifiPwdEdit.setSelection(pos);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(DevWifiInfoActivity.this);
        builder.setTitle(devWifiList.get(position).getEssid());
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            // 开始配网
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApWifiInfo lastWifi = new ApWifiInfo();
                lastWifi.setEssid(devWifiList.get(position).getEssid());

                // An empty password sends nothing, and the dialog still closes.
                if (mWifiPwdEdit.getText().toString().isEmpty()) {
                    return;
                }
                lastWifi.setPwd(mWifiPwdEdit.getText().toString());
                // The encryption type comes from the scanned entry, not from user input.
                lastWifi.setEnc_type(devWifiList.get(position).getEnc_type());
                devWifiInfoPre.setDevWifi(deviceId, lastWifi);
            }
        });

        builder.setNegativeButton(android.R.string.cancel, null).create().show();
    }

    private void showWarnDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(DevWifiInfoActivity.this);
        // The notice has only an OK button, which just dismisses it.
        builder.setTitle(R.string.dev_setting_wifi_settled);
        builder.setPositiveButton(android.R.string.ok,null);
        builder.create().show();

    }


}
