/*
 * Builds a GetPosInfo request on the V3 base. It combines an address type string with one location
 * and IP pair per LocationBaseInfo. The body is created in an instance initializer and filled in
 * by the constructor.
 */
package com.velravik.sdk.platform.request.location;

import com.velravik.sdk.platform.base.V3BaseRequest;
import com.velravik.sdk.platform.constant.v3.location.AddressType;
import com.velravik.sdk.platform.entity.v3.LocationBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class GetLocationRequest extends V3BaseRequest {
    /**
     * The field is private, unlike the public body in the sibling request classes.
     */
    private Body body;

    {
        // Runs after super(...) and before the rest of the constructor, so the assignments below
        // never hit a null body.
        body = new Body();
    }

    public GetLocationRequest(int seq, AddressType addressType, List<LocationBaseInfo> locationBaseInfos) {
        super("GetPosInfo", seq);

        List<AddressInfo> list = new ArrayList<>();
        // One entry per input item, in order; getIpAddress() is sent as ipaddr. A null list throws
        // NullPointerException.
        for (LocationBaseInfo info : locationBaseInfos) {
            list.add(new AddressInfo(info.getLocation(), info.getIpAddress()));
        }
        // The address type is sent as the string from getAddress().
        body.address_type = addressType.getAddress();
        body.address_info = list;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    private class Body {
        public String address_type;
        public List<AddressInfo> address_info;
    }

    private class AddressInfo {
        public String location;
        public String ipaddr;

        public AddressInfo(String location, String ipAddress) {
            this.location = location;
            ipaddr = ipAddress;
        }
    }
}
