/*
 * Builds a V5 GetCurrentRegionCode request whose body carries the address entries supplied by the
 * caller.
 */
package com.velravik.sdk.platform.request.v5.client;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class GetCurrentRegionCodeRequest extends V5BaseRequest {
    public class AddressInfo {
        public String ipaddr;
        public String location;
    }

    private class Body {
        public List<AddressInfo> address_info;
    }

    public Body body;

    public GetCurrentRegionCodeRequest(int seq, List<AddressInfo> addressInfos) {
        super("GetCurrentRegionCode", seq, 1, 65535);
        body = new Body();
        // The caller's list is stored by reference without copying, so later changes to it show up
        // in the request body.
        body.address_info = addressInfos;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
