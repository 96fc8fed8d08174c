package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Files a complaint about an account the complainant no longer controls, with an address to answer
 * to. user_type is 1 for an e-mail account and 2 for a phone account.
 */
public class AccountComplaintRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String user_name;
        public int user_type;
        public String phone_code;
        public String contact;
        public String contact_phone_code;
        public String content;
        public String region_code;
    }

    public AccountComplaintRequest(int requestId, String userName, String contact,
            String contactPhoneCode, int userType, String phoneCode, String content,
            String regionCode) {
        super("AccountComplaint", requestId);
        body.user_name = userName;
        body.user_type = userType;
        body.phone_code = phoneCode;
        body.contact = contact;
        body.contact_phone_code = contactPhoneCode;
        body.content = content;
        body.region_code = regionCode;
    }
}
