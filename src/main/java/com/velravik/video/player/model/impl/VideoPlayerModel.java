/*
 * Keeps the devices a player shows, each as a SingleDevice or MultiDevice entry, in both an
 * ordered list and a map keyed by device id. setDevices fills the two together, picking the entry
 * kind from the data type given at construction. The getters hand out the live collections, so
 * changes a caller makes to them change the model.
 */
package com.velravik.video.player.model.impl;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.player.bean.MultiDevice;
import com.velravik.video.player.bean.SingleDevice;
import com.velravik.video.player.bean.VideoDevice;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.model.IVideoPlayModel;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class VideoPlayerModel implements IVideoPlayModel {

    /**
     * 记录当前选中的屏幕
     */
    int mCurSelectScreen;
    /**
     * 双向链表
     */
    LinkedList<VideoDevice> mDevices;
    VideoDataType videoDataType;

    /**
     * Insertion-ordered map kept in step with mDevices; a repeated device id adds a second list
     * entry but only replaces the map value, leaving the key in its first position.
     */
    LinkedHashMap<String, VideoDevice> mDeviceLinkedHashMap;

    VideoPlayerModel(VideoDataType videoDataType) {
        this.videoDataType = videoDataType;
        mDevices = new LinkedList<>();
        mDeviceLinkedHashMap = new LinkedHashMap<>();
    }

    @Override
    public LinkedList<VideoDevice> getDevices() {
        return mDevices;
    }


    @Override
    public LinkedHashMap<String, VideoDevice> getDeviceMap() {
        return mDeviceLinkedHashMap;
    }

    @Override
    public void setDevices(List<Device> list) {
        // With no scheduler given, Observable.from emits the items in order on the caller's
        // thread, so both collections are filled when this returns. Entries are appended without
        // clearing earlier ones.
        Observable.from(list).subscribe(new Observer<Device>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Device device) {
                // Only ONLINE_NVR yields a MultiDevice carrying the channel count. The other
                // listed types yield a SingleDevice whose current channel is set to the channel
                // count, and any type not listed adds nothing.
                switch (videoDataType) {
                    case ONLINE_IPC:
                    case RECORD:
                    case CLOUD_SINGLE:
                    case DOORBELL:
                    case IPC_HUB:
                    case GARAGE:
                    case CLOUD:
                    case DISK:
                        SingleDevice singleDevice = new SingleDevice.Builder().setDevice_id(device.getDeviceId()).setDeviceType(device.getProductTypes()).setOnlineType(device.getOnlineType()).setCur_chan(device.getChannelNum()).build();
                        mDevices.addLast(singleDevice);
                        mDeviceLinkedHashMap.put(singleDevice.getDevice_id(), singleDevice);
                        break;
                    case ONLINE_NVR:
                        MultiDevice multiDevice = new MultiDevice.Builder().setDevice_id(device.getDeviceId()).setDeviceType(device.getProductTypes()).setChanNum(device.getChannelNum()).setOnlineType(device.getOnlineType()).build();
                        mDevices.addLast(multiDevice);
                        mDeviceLinkedHashMap.put(multiDevice.getDevice_id(), multiDevice);

                        break;
                }
            }
        });

    }


    @Override
    public void setCurSelectScreen(int curSelectScreen) {
        // Only records the index; nothing in this class reads it.
        mCurSelectScreen = curSelectScreen;
    }

    @Override
    public VideoDataType getDataType() {
        return videoDataType;
    }
}
