/*
 * An IntentService that handles a "CMD" extra on its worker thread. For CMD_SCAN_LOCALFILE it
 * scans the current user's snapshot and record-thumbnail folders and stores the combined media
 * list in VelravikApplication.cachedMedias. ServiceUtils.scanLocalFile is what sends that command.
 */
package com.velravik.video.util;

import android.app.IntentService;
import android.content.Intent;

import app.VelravikApplication;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.velravik.video.localfile.FileUtils;
import com.velravik.video.localfile.MediaScanner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * 守护进程
 */
public class ProtectService extends IntentService {

    public static final int CMD_SCAN_LOCALFILE = 1;

    public ProtectService() {
        super("VelravikProtectService");
    }

    public ProtectService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra reads as 0, which matches no case, so the intent is ignored.
        int cmd = intent.getIntExtra("CMD", 0);
        switch (cmd) {
            case CMD_SCAN_LOCALFILE:
                scanLocalFile();
                break;
        }
    }

    /**
     * 扫描文件缓存到内存
     */
    private void scanLocalFile() {

        final String username = UserCache.getCache().getUser().getAccountName();

        // The image scan of the snapshot folder runs first and its map is passed into the record
        // scan, whose returned map is the one used below.
        final TreeMap<String, List<Media>> localMedias = MediaScanner.scan(FileUtils.getRecordThumbsDir(username), MediaScanner.scan(FileUtils.getSnapshotDir(username), MediaType.IMAGE), MediaType.RECORD);

        List<List<Media>> _2DList = new ArrayList<>();
        Set<String> keys = localMedias.keySet();
        // TreeMap keys come in ascending order, so the lists are appended in key order.
        for (String s : keys) {
            LogUtil.e("onDataUpdate", "date: " + s);
            _2DList.add(localMedias.get(s));
        }
        VelravikApplication.cachedMedias = flatData(_2DList);
    }

    /**
     * 将二维列表转换成一维列表
     *
     * @param sortedMedias 已经排序好的的二维列表
     * @return 一维列表
     */
    LinkedList<Media> flatData(List<List<Media>> sortedMedias) {
        // Keeps the order of the outer list and each inner list; an empty outer list gives an
        // empty result.
        LinkedList<Media> oneDMedias = new LinkedList<>();
        for (List<Media> mediaList : sortedMedias) {
            oneDMedias.addAll(mediaList);
        }
        return oneDMedias;
    }
}
