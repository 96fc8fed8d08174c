/*
 * Opens the shared editor for one timed task of a device and saves the result. The two static
 * starters differ only in what they preload: a blank task at position -1, or an existing task's
 * time, days and action together with its list position. On submit the task is built from the
 * editor's fields and the device's list is fetched again. The task then replaces the one at its
 * position or is appended, and the whole list is sent back. On success the screen returns
 * RESULT_OK and closes.
 */
package com.velravik.video.timetask;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.velravik.video.settings.repeat.model.RepeatBean;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Adds or edits one timed task of a socket, switch or thermostat: time, days and whether it
 * switches the device on (the common on/off row). Submit reads the device's list again, puts the
 * task in (at its position, or at the end when new) and sends the whole list.
 */
public class TimeTaskEditActivity extends BaseTimeTaskActivity {
    private static final String KEY_DEVICE_ID = TimeTaskEditActivity.class.getName() + ".KEY_DEVICE_ID";
    private static final String KEY_POSITION = TimeTaskEditActivity.class.getName() + ".KEY_POSITION";

    private final TimeTaskModel model = new TimeTaskModel();
    private String deviceId;
    /**
     * -1 for a new task.
     */
    private int position;

    /**
     * A new task: now-free defaults, once, switching on.
     */
    public static void startActivityByAdd(Activity activity, int requestCode, String deviceId) {
        Starter starter = new Starter(deviceId, -1);
        starter.setRepeatBean(RepeatBean.once());
        starter.setHour(0);
        starter.setMinute(0);
        starter.setSwitchStatus(true);
        starter.setFrom(activity);
        starter.setRequestCode(requestCode);
        starter.startActivity();
    }

    public static void startActivityByModify(Activity activity, int requestCode, String deviceId, int position, TimeTask task) {
        Starter starter = new Starter(deviceId, position);
        starter.setRepeatBean(new RepeatBean(task.getWeekdays()));
        // minutesOfDay is split into hour and minute, e.g. 510 gives 8 and 30.
        starter.setHour(task.getMinutesOfDay() / 60);
        starter.setMinute(task.getMinutesOfDay() % 60);
        starter.setSwitchStatus(task.isSwitchOn());
        starter.setFrom(activity);
        starter.setRequestCode(requestCode);
        starter.startActivity();
    }

    private static class Starter extends StartHelper {
        private final String deviceId;
        private final int position;

        Starter(String deviceId, int position) {
            this.deviceId = deviceId;
            this.position = position;
            setTargetClass(TimeTaskEditActivity.class);
        }

        @Override
        public void writeCustomData(Intent intent) {
            // readDataOnCreate reads these back; a missing position reads as -1, which means a new
            // task.
            intent.putExtra(KEY_DEVICE_ID, deviceId);
            intent.putExtra(KEY_POSITION, position);
        }
    }

    @Override
    public void readDataOnCreate(Intent intent) {
        deviceId = intent.getStringExtra(KEY_DEVICE_ID);
        position = intent.getIntExtra(KEY_POSITION, -1);
    }

    /**
     * The common rows are all such a task has.
     */
    @Override
    public View inflateCustomeView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void onClickSubmit() {
        final TimeTask task = new TimeTask();
        task.setSwitchOn(switchStatus);
        // The inverse of the split in startActivityByModify: 8 and 30 give 510.
        task.setMinutesOfDay(hour * 60 + minute);
        task.setWeekdays(repeatBean.getWeek());
        loading();
        model.getTimeTasks(deviceId)
                .flatMap(new Func1<List<TimeTask>, Observable<List<TimeTask>>>() {
                    @Override
                    public Observable<List<TimeTask>> call(List<TimeTask> tasks) {
                        // A position outside the fresh list, e.g. after the list shrank elsewhere,
                        // makes the task an addition. A replaced task keeps its enable flag; a new
                        // one keeps TimeTask's default of enabled.
                        if (position >= 0 && position < tasks.size()) {
                            task.setEnable(tasks.get(position).isEnable());
                            tasks.set(position, task);
                        } else {
                            tasks.add(task);
                        }
                        return model.setTimeTasks(deviceId, tasks);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TimeTask>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the editor stays open with the user's choice, so submit can
                        // be tried again.
                        cancelLoading();
                        showError(e.getMessage());
                    }

                    @Override
                    public void onNext(List<TimeTask> tasks) {
                        cancelLoading();
                        // RESULT_OK tells the list screen to load the device's tasks again.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public String titleBarText() {
        return null;
    }
}
