package com.velravik.sdk.platform.request.v5.reg;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Finishes a registration: the code that UserReg sent and the password create the account, and an
 * accepted agreement version is recorded with it.
 */
public class UserRegCheckRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String user_name;
        public String user_pass;
        public String phone_code;
        public String verify_code;
        public String region_code;
        public String agreement_ver;
        public boolean accept_agreement;
    }

    public UserRegCheckRequest(int requestId, String userName, String password, String phoneCode,
            String verifyCode, String regionCode, String agreementVer, boolean acceptAgreement) {
        super("UserRegCheck", requestId);
        body.user_name = userName;
        body.user_pass = password;
        body.phone_code = phoneCode;
        body.verify_code = verifyCode;
        body.region_code = regionCode;
        body.agreement_ver = agreementVer;
        body.accept_agreement = acceptAgreement;
    }
}
