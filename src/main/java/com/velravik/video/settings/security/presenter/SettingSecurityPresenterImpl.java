/*
 * Reads one device channel's alarm settings and writes back a change to one of three detection
 * levels: motion, sound or PIR. loadData fetches the settings through the device SDK, caches the
 * response in alarmInfo and passes the three levels to the view. The three setters call the
 * private setAlarm with a type code of 0, 1 or 2. A SetAlarmRequest carries every detection field,
 * so a full record is needed: setAlarm uses a copy of the cache when there is one, and otherwise
 * first fetches the settings through the model. After a successful write, the cache takes the new
 * level and the view is told; every callback runs on the Android main thread.
 */
package com.velravik.video.settings.security.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.request.SetAlarmRequest;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.settings.security.SettingSecurityView;
import com.velravik.video.settings.security.model.SettingSecurityModel;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 设置设备告警灵敏度 present实现类
 *
 */

public class SettingSecurityPresenterImpl implements SettingSecurityPresenter {
    /**
     * Supplies devices by id and a fetch of the current alarm settings, which setAlarm uses when
     * nothing is cached.
     */
    SettingSecurityModel model;
    /**
     * Receives loading state, errors and detection levels; every callback checks it for null
     * before use.
     */
    SettingSecurityView view;

    /**
     * The last full alarm record known for this device and channel. It stays null until loadData's
     * onNext runs with a non-null view, or until the first write made through the fetch path
     * succeeds.
     */
    GetAlarmResponse alarmInfo = null;

    public SettingSecurityPresenterImpl(SettingSecurityModel model, SettingSecurityView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void loadData(String deviceId, int chanNo) {
        // An unknown device id returns quietly, before the loading indicator is shown.
        Device device = model.getCacheDevice(deviceId);
        if (device == null) {
            return;
        }
        view.showLoading();
        GetAlarmRequest request = new GetAlarmRequest();
        request.setCh_no(chanNo);
        // The result is observed on the main thread, so the callbacks below can touch the view
        // directly.
        Velravik.get().getDeviceSdk().command()
                .getAlarm(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetAlarmResponse>() {
                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                            view.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(GetAlarmResponse alarmInfo) {
                        if (view != null) {
                            // The qualified name is needed because the onNext parameter shadows
                            // the field. Caching here lets later setters skip the extra fetch.
                            SettingSecurityPresenterImpl.this.alarmInfo = alarmInfo;

                            view.hideLoading();
                            AlarmLevel motionLevel = alarmInfo.getMotion_detection();
                            view.onGetMotionDetection(motionLevel);
                            view.onGetSoundDetection(alarmInfo.getOpensound_detection());
                            view.onGetPirState(alarmInfo.getPir_detection());
                        }
                    }
                });
    }

    @Override
    public void setMotionDetectionLevel(String deviceId, AlarmLevel alarmLevel, int chanNo) {
        // Type code 0 selects the motion field in setAlarm; the sound and PIR setters pass 1 and
        // 2.
        setAlarm(deviceId, alarmLevel, 0, chanNo);
    }

    @Override
    public void setSoundDetectionLevel(String deviceId, AlarmLevel alarmLevel, int chanNo) {
        setAlarm(deviceId, alarmLevel, 1, chanNo);
    }

    @Override
    public void setPirLevel(String deviceId, AlarmLevel alarmLevel, int chanNo) {
        setAlarm(deviceId, alarmLevel, 2, chanNo);
    }

    /**
     * 从设置设备端获取告警当前设置后，修改对应信息，再设置设备告警信息
     */
    private void setAlarm(final String deviceId, final AlarmLevel alarmLevel, final int type, final int chanNo) {
        // A missing device or level returns without showing loading or sending anything.
        final Device device = model.getCacheDevice(deviceId);
        if (device == null || alarmLevel == null) {
            return;
        }
        view.showLoading();
        //先获取之前的设置
        if (alarmInfo == null) {
            // With no cached record, the current settings are fetched first, so the fields the
            // user did not touch are sent back with their device values.
            model.getAlarm(deviceId, chanNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GetAlarmResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.hideLoading();
                                view.showError(e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(final GetAlarmResponse alarmResponse) {
                            // Only the field chosen by type is overwritten. A type other than 0, 1
                            // or 2 would send the fetched settings back unchanged.
                            if (type == 0) {
                                alarmResponse.setMotion_detection(alarmLevel);
                            } else if (type == 1) {
                                alarmResponse.setOpensound_detection(alarmLevel);
                            } else if (type == 2) {
                                alarmResponse.setPir_detection(alarmLevel);
                            }
                            //获取成功之后设置告警信息
                            setAlarm(device, alarmResponse, chanNo)
                                    .subscribe(new Subscriber<BaseCmdResponse>() {
                                        @Override
                                        public void onCompleted() {
                                            if (view != null) {
                                                view.hideLoading();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            if (view != null) {
                                                view.hideLoading();
                                                view.showError(e.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onNext(BaseCmdResponse cmdResponse) {
                                            if (view != null) {
                                                view.hideLoading();
                                                //尚无缓存时，缓存刚设置的告警信息
                                                if (alarmInfo == null) {
                                                    alarmInfo = alarmResponse;
                                                }
                                                // The cache and the view are updated only after the
                                                // device accepts the write, so a failed write leaves
                                                // both on the old value.
                                                if (type == 0) {
                                                    alarmInfo.setMotion_detection(alarmLevel);
                                                    view.onGetMotionDetection(alarmLevel);
                                                } else if (type == 1) {
                                                    alarmInfo.setOpensound_detection(alarmLevel);
                                                    view.onGetSoundDetection(alarmLevel);
                                                } else if (type == 2) {
                                                    alarmInfo.setPir_detection(alarmLevel);
                                                    view.onGetPirState(alarmLevel);
                                                }
                                            }
                                        }
                                    });
                        }
                    });
        } else {
            // The change is made on a copy, so alarmInfo keeps the old level until onNext confirms
            // the write. For example, changing motion fails, and the cache still holds the
            // previous motion level.
            GetAlarmResponse response = copyAlarmInfo(alarmInfo);
            if (type == 0) {
                response.setMotion_detection(alarmLevel);
            } else if (type == 1) {
                response.setOpensound_detection(alarmLevel);
            } else if (type == 2) {
                response.setPir_detection(alarmLevel);
            }
            view.showLoading();
            setAlarm(device, response, chanNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() {
                            if (view != null) {
                                view.hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.hideLoading();
                                view.showError(e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(BaseCmdResponse cmdResponse) {
                            if (view != null) {
                                view.hideLoading();
                                // alarmInfo is non-null on this path, since the else branch runs
                                // only when it was already set.
                                if (type == 0) {
                                    alarmInfo.setMotion_detection(alarmLevel);
                                    view.onGetMotionDetection(alarmLevel);
                                } else if (type == 1) {
                                    alarmInfo.setOpensound_detection(alarmLevel);
                                    view.onGetSoundDetection(alarmLevel);
                                } else if (type == 2) {
                                    alarmInfo.setPir_detection(alarmLevel);
                                    view.onGetPirState(alarmLevel);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Copies the eight detection settings field by field into a new response. Only these fields
     * are carried into the record that will be sent.
     */
    private GetAlarmResponse copyAlarmInfo(GetAlarmResponse alarmInfo) {
        GetAlarmResponse alarmResponse = new GetAlarmResponse();
        alarmResponse.setOpensound_detection(alarmInfo.getOpensound_detection());
        alarmResponse.setMotion_detection(alarmInfo.getMotion_detection());
        alarmResponse.setOpeni2o_detection(alarmInfo.getOpeni2o_detection());
        alarmResponse.setShadow_detection(alarmInfo.getShadow_detection());
        alarmResponse.setSmoke_detection(alarmInfo.getSmoke_detection());
        alarmResponse.setOther_detection(alarmInfo.getOther_detection());
        alarmResponse.setPir_detection(alarmInfo.getPir_detection());
        alarmResponse.setHas_pir_detection(alarmInfo.isHas_pir_detection());

        return alarmResponse;
    }

    /**
     * Builds a full SetAlarmRequest from the record and the channel number, then returns the SDK
     * command observed on the main thread. Callers subscribe to it and handle its result and
     * errors themselves.
     */
    private Observable<BaseCmdResponse> setAlarm(Device device, GetAlarmResponse setting, int chanNo) {
        SetAlarmRequest request = new SetAlarmRequest();
        request.setMotion_detection(setting.getMotion_detection());
        request.setCh_no(chanNo);
        request.setOpeni2o_detection(setting.getOpeni2o_detection());
        request.setOpensound_detection(setting.getOpensound_detection());
        request.setShadow_detection(setting.getShadow_detection());
        request.setSmoke_detection(setting.getSmoke_detection());
        request.setOther_detection(setting.getOther_detection());
        request.setPir_detection(setting.getPir_detection());
        request.setHas_pir_detection(setting.isHas_pir_detection());
        return Velravik.get().getDeviceSdk().command()
                .setAlarm(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
