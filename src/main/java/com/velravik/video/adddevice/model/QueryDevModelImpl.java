/*
 * Fills DeviceInfoEntity objects in with the platform's answer from CheckDevStatusModelImpl.
 * obtainDeviceInfo writes the answer into the given entity itself, not into a copy, so whoever
 * holds that object sees the new states. obtainDeviceInfos runs that single query once per entity
 * and gathers the entities into one list.
 */
package com.velravik.video.adddevice.model;

import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.video.adddevice.entity.DeviceInfoEntity;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class QueryDevModelImpl implements IQueryDevInfoModel {
    private final ICheckDevStatusModel mStatusModel = new CheckDevStatusModelImpl();

    /**
     * Asks the platform about the entity's device and writes the answer into it.
     */
    @Override
    public Observable<DeviceInfoEntity> obtainDeviceInfo(final DeviceInfoEntity entity) {
        // Nothing is sent until the returned Observable is subscribed to.
        return mStatusModel.checkDeviceState(entity.getDeviceId())
                .map(new Func1<DeviceAddedOnlineInfoV4, DeviceInfoEntity>() {
                    @Override
                    public DeviceInfoEntity call(DeviceAddedOnlineInfoV4 info) {
                        entity.setExistedState(info.getExistedState());
                        entity.setAddedState(info.getAddedState());
                        entity.setOnlineType(info.getOnlineType());
                        entity.setOwnerName(info.getOwnerName());
                        return entity;
                    }
                });
    }

    /**
     * Asks about each entity in turn; an entity whose query fails is passed on as it was.
     */
    @Override
    public Observable<List<DeviceInfoEntity>> obtainDeviceInfos(List<DeviceInfoEntity> entities) {
        // concatMap starts each query only after the one before it has ended, so queries never
        // overlap and the list keeps the input order. For example, [A, B, C] where B's query fails
        // gives [A filled in, B unchanged, C filled in]. An empty input gives one empty list.
        return Observable.from(entities)
                .concatMap(new Func1<DeviceInfoEntity, Observable<DeviceInfoEntity>>() {
                    @Override
                    public Observable<DeviceInfoEntity> call(final DeviceInfoEntity entity) {
                        return obtainDeviceInfo(entity)
                                .onErrorReturn(new Func1<Throwable, DeviceInfoEntity>() {
                                    @Override
                                    public DeviceInfoEntity call(Throwable throwable) {
                                        return entity;
                                    }
                                });
                    }
                })
                .toList();
    }
}
