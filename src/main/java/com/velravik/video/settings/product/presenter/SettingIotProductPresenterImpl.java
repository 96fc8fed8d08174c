/*
 * Loads the details for one device from two model streams and pushes them to a SettingProductView.
 * The device stream supplies alias, owner and id, while the base-info stream supplies maker and
 * product model. The two are subscribed independently, so their callbacks may arrive in either
 * order, and each fills its own set of fields.
 */
package com.velravik.video.settings.product.presenter;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.mainpage.util.MainUtil;
import com.velravik.video.settings.product.SettingProductView;
import com.velravik.video.settings.product.model.SettingProductModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SettingIotProductPresenterImpl implements SettingIotProductPresenter {

    SettingProductModel model;
    SettingProductView view;

    public SettingIotProductPresenterImpl(SettingProductModel iotProductModel, SettingProductView view) {
        this.model = iotProductModel;
        this.view = view;
    }

    @Override
    public void loadInfos(final String deviceId) {
        // Results are moved to the Android main thread because the view callbacks set TextView
        // text.
        model.getDevice(deviceId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Device>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Device device) {
                if (view != null) {
                    view.onGetDeviceAlias(device.getAlias());
                    // The id shown is the one that was requested, not one read back from the
                    // Device.
                    view.onGetDeviceId(deviceId);
                    view.onGetOwner(DeviceHelper.getDeviceOwnerAlias(device));
                    ProductType productType = device.getProductTypes().get(0);
                    MainUtil.getSpecificProductName(productType);
                }
            }
        });
        // Subscribed straight after the first stream and not chained to it, so neither stream
        // depends on the other's result.
        model.getDeviceBaseInfo(deviceId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DeviceBaseInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DeviceBaseInfo baseInfo) {
                if (view != null) {
                    // Producer and product type come only from this stream; the device stream
                    // never calls these two callbacks.
                    view.onGetProducer(baseInfo.getFactoryName());
                    view.onGetProductType(baseInfo.getProductMode());
                }
            }
        });
    }

}
