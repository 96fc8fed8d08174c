/*
 * Turns cloud-service broadcasts into analytics records, using an int type extra to select
 * entering the service, a finished payment or a loaded web page. Entering stores the current time
 * in mComeInTime and counts a visit. Later pay-over and page-loaded messages report the time
 * elapsed since that entry through AnalysisService.collectEventTime. They are timed only after
 * this same receiver instance has seen an entry.
 */
package com.galnovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//云服中添加事件时间监听
public class CloudServiceAnalysisCenter extends BroadcastReceiver {

    public final static String ACTION_CLOUD_SERVICE = "Cloud_Service_Analytics";

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_PAY_METHOD = "payMethod";
    private static final String EXTRA_TRADE_STATUS = "tradeStatus";

    private static final String TEXT_PAY_METHOD = "支付方式(PayMethod) : ";

    private static final int TYPE_COMEIN_CLOUD_SERVICE = 0;
    private static final int TYPE_PAY_OVER = 1;
    private static final int TYPE_LOAD_WEB_OK = 2;

    /**
     * Entry timestamp in epoch milliseconds; 0 means no entry yet, which suppresses both timing
     * reports. It is never reset, so a second payment is timed from the same entry.
     */
    private long mComeInTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals(ACTION_CLOUD_SERVICE)) {
            int type = intent.getIntExtra(EXTRA_TYPE, -1);
            if (type == -1) return;
            switch (type) {
                case TYPE_COMEIN_CLOUD_SERVICE:
                    reportComeInCloudService();
                    break;
                case TYPE_PAY_OVER:
                    int tradeStatus = intent.getIntExtra(EXTRA_TRADE_STATUS, 1);
                    String payMethod = intent.getStringExtra(EXTRA_PAY_METHOD);
                    reportPayOver(tradeStatus, payMethod);
                    // Example: an entry at 10000 ms and a pay-over at 25000 ms report 15000 ms,
                    // with the label "支付方式 : " followed by the pay method.
                    reportPayOverTime(payMethod);
                    break;
                case TYPE_LOAD_WEB_OK:
                    // The page-loaded report carries no label, so collectEventTime omits the label
                    // extra.
                    reportWebLoadedTime(null);
                    break;
            }
        }
    }

    private void reportComeInCloudService() {
        mComeInTime = System.currentTimeMillis();
        AnalysisService.collectEventInfo(Category.CLOUD_SERVICE
                , Action.CLOUD_SERVICE_INTO_TOTAL_NUM);
    }

    private void reportPayOver(int tradeStatus, String payMethod) {
        AnalysisService.collectEventInfo(Category.CLOUD_SERVICE
                , Action.PAY_SUCCESS, TEXT_PAY_METHOD + payMethod);
    }

    private void reportWebLoadedTime(String pageName) {
        if (mComeInTime != 0) {
            AnalysisService.collectEventTime(Category.CLOUD_SERVICE, Action.LOADED_WEB_OK_TIME
                    , System.currentTimeMillis() - mComeInTime, pageName);
        }
    }

    private void reportPayOverTime(String payMethod) {
        if (mComeInTime != 0) {
            AnalysisService.collectEventTime(Category.CLOUD_SERVICE, Action.PAY_SUCCESS_TIME
                    , System.currentTimeMillis() - mComeInTime, "支付方式 : " + payMethod);
        }
    }
}
