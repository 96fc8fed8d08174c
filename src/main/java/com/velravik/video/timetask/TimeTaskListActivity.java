/*
 * Shows and edits the timed-task list of one device, whose id comes from the intent. Every
 * request, whether a load, a delete or an enable toggle, goes through show. show puts a loader up
 * and, on success, replaces the local tasks with the list the request emits. Adding and editing
 * happen in TimeTaskEditActivity, which sends the list itself; on its RESULT_OK the list is loaded
 * again. Deletes and toggles send a copy of the whole list, so the local list changes only when
 * the answer arrives, apart from the toggled flag.
 */
package com.velravik.video.timetask;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.sdk.device.constant.Weekday;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.repeat.model.RepeatBean;
import com.velravik.video.tip.ErrorDialog;
import com.velravik.video.tip.InfoDialog;
import com.zrk.toggle.SmoothToggleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The timed tasks of one socket, switch or thermostat: each with its time, action and days and
 * an enable switch; tap to edit, hold to delete, add from the title bar. Every change sends the
 * whole list. The subclasses are the screens the device pages open.
 */
public abstract class TimeTaskListActivity extends BaseActivity {
    /**
     * Protected so that subclasses can put the device id into the intent that opens them.
     */
    protected static final String KEY_DEVICE_ID = TimeTaskListActivity.class.getName() + ".KEY_DEVICE_ID";
    private static final int REQUEST_EDIT = 1;

    private final TimeTaskModel model = new TimeTaskModel();
    /**
     * The rows as last received. The adapter reads this list, and row positions are indexes into
     * it.
     */
    private final List<TimeTask> tasks = new ArrayList<>();
    private String deviceId;
    private TaskAdapter adapter;
    private View emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_task_list);
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        emptyTv = findViewById(R.id.time_task_list_empty);
        findViewById(R.id.time_task_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.time_task_list_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeTaskEditActivity.startActivityByAdd(TimeTaskListActivity.this, REQUEST_EDIT, deviceId);
            }
        });
        ListView listView = (ListView) findViewById(R.id.time_task_list_lv);
        adapter = new TaskAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position goes along so that the editor replaces this row instead of adding
                // one.
                TimeTaskEditActivity.startActivityByModify(TimeTaskListActivity.this, REQUEST_EDIT, deviceId,
                        position, tasks.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new InfoDialog(TimeTaskListActivity.this)
                        .hasTitleView(false)
                        .setInfoMessage(R.string.time_task_delete_confirm)
                        .onDialogClick(new InfoDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(InfoDialog dialog, View v, InfoDialog.BUTTON button) {
                                dialog.dismiss();
                                if (button == InfoDialog.BUTTON.OK) {
                                    // A copy is sent, so the row stays on screen until the
                                    // device's list comes back in onNext. On failure nothing
                                    // changes.
                                    List<TimeTask> left = new ArrayList<>(tasks);
                                    left.remove(position);
                                    show(model.setTimeTasks(deviceId, left));
                                }
                            }
                        })
                        .show();
                return true;
            }
        });
        // The initial load; the empty view's state is set only once a list arrives.
        show(model.getTimeTasks(deviceId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor sent nothing, so only RESULT_OK triggers a reload.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            show(model.getTimeTasks(deviceId));
        }
    }

    /**
     * Shows the list the request ends with; on failure the list stays as it was.
     */
    private void show(Observable<List<TimeTask>> request) {
        loading();
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TimeTask>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                        // Redraws the rows so that a switch the user flipped shows the task's flag
                        // again. The toggle's doOnError has already restored that flag.
                        adapter.notifyDataSetChanged();
                        if (!isActivityPaused()) {
                            ErrorDialog.create(TimeTaskListActivity.this, e.getMessage()).show();
                        }
                    }

                    @Override
                    public void onNext(List<TimeTask> result) {
                        cancelLoading();
                        // Filled in place instead of reassigned, because the adapter reads this
                        // same list object.
                        tasks.clear();
                        tasks.addAll(result);
                        adapter.notifyDataSetChanged();
                        emptyTv.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private String daysText(List<Weekday> weekdays) {
        if (weekdays.isEmpty()) {
            return getString(R.string.time_task_once);
        }
        if (weekdays.size() == Weekday.values().length) {
            return getString(R.string.time_task_everyday);
        }
        StringBuilder days = new StringBuilder();
        for (Weekday weekday : weekdays) {
            if (days.length() > 0) {
                days.append(' ');
            }
            days.append(RepeatBean.getWeekName(this, weekday));
        }
        return days.toString();
    }

    private class TaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions; the rows have no id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(TimeTaskListActivity.this).inflate(R.layout.item_time_task, parent, false);
            }
            // The time shows as a two-digit hour and minute followed by the action, e.g. 510
            // minutes as 08:30 and then the on or off text. Locale.US keeps the digits Western.
            TimeTask task = tasks.get(position);
            ((TextView) convertView.findViewById(R.id.time_task_item_time)).setText(String.format(Locale.US,
                    "%02d:%02d  %s", task.getMinutesOfDay() / 60, task.getMinutesOfDay() % 60,
                    getString(task.isSwitchOn() ? R.string.on : R.string.off)));
            ((TextView) convertView.findViewById(R.id.time_task_item_days)).setText(daysText(task.getWeekdays()));
            SmoothToggleButton enableStb = (SmoothToggleButton) convertView.findViewById(R.id.time_task_item_enable);
            // Made visible on every bind, whatever state a recycled row was in.
            enableStb.setVisibility(View.VISIBLE);
            // The old listener is removed before the state is set, so setting a recycled row's
            // state can't reach the listener of the row it showed before.
            enableStb.setOnToggleSwitchListener(null);
            enableStb.setChecked(task.isEnable());
            enableStb.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
                @Override
                public void onSwitch(View view, boolean isChecked) {
                    // Read from tasks when the switch is flipped, using the position captured at
                    // bind time.
                    final TimeTask toggled = tasks.get(position);
                    final boolean wasEnabled = toggled.isEnable();
                    // The flag is changed before sending so that the copy carries it. The copy is
                    // shallow and shares this task object.
                    toggled.setEnable(isChecked);
                    show(model.setTimeTasks(deviceId, new ArrayList<>(tasks))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(new Action1<Throwable>() {
                                // Runs on the main thread before show's onError, so the flag is
                                // back before notifyDataSetChanged redraws the switch.
                                @Override
                                public void call(Throwable e) {
                                    toggled.setEnable(wasEnabled);
                                }
                            }));
                }
            });
            return convertView;
        }
    }
}
