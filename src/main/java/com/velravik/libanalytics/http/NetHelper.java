/*
 * Performs the blocking HTTP calls behind the analytics tasks: posting event JSON to a collect
 * URL, asking an API for a push URL and AES key, and zipping log or event files and uploading them
 * to that push URL. The two API requests carry signed headers, a random base64 nonce plus an
 * HMAC-SHA256 of that nonce keyed by the app key, so getNonce and getSignature must be used as a
 * pair. Each method builds its own OkHttpClient and waits for the response, so callers must run it
 * off the main thread. Results go to the listener passed into each call, through onPushSuccess,
 * onPushFailed or onPushEorr.
 */
package com.velravik.libanalytics.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.velravik.libanalytics.Log4a;
import com.velravik.libanalytics.LogInit;
import com.velravik.libanalytics.http.bean.PeckerGetPushUrlBean;
import com.velravik.libanalytics.http.bean.PushEventBean;
import com.velravik.libanalytics.http.bean.ResultBean;
import com.velravik.libanalytics.http.bean.base.AppEventBean;
import com.velravik.libanalytics.http.net.upload.CompressUtils;
import com.velravik.libanalytics.http.net.upload.utils.AESUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

class NetHelper {
    private static final String TAG = "NetHelper";

    /**
     * One shared generator supplies the random bytes for every nonce.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    /**
     * Lazily created singleton; only the first create call's context and listener take effect, and
     * later calls return the same instance unchanged.
     */
    private static NetHelper instance = null;
    private static OnNetResponseListener responseListener;

    public static NetHelper create(Context context, OnNetResponseListener responseListener) {
        if (instance == null) {
            synchronized (NetHelper.class) {
                if (instance == null) {
                    instance = new NetHelper(context, responseListener);
                }
            }
        }
        return instance;
    }

    /**
     * The context is not kept; the listener is stored in a static field shared by all callers.
     */
    private NetHelper(Context context, OnNetResponseListener responseListener) {
        NetHelper.responseListener = responseListener;
    }

    /**
     * 发送事件统计数据请求
     *
     * @param bean event data
     */
    public void sendEvent(AppEventBean bean, OnNetResponseListener responseListener) {
        sendEventData(bean, responseListener);
    }


    /**
     * 发送获取推送的请求
     *
     * @param bean event data
     */
    public void sendGetPushUrlEvent(PeckerGetPushUrlBean bean, OnNetResponseListener responseListener) {
        getPushUrlData(bean, responseListener);

    }

    /**
     * 上传崩溃日志或者录像失败日志
     *
     * @param event 日志时间
     *
     * @param bean pusth信息
     */
    public void sendCrashFile(PushEventBean bean, String event, OnNetResponseListener responseListener) {
        // Nothing happens, and no listener is called, when pushUrl is empty. With a secret key the
        // zip is uploaded with that key. With only a URL it is uploaded with an empty key. An
        // IOException is printed and the listener is told the push failed.
        String pushUrl = bean.getPushUrl();
        String secretKy = bean.getSecretKey();
        if (!TextUtils.isEmpty(pushUrl) && !TextUtils.isEmpty(secretKy)) {
            try {
                // A non-empty event zips only the files for that event; otherwise the logs between
                // pecker_start and pecker_end are zipped.
                if (!TextUtils.isEmpty(event)) {
                    String zipResult = CompressUtils.zipEvent(LogInit.getLogDir(EventManager.getContext()).getAbsolutePath(), event);
                    Logger.logWrite(TAG, "zip result is " + zipResult);
                    if (!TextUtils.isEmpty(zipResult)) {
                        uploadFile(pushUrl, secretKy, zipResult, responseListener);
                    } else {
                        if (responseListener != null) {
                            responseListener.onPushFailed();
                        }
                    }
                } else {
                    // Buffered log lines are flushed to disk first so the zip includes the latest
                    // entries.
                    Log4a.flush();
                    String zipResult = CompressUtils.zipLog(LogInit.getLogDir(EventManager.getContext()).getAbsolutePath(), bean.getPecker_start(), bean.getPecker_end());
                    Logger.logWrite(TAG, "zip result is " + zipResult);
                    if (!TextUtils.isEmpty(zipResult)) {
                        uploadFile(pushUrl, secretKy, zipResult, responseListener);
                    } else {
                        if (responseListener != null) {
                            responseListener.onPushFailed();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (responseListener != null) {
                    responseListener.onPushFailed();
                }
            }

        } else if (!TextUtils.isEmpty(pushUrl)) {
            try {
                if (!TextUtils.isEmpty(event)) {
                    String zipResult = CompressUtils.zipEvent(LogInit.getLogDir(EventManager.getContext()).getAbsolutePath(), event);
                    Logger.logWrite(TAG, "zip result is " + zipResult);
                    if (!TextUtils.isEmpty(zipResult)) {
                        uploadFile(pushUrl, secretKy, zipResult, responseListener);
                    } else {
                        if (responseListener != null) {
                            responseListener.onPushFailed();
                        }
                    }
                } else {
                    Log4a.flush();
                    String zipResult = CompressUtils.zipLog(LogInit.getLogDir(EventManager.getContext()).getAbsolutePath(), bean.getPecker_start(), bean.getPecker_end());
                    Logger.logWrite(TAG, "zip result is " + zipResult);
                    if (!TextUtils.isEmpty(zipResult)) {
                        uploadFile(pushUrl, "", zipResult, responseListener);
                    } else {
                        if (responseListener != null) {
                            responseListener.onPushFailed();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (responseListener != null) {
                    responseListener.onPushFailed();
                }
            }
        }
    }

    /**
     * 获取推送信息
     */
    private void getPushUrlData(PeckerGetPushUrlBean bean, OnNetResponseListener responseListener) {
        // HTML escaping is off so characters such as '=' and '&' in the bean's strings are written
        // literally in the JSON.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        AppConfig appConfig = EventManager.getAppConfig();
        String nonce = getNonce();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Query values are joined as they are, without URL encoding; a base A, client id C and
        // token T give A/v5/user?client_id=C&token=T.
        String url = appConfig.getApp_api() + "/v5/user?client_id="
                + appConfig.getClient_id()
                + "&" + "token=" + appConfig.getToken();
        Request request = new Request.Builder()
                .header("X-Ak", appConfig.getApp_id())
                .header("X-Type", "2")
                .header("X-Nonce", nonce)
                .header("X-Signature", getSignature(nonce, appConfig.getApp_key()))
                .header("Accept", "application/json")
                .url(url)
                .post(RequestBody.create(MediaType.parse
                        ("application/json; charset=utf-8"), gson.toJson(bean)))
                .build();
        try {
            ResponseBody response = okHttpClient.newCall(request).execute().body();
            ResultBean resultBean;
            // A missing body parses "" to null, so the getCode call below throws
            // NullPointerException, which the catch turns into onPushEorr(-1).
            resultBean = gson.fromJson(response != null ? response.string() : "", ResultBean.class);
            // Success needs both code 0 and a body; any other code is passed on to the listener as
            // the error.
            if (resultBean.getCode() == 0 && resultBean.getBody() != null) {
                String push_url = resultBean.getBody().getPush_url();
                String aes_key = resultBean.getBody().getAes_key();
                Logger.logWrite(TAG, "getPushUrlData, success, push_url=" + push_url);
                if (responseListener != null) {
                    responseListener.onPushSuccess(push_url, aes_key);
                }
            } else {
                Logger.logWrite(TAG, "getPushUrlData, failed");
                if (responseListener != null) {
                    responseListener.onPushEorr(resultBean.getCode());
                }
            }
        } catch (IOException | NullPointerException | JsonSyntaxException e) {
            Logger.logWrite(TAG, "getPushUrlData, exception:" + Log.getStackTraceString(e));
            if (responseListener != null) {
                responseListener.onPushEorr(-1);
            }
        }
    }

    /**
     * When the zip file does not exist the method returns without calling the listener.
     */
    private void uploadFile(String upload_url, final String secret_key, String filePath, final OnNetResponseListener
            responseListener) {
        final File file = new File(filePath);
        if (file.exists()) {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(upload_url)
                    .post(new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return MediaType.parse("application/octet-stream");
                        }

                        @Override
                        public void writeTo(BufferedSink bufferedSink) throws
                                IOException {
                            try (FileInputStream inputStream = new FileInputStream(file)) {
                                // The whole file is read into memory in one array sized by
                                // available(), so memory use grows with the zip size.
                                byte[] bytes = new byte[inputStream.available()];
                                inputStream.read(bytes);
                                // With Constant.ENCRYPT_AES set and a key present, the AES output
                                // is sent. Otherwise the file's bytes are sent as they are.
                                if (Constant.ENCRYPT_AES && !TextUtils.isEmpty(secret_key)) {
                                    bufferedSink.write(AESUtils.encrypt(secret_key.getBytes(), bytes));
                                } else {
                                    bufferedSink.write(bytes);
                                }
                            } catch (GeneralSecurityException | IOException e) {
                                // Security errors are wrapped as IOException to fit writeTo's
                                // signature; OkHttp raises it from execute, so it reaches the
                                // catch below and becomes onPushFailed.
                                throw new IOException(e);
                            }
                        }
                    })
                    .build();
            // The try-with-resources closes the response and its connection on every path.
            try (Response response = okHttpClient.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    Logger.logWrite(TAG, "uploadFile, success");
                    // The temporary zip directory is deleted only after a successful upload; after
                    // a failure it stays on disk.
                    CompressUtils.deleteTempDir(LogInit.getLogDir(EventManager.getContext()).getAbsolutePath());
                    if (responseListener != null) {
                        responseListener.onPushSuccess();
                    }
                } else {
                    Logger.logWrite(TAG, "uploadFile, not successful");
                    if (responseListener != null) {
                        responseListener.onPushFailed();
                    }
                }
            } catch (IOException | NullPointerException | JsonSyntaxException e) {
                Logger.logWrite(TAG, "uploadFile, exception:" + Log.getStackTraceString(e));
                if (responseListener != null) {
                    responseListener.onPushFailed();
                }
            }
        }
    }

    /**
     * 发送事件统计数据
     */
    public void sendEventData(AppEventBean bean, OnNetResponseListener responseListener) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // The single bean is wrapped in a list so the body is a JSON array with one element.
        List<AppEventBean> list = new ArrayList<>();
        list.add(bean);
        AppConfig appConfig = EventManager.getAppConfig();
        String nonce = getNonce();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .header("X-Ak", appConfig.getApp_id())
                .header("X-Type", "2")
                .header("X-Nonce", nonce)
                .header("X-Signature", getSignature(nonce, appConfig.getApp_key()))
                .header("Accept", "application/json")
                .url(Constant.COLLECT_URL)
                .post(RequestBody.create(MediaType.parse
                        ("application/json; charset=utf-8"), gson.toJson(list)))
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                Logger.logWrite(TAG, "sendEventData, success");
                if (responseListener != null) {
                    responseListener.onPushSuccess();
                }
            } else {
                Logger.logWrite(TAG, "sendEventData, error");
                if (responseListener != null) {
                    // The HTTP status is passed as the error code, for example 500; exceptions
                    // below report -1 instead.
                    responseListener.onPushEorr(response.code());
                }
            }
        } catch (IOException | NullPointerException | JsonSyntaxException e) {
            Logger.logWrite(TAG, "sendEventData, exception:" + Log.getStackTraceString(e));
            if (responseListener != null) {
                responseListener.onPushEorr(-1);
            }
        }
    }

    private String getNonce() {
        // 16 random bytes encode to 24 base64 characters, including two padding characters, on a
        // single line.
        byte[] nonce = new byte[16];
        NONCE_RANDOM.nextBytes(nonce);
        return Base64.encodeToString(nonce, Base64.NO_WRAP);
    }

    /**
     * int值转byte[]
     *
     * @param num int数值
     * @return byte[]
     */
    public static byte[] intToByte16(int num) {
        // Each of the 16 elements holds one bit of the lowest 16 bits of num, the most significant
        // at index 0; higher bits are dropped.
        byte[] rules = new byte[16];
        for (int i = rules.length - 1; i >= 0; i--) {
            // For num = 5 the loop sets index 15 to 1, index 14 to 0 and index 13 to 1, and leaves
            // the rest 0.
            rules[i] = (byte) (num & 0x01);
            num >>= 1;
        }
        return rules;
    }

    public String getSignature(String nonce, String key) {
        try {
            // The key and nonce are turned into bytes with the platform default charset, which is
            // UTF-8 on Android.
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA256");
            Mac sha256Mac = Mac.getInstance("HmacSHA256");
            sha256Mac.init(signingKey);
            return Base64.encodeToString(sha256Mac.doFinal(nonce.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null key, is printed and an empty string is returned, so
            // the request still goes out with an empty X-Signature header.
            e.printStackTrace();
        }
        return "";
    }

}
