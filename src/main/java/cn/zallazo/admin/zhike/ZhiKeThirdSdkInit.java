/*
 * Adapter for the zhike ad platform that needs no setup: init does nothing, and setting the
 * callback reports success at once.
 */
package cn.zallazo.admin.zhike;

import android.content.Context;

import cn.zallazo.admin.ad.adapter.ThirdSdkInit;
import cn.zallazo.admin.ad.adapter.ThirdSdkInitCallback;
import cn.zallazo.admin.ad.bean.AdPlatforms;
import cn.zallazo.admin.util.ALog;

public class ZhiKeThirdSdkInit implements ThirdSdkInit {
    private String TAG = "ZhiKeThirdSdkInit";
    @Override
    public String getPlatformType() {
        return AdPlatforms.zhike.name();
    }

    @Override
    public void init(Context context, String appId) {
        //nothing...
    }

    @Override
    public void setThirdSdkInitCallback(ThirdSdkInitCallback initCallback) {
        ALog.i(TAG,"init");
        // Success is reported right away while the callback is being set, before init is called.
        initCallback.onSucceed("zhike sdk init");
    }
}
