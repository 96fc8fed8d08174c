/*
 * Shows a device's smart-light timed tasks in a view and lets the user remove one. Loading fetches
 * the task list from the device and passes it to the view. Removal edits the cached device's list
 * first, sends the whole remaining list to the device, and puts the task back if sending fails.
 * Both paths look up the device in the shared DeviceCache and handle results on the Android main
 * thread. Each call to the view goes through a weak reference, so a view that has been collected
 * is skipped.
 */
package com.velravik.video.light.timetask.list.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.entity.SmartLightTimeTask;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlLightTimeTaskResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ObtainLightTimeTaskResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.LightExtendData;
import com.velravik.video.light.timetask.list.LightTimeTaskListView;

import java.lang.ref.WeakReference;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LightTimeTaskListPresenterImpl implements LightTimeTaskListPresenter {
    /**
     * Held weakly so the presenter does not keep the view alive. Callers read it again with get()
     * at each use because it can be cleared between calls.
     */
    WeakReference<LightTimeTaskListView> view;

    public LightTimeTaskListPresenterImpl(LightTimeTaskListView view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void loadTimeTasks(String deviceId) {
        // Without a view nothing is loaded and the loading indicator is never shown.
        if (view.get() == null) return;
        final Device device = DeviceCache.getInstance().getDevice(deviceId);

        try {
            showLoading();

            // The try block covers only getting the function and subscribing. Errors from the
            // request itself arrive later in onError, not in the catch.
            Velravik.get().getIotDeviceService().getSmartLightFunc(device)
                    .obtainLightTimeTask(1982)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ObtainLightTimeTaskResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            showErr(e.getMessage());
                        }

                        @Override
                        public void onNext(ObtainLightTimeTaskResult result) {
                            // onCompleted does nothing, so the loading indicator is cleared only
                            // here or in onError.
                            hideLoading();
                            if (view.get() != null) {
                                view.get().onGetTimeTasks(result.getTimeTasks());
                            }
                        }
                    });
        } catch (NotSupportFuncException e) {
            // Thrown when the device lacks the smart-light function. It is logged, the loading
            // indicator is cleared and the error is shown.
            e.printStackTrace();
            hideLoading();
            showErr(e.getMessage());
        }
    }

    @Override
    public void removeTimeTask(String deviceId, final int position) {
        if (view.get() == null) return;
        Device device = getDevice(deviceId);
        DeviceExtendData extendData = device.getExtendData();
        // Only light extend data holds a task list. Any other type, or null, returns with the
        // cache unchanged.
        if (extendData == null || !(extendData instanceof LightExtendData)) return;
        final LightExtendData lightExtendData = (LightExtendData) extendData;
        // Removes the task from the cached device's own list in place, before the request is sent,
        // and puts it back if the request fails. The position must be a valid index into that
        // list.
        final SmartLightTimeTask removed = lightExtendData.getTimeTasks().remove(position);

        try {
            // The device gets the full list after the removal, not the removed task alone.
            Velravik.get().getIotDeviceService().getSmartLightFunc(device)
                    .controlLightTimeTask(7321, lightExtendData.getTimeTasks())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ControlLightTimeTaskResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Puts the task back at its old index. For example, removing position
                            // 1 from [A, B, C] leaves [A, C], and a failure restores [A, B, C].
                            lightExtendData.getTimeTasks().add(position, removed);
                            showErr(e.getMessage());
                        }

                        @Override
                        public void onNext(ControlLightTimeTaskResult result) {
                            if (view.get() != null) {
                                // The view shows the list the device returns, which may differ
                                // from the locally edited cached list.
                                view.get().onGetTimeTasks(result.getTimeTasks());
                            }
                        }
                    });
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        if (view.get() != null) {
            view.get().hideLoading();
        }
    }

    private void showErr(String message) {
        if (view.get() != null) {
            view.get().showError(message);
        }
    }

    private void showLoading() {
        if (view.get() != null) {
            view.get().showLoading();
        }
    }

    /**
     * Reads the shared cache each time, so changes made to the returned device's extend data are
     * seen by later lookups.
     */
    public Device getDevice(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }
}
