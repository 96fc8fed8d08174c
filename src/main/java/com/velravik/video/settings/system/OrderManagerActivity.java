/*
 * Forwards without a layout of its own. It shows loading, asks the cloud service for pay web
 * servers and, on the main thread, either opens HistoryOrdersActivity with the user's token and an
 * order-list URL, or shows a network error toast. The result path and the error path both cancel
 * loading and finish, so this screen does not stay open after the reply.
 */
package com.velravik.video.settings.system;

import android.os.Bundle;

import com.velravik.cloud.activity.HistoryOrdersActivity;
import com.velravik.cloud.pay.braintree.HistoryOrdersRequest;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.cloud.PayWebServer;
import com.velravik.sdk.platform.result.cloud.GetPayWebServersResult;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The user's cloud orders, of all devices: finds the pay server and opens its order list
 * (HistoryOrdersActivity), then closes.
 */
public class OrderManagerActivity extends BaseActivity {
    /**
     * Appended to the first server's base URL to build the page that HistoryOrdersActivity opens.
     */
    private static final String PATH_ORDER_LIST = "/Danacloud/Cloudorder/showOrderlist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading();
        // Results are observed on the main thread because both callbacks touch toasts and start
        // activities.
        Velravik.get().getCloudService().getPayWebServers(1, 1, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetPayWebServersResult>() {
                    @Override
                    public void call(GetPayWebServersResult result) {
                        cancelLoading();
                        List<PayWebServer> servers = result.getPayWebServersList();
                        // A null or empty server list is reported with the same toast as a failed
                        // request.
                        if (servers != null && !servers.isEmpty()) {
                            HistoryOrdersRequest request = new HistoryOrdersRequest();
                            // Needs a user in UserCache, since getUser() is used without a check.
                            request.token = UserCache.getCache().getUser().getToken();
                            request.language = "EN";
                            // Only the first server is used: with servers [A, B], the URL is A's
                            // URL with an empty path followed by PATH_ORDER_LIST.
                            HistoryOrdersActivity.startActivity(OrderManagerActivity.this, request,
                                    servers.get(0).getUrlStringWithPath("") + PATH_ORDER_LIST);
                        } else {
                            ToastUtil.showToast(getApplicationContext(), R.string.net_error_faile);
                        }
                        // Reached on both branches, so going back from the order list skips this
                        // blank screen.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        ToastUtil.showToast(getApplicationContext(), R.string.net_error_faile);
                        finish();
                    }
                });
    }
}
