/*
 * Lets the user switch a device's temperature unit between C and F. initData reads the device id
 * from the "index" extra and the current unit from "oldUnit", hands the cached device to
 * TempPresenterImpl and marks the current unit. Tapping the other unit marks it at once, shows
 * loading and asks the presenter to change it. The presenter answers through controlTempUnit: on
 * success it returns the new unit to the caller and closes, and on error it restores the old mark.
 */
package com.velravik.video.settings.unit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.temperature.model.Unit;
import com.velravik.video.temperature.presenter.TempPresenterImpl;
import com.velravik.video.view.ClickImageView;

public class UnitSettingActivity extends BaseActivity implements UnitSettingView {

    private TempPresenterImpl tempPresenter;
    private Unit oldUnit;
    private String deviceId;

    /**
     * Puts only the device id in the extras, under the "index" key that initData reads.
     */
    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent();
        intent.setClass(context, UnitSettingActivity.class);
        intent.putExtra("index", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_setting);
        // Binding has to run after setContentView and before initData, since selectUnit uses
        // tvUnitC and tvUnitF.
        ButterKnife.bind(this);
        initData();
    }
    private  void initData(){
        tempPresenter = new TempPresenterImpl(UnitSettingActivity.this);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("index");
        // If the extra is absent, oldUnit stays null, selectUnit marks neither row, and neither
        // click handler acts, since each one compares oldUnit with a specific unit.
        oldUnit = (Unit) intent.getSerializableExtra("oldUnit");
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        tempPresenter.installDevice(device);
        selectUnit(oldUnit);
    }

    @BindView(R.id.unit_temperature_title_back)
    ClickImageView imgBack;

    @OnClick(R.id.unit_temperature_title_back)
    void onClickBack() {
        finish();
    }

    @BindView(R.id.velravik_unit_c_rl)
    RelativeLayout unitCRl;
    @BindView(R.id.tv_unit_c)
    TextView tvUnitC;

    @OnClick(R.id.velravik_unit_c_rl)
    void onClickUnitC() {
        // Acts only when switching away from F, so tapping the unit already in use does nothing;
        // the presenter receives 0 together with Unit.C.
        if (oldUnit == Unit.F) {
            selectUnit(Unit.C);//先ui显示出来
            loading();
            tempPresenter.controlUnit(0, Unit.C);
        }
    }

    @BindView(R.id.velravik_unit_f_rl)
    RelativeLayout unitFRl;
    @BindView(R.id.tv_unit_f)
    TextView tvUnitF;

    @OnClick(R.id.velravik_unit_f_rl)
    void onClickUnitF() {
        // Mirror of onClickUnitC: it acts only when the current unit is C and passes 1 with
        // Unit.F.
        if (oldUnit == Unit.C) {
            selectUnit(Unit.F);
            loading();
            tempPresenter.controlUnit(1, Unit.F);
        }
    }

    /**
     * A null unit leaves both marks as they were.
     */
    private void selectUnit(Unit unit) {
        if (unit == Unit.C) {
            tvUnitC.setVisibility(View.VISIBLE);
            tvUnitF.setVisibility(View.GONE);
        } else if (unit == Unit.F) {
            tvUnitC.setVisibility(View.GONE);
            tvUnitF.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void controlTempUnit(Unit unit, Throwable e) {
        cancelLoading();
        // The new unit goes back to the caller under "TEMP_UNIT" with RESULT_OK before the screen
        // closes.
        if (unit != null) {//设置成功
            Toast.makeText(VelravikApplication.mContext, R.string.set_unit_success, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("TEMP_UNIT",unit);
            setResult(RESULT_OK,intent);
            finish();
        } else {//设置失败
            // When both unit and e are null, loading is dismissed but the screen keeps the newly
            // marked unit.
            if (e != null) {
                Toast.makeText(VelravikApplication.mContext,"2131821715"+ e.getMessage(), Toast.LENGTH_SHORT).show();
                // Restores the mark to oldUnit, undoing the early selectUnit made by the click
                // handler.
                selectUnit(oldUnit);
            }
        }
    }

}
