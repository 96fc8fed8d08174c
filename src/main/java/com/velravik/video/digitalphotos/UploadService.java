/*
 * A started service that takes a list of UploadMedia from the UPLOAD_LIST extra of its start
 * intent; it offers no binding, so clients can only start it.
 */
package com.velravik.video.digitalphotos;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.Serializable;
import java.util.List;

public class UploadService extends Service {


    public static final String DEVICE_ID = "Device_id";
    public static final String UPLOAD_LIST = "Upload_list";

    public UploadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent can be null when the system restarts the service after killing it.
        if (intent != null) {

            Serializable list = intent.getSerializableExtra(UPLOAD_LIST);
            if (list != null) {
                Log.d("GetPhonePutInfoResponse", "start upload");
                // The cast is unchecked: an extra that is not a List throws ClassCastException,
                // and the element types are not checked here.
                List<UploadMedia> mList = (List<UploadMedia>) list;
            }
        }
        // The default return value lets the system restart the service after its process is
        // killed.
        return super.onStartCommand(intent, flags, startId);
    }
}
