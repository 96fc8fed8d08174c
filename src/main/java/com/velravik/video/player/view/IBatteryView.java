package com.velravik.video.player.view;

import com.velravik.video.base.mvp.IBaseView;
import com.velravik.video.player.bean.BatteryStatus;

import java.util.List;

public interface IBatteryView extends IBaseView {

    void showBatteryStatus(List<BatteryStatus> batteryStatuses);
}
