/*
 * Loads a channel's guard detail by zipping two device reads into one SafeGuardDetail, and saves
 * an edited detail by chaining set-guard, read-alarm and set-alarm commands. Both paths run on an
 * io thread and report on the main thread to the SafeGuardView. SafeGuardCache is written only
 * after success, and a failed save starts a fresh load so that the cache follows the device again.
 * The static helpers convert plans between the device's SafeGuardPlan, whose weekdays are an int
 * array, and the app's GuardPlan, whose weekdays are a Weekday list.
 */
package com.velravik.video.settings.safeguard.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.Command;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.SafeGuardPlan;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.request.GetSafeGuardRequest;
import com.velravik.sdk.device.service.request.SetAlarmRequest;
import com.velravik.sdk.device.service.request.SetSafeGuardRequest;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.device.service.response.GetSafeGuardResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.settings.safeguard.cache.SafeGuardCache;
import com.velravik.video.settings.safeguard.model.GuardPlan;
import com.velravik.video.settings.safeguard.model.SafeGuardDetail;
import com.velravik.video.settings.safeguard.model.SafeGuardStatus;
import com.velravik.video.settings.safeguard.view.SafeGuardView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Reads and writes a camera channel's guard detail: the guard state and plans (device command
 * SafeGuard) and the motion and sound levels (device command Alarm). What the device holds is
 * kept in SafeGuardCache.
 */
public class SafeGuardPreImpl {
    private SafeGuardView view;

    public SafeGuardPreImpl(SafeGuardView view) {
        this.view = view;
    }

    /**
     * The SafeGuard and Alarm reads are issued together. zip emits only when both have answered,
     * and if either fails the whole load fails. device must not be null, because it is
     * dereferenced before any request is sent.
     */
    public void obtainSafeGuardDetail(int channel, final Device device) {
        Command command = Velravik.get().getDeviceSdk().command();
        CmdDeviceInfo info = device.getCmdDeviceInfo();
        GetSafeGuardRequest guardRequest = new GetSafeGuardRequest();
        guardRequest.setCh_no(channel);
        GetAlarmRequest alarmRequest = new GetAlarmRequest();
        alarmRequest.setCh_no(channel);
        Observable.zip(command.getSafeGuard(info, guardRequest), command.getAlarm(info, alarmRequest),
                new Func2<GetSafeGuardResponse, GetAlarmResponse, SafeGuardDetail>() {
                    @Override
                    public SafeGuardDetail call(GetSafeGuardResponse guard, GetAlarmResponse alarm) {
                        SafeGuardDetail detail = new SafeGuardDetail();
                        detail.setDeviceId(device.getDeviceId());
                        detail.setSafeGuardStatus(SafeGuardStatus.getSafeGuardStatus(guard.getStatus()));
                        List<GuardPlan> plans = new ArrayList<>();
                        // getPlans() is iterated directly, so a response without a plan list would
                        // throw here, and RxJava would deliver that to onError.
                        for (SafeGuardPlan plan : guard.getPlans()) {
                            plans.add(toGuardPlan(plan));
                        }
                        detail.setGuardPlen(plans);
                        // Only the motion and sound levels are kept. The other detections in the
                        // alarm response are dropped here, and alarmRequest copies them back on
                        // save.
                        detail.setMotionLevel(alarm.getMotion_detection());
                        detail.setSoundLevel(alarm.getOpensound_detection());
                        return detail;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SafeGuardDetail>() {
                    @Override
                    public void call(SafeGuardDetail detail) {
                        // The cache is written first and the view is handed the cached entry for
                        // this device id, so the view sees whatever updateCache stored.
                        SafeGuardCache.getInstance().updateCache(detail);
                        view.onGetSateGuardDetail(SafeGuardCache.getInstance().getSafeGuardDetailByDeviceId(device.getDeviceId()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onError(describe(throwable));
                    }
                });
    }

    /**
     * Sends the guard state and plans, then the two levels (the other detections stay as the
     * device has them); once both are saved the detail goes into SafeGuardCache. After a failure
     * the detail is read again.
     */
    public void setSafeGuardDetail(final int channel, final Device device, final SafeGuardDetail detail) {
        final Command command = Velravik.get().getDeviceSdk().command();
        final CmdDeviceInfo info = device.getCmdDeviceInfo();
        SetSafeGuardRequest guardRequest = new SetSafeGuardRequest();
        guardRequest.setCh_no(channel);
        // getSafeGuardStatus() is dereferenced, so a detail whose status was set to null fails
        // here, before any command is sent.
        guardRequest.setStatus(detail.getSafeGuardStatus().getValue());
        List<SafeGuardPlan> plans = new ArrayList<>();
        // Plans are converted in list order. Each plan's weekday list must be non-null, because
        // toSafeGuardPlan reads its size.
        for (GuardPlan plan : detail.getGuardPlen()) {
            plans.add(toSafeGuardPlan(plan));
        }
        guardRequest.setPlans(plans);
        // Built once and reused by the middle step of the chain; it carries only the channel.
        final GetAlarmRequest alarmRequest = new GetAlarmRequest();
        alarmRequest.setCh_no(channel);
        // The steps run strictly in order: the alarm is read only after the guard write succeeds,
        // and written only after that read. A failure stops the chain, but the guard write may
        // already have taken effect, which is why the error path reloads.
        command.setSafeGuard(info, guardRequest)
                .flatMap(new Func1<BaseCmdResponse, Observable<GetAlarmResponse>>() {
                    @Override
                    public Observable<GetAlarmResponse> call(BaseCmdResponse response) {
                        // Reads the current alarm settings so that the fields the detail does not
                        // hold can be written back unchanged.
                        return command.getAlarm(info, alarmRequest);
                    }
                })
                .flatMap(new Func1<GetAlarmResponse, Observable<BaseCmdResponse>>() {
                    @Override
                    public Observable<BaseCmdResponse> call(GetAlarmResponse alarm) {
                        // Sends the merged request built from the device's current values and the
                        // detail's two levels.
                        return command.setAlarm(info, alarmRequest(channel, alarm, detail));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                        // Cached only after both writes have succeeded. The cache is given the
                        // detail object passed in by the caller.
                        SafeGuardCache.getInstance().updateCache(detail);
                        view.onSetSateGuard(detail.getSafeGuardStatus());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error is shown first. The reload that follows may report again,
                        // through onGetSateGuardDetail or onError.
                        view.onError(describe(throwable));
                        // The cache goes back to what the device holds.
                        obtainSafeGuardDetail(channel, device);
                    }
                });
    }

    /**
     * Builds the alarm write from the device's current values. Motion and sound take the detail's
     * level, or the current one when the detail's level is null. The other detections and the PIR
     * flag are copied back unchanged. Example: detail motion High, detail sound null and device
     * sound Low give a request with motion High and sound Low.
     */
    private static SetAlarmRequest alarmRequest(int channel, GetAlarmResponse current, SafeGuardDetail detail) {
        SetAlarmRequest request = new SetAlarmRequest();
        request.setCh_no(channel);
        request.setMotion_detection(detail.getMotionLevel() != null ? detail.getMotionLevel() : current.getMotion_detection());
        request.setOpensound_detection(detail.getSoundLevel() != null ? detail.getSoundLevel() : current.getOpensound_detection());
        request.setOpeni2o_detection(current.getOpeni2o_detection());
        request.setShadow_detection(current.getShadow_detection());
        request.setSmoke_detection(current.getSmoke_detection());
        request.setOther_detection(current.getOther_detection());
        request.setPir_detection(current.getPir_detection());
        request.setHas_pir_detection(current.isHas_pir_detection());
        return request;
    }

    /**
     * Maps a device plan to the app model. A null week becomes an empty list. A day number that
     * Weekday.getWeekday cannot map (it returns null) is dropped, so a week of three numbers, one
     * of them unmapped, yields two Weekday values.
     */
    private static GuardPlan toGuardPlan(SafeGuardPlan source) {
        GuardPlan plan = new GuardPlan();
        plan.setPlan_num(source.getPlan_num());
        List<Weekday> weekdays = new ArrayList<>();
        if (source.getWeek() != null) {
            for (int day : source.getWeek()) {
                Weekday weekday = Weekday.getWeekday(day);
                if (weekday != null) {
                    weekdays.add(weekday);
                }
            }
        }
        plan.setWeek(weekdays);
        plan.setStart_time(source.getStart_time());
        plan.setEnd_time(source.getEnd_time());
        plan.setStatus_open(source.isStatus_open());
        return plan;
    }

    /**
     * Inverse of toGuardPlan: each Weekday becomes its getDayValue, in the same order. An empty
     * list gives an empty array, and a null list or null element throws.
     */
    private static SafeGuardPlan toSafeGuardPlan(GuardPlan source) {
        SafeGuardPlan plan = new SafeGuardPlan();
        plan.setPlan_num(source.getPlan_num());
        List<Weekday> weekdays = source.getWeek();
        int[] week = new int[weekdays.size()];
        for (int i = 0; i < week.length; i++) {
            week[i] = weekdays.get(i).getDayValue();
        }
        plan.setWeek(week);
        plan.setStart_time(source.getStart_time());
        plan.setEnd_time(source.getEnd_time());
        plan.setStatus_open(source.isStatus_open());
        return plan;
    }

    /**
     * A PlatformApiError yields its description; anything else yields its toString.
     */
    private static String describe(Throwable throwable) {
        if (throwable instanceof PlatformApiError) {
            return ((PlatformApiError) throwable).getErrorDescription();
        }
        return throwable.toString();
    }
}
