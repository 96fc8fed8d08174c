package com.velravik.sdk.platform.request.v5.thirdlogin;

import android.os.Build;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.entity.v5.AccountType;

/**
 * Logs in with a third-party platform token. user_chk 1 refuses a third-party account that no user
 * has yet, 0 creates a user for it; terminal_check 1 asks for the terminal check of a login.
 */
public class ProduceAccessTokenRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public int account_type;
        public String deve_token;
        public int user_chk;
        public int terminal_check;
        public String phone_code;
        public String region_code;
        public String nick_name;
        public String terminal_name;
    }

    public ProduceAccessTokenRequest(int requestId, AccountType accountType, String developerToken,
            int userCheck, int terminalCheck, String phoneCode, String regionCode,
            String nickName) {
        super("ProduceAccessToken", requestId);
        body.account_type = accountType.getType();
        body.deve_token = developerToken;
        body.user_chk = userCheck;
        body.terminal_check = terminalCheck;
        body.phone_code = phoneCode;
        body.region_code = regionCode;
        body.nick_name = nickName;
        body.terminal_name = Build.MODEL;
    }
}
