/*
 * Handles the screenshot broadcast. If the file path contains "_sprt_", a background thread
 * renames the file into the device's thumbnail path, stores the new path on the cached device and
 * notifies that a thumbnail was saved. Any other path goes straight to the listener given at
 * construction. The device id and channel are cut out of the path itself, so the path format is a
 * precondition. For devices DeviceHelper reports as fisheye, two files are written, one tagged
 * "$1_1$" and one tagged "$16_9$".
 */
package com.velravik.video.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.player.listener.OnCaptureBroadcastListener;
import com.velravik.video.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 截屏刷新封面图
 * 保存url
 */
public class CaptureReceiver extends BroadcastReceiver {
    OnCaptureBroadcastListener onCaptureBroadcastListener;
    String path;

    public CaptureReceiver(OnCaptureBroadcastListener onCaptureBroadcastListener) {
        this.onCaptureBroadcastListener = onCaptureBroadcastListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if ("Action_Screent_Shot".equals(intent.getAction())) {
            Log.d("zzq", "CaptureReceiver onReceive:接受到了廣播 ");
            String path = intent.getStringExtra("Extra_File_Path");
            this.path=path;
            if(path.contains("_sprt_")){
                //儲存動態圖片，使用一個子執行緒
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        //以下路徑修改
                        int startIndex = path.indexOf("cacheTem/");
                        int endIndex = path.indexOf("_sprt_");
                        String deviceId = path.substring(startIndex + 9, endIndex);
                        // The channel is the single character just before the last "_sprt_", so
                        // only one-digit channels can be read.
                        String ch_no = path.substring(path.lastIndexOf("_sprt_") - 1, path.lastIndexOf("_sprt_"));
                        String account = UserCache.getCache().getUser().getAccountName();
                        // This is the existing thumbnail path for channel 0 of this account. When
                        // it is null, a new name is built in the account's cache directory.
                        String thumb = FileUtil.getDeviceThumbAbsolutePath(account, deviceId, 0);
                        Device device = DeviceCache.getInstance().getDevice(deviceId);
                        long timeStamp = System.currentTimeMillis();

                        String realPath = "";
                        if (DeviceHelper.isFishDevice(device)){
                            //魚眼攝像機儲存截屏圖片時，同時生成兩種封面圖
                            String oldRealPath = thumb;
                            if (oldRealPath==null){
                                oldRealPath = new StringBuilder().append(FileUtil.getCacheDir(account).getAbsolutePath()).append(File.separator)
                                        .append(deviceId).append("_sprt_")
                                        .append(0).append("_sprt_")
                                        .append(timeStamp).append("$1_1$").append(".png").toString();
                            }

                            //取得path，如果封面是原圖需要取得path
                            if (!oldRealPath.contains("$1_1$")){
                                oldRealPath = oldRealPath.replace("$16_9$","$1_1$");
                            }


                            String pathFromJni =  path;
                            if (!pathFromJni.contains("$1_1$")){
                                pathFromJni = path.replace("$16_9$","$1_1$");
                            }

                            String path1 = pathFromJni;
                            CaptureReceiver.this.path = path1;

                            // The "$1_1$" file is saved first. The second call swaps both paths to
                            // the "$16_9$" tag, and only its result becomes realPath for the
                            // device.
                            saveFile(oldRealPath,timeStamp,new File(path1),"$1_1$");

                            realPath = saveFile(oldRealPath.replace("$1_1$","$16_9$"),timeStamp,new File(path1.replace("$1_1$","$16_9$")),"$16_9$");

                        }else {
                            String oldRealPath = thumb;
                            if (oldRealPath==null){
                                oldRealPath = new StringBuilder().append(FileUtil.getCacheDir(account).getAbsolutePath()).append(File.separator)
                                        .append(deviceId).append("_sprt_")
                                        .append(0).append("_sprt_")
                                        .append(timeStamp).append(".png").toString();
                            }
                            // Non-fisheye devices get a single rename with no tag added.
                            realPath = saveFile(oldRealPath,timeStamp,new File(path),"");
                        }

                        if(device!=null){
                            List<String> list = new ArrayList<>();
                            // For non-IPC devices, the list gets realPath only when the channel
                            // lies in 1 to channelNum-1; otherwise setThumbUrl receives an empty
                            // list. For example, with channelNum 4, channel "2" gives one entry
                            // and "0" gives none. IPC devices always get one entry.
                            if(device.getDeviceType() != DeviceType.IPC){
                                for(int i=1;i<device.getChannelNum();i++){
                                    if(i==Integer.parseInt(ch_no)){
                                        list.add(realPath);
                                        break;
                                    }
                                }
                            }else {
                                list.add(realPath);
                            }
                            device.setThumbUrl(list);
                        }
                        // This runs even when the device is not in the cache.
                        FileUtil.notifyThumbSaved();
                    }

                    // Moves the file to oldRealPath, then renames it again. The new name replaces
                    // the text from two characters after the last "_sprt_" up to the last "." with
                    // timeStamp.
                    private String saveFile(String oldRealPath,long timeStamp,File file,String split) {
                        File oldFile = new File(oldRealPath);
                        String thumbname;
                        file.renameTo(oldFile);
                        thumbname = oldRealPath.replace(
                                oldRealPath.subSequence(oldRealPath.lastIndexOf("_sprt_") + 2, oldRealPath.lastIndexOf(".")),
                                String.valueOf(timeStamp));
                        // The split tag ("$1_1$", "$16_9$" or empty) is put before a ".png"
                        // extension, whatever the old extension was.
                        String realPath = thumbname.substring(0,thumbname.lastIndexOf(".")) + split + ".png";
                        File file0 = new File(realPath);
                        oldFile.renameTo(file0);
                        return realPath;
                    }
                }.start();

            }else {
                // Paths without "_sprt_" are passed on unchanged.
                if (onCaptureBroadcastListener != null) {
                    onCaptureBroadcastListener.onCaptureBroadcastBack(path);
                }
            }
        }
    }
}
