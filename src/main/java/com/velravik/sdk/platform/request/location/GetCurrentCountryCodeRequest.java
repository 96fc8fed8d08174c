/*
 * Builds a GetCurrentCountryCode request whose single address entry has an empty location and an
 * empty IP address.
 */
package com.velravik.sdk.platform.request.location;

import com.velravik.sdk.platform.base.V3BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class GetCurrentCountryCodeRequest extends V3BaseRequest {
    public GetCurrentCountryCodeRequest(int seq){
        // The version numbers 1 and 65535 are fixed here and cannot be chosen by the caller.
        super("GetCurrentCountryCode",seq, 1, 65535);
        body = new Body();
        List<AddressInfo> list = new ArrayList<>();
        // Exactly one entry is always sent, with both fields set to empty strings instead of null.
        AddressInfo info = new AddressInfo();
        info.location = "";
        info.ipaddr = "";
        list.add(info);
        body.address_info = list;
    }

    private class Body{
        public List<AddressInfo> address_info;
    }

    private class AddressInfo{
        public String location;
        public String ipaddr;
    }

    public Body body;

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
