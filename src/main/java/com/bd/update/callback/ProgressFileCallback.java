/*
 * Adapts an OkHttp file-download callback to drive an IProgress view. The view is shown on the
 * main thread once the response starts being parsed, updated as a percentage during the transfer,
 * and dismissed on success or error. After either outcome, onDestroy clears the context and
 * progress references, so it has to be the last call. Subclasses receive the finished file through
 * the one-argument onResponse.
 */
package com.bd.update.callback;

import android.content.Context;

import com.bd.update.widget.IProgress;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.utils.Platform;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ProgressFileCallback extends FileCallBack {
    Context mContext;
    IProgress iProgress;

    public ProgressFileCallback(Context context, IProgress progress, String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
        mContext = context;
        iProgress = progress;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        // Show the progress view on the main thread before the download is written
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                iProgress.show();
            }
        });
        return super.parseNetworkResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        iProgress.dismiss();
        onDestroy();
    }

    @Override
    public void onResponse(File response, int id) {
        iProgress.dismiss();
        // The subclass hook runs before the references are cleared.
        this.onResponse(response);
        onDestroy();
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        iProgress.setMax(100);
        // The progress fraction from 0 to 1 is scaled to the fixed maximum of 100, and the cast
        // truncates, so 0.375 becomes 37.
        iProgress.setProgress((int) (100 * progress));
    }

    public void onDestroy() {
        iProgress = null;
        mContext = null;
    }

    public abstract void onResponse(File response);

}
