/*
 * Reads the phone's current Wi-Fi SSID and password through the Wi-Fi model and shows them on the
 * view on the main thread, and checks user-entered Wi-Fi details before they are used.
 */
package com.velravik.video.adddevice.presenter;

import android.text.TextUtils;

import com.velravik.video.R;
import com.velravik.video.adddevice.entity.WifiInfoEntity;
import com.velravik.video.adddevice.model.IWifiInfoModel;
import com.velravik.video.adddevice.model.WifiInfoModelImpl;
import com.velravik.video.adddevice.view.IWifiSettingView;
import com.velravik.video.base.context.BaseApplication;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * [添加设备] <设置Wifi信息>Wifi信息业务逻辑实现类
 */
public class WifiSettingPresenterImpl implements IWifiSettingPresenter{

    private IWifiSettingView mWifiSettingView;
    private IWifiInfoModel mWifiInfoModel;

    public WifiSettingPresenterImpl(IWifiSettingView wifiSettingView) {
        this.mWifiSettingView = wifiSettingView;
        mWifiInfoModel = new WifiInfoModelImpl();
    }

    @Override
    public void loadCurrentWifiInfo() {
        //model获取数据，并且显示到view层
        mWifiInfoModel.obtainWifiInfoFromPhone()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WifiInfoEntity>() {
                    @Override
                    public void call(WifiInfoEntity wifiInfoEntity) {
                        // A null result or a missing view shows nothing, and the empty error
                        // handler means a failed read leaves the fields as they were.
                        if (wifiInfoEntity != null && mWifiSettingView != null) {
                            mWifiSettingView.onShowSsid(wifiInfoEntity.getSsid());
                            mWifiSettingView.onShowPassword(wifiInfoEntity.getPassword());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * A null entity returns false. An empty SSID is rejected only while a view is attached, and
     * that view receives the error text. Otherwise the entity passes with any password, including
     * an empty one; for example, SSID "home" with password "" returns true.
     */
    @Override
    public boolean verifyWifiInfo(WifiInfoEntity wifiInfoEntity) {
        boolean temp = false;
        if (wifiInfoEntity!= null){
            String ssid = wifiInfoEntity.getSsid();
            String pwd = wifiInfoEntity.getPassword();
            if (TextUtils.isEmpty(ssid) && mWifiSettingView!= null){
                mWifiSettingView.onSsidError(BaseApplication.mContext.getResources().getString(R.string.ssid_not_null));
            }else {
                temp = true;
            }
        }
        return temp;
    }
}
