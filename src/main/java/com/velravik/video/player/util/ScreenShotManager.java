/*
 * Keeps the last screenshot for a single device, as a Bitmap, a Drawable or both, in one shared
 * instance. The getters return an image only for the matching device id. Storing an image for a
 * different device drops the other form, so both forms always belong to the same device.
 */
package com.velravik.video.player.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 截屏管理类
 */
public class ScreenShotManager {

    private static volatile ScreenShotManager instance;

    private ScreenShotManager(){

    }

    /**
     * 最后一次截图的缓图
     */
    Bitmap bitmap;

    /**
     *最后一次截图的缓图
     */
    Drawable drawable;

    /**
     * 最近一次截图的设备
     */
    String deviceId;

    public void setBitmap(String deviceId,Bitmap bitmap){
        // For the same device the drawable is kept, so both forms can be held together.
        if(this.deviceId == null || !this.deviceId.equals(deviceId)){
            this.drawable = null;
        }
        this.deviceId = deviceId;
        this.bitmap = bitmap;
    }

    public void setBitmap(String deviceId, Drawable drawable){
        if(this.deviceId == null || !this.deviceId.equals(deviceId)){
            this.bitmap = null;
        }
        this.deviceId = deviceId;
        this.drawable = drawable;
    }

    /**
     * deviceId must not be null. Any other device gets null.
     */
    public Bitmap getBitmap(String deviceId){
        if(deviceId.equals(this.deviceId)){
            return bitmap;
        }
        return null;
    }

    public String getDeviceId(){
        return deviceId;
    }


    public Drawable getDrawable(String deviceId){
        if(deviceId.equals(this.deviceId)){
            return drawable;
        }
        return null;
    }

    /**
     * The device id is kept, so getDeviceId still reports the last device after clear.
     */
    public void clear(){
        bitmap = null;
        drawable = null;
    }


    /**
     * The check and the creation both run under the class lock, so only one instance is ever
     * created.
     */
    public static ScreenShotManager getInstance(){
        synchronized (ScreenShotManager.class){
            if(instance == null){
                synchronized (ScreenShotManager.class){
                    instance = new ScreenShotManager();
                }
            }
        }
        return instance;
    }
}
