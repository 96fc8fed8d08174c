/*
 * Builds a smart light's page and routes it between two presenters. LightPresenter loads and
 * changes power, brightness and colour, and LightTimeTaskListPresenter loads and deletes timed
 * tasks; each answers through the view methods here. onCreate finds the views and sets up the
 * LightController and the task list, then creates the presenters and asks for the light's data and
 * whether it takes timed tasks. The answer to the second decides whether the task list shows and
 * loads. Tasks live in timeTasks, which TaskAdapter reads directly, and edits made in
 * LightTimeTaskActivity come back through onActivityResult as a reload.
 */
package com.velravik.video.light;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.iotdevice.func.entity.SmartLightTimeTask;
import com.velravik.sdk.iotdevice.func.smartlight.LightColorTheme;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.extend.LightColor;
import com.velravik.ui.ColorPickerView;
import com.velravik.ui.LightController;
import com.velravik.ui.VerticalSeekBar;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.light.model.LightModelImpl;
import com.velravik.video.light.presenter.LightPresenter;
import com.velravik.video.light.presenter.LightPresenterImpl;
import com.velravik.video.light.timetask.LightTimeTaskActivity;
import com.velravik.video.light.timetask.list.LightTimeTaskListView;
import com.velravik.video.light.timetask.list.presenter.LightTimeTaskListPresenter;
import com.velravik.video.light.timetask.list.presenter.LightTimeTaskListPresenterImpl;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.settings.repeat.model.RepeatBean;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.tip.ErrorDialog;
import com.velravik.video.tip.InfoDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A smart light's page: the light controller (power, brightness, colour) and, when the light
 * takes timed tasks, their list (tap to edit, hold to delete, add).
 */
public class LightActivity extends BaseActivity implements LightView, LightTimeTaskListView {
    /**
     * Prefixed with the class name so the extra cannot clash with others in the intent.
     */
    private static final String KEY_DEVICE_ID = LightActivity.class.getName() + ".KEY_DEVICE_ID";
    /**
     * The request code shared by adding and editing a task; onActivityResult reloads the list only
     * for this code with RESULT_OK.
     */
    private static final int REQUEST_TIME_TASK = 7101;

    private String deviceId;
    private LightPresenter presenter;
    private LightTimeTaskListPresenter taskPresenter;
    private LightController lightController;
    private TextView titleTv;
    private View offlineTv;
    private View timerLayout;
    /**
     * The single list the adapter reads; onGetTimeTasks refills it in place, so the adapter never
     * needs a new reference.
     */
    private final List<SmartLightTimeTask> timeTasks = new ArrayList<>();
    private TaskAdapter taskAdapter;

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, LightActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light);
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        titleTv = (TextView) findViewById(R.id.light_title);
        offlineTv = findViewById(R.id.light_offline_tv);
        timerLayout = findViewById(R.id.light_timer_layout);
        findViewById(R.id.light_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.light_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.toSettingActivity(LightActivity.this, deviceId);
            }
        });
        findViewById(R.id.light_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.judgeShareDevJumpActivity(LightActivity.this, deviceId);
            }
        });
        // The listeners set here reach presenter and taskPresenter only when the user acts, after
        // onCreate has assigned them.
        initController();
        initTimer();
        presenter = new LightPresenterImpl(new LightModelImpl(), this);
        taskPresenter = new LightTimeTaskListPresenterImpl(this);
        // Results come back through the LightView callbacks below, for example
        // onGetSupportTimeTask for the second request.
        presenter.loadData(deviceId);
        presenter.checkSupportTimeTask(deviceId);
    }

    private void initController() {
        final FrameLayout container = (FrameLayout) findViewById(R.id.light_controller_container);
        lightController = new LightController(this);
        container.addView(lightController);
        // The container has no size until it is laid out, so the controller's geometry waits for
        // the first layout with a non-zero width.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (container.getWidth() > 0) {
                    // Removing the listener first makes the setup run once, not on every later
                    // layout pass.
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The shifts halve the size to give the centre: a 1080 by 900 container gives
                    // 540 and 450.
                    lightController.setLightParams(container.getWidth() >> 1, container.getHeight() >> 1, 2);
                }
            }
        });
        lightController.setOnColorSelectedListener(new ColorPickerView.ColorListener() {
            @Override
            public void onColorSelected(int argb) {
                // Every colour the picker reports is sent as a request, as the full ARGB value.
                presenter.setLightColor(deviceId, argb);
            }
        });
        lightController.setOnBrightnessProgressChangedListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress) {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                presenter.setBrightness(deviceId, seekBar.getProgress());
            }
        });
        lightController.setOnCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the editor returns to the on mode without sending anything.
                lightController.changeMode(LightController.MODE_ON);
            }
        });
        lightController.setOnModeControllerButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off and edit switch the power; on opens the editor.
                int mode = lightController.getMode();
                // The controller's mode changes before the request goes out, and setPowerOnOff is
                // given only the device id, not the new state.
                if (mode == LightController.MODE_OFF) {
                    lightController.changeMode(LightController.MODE_ON);
                    presenter.setPowerOnOff(deviceId);
                } else if (mode == LightController.MODE_ON) {
                    lightController.changeMode(LightController.MODE_EDIT);
                } else {
                    lightController.changeMode(LightController.MODE_OFF);
                    presenter.setPowerOnOff(deviceId);
                }
            }
        });
    }

    private void initTimer() {
        ListView taskLv = (ListView) findViewById(R.id.light_timer_lv);
        taskAdapter = new TaskAdapter();
        taskLv.setAdapter(taskAdapter);
        taskLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position goes to the editor as the task index, matching the order the
                // tasks were delivered in onGetTimeTasks.
                LightTimeTaskActivity.startActivityByModify(LightActivity.this, REQUEST_TIME_TASK, deviceId, position);
            }
        });
        taskLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is captured when the dialog opens and used when the user confirms.
                new InfoDialog(LightActivity.this)
                        .hasTitleView(false)
                        .setInfoMessage(R.string.time_task_delete_confirm)
                        .onDialogClick(new InfoDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(InfoDialog dialog, View v, InfoDialog.BUTTON button) {
                                dialog.dismiss();
                                // Only the OK button deletes; any other button just closes the
                                // dialog.
                                if (button == InfoDialog.BUTTON.OK) {
                                    taskPresenter.removeTimeTask(deviceId, position);
                                }
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the item click does not also open the
                // editor.
                return true;
            }
        });
        findViewById(R.id.light_timer_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LightTimeTaskActivity.startAcitivtyByAdd(LightActivity.this, REQUEST_TIME_TASK, deviceId);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TIME_TASK && resultCode == RESULT_OK) {
            // A cancelled editor changes nothing, so the list reloads only on RESULT_OK.
            taskPresenter.loadTimeTasks(deviceId);
        }
    }

    @Override
    public void showOffline() {
        offlineTv.setVisibility(View.VISIBLE);
        // Offline hides the controller, so no power, colour or brightness input can be sent.
        lightController.setVisibility(View.GONE);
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
        // Errors that arrive while the page is paused are dropped rather than opening a dialog
        // over a page the user has left.
        if (!isActivityPaused()) {
            ErrorDialog.create(this, errMsg).show();
        }
    }

    @Override
    public void onGetPowerStatus(PowerStatus powerStatus) {
        // Any status other than OFF, including null, shows the light as on.
        lightController.changeMode(powerStatus == PowerStatus.OFF ? LightController.MODE_OFF : LightController.MODE_ON);
    }

    @Override
    public void onGetBrightness(long brightness) {
        lightController.setBrightness(brightness);
    }

    @Override
    public void onGetColor(LightColor color) {
        // A null colour leaves the controller's colour as it was.
        if (color != null) {
            lightController.setColor(color.getColor());
        }
    }

    @Override
    public void onGetTitle(String title) {
        titleTv.setText(title);
    }

    @Override
    public void onGetSupportTimeTask(boolean supportTimeTask) {
        timerLayout.setVisibility(supportTimeTask ? View.VISIBLE : View.GONE);
        // Tasks load only when supported; otherwise the list stays hidden and empty.
        if (supportTimeTask) {
            taskPresenter.loadTimeTasks(deviceId);
        }
    }

    @Override
    public void onGetColorTheme(LightColorTheme lightColorTheme) {
        // The controller has no theme view; a theme shows as the colour it sets.
        presenter.loadData(deviceId);
    }

    @Override
    public void onGetDeviceIsMine(boolean isMine) {
        // Sharing is offered only for the user's own light.
        findViewById(R.id.light_share).setVisibility(isMine ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetTimeTasks(List<SmartLightTimeTask> tasks) {
        timeTasks.clear();
        // A null list clears the tasks instead of failing.
        if (tasks != null) {
            timeTasks.addAll(tasks);
        }
        taskAdapter.notifyDataSetChanged();
    }

    private class TaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return timeTasks.size();
        }

        @Override
        public Object getItem(int position) {
            return timeTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when the list has none to reuse, and both
            // texts are always overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(LightActivity.this).inflate(R.layout.item_time_task, parent, false);
            }
            // The row shows hours and minutes taken from the minutes of the day; for example, 545
            // gives "09:05  on" for an ON task.
            SmartLightTimeTask task = timeTasks.get(position);
            // Any action other than ON shows as off.
            String action = getString(task.getTaskAction() == PowerStatus.ON ? R.string.on : R.string.off);
            ((TextView) convertView.findViewById(R.id.time_task_item_time)).setText(String.format(Locale.US,
                    "%02d:%02d  %s", task.getMinutesOfDay() / 60, task.getMinutesOfDay() % 60, action));
            ((TextView) convertView.findViewById(R.id.time_task_item_days)).setText(daysText(task.getWeekdays()));
            return convertView;
        }
    }

    private String daysText(List<Weekday> weekdays) {
        // No weekdays means a one-off task, shown as the once text.
        if (weekdays == null || weekdays.isEmpty()) {
            return getString(R.string.time_task_once);
        }
        StringBuilder days = new StringBuilder();
        for (Weekday weekday : weekdays) {
            // A space goes before every name but the first, so three days give three names with
            // two spaces.
            if (days.length() > 0) {
                days.append(' ');
            }
            days.append(RepeatBean.getWeekName(this, weekday));
        }
        return days.toString();
    }
}
