/*
 * Holds the reply to UserHasThirdAccountRequest as a list of Item entries, each an int
 * account_type code paired with a nick_name string.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.UserHasThirdAccountRequest;

import java.util.List;

public class UserHasThirdAccountResponse extends BaseResponse {
    public List<Item> body;

    public static class Item {
        public int account_type;
        public String nick_name;
    }

    @Override
    public Class<UserHasThirdAccountRequest> getRelateRequestClass() {
        return UserHasThirdAccountRequest.class;
    }
}
