/*
 * Exposes a player's devices both as an ordered list and as an insertion-ordered map keyed by
 * device id, along with the selected screen and what kind of data is played.
 */
package com.velravik.video.player.model;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.player.bean.VideoDevice;
import com.velravik.video.player.constant.VideoDataType;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The devices a player plays, in order and by device id.
 */
public interface IVideoPlayModel {

    LinkedList<VideoDevice> getDevices();

    LinkedHashMap<String, VideoDevice> getDeviceMap();

    void setDevices(List<Device> list);

    void setCurSelectScreen(int curSelectScreen);

    VideoDataType getDataType();
}
