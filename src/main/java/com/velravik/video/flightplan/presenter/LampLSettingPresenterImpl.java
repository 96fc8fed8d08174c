/*
 * Reads and writes a flood light's on-duration through the device SDK and shows the result on an
 * ILampLSettingView. Each command targets channel 1 of the device cached under deviceId. It runs
 * on a new thread and delivers its result on the Android main thread, so the view and Toast calls
 * in the callbacks run on the UI thread. The duration reaches the view as text with a three-letter
 * unit suffix, and setFloodLightOnTime parses that same kind of text back into the number it
 * sends. Failures only show a short Toast.
 */
package com.velravik.video.flightplan.presenter;

import android.content.Context;
import android.widget.Toast;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.FloodLightPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetFloodLightConfigureRequest;
import com.velravik.sdk.device.service.request.SetFloodLightConfigureRequest;
import com.velravik.sdk.device.service.response.GetFloodLightConfigureResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.video.flightplan.view.ILampLSettingView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LampLSettingPresenterImpl implements ILampLSettingPresenter {

    /**
     * Used only to show Toasts.
     */
    private Context mContext;
    private ILampLSettingView iLampLSettingView;
    private String deviceId;

    public LampLSettingPresenterImpl(ILampLSettingView iLampLSettingView, Context context,String deviceId) {
        this.iLampLSettingView = iLampLSettingView;
        this.mContext = context;
        this.deviceId = deviceId;
    }

    @Override
    public void getFloodLightPlan() {

    }

    @Override
    public void setFloodLightPlan(String str) {

    }

    @Override
    public void getFloodLightOnTime() {
        GetFloodLightConfigureRequest getFloodLightConfigureRequest = new GetFloodLightConfigureRequest();
        getFloodLightConfigureRequest.setCh_no(1);
        Velravik.get().getDeviceSdk().command()
                .getFloodLightConfigure(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(),
                        getFloodLightConfigureRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetFloodLightConfigureResponse>() {
                               @Override
                               public void call(GetFloodLightConfigureResponse response) {

                                   // A duration of exactly 10 is shown as "10sec" with no further
                                   // conversion.
                                   if (response.getDuration() == 10) {
                                       iLampLSettingView.setLightOnTime(response.getDuration() + "sec");
                                       return;
                                   }

                                   // Durations of 60 or more are divided by 60 with integer
                                   // division. The result is labelled min below 30 and sec from 30
                                   // up, e.g. 300 gives "5min" and 45 gives "45sec".
                                   int time = response.getDuration();
                                   int min = response.getDuration();
                                   if (time >= 60) {
                                       min /= 60;
                                   }
                                   if (min < 30) {
                                       iLampLSettingView.setLightOnTime(min + "min");
                                   } else {
                                       iLampLSettingView.setLightOnTime(min + "sec");
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The Throwable is not used; only a short Toast is shown.
                                Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    @Override
    public void setFloodLightOnTime(final String str) {
        // Strip the three-letter unit suffix ("min"/"sec")
        String str1 = str.substring(0, str.length() - 3);
        // Integer.valueOf throws NumberFormatException if the remaining text is not an integer,
        // and the substring above throws if str is shorter than three characters.
        int time = Integer.valueOf(str1);

        // Only the number decides the conversion, not the suffix. Values under 30 are multiplied
        // by 60, e.g. "5min" sends 300, while "45sec" sends 45 unchanged.
        if (time < 30) {
            time *= 60;
        }

        SetFloodLightConfigureRequest setFloodLightConfigureRequest
                = new SetFloodLightConfigureRequest();
        setFloodLightConfigureRequest.setDuration(time);
        setFloodLightConfigureRequest.setHas_duration(true);
        setFloodLightConfigureRequest.setCh_no(1);
        // Shows the value about to be sent before the command runs.
        Toast.makeText(mContext, time + "", Toast.LENGTH_LONG).show();
        Velravik.get().getDeviceSdk().command()
                .setFloodLightConfigure(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(),
                        setFloodLightConfigureRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                               @Override
                               public void call(BaseCmdResponse baseCmdResponse) {
                                   // On success the view shows the text as passed in, not the
                                   // converted number.
                                   iLampLSettingView.setLightOnTime(str);
                               }
                           },
                        new Action1<Throwable>() {

                            @Override
                            public void call(Throwable throwable) {
                                Toast.makeText(mContext, "设置失败", Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * Builds a plan from text of the form start-end&days, e.g. "08:00-10:00&一,三" gives start
     * 08:00, end 10:00 and weeks [1, 3], with brightness 100 and mode 1. Null input returns a plan
     * on which none of these setters has been called. Input without '&' or '-' makes the array
     * indexing throw ArrayIndexOutOfBoundsException.
     */
    private FloodLightPlan createFloodLightPlan(String str) {
        FloodLightPlan floodLightPlan = new FloodLightPlan();
        if (str != null) {
            String[] strings = str.split("&");
            String time = strings[0];
            String days_str = strings[1];

            String start_time = time.split("-")[0];
            String end_time = time.split("-")[1];
            floodLightPlan.setStart_time(start_time);
            floodLightPlan.setEnd_time(end_time);
            floodLightPlan.setBrightness(100);
            floodLightPlan.setHasBrightness(true);
            floodLightPlan.setMode(1);

            String[] days = days_str.split(",");
            List<Integer> list = new ArrayList<Integer>();

            // Each comma-separated token maps to the first weekday character it contains, checked
            // from 一 to 六 and then 日, giving 1 to 7. Tokens with none of them are skipped, and
            // repeats are kept.
            for (String string : days) {

                if (string.contains("一")) {
                    list.add(1);
                    continue;
                }

                if (string.contains("二")) {
                    list.add(2);
                    continue;
                }

                if (string.contains("三")) {
                    list.add(3);
                    continue;
                }

                if (string.contains("四")) {
                    list.add(4);
                    continue;
                }

                if (string.contains("五")) {
                    list.add(5);
                    continue;
                }

                if (string.contains("六")) {
                    list.add(6);
                    continue;
                }

                if (string.contains("日")) {
                    list.add(7);
                    continue;
                }
            }

            // Copies the boxed list into the int array that setWeeks takes, keeping token order.
            int[] weeks = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                weeks[i] = list.get(i);
            }

            floodLightPlan.setWeeks(weeks);
            Toast.makeText(mContext, floodLightPlan.toString(), Toast.LENGTH_SHORT).show();
        }

        return floodLightPlan;
    }

    private void handleSetLightTiming(FloodLightPlan floodLightPlan) {

    }

}
