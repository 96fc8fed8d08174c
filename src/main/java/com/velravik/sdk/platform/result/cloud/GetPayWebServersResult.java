/*
 * Copies the pay web servers of the reply into a list of its own, in the reply's order.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.cloud.PayWebServer;
import com.velravik.sdk.platform.response.cloud.GetPayWebServersResponse;

import java.util.ArrayList;
import java.util.List;

public class GetPayWebServersResult extends PlatformApiResult<GetPayWebServersResponse> {
    // Filled by createBy, which runs inside the super constructor: no initializer here.
    private List<PayWebServer> payWebServersList;

    public GetPayWebServersResult(GetPayWebServersResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetPayWebServersResponse source) {
        // Always assigned first, so the getter returns an empty list when the reply, its body or
        // its server list is null; later changes to the reply's list do not show here.
        payWebServersList = new ArrayList<>();
        if (source != null && source.body != null && source.body.servers != null) {
            payWebServersList.addAll(source.body.servers);
        }
    }

    public List<PayWebServer> getPayWebServersList() {
        return payWebServersList;
    }
}
