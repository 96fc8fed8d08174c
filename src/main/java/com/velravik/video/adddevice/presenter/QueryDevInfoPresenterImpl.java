/*
 * Loads details for one device through the model and hands them to the view on the main thread,
 * using the shared DevInfoEntityCache entry as the entity the model works on.
 */
package com.velravik.video.adddevice.presenter;

import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.adddevice.entity.DeviceInfoEntity;
import com.velravik.video.adddevice.model.IQueryDevInfoModel;
import com.velravik.video.adddevice.model.QueryDevModelImpl;
import com.velravik.video.adddevice.util.DevInfoEntityCache;
import com.velravik.video.adddevice.view.IQueryDevInfoView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Keeps the view given to the constructor and creates its own model; nothing else is stored
 * between queries.
 */
public class QueryDevInfoPresenterImpl implements IQueyDevInfoPresenter {
    private IQueryDevInfoView mView;
    private IQueryDevInfoModel mQueryInfoModel = new QueryDevModelImpl();

    public QueryDevInfoPresenterImpl(IQueryDevInfoView view) {
        mView = view;
    }


    @Override
    public void queryDevInfo(String devId) {
        DeviceInfoEntity deviceInfoEntity = DevInfoEntityCache.getInstance().getDeviceInfoEntity(devId);
        // A device not yet cached gets an entry holding only its id, so the lookup passed to the
        // model has an entry to work from.
        if ( deviceInfoEntity== null){
            DeviceInfoEntity de = new DeviceInfoEntity();
            de.setDeviceId(devId);
            DevInfoEntityCache.getInstance().updateDevInfo(de);
        }
        mQueryInfoModel.obtainDeviceInfo(DevInfoEntityCache.getInstance().getDeviceInfoEntity(devId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<DeviceInfoEntity>() {
                            @Override
                            public void call(DeviceInfoEntity deviceInfoEntity) {
                                if(mView != null){
                                    mView.onQueryDevInfo(deviceInfoEntity);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            // Failures are only logged, and the view gets no callback.
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.d("obtainDeviceInfo",throwable.getMessage());
                            }
                        }
                );
    }


}
