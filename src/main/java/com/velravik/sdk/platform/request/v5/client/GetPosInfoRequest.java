/*
 * Builds a V5 GetPosInfo request from an address type and one location and IP pair per
 * LocationBaseInfo. The body is created in an instance initializer before the constructor fills it
 * in.
 */
package com.velravik.sdk.platform.request.v5.client;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.v3.location.AddressType;
import com.velravik.sdk.platform.entity.v3.LocationBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class GetPosInfoRequest extends V5BaseRequest {
    private class AddressInfo {
        public String location;
        public String ipaddr;

        public AddressInfo(String location, String ipAddress) {
            this.location = location;
            ipaddr = ipAddress;
        }
    }

    private class Body {
        public String address_type;
        public List<AddressInfo> address_info;
    }

    private Body body;

    {
        // Runs after super(...) and before the constructor body, so body is ready when its fields
        // are assigned.
        body = new Body();
    }

    public GetPosInfoRequest(int seq, AddressType addressType, List<LocationBaseInfo> locationBaseInfos) {
        super("GetPosInfo", seq);

        List<AddressInfo> list = new ArrayList<>();
        // Keeps the input order and maps getIpAddress() to ipaddr. A null list throws
        // NullPointerException.
        for (LocationBaseInfo info : locationBaseInfos) {
            list.add(new AddressInfo(info.getLocation(), info.getIpAddress()));
        }
        // The address type is sent as its getAddress() string.
        body.address_type = addressType.getAddress();
        body.address_info = list;
    }

}
