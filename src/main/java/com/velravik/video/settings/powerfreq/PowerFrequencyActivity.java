/*
 * Screen for choosing a device's power line frequency, either 50Hz or 60Hz. onCreate reads the
 * device id from the "index" extra and builds a PowerFreqPresenterImpl over a new model, with this
 * activity as the view. It asks the presenter to load the current value, then shows a
 * single-choice list of the two frequencies. The presenter answers through the PowerFreqView
 * methods: onGetPowerFreq moves the check mark, and onSetPowerfreqSucc shows a toast and closes
 * the screen. Picking a row sends the chosen frequency to the presenter.
 */
package com.velravik.video.settings.powerfreq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.device.constant.PowerFrequency;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.OnSingleCheckSelectCallback;
import com.velravik.video.settings.SingleCheckAdapter;
import com.velravik.video.settings.powerfreq.model.PowerFreqModelImpl;
import com.velravik.video.settings.powerfreq.presenter.PowerFreqPresenter;
import com.velravik.video.settings.powerfreq.presenter.PowerFreqPresenterImpl;
import com.velravik.video.tip.ErrorDialog;
import com.velravik.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PowerFrequencyActivity extends BaseActivity implements PowerFreqView , OnSingleCheckSelectCallback{

    @BindView(R.id.velravik_setting_device_power_freq_lv)
    ListView powerLv ;

    private String mDeivceId ;
    PowerFreqPresenter mPresenter ;

    public static void startActivity(Activity context , String deviceId) {
        Intent intent = new Intent(context ,PowerFrequencyActivity.class) ;
        // The id travels under the plain key "index", which loadIntent reads back.
        intent.putExtra("index" ,deviceId) ;
        context.startActivity(intent);
    }

    @OnClick(R.id.velravik_socket_title_back)
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_frequency);
        ButterKnife.bind(this);
        loadIntent();

        PowerFreqModelImpl model = new PowerFreqModelImpl() ;
        mPresenter = new PowerFreqPresenterImpl(model , this) ;
        // onGetPowerFreq only applies a result once the adapter below is set, because it skips
        // when getAdapter returns null.
        mPresenter.loadData(mDeivceId);

        List<String> powerFreqs = new ArrayList<>() ;
        powerFreqs.add("50Hz") ;
        powerFreqs.add("60Hz") ;
        // Position 0 is 50Hz and position 1 is 60Hz; onGetPowerFreq and onSelect both rely on this
        // order.
        powerLv.setAdapter(new SingleCheckAdapter(this , powerFreqs , 0 ,this));
    }

    private void loadIntent() {
        Intent intent = getIntent() ;
        if(intent == null) finish();
        String deviceId = intent.getStringExtra("index") ;
        if(TextUtils.isEmpty(deviceId)) finish();
        mDeivceId = deviceId ;
    }

    @Override
    public void showLoading() {
        loading();

    }

    @Override
    public void hideLoading() {
        cancelLoading();

    }

    @Override
    public void showError(String errMsg) {
        // The dialog is skipped while the activity is paused, so errors that arrive then are not
        // shown.
        if (!isActivityPaused())
            ErrorDialog.create(this, errMsg).show();
    }

    @Override
    public void onGetPowerFreq(PowerFrequency freq) {
        ListAdapter adapter = powerLv.getAdapter() ;
        if(adapter != null) {
            SingleCheckAdapter checkAdapter = (SingleCheckAdapter) adapter ;
            // Any value other than _60HZ, including null, checks the 50Hz row.
            checkAdapter.setSelectItem(freq == PowerFrequency._60HZ ? 1 : 0);
        }
    }

    @Override
    public void onSetPowerfreqSucc() {
        ToastUtil.showToast(getApplicationContext(), R.string.success);
        finish();
    }

    @Override
    public void onSelect(View view, String content, int position) {
        // Any position other than 0 maps to 60Hz.
        PowerFrequency freq = position == 0 ? PowerFrequency._50HZ : PowerFrequency._60HZ ;
        mPresenter.setPowerFreq(mDeivceId ,freq);
    }
}
