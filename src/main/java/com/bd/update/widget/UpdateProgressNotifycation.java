/*
 * Hands the APK download to the system DownloadManager instead of drawing progress, so its
 * IProgress progress and title methods do nothing. show() enqueues the download of the update's
 * full URL and registers a receiver for download-complete broadcasts. The receiver checks the
 * status of the stored download id, installs the file through PackageUtils on success or shows a
 * toast on failure. It unregisters itself once a broadcast names that id.
 */
package com.bd.update.widget;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.bd.update.R;
import com.bd.update.Update;
import com.bd.update.utils.PackageUtils;
import com.bd.update.utils.UpdateHelper;

public class UpdateProgressNotifycation implements IProgress {


    Update mUpdate;
    Context mCtx;
    private DownloadManager downloadManager;
    /**
     * Set by enqueue in downloadAPK and read by checkStatus and the receiver; it stays 0 until a
     * download is queued.
     */
    private long downloadId;

    public UpdateProgressNotifycation(Context ctx, Update update) {
        mCtx = ctx;
        mUpdate = update;
    }

    @Override
    public void show() {
        downloadAPK();
    }

    @Override
    public void dismiss() {
    }


    @Override
    public void setMax(int total) {

    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void setStateTitle(String title) {

    }

    public void downloadAPK() {
        // Roaming is not allowed. The target file in the public Downloads folder is named by
        // UpdateHelper.getNewApkName, so the name varies with the new version name.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUpdate.getFull_url()));
        //设置在什么网络情况下进行下载
        request.setAllowedOverRoaming(false);
        //设置通知栏标题
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(mCtx.getString(R.string.notifycation_download_title));
        request.setDescription(mCtx.getString(R.string.notifycation_download_desc));
        request.setVisibleInDownloadsUi(true);
        //设置下载的路径
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, UpdateHelper.getNewApkName(mUpdate));

        downloadManager = (DownloadManager) mCtx.getSystemService(Context.DOWNLOAD_SERVICE);

        //将下载请求加入下载队列
        downloadId = downloadManager.enqueue(request);
        //注册广播接收者，监听下载状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED; older
            // versions use the two-argument form.
            mCtx.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mCtx.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // An empty cursor, such as when the download was removed, leaves nothing to do.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成安装APK
                    String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // Without a local URI the install is skipped; otherwise its path goes to
                    // PackageUtils.installNormal.
                    Uri fileUri = localUri != null ? Uri.parse(localUri) : null;
                    if(fileUri != null){
                        PackageUtils.installNormal(mCtx, fileUri.getPath());
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mCtx, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        cursor.close();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //检查下载状态
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The status query runs for every completion broadcast, but always for this object's
            // own downloadId, so when another download finishes this one is checked again.
            checkStatus();
            if (id == downloadId) {
                mCtx.unregisterReceiver(this);
            }
        }
    };

}
