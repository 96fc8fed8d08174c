/*
 * Fetches an alarm's snapshot attachment from cloud storage, decrypts it, writes its frame bytes
 * to the cache and hands them to the base decoder. run() lets the base class go first and stops if
 * bitmapObtained is set. Otherwise it requests message security tokens and builds a signed URL
 * from the first token and its first attachment. It downloads that URL into the "encrypted"
 * disk-cache directory, decrypts the file into a DecodedSnapInfo, saves snap_data as
 * "<object>.h264" and decodes it. The token callback sets path and object, which download() and
 * writeBytesToFile() read, so those run only after it. Errors are reported through failed().
 */
package com.velravik.video.thumbnail.alarm;

import android.content.Context;

import com.velravik.sdk.device.service.cmd.snap.DecodeSnap;
import com.velravik.sdk.device.service.cmd.snap.DecodedSnapInfo;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientFactory;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientType;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.thumbnail.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.functions.Action1;

/**
 * 云存版本号3，即包含att_path的。
 *
 */
public class GetAlarmThumbTaskVer3 extends GetAlarmThumbTask {
    private static final String TAG = "GetAlarmThumbTaskVer3";

    private long alarmTime;
    private String deviceId;
    /**
     * Full signed download URL, set in the token callback before download() reads it.
     */
    private String path;
    /**
     * Attachment name from the first SignInfo, used as a relative path under the "encrypted" cache
     * directory for both the downloaded file and the .h264 copy.
     */
    private String object;

    private OkHttpClient okHttpClient;

    /**
     * Keeps the device id and alarm time, which are the keys of the token request in run().
     */
    public GetAlarmThumbTaskVer3(Context context, String id, long priority, ThumbTaskProxy.Ver3Param param) {
        super(context, id, priority);
        this.alarmTime = param.alarmTime;
        this.deviceId = param.deviceId;
    }

    @Override
    public void run() {
        super.run();
        // The base run() may already have produced the bitmap, in which case no network work is
        // done.
        if (bitmapObtained) {
            return;
        }
        // A client is created on each run that gets this far; download() relies on it being set.
        okHttpClient = OkHttpClientFactory.createClient(OkHttpClientType.DEFAULT);
        CloudService.getService()
                .getMsgSecurityTokens(1004, deviceId, alarmTime, 1)
                .subscribe(new Action1<GetMsgSecurityTokensResult>() {
                    @Override
                    public void call(GetMsgSecurityTokensResult getMsgSecurityTokensResult) {

                        List<MsgSecurityToken> msgSecurityTokens = getMsgSecurityTokensResult.getMsgSecurityTokens();
                        // Only the first token, and below only its first attachment, is used; an
                        // empty list leaves nothing to download.
                        if (msgSecurityTokens == null || msgSecurityTokens.size() < 1) {
                            return;
                        }
                        MsgSecurityToken token = msgSecurityTokens.get(0);
                        List<SignInfo> att_info = token.getAtt_info();
                        if (att_info == null || att_info.size() < 1) {
                            return;
                        }
                        SignInfo signInfo = att_info.get(0);
                        object = signInfo.getName();
                        // Plain concatenation with no separators added: prefix P, name N, suffix S
                        // and sign G give "PNSG".
                        path = token.getAtt_url_prefix() + signInfo.getName() + token.getAtt_url_suffix() + signInfo.getSign();
                        // download() returns null when it fails, after reporting through
                        // failed().
                        File downloadFile = download();
                        if (downloadFile != null && downloadFile.exists()) {
                            DecodedSnapInfo decodedSnapInfo = decrypt(downloadFile.getAbsolutePath());
                            // The decrypted frame is written to the cache before decoding, under
                            // the same object name as the download.
                            writeBytesToFile(decodedSnapInfo.snap_data, object);
                            decode(decodedSnapInfo, decodedSnapInfo.snap_codec);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        failed("get token error:" + throwable);
                    }
                });
    }

    /**
     * Builds an 8-character string of the byte's bits, most significant first; the leading ""
     * makes each + a string append rather than an addition, and masking with 0x1 removes sign
     * extension, so 5 gives "00000101" and -1 gives "11111111".
     */
    public static String byteToBit(byte b) {
        return ""
                + (byte) ((b >> 7) & 0x1) + (byte) ((b >> 6) & 0x1)
                + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 4) & 0x1)
                + (byte) ((b >> 3) & 0x1) + (byte) ((b >> 2) & 0x1)
                + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 0) & 0x1);
    }


    private void writeBytesToFile(byte[] data, String object) {
        // The name is appended with ".h264", so object "a/b.jpg" becomes "encrypted/a/b.jpg.h264"
        // in the disk cache.
        File output = FileUtils.getDiskCacheDir(context, "encrypted" + File.separator + object + ".h264");
        FileOutputStream out = null;
        try {
            // Rejects an object whose resolved path, for example via "../", lies outside the
            // encrypted directory; an IOException from resolving the path also ends in failed().
            if (!isInsideDir(FileUtils.getDiskCacheDir(context, "encrypted"), output)) {
                failed("invalid object name:" + object);
                return;
            }
            out = new FileOutputStream(output);
            out.write(data);

        } catch (IOException e) {
            failed("file not found or write error:" + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the request synchronously on the calling thread; on any exception it calls failed() and
     * returns null.
     */
    private File download() {
        LogUtil.e(TAG, id + "->开始下载");
        InputStream is = null;
        BufferedOutputStream bos = null;
        Response response = null;
        File downloadFile = null;
        try {
            Request request = new Request.Builder().url(path).build();
            response = okHttpClient.newCall(request).execute();
            // A response counts as successful if its message contains "OK" or its code is 2xx;
            // otherwise the thrown exception reaches the common catch below.
            if (response.message().contains("OK") || response.isSuccessful()) {
                is = response.body().byteStream();
            } else {
                response.close();
                throw new NullPointerException();
            }
            // Splits at the last "/": "a/b/c.jpg" gives ftpPath "a/b" and fileName "/c.jpg", which
            // new File(savedDir, ...) resolves to savedDir/c.jpg; an object without "/" gives
            // index -1, and substring throws into the catch.
            int index = object.lastIndexOf("/");
            String ftpPath = object.substring(0, index);
            String fileName = object.substring(index);
            File savedDir = FileUtils.getDiskCacheDir(context, "encrypted" + File.separator + ftpPath);
            File targetFile = new File(savedDir, fileName);
            // The check runs before mkdirs, so no directory is created for a rejected name.
            if (!isInsideDir(FileUtils.getDiskCacheDir(context, "encrypted"), targetFile)) {
                throw new IOException("invalid object name:" + object);
            }
            if (!savedDir.exists()) {
                savedDir.mkdirs();
            }
            downloadFile = targetFile;
            bos = new BufferedOutputStream(new FileOutputStream(downloadFile));
            // Copies the body in 10 KiB chunks until read() returns -1.
            byte[] buffer = new byte[1024 * 10];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return downloadFile;
        } catch (Exception ex) {
            failed("其它异常:" + ex.getMessage());
            downloadFile = null;
        } finally {
            // Runs after the return above as well; each stream and the response is closed on its
            // own, so one failing close does not skip the others.
            LogUtil.e(TAG, id + "->停止下载");
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (response != null) {
                response.close();
            }
        }
        return downloadFile;
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        // The trailing separator stops a sibling such as "encrypted2" from matching the prefix
        // "encrypted", and means the base directory itself does not count as inside; canonical
        // paths resolve ".." first.
        String basePath = baseDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * The native call fills a fresh DecodedSnapInfo from the file at originPath, and that object
     * is returned as the call leaves it.
     */
    private DecodedSnapInfo decrypt(String originPath) {
        LogUtil.e(TAG, id + "->开始解密");
        DecodedSnapInfo info = new DecodedSnapInfo();
        DecodeSnap.danaclouddecodesnap(originPath, info);
        LogUtil.e(TAG, id + "->停止解密");
        return info;
    }

    private void decode(DecodedSnapInfo info, int codeType) {
        LogUtil.e(TAG, id + "->开始解码");
        int result;
        // Passes the same frame to the base decode until it returns 0 or 1; any other result
        // repeats the call at once.
        do {
            result = decode(codeType, info.clock_realtime, info.is_key_frame, info.snap_data);

        } while (result != 0 && result != 1);
        LogUtil.e(TAG, id + "->停止解码 result = " + result);
    }
}
