/*
 * Checks firmware upgrade state for the caller's devices and reports it to a FirmwareListView.
 * checkRomUpdateState keeps only owned, non-suspended devices and starts one checker request per
 * device; each answer updates the shared devUpdateState and forceUpdate maps, keyed by device id,
 * and the whole maps are pushed to the view. Devices reporting status 2 join a polling list served
 * by a single Timer, which keeps querying each of them until it reaches status 0, 1, 3 or 4 or its
 * request fails, and cancels itself once the list is empty.
 */
package com.velravik.video.mainpage.devicelist.presenter;

import android.content.Context;
import android.util.Log;

import app.VelravikApplication;

import com.velravik.firmupgrade.checker.FirmwaveChecker;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.helper.UpgradeStatusHelper;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.mainpage.devicelist.FirmwareListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FirmwareListPresenterImpl implements FirmwareListPresenter {

    /**
     * Accumulates across all requests and polls and entries are never removed here, so each report
     * to the view carries the latest status of every device checked so far.
     */
    private Map<String,Integer> devUpdateState = new HashMap<>();
    private Map<String,Boolean> forceUpdate = new HashMap<>();
    private Timer mTimer;
    /**
     * CopyOnWriteArrayList lets the timer loop iterate a snapshot while callbacks remove finished
     * ids without a ConcurrentModificationException; ids added during a tick are polled from the
     * next tick.
     */
    private List<String> pollingIds = new CopyOnWriteArrayList<>();
    /**
     * Counts timer ticks for logging only; it is not reset when polling stops.
     */
    private int checktime = 0;

    private FirmwareListView firmwareListView;

    public FirmwareListPresenterImpl(FirmwareListView firmwareListView) {

        this.firmwareListView = firmwareListView;
    }

    @Override
    public void checkRomUpdateState(final Context context,List<String> devids) {

        Log.e("CHECKROM", "---------检查固件升级");

        List<String> newIpcIds = new ArrayList<>();
        for (String deviceId : devids){
            // The device is looked up in DeviceCache for both tests; shared or suspended devices
            // are skipped, so they never get an entry in the maps.
            if (DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId))
                    && !DeviceFeatureHelper.isSuspend(DeviceCache.getInstance().getDevice(deviceId))){
                newIpcIds.add(deviceId);
            }
        }

        for (int i = 0; i < newIpcIds.size(); i++){
            final String devid = newIpcIds.get(i);
            final int index = i;
            // Each device gets its own request with a one-element list and its own upgrade type,
            // so results come back one device at a time; observeOn delivers them on the main
            // thread.
            FirmwaveChecker.checkFirmwave(VelravikApplication.get(), UserCache.getCache().getUser().getAccountName(), Arrays.asList(devid), UpgradeTypeUtil.getUpgradeType(devid))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<DevFirmwaveInfo>>() {
                                   @Override
                                   public void call(List<DevFirmwaveInfo> devFirmwaveInfos) {
                                       // The status comes from UpgradeStatusHelper rather than
                                       // from the returned firmware info, which only supplies the
                                       // force flag of its first entry.
                                       int status = UpgradeStatusHelper.getUpgradeStatus(context, devid);
                                       devUpdateState.put(devid,status);
                                       forceUpdate.put(devid,devFirmwaveInfos.get(0).getNewestFirmwaveInfo().isForceUpdate());
                                       Log.e("CHECKROM", "--------- 升级状态为： "+ status+"升级类型 ："+ UpgradeTypeUtil.getUpgradeType(devid)+" 是否强制 ："+ devFirmwaveInfos.get(0).getNewestFirmwaveInfo().isForceUpdate());
                                       // Each answer is reported, since callbacks can finish
                                       // in any order.
                                       if (firmwareListView!= null){
                                           firmwareListView.onGetFirmwareUpdateState(devUpdateState,forceUpdate);
                                           Log.e("CHECKROM", "---------查询到所有设备固件信息");
                                       }
                                       // status 2: upgrade in progress, poll until it finishes
                                       if (status ==2){
                                           // Repeated status-2 answers for the same id do not
                                           // double the polling, because timeCheckUpdateState
                                           // ignores ids already listed and reuses a running
                                           // timer.
                                           timeCheckUpdateState(context,devid);
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (firmwareListView!= null && index == newIpcIds.size()-1){
                                        firmwareListView.onGetFirmwareUpdateState(devUpdateState,forceUpdate);
                                    }
                                }
                            });
        }
    }

    /**
     * Polls every device passed here every 4000 ms after a 500 ms delay, on one shared timer.
     */
    private void timeCheckUpdateState(final Context context,final String deviceId) {

        // Adding is idempotent per id, so a device is polled once per tick however often it is
        // handed in.
        if (!pollingIds.contains(deviceId)) {
            pollingIds.add(deviceId);
        }
        // Only the first call starts a timer; later calls just extend pollingIds, which the
        // running task reads afresh each tick. Example: with A added at 0 s and B at 1 s, the
        // ticks fall at 0.5 s, 4.5 s, 8.5 s, so A is polled from 0.5 s and B from 4.5 s.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    checktime++;
                    // Each tick fires a fresh request for every id still listed, whether or not
                    // the previous tick's answer for that id has arrived.
                    for (final String polledId : pollingIds) {
                    FirmwaveChecker.checkFirmwave(VelravikApplication.get(), UserCache.getCache().getUser().getAccountName(),
                            Arrays.asList(polledId), UpgradeTypeUtil.getUpgradeType(polledId))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<DevFirmwaveInfo>>() {
                                           @Override
                                           public void call(List<DevFirmwaveInfo> devFirmwaveInfos) {
                                               int status = UpgradeStatusHelper.getUpgradeStatus(context, polledId);
                                               devUpdateState.put(polledId,status);
                                               // The force flag is taken from the newest firmware
                                               // info.
                                               forceUpdate.put(polledId,devFirmwaveInfos.get(0).getNewestFirmwaveInfo().isForceUpdate());
                                               if (firmwareListView !=null){
                                                   firmwareListView.onGetFirmwareUpdateState(devUpdateState,forceUpdate);
                                               }
                                               Log.e("CHECKROM", "----------检查次数 ： "+checktime+" ---升级状态 ： "+ status);
                                               // Statuses 0, 1, 3 and 4 end polling for this id,
                                               // while 2 or any other value keeps it listed; when
                                               // the last id leaves, the timer is cancelled.
                                               if (status == 3 || status == 1 || status ==0 ||status == 4 ){
                                                   pollingIds.remove(polledId);
                                                   if (pollingIds.isEmpty()) {
                                                       cancelTimeCheck();
                                                   }
                                               }
                                           }
                                       }
                                    ,new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // A failed request also drops this id, so one error
                                            // ends its polling without a report to the view.
                                            pollingIds.remove(polledId);
                                            if (pollingIds.isEmpty()) {
                                                cancelTimeCheck();
                                            }
                                            Log.e("CHECKROM", "---------检查失败 throwable: "+ throwable.getMessage());
                                        }
                                    });
                    }
                }
            }, 500, 4000);
        }
    }

    /**
     * Clears every polled id and stops the timer; setting mTimer to null matters because a
     * cancelled java.util.Timer cannot be rescheduled, and the null check in timeCheckUpdateState
     * then creates a new one for a later status 2.
     */
    public void cancelTimeCheck() {
        pollingIds.clear();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
