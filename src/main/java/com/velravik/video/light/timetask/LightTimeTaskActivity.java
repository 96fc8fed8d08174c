/*
 * Edits one timed on/off task for a smart light and submits it to the device. The static starters
 * read the device from DeviceCache and fill a LightStatrHelper with either defaults (add) or the
 * stored task at a list position (modify). The helper writes these values as intent extras, which
 * readDataOnCreate reads back on the new screen. Tapping the status row opens
 * LightTimeTaskChooseStatusActivity, and its result updates the action, brightness and color and
 * redraws the row. On submit, add sends one new task and modify edits the cached task and sends
 * the whole task list; success returns RESULT_OK and closes the screen.
 */
package com.velravik.video.light.timetask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.entity.SmartLightTimeTask;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlLightTimeTaskResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.LightColor;
import com.velravik.sdk.platform.entity.device.extend.LightExtendData;
import com.velravik.video.R;
import com.velravik.video.light.timetask.list.LightTimeTaskChooseStatusActivity;
import com.velravik.video.settings.repeat.model.RepeatBean;
import com.velravik.video.timetask.BaseTimeTaskActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LightTimeTaskActivity extends BaseTimeTaskActivity {

    private TextView mItemTv;

    /**
     * The task values edited on this screen. They are filled from intent extras in
     * readDataOnCreate and replaced by the status chooser's result in onActivityResult.
     */
    private PowerStatus mTaskAction;
    private long mBrightness;
    private LightColor mLightColor;
    private String mDeviceId;
    /**
     * mIsAdd picks submitAdd or submitModify; mPosition indexes the device's cached task list and
     * is used in modify mode only.
     */
    private boolean mIsAdd;
    private int mPosition;

    /**
     * Request code for the status chooser, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_STATUS = 4532;

    /**
     * Starts the screen for a new task: repeat once at 00:00 with action ON. Brightness and color
     * come from the light's current state when the extend data is LightExtendData, else brightness
     * 0 and a new LightColor. Nothing starts if the device id is not in DeviceCache.
     */
    public static void startAcitivtyByAdd(Activity activity, int requestCode, String deviceId) {
        LightStatrHelper starter = new LightStatrHelper();
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            return;
        }
        DeviceExtendData deviceExtendData = device.getExtendData();
        LightColor color = new LightColor();
        long orignialbrightness = 0;
        if (deviceExtendData != null && deviceExtendData instanceof LightExtendData) {
            LightExtendData data = (LightExtendData) deviceExtendData;
            orignialbrightness = data.getBrightness();
            color = data.getColor();
        }

        starter.setRepeatBean(RepeatBean.once());
        starter.setHour(0);
        starter.setMinute(0);
        starter.setSwitchStatus(true);
        starter.setTaskAction(PowerStatus.ON);
        starter.setBrightness(orignialbrightness);
        starter.setLightColor(color);
        starter.setFrom(activity);
        starter.setTargetClass(LightTimeTaskActivity.class);
        starter.setRequestCode(requestCode);
        starter.setDeviceId(deviceId);
        starter.setAdd(true);
        starter.startActivity();
    }

    /**
     * Starts the screen prefilled from the task at position in the device's cached task list. It
     * expects the extend data to be LightExtendData and position to be a valid index.
     */
    public static void startActivityByModify(Activity activity, int requestCode, String deviceId, int position) {
        LightStatrHelper starter = new LightStatrHelper();
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            return;
        }
        LightExtendData data = (LightExtendData) device.getExtendData();
        SmartLightTimeTask smartLightTimeTask = data.getTimeTasks().get(position);
        starter.setRepeatBean(new RepeatBean(smartLightTimeTask.getWeekdays()));
        // Splits minutes of the day into the picker's fields, e.g. 450 gives hour 7 and minute 30.
        int hour = smartLightTimeTask.getMinutesOfDay() / 60;
        int minutes = smartLightTimeTask.getMinutesOfDay() % 60;
        starter.setHour(hour);
        starter.setMinute(minutes);
        // The switch is on only when the stored action is ON.
        starter.setSwitchStatus(smartLightTimeTask.getTaskAction() == PowerStatus.ON);
        starter.setTaskAction(smartLightTimeTask.getTaskAction());
        starter.setBrightness(smartLightTimeTask.getBrightness());
        starter.setLightColor(smartLightTimeTask.getColor());
        starter.setFrom(activity);
        starter.setTargetClass(LightTimeTaskActivity.class);
        starter.setRequestCode(requestCode);
        starter.setDeviceId(deviceId);
        starter.setAdd(false);
        starter.setPosition(position);
        starter.startActivity();
    }

    /**
     * Carries the light-specific values on top of the base starter's time and repeat data;
     * writeCustomData turns them into extras.
     */
    private static class LightStatrHelper extends BaseTimeTaskActivity.StartHelper {
        private PowerStatus mTaskAction;
        private long mBrightness;
        private LightColor mLightColor;
        private String mDeviceId;
        private boolean isAdd;
        private int position;

        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getDeviceId() {
            return mDeviceId;
        }

        public void setDeviceId(String deviceId) {
            mDeviceId = deviceId;
        }

        public PowerStatus getTaskAction() {
            return mTaskAction;
        }

        public void setTaskAction(PowerStatus taskAction) {
            mTaskAction = taskAction;
        }

        public long getBrightness() {
            return mBrightness;
        }

        public void setBrightness(long brightness) {
            mBrightness = brightness;
        }

        public LightColor getLightColor() {
            return mLightColor;
        }

        public void setLightColor(LightColor lightColor) {
            mLightColor = lightColor;
        }

        @Override
        public void writeCustomData(Intent intent) {
            intent.putExtra("taskAction", mTaskAction);
            intent.putExtra("brightness", mBrightness);
            intent.putExtra("lightColor", mLightColor);
            intent.putExtra("isAdd", isAdd);
            intent.putExtra("position", position);
            intent.putExtra("index", mDeviceId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void readDataOnCreate(Intent intent) {
        int warmColor = getResources().getColor(R.color.light_color_warm);
        int red = Color.red(warmColor);
        int blue = Color.blue(warmColor);
        int green = Color.green(warmColor);
        LightColor defaultColor = new LightColor(red, green, blue);
        mIsAdd = intent.getBooleanExtra("isAdd", true);
        mPosition = intent.getIntExtra("position", 0);
        mTaskAction = (PowerStatus) intent.getSerializableExtra("taskAction");
        mBrightness = intent.getLongExtra("brightness", 0L);
        mLightColor = (LightColor) intent.getSerializableExtra("lightColor");
        mDeviceId = intent.getStringExtra("index");
        mLightColor = mLightColor == null ? defaultColor : mLightColor;
    }

    @Override
    public View inflateCustomeView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.light_time_task_custom, null);
        findViewById(R.id.velravik_setting_iot_alarm_rl).setVisibility(View.GONE);
        mItemTv = (TextView) view.findViewById(R.id.time_task_item_tv);

        getEventString(mItemTv);
        View item = view.findViewById(R.id.time_task_item_rl);
        item.findViewById(R.id.time_task_item_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LightTimeTaskChooseStatusActivity.startActivity(LightTimeTaskActivity.this, REQUEST_CODE_CHOOSE_STATUS,
                        mTaskAction, mBrightness, mLightColor);
            }
        });
        return view;
    }

    /**
     * Shows the OFF text, or for ON the on text, the brightness and a color swatch. E.g.
     * brightness 80 gives "<on> 80% [color]". The ImageSpan runs from the '[' to one past the ']',
     * so the whole placeholder is drawn as the swatch.
     */
    private void getEventString(TextView textView) {
        if (mTaskAction == PowerStatus.ON) {
            String eventStr = getResources().getString(R.string.on);
            long number = mBrightness;

            ColorDrawable colorDrawable = new ColorDrawable(mLightColor.getColor());
            int size = getResources().getDimensionPixelSize(R.dimen.sp17);
            // A ColorDrawable has empty bounds until set, so this gives the swatch its sp17 square
            // size.
            colorDrawable.setBounds(0, 0, size, size);
            String resultStr = eventStr + " " + number + "% " + "[" + "color" + "]";
            SpannableString ss = new SpannableString(resultStr);
            ImageSpan span = new ImageSpan(colorDrawable);
            int start = resultStr.indexOf('[');
            int end = resultStr.indexOf(']') + 1;
            ss.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } else {
            textView.setText(R.string.off);
        }
    }

    @Override
    public void onClickSubmit() {
        if (mIsAdd) {
            try {
                submitAdd();
            } catch (NotSupportFuncException e) {
                e.printStackTrace();
            }
        } else {
            try {
                submitModify();
            } catch (NotSupportFuncException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Edits the task at mPosition in the cached list and sends the whole list with
     * controlLightTimeTask. Returns without a request if the device is not cached or its extend
     * data is not LightExtendData.
     */
    private void submitModify() throws NotSupportFuncException {
        final Device device = DeviceCache.getInstance().getDevice(mDeviceId);
        if (device == null) {
            return;
        }
        DeviceExtendData deviceExtendData = device.getExtendData();
        if (deviceExtendData == null || !(deviceExtendData instanceof LightExtendData)) {
            return;
        }
        LightExtendData lightExtendData = (LightExtendData) deviceExtendData;
        // The cached task object is changed in place before the request is sent, and the old
        // values are put back if the request fails.
        final SmartLightTimeTask modifyTask = lightExtendData.getTimeTasks().get(mPosition);
        final PowerStatus oldTaskAction = modifyTask.getTaskAction();
        final int oldMinutesOfDay = modifyTask.getMinutesOfDay();
        final long oldBrightness = modifyTask.getBrightness();
        final LightColor oldColor = modifyTask.getColor();
        final RepeatBean oldRepeat = new RepeatBean(modifyTask.getWeekdays());
        modifyTask.setTaskAction(mTaskAction);
        // hour, minute and repeatBean are not declared here; they hold the time and repeat from
        // the base screen. Minutes of day is hour*60+minute, e.g. 07:30 gives 450.
        modifyTask.setMinutesOfDay(hour * 60 + minute);
        modifyTask.setBrightness(mBrightness);
        modifyTask.setColor(mLightColor);
        modifyTask.setWeekdays(repeatBean.getWeek());

        // The loading state is cancelled in both onError and onNext.
        loading();
        Velravik.get().getIotDeviceService()
                .getSmartLightFunc(device)
                .controlLightTimeTask(8899, lightExtendData.getTimeTasks())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ControlLightTimeTaskResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        modifyTask.setTaskAction(oldTaskAction);
                        modifyTask.setMinutesOfDay(oldMinutesOfDay);
                        modifyTask.setBrightness(oldBrightness);
                        modifyTask.setColor(oldColor);
                        modifyTask.setWeekdays(oldRepeat.getWeek());
                        cancelLoading();
                        showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ControlLightTimeTaskResult result) {
                        // On success the edited task stays in the cache and the caller gets
                        // RESULT_OK.
                        cancelLoading();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Builds a new enabled task from the screen's values and sends it alone with addLightTimeTask;
     * no cached list is changed here. Returns without a request when the device is not cached.
     */
    private void submitAdd() throws NotSupportFuncException {
        final Device device = DeviceCache.getInstance().getDevice(mDeviceId);
        if (device == null) {
            return;
        }
        SmartLightTimeTask task = new SmartLightTimeTask();
        task.setColor(mLightColor);
        task.setTaskEnable(true);
        task.setBrightness(mBrightness);
        task.setTaskAction(mTaskAction);
        task.setWeekdays(repeatBean.getWeek());
        task.setMinutesOfDay(hour * 60 + minute);

        loading();
        Velravik.get()
                .getIotDeviceService()
                .getSmartLightFunc(device)
                .addLightTimeTask(8888, task)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ControlLightTimeTaskResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen stays open with the error message shown.
                        cancelLoading();
                        showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ControlLightTimeTaskResult controlLightTimeTaskResult) {
                        cancelLoading();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_STATUS:
                    PowerStatus powerStatus = (PowerStatus) data.getSerializableExtra("taskAction");
                    if (powerStatus != null) {
                        mTaskAction = powerStatus;
                    }
                    long brightness = data.getLongExtra("brightness", -1L);
                    if (brightness != -1L) {
                        mBrightness = brightness;
                    }
                    LightColor color = (LightColor) data.getSerializableExtra("color");
                    if (color != null) {
                        mLightColor = color;
                    }
                    getEventString(mItemTv);
                    break;
            }
        }
    }

    @Override
    public String titleBarText() {
        return null;
    }

}
