/*
 * Drives a smart socket or smart switch control screen for one device, choosing the socket path or
 * the switch path from the first product type of the device held in DeviceCache. Each load or
 * control method fetches data through SocketModel or the IoT device service, moves delivery to the
 * Android main thread, and pushes loading state, item layout, titles and power statuses into a
 * weakly held SocketView. Power state is shared through the cached Device's extend data:
 * loadSubItems can seed it, and loadPowerStatus and controlPowerStatus read it, so those calls see
 * nothing useful until socket or switch extend data is attached to the device. Once the view has
 * been collected, every callback catches the resulting IllegalAccessException and only prints it.
 */
package com.velravik.video.socket.presenter;

import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraint;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraintUtil;
import com.velravik.sdk.iotdevice.func.smartsocket.SmartSocketFunc;
import com.velravik.sdk.iotdevice.func.smartsocket.entity.SocketProductConfig;
import com.velravik.sdk.iotdevice.func.smartsocket.result.ControlSocketPowerResult;
import com.velravik.sdk.iotdevice.func.smartswitch.SmartSwitchFunc;
import com.velravik.sdk.iotdevice.func.smartswitch.entity.SwitchProductConfig;
import com.velravik.sdk.iotdevice.func.smartswitch.result.ControlSwitchPowerResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.SocketExtendData;
import com.velravik.sdk.platform.entity.device.extend.SwitchExtendData;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.socket.model.SocketModel;
import com.velravik.video.socket.view.SocketView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter whose methods each take a device id and look the device up in DeviceCache again, so it
 * keeps no per-device state of its own between calls.
 */
public class SocketPresenterImpl implements SocketPresenter {
    /**
     * Held weakly so a pending subscription does not keep a destroyed view alive; getView turns a
     * cleared reference into an IllegalAccessException.
     */
    WeakReference<SocketView> view;
    /**
     * Source of the product config, sub-item and device observables; every subscription here adds
     * observeOn(main thread) so view calls happen on the UI thread.
     */
    SocketModel model;

    public SocketPresenterImpl(SocketModel model, SocketView view) {
        this.model = model;
        this.view = new WeakReference<>(view);
    }

    @Override
    public void loadProductType(final String deviceId) {
        // A missing device or an empty product type list ends the call without notifying the view.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null || device.getProductTypes() == null || device.getProductTypes().isEmpty()) {
            return;
        }
        try {
            // Only the first product type is reported, matching the rule getProductType uses
            // everywhere else.
            getView().onGetProductType(device.getProductTypes().get(0));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadPage(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        ProductType productType = getProductType(deviceId);
        // Both checks read the same cache; productType is null whenever the device is missing, so
        // the device test only guards the branch below.
        if (device == null || productType == null) {
            return;
        }
        // Any product type other than SMART_SOCKET is handled as a switch.
        if (productType == ProductType.SMART_SOCKET) {
            loadSocketPage(deviceId);
        } else {
            loadSwitchPage(deviceId);
        }
    }

    private void loadSwitchPage(String deviceId) {
        try {
            // A failed showLoading is only printed; the config request below still runs.
            getView().showLoading();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The spinner is hidden in onNext, onCompleted and onError, so a normal emission hides it
        // twice, which the view must tolerate.
        model.getSwitchProductConfig(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SwitchProductConfig>() {
                    @Override
                    public void onCompleted() {
                        try {
                            getView().hideLoading();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            getView().hideLoading();
                            getView().onError(e.getMessage());
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(SwitchProductConfig switchProductConfig) {
                        try {
                            getView().hideLoading();
                            // One gang or fewer gets the single layout: switch_number 1 or 0 shows
                            // the single view, while 2 or more shows the many-item view.
                            if (switchProductConfig.switch_number <= 1) {
                                getView().showSingleItemView();
                            } else {
                                getView().showManyItemView();
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadSocketPage(String deviceId) {
        try {
            getView().showLoading();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        model.getSocketProductConfig(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SocketProductConfig>() {
                    @Override
                    public void onCompleted() {
                        try {
                            getView().hideLoading();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            getView().hideLoading();
                            getView().onError(e.getMessage());
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(SocketProductConfig socketProductConfig) {
                        try {
                            getView().hideLoading();
                            // Jacks and USB ports are counted together, so jackNum 1 plus usbNum 1
                            // gives 2 and selects the many-item view, while 1 plus 0 gives the
                            // single view.
                            if (socketProductConfig.jackNum + socketProductConfig.usbNum <= 1) {
                                getView().showSingleItemView();
                            } else {
                                getView().showManyItemView();
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Calls get() twice, so a reference cleared between the check and the return would yield null;
     * callers catch only IllegalAccessException.
     */
    private SocketView getView() throws IllegalAccessException {
        if (view.get() == null) {
            throw new IllegalAccessException("socket view is recycled!");
        }
        return view.get();
    }

    /**
     * Used on early-exit paths of controlPowerStatus so the spinner shown at its start is not left
     * on screen.
     */
    private void hideLoading() {
        try {
            getView().hideLoading();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the overall power state and the numbered sub-item list; on any error it falls back
     * to a single item that is OFF and records that state in the cache.
     */
    @Override
    public void loadSubItems(final String deviceId) {
        try {
            final ProductType productType = getProductType(deviceId);
            if (productType == null) {
                return;
            }
            // Loading is shown only after the product type check, so the early return above never
            // leaves a spinner showing.
            getView().showLoading();
            Observable<List<PowerStatus>> ownerObservable;
            if (productType == ProductType.SMART_SOCKET) {
                ownerObservable = model.getSocketSubItems(deviceId);
            } else {
                ownerObservable = model.getSwitchSubItems(deviceId);
            }
            // Both model methods emit one status per sub-item; the same subscriber handles either
            // product type.
            ownerObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<PowerStatus>>() {
                @Override
                public void onCompleted() {
                    try {
                        getView().hideLoading();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }

                // The fallback below runs even if hiding the spinner failed, because that failure
                // is caught separately.
                @Override
                public void onError(Throwable e) {
                    try {
                        getView().hideLoading();
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    }

                    // The fallback always shows exactly one sub-item, numbered 1.
                    List<Integer> subItem = new ArrayList<Integer>();
                    subItem.add(1);

                    final PowerStatus status = PowerStatus.OFF;
                    final List<PowerStatus> powerStatusList = new ArrayList<PowerStatus>();
                    powerStatusList.add(status);

                    // OFF is written into the cached device's extend data, so later
                    // loadPowerStatus and controlPowerStatus calls read the same OFF state. Both
                    // branches attach newly created extend data to the device.
                    Device device = DeviceCache.getInstance().getDevice(deviceId);
                    if (device != null) {
                        if (productType == ProductType.SMART_SWITCH) {
                            SwitchExtendData switchExtendData;
                            // Existing extend data of the matching type is reused and updated; a
                            // missing or differently typed object is replaced with a new one.
                            if (device.getExtendData() == null || !(device.getExtendData() instanceof SwitchExtendData)) {
                                switchExtendData = new SwitchExtendData();
                            } else {
                                switchExtendData = (SwitchExtendData) device.getExtendData();
                            }
                            switchExtendData.setChiefPowerStatus(PowerStatus.OFF);
                            switchExtendData.setItemsPowerStatuses(powerStatusList);
                            device.setExtendData(switchExtendData);

                        } else {
                            SocketExtendData socketExtendData;
                            if (device.getExtendData() == null || !(device.getExtendData() instanceof SocketExtendData)) {
                                socketExtendData = new SocketExtendData();
                            } else {
                                socketExtendData = (SocketExtendData) device.getExtendData();
                            }
                            socketExtendData.setChiefPowerStatus(PowerStatus.OFF);
                            socketExtendData.setItemsPowerStatuses(powerStatusList);
                            device.setExtendData(socketExtendData);
                        }
                    }

                    try {
                        // With the fallback list holding only OFF, onGetMainStatus reports OFF as
                        // the chief status.
                        onGetMainStatus(getView(), powerStatusList);
                        getView().onGetSubItemPowerStatus(subItem);
                        getView().hideLoading();
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    }
                }

                // Sub-items are numbered from 1 in list order, so three statuses give the numbers
                // 1, 2 and 3; an empty list gives no items and a chief status of OFF.
                @Override
                public void onNext(List<PowerStatus> powerStatusList) {
                    List<Integer> subItem = new ArrayList<Integer>();
                    for (int i = 0; i < powerStatusList.size(); i++) {
                        subItem.add(i + 1);
                    }

                    try {
                        onGetMainStatus(getView(), powerStatusList);
                        getView().onGetSubItemPowerStatus(subItem);
                        getView().hideLoading();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadTitle(String deviceId) {
        // Errors and completion are ignored here, so a failed lookup leaves the title unchanged.
        model.getDevice(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Device device) {
                        String title = device.getAlias();
                        // An alias that is null or empty falls back to the device id as the title.
                        if (TextUtils.isEmpty(title)) {
                            title = device.getDeviceId();
                        }
                        try {
                            getView().showTitle(title);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reports the online type first, then the chief power status, which is sent only for online
     * devices whose extend data matches their product type.
     */
    @Override
    public void loadPowerStatus(String deviceId) {
        try {
            Device device = DeviceCache.getInstance().getDevice(deviceId);
            if (device == null) {
                return;
            }
            OnlineType onlineType = device.getOnlineType();
            getView().onGetOnlineType(onlineType);
            if (onlineType != OnlineType.ONLINE) {
                // Offline devices get only the online type; power status is not sent.
                return;

            }
            DeviceExtendData deviceExtendData = device.getExtendData();
            ProductType productType = getProductType(deviceId);
            if (productType == null) {
                return;
            }
            // A socket's chief state is derived from its item statuses (ON if any item is ON),
            // while a switch uses its stored chief status directly.
            if (productType == ProductType.SMART_SOCKET) {
                if (deviceExtendData == null || !(deviceExtendData instanceof SocketExtendData)) {
                    return;
                }
                SocketExtendData socketExtendData = (SocketExtendData) deviceExtendData;
                onGetMainStatus(getView(), socketExtendData.getItemsPowerStatuses());
            } else {
                if (deviceExtendData == null || !(deviceExtendData instanceof SwitchExtendData)) {
                    return;
                }
                PowerStatus powerStatus = ((SwitchExtendData) deviceExtendData).getChiefPowerStatus();
                getView().onGetChiefPowerStatus(powerStatus);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles power using the state already stored in the cached device's extend data; no fresh
     * status is fetched first.
     */
    @Override
    public void controlPowerStatus(String deviceId) {
        try {
            getView().showLoading();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        ProductType productType = getProductType(deviceId);
        if (productType == null) {
            hideLoading();
            return;
        }
        Device device = DeviceCache.getInstance().getDevice(deviceId);

        // The device may be null here; both control methods check for that and hide the spinner.
        if (productType == ProductType.SMART_SOCKET) {
            controlSocketPower(device);
        } else {
            controlSwitchPower(device);
        }
    }

    /**
     * Sends the opposite of the currently known switch state; missing device or non-switch extend
     * data only hides the spinner.
     */
    private void controlSwitchPower(final Device device) {
        if (device == null ||
                device.getExtendData() == null ||
                !(device.getExtendData() instanceof SwitchExtendData)) {
            hideLoading();
            return;
        }
        SwitchExtendData switchExtendData = (SwitchExtendData) device.getExtendData();
        PowerStatus status = null;
        // With zero or several items the chief status decides the toggle; with exactly one item
        // its own status decides. For example [ON] sends OFF, while [ON, OFF] with chief OFF sends
        // ON.
        if (switchExtendData.getItemsPowerStatuses() == null || switchExtendData.getItemsPowerStatuses().isEmpty() ||
                switchExtendData.getItemsPowerStatuses().size() > 1) {

            if (switchExtendData.getChiefPowerStatus() == PowerStatus.ON) {
                status = PowerStatus.OFF;
            } else {
                status = PowerStatus.ON;
            }
        } else if (switchExtendData.getItemsPowerStatuses().size() == 1) {
            if (switchExtendData.getItemsPowerStatuses().get(0) == PowerStatus.ON) {
                status = PowerStatus.OFF;
            } else {
                status = PowerStatus.ON;
            }
        }
        Velravik.get().getIotDeviceService().getSmartSwitchFunc(device).controlSwitchPower(8732, 0, status)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ControlSwitchPowerResult>() {
            // Nothing is needed on completion because onNext and onError both hide the spinner.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                try {
                    getView().hideLoading();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(ControlSwitchPowerResult controlSwitchPowerResult) {
                try {
                    getView().hideLoading();
                    // The view's chief status comes from the result's sub-item statuses, not from
                    // the value that was sent; the cached extend data is not updated here.
                    List<PowerStatus> powerStatusList = controlSwitchPowerResult.getSubItemsStatus();
                    onGetMainStatus(getView(), powerStatusList);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Folds item statuses into one chief status: ON if any item is ON, otherwise OFF. For example
     * [OFF, ON, OFF] gives ON and an empty list gives OFF. The list must not be null.
     */
    private void onGetMainStatus(SocketView view, List<PowerStatus> powerStatusList) {
        PowerStatus mainPowerStatus = PowerStatus.OFF;
        for (int i = 0; i < powerStatusList.size(); i++) {
            if (powerStatusList.get(i) == PowerStatus.ON) {
                mainPowerStatus = PowerStatus.ON;
                break;
            }
        }
        view.onGetChiefPowerStatus(mainPowerStatus);
    }

    /**
     * Toggles the socket power; missing device or non-socket extend data only hides the spinner.
     */
    private void controlSocketPower(final Device device) {
        if (device == null) {
            hideLoading();
            return;
        }
        DeviceExtendData deviceExtendData = device.getExtendData();
        if (deviceExtendData == null || !(deviceExtendData instanceof SocketExtendData)) {
            hideLoading();
            return;
        }
        final SocketExtendData socketExtendData = (SocketExtendData) deviceExtendData;
        int socketIndex = 0;
        PowerStatus status = null;
        // A single-jack socket is toggled by its first item status and addressed with index 1,
        // which requires a non-empty item list; any other jack count toggles the chief status with
        // index 0.
        if (socketExtendData.getJackCount() == 1) {
            if (socketExtendData.getItemsPowerStatuses().get(0) == PowerStatus.ON) {
                status = PowerStatus.OFF;
            } else {
                status = PowerStatus.ON;
            }
            socketIndex = 1;
        } else {
            if (socketExtendData.getChiefPowerStatus() == PowerStatus.ON) {
                status = PowerStatus.OFF;
            } else {
                status = PowerStatus.ON;
            }
        }
        try {
            // NotSupportFuncException raised while building this call is handled by the catch
            // below, which hides the spinner and reports the message.
            Velravik.get().getIotDeviceService().getSmartSocketFunc(device).controlSocketPower(1982, socketIndex, status)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ControlSocketPowerResult>() {
                @Override
                public void onCompleted() {
                    try {
                        getView().hideLoading();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        getView().onError(e.getMessage());
                        getView().hideLoading();
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onNext(ControlSocketPowerResult controlSocketPowerResult) {
                    try {
                        // The chief status is rebuilt from the device's cached extend data rather
                        // than from the result, so it reflects whatever that data holds once the
                        // call returns.
                        SocketExtendData socketExtendData = (SocketExtendData) device.getExtendData();
                        onGetMainStatus(getView(), socketExtendData.getItemsPowerStatuses());
                        List<Integer> subItem = new ArrayList<Integer>();
                        // Sub-item numbers run from 1 up to the number of statuses in the result,
                        // so two statuses give [1, 2].
                        for (int i = 1; i <= controlSocketPowerResult.getSubItemsStatus().size(); i++) {
                            subItem.add(i);
                        }
                        getView().onGetSubItemPowerStatus(subItem);
                        getView().hideLoading();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
            try {
                getView().hideLoading();
                getView().onError(e.getMessage());
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Tells the view whether definite-time control is supported, checking the socket or switch
     * command according to the product type.
     */
    @Override
    public void checkSupportTimeTask(String deviceId) {
        final Class labelClass;
        final SupportControlCmd cmd;
        ProductType productType = getProductType(deviceId);
        if (productType == null) {
            return;
        }
        if (productType == ProductType.SMART_SOCKET) {
            labelClass = SmartSocketFunc.class;
            cmd = SupportControlCmd.CONTROL_SMARTSOCKET_DEFINITE_TIME;
        } else {
            labelClass = SmartSwitchFunc.class;
            cmd = SupportControlCmd.CONTROL_SMARTSWITCH_DEFINITE_TIME;
        }
        // Errors and completion are ignored, so on failure the view never receives a support
        // answer.
        IotDeviceConstraintUtil.getIotDeviceConstranintByFunc(deviceId, labelClass)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap<SupportControlCmd, IotDeviceConstraint>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HashMap<SupportControlCmd, IotDeviceConstraint> controlCmdIotDeviceConstraintHashMap) {
                        try {
                            // Support means only that the command is a key in the map; the
                            // constraint value stored for it is not examined.
                            boolean support = controlCmdIotDeviceConstraintHashMap.containsKey(cmd);
                            if (support) {
                                getView().supportTimeTask(true);
                            } else {
                                getView().supportTimeTask(false);
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Uses the first product type of the cached device; returns null if the device is missing or
     * has no types, which callers treat as a reason to stop.
     */
    private ProductType getProductType(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device != null && device.getProductTypes() != null && !device.getProductTypes().isEmpty()) {
            return device.getProductTypes().get(0);
        }
        return null;
    }

    /**
     * Reports ownership only for a cached device; a missing device sends nothing to the view.
     */
    @Override
    public void loadDeviceOwner(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device != null) {
            boolean isMine = DeviceHelper.isMyDevice(device);
            try {
                getView().onGetDeviceIsMine(isMine);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
