/*
 * Turns the list of third-party accounts in the reply into ThirdAccount objects, one for each
 * entry whose account type is known.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.entity.v5.ThirdAccount;
import com.velravik.sdk.platform.response.v5.thirdlogin.UserHasThirdAccountResponse;

import java.util.ArrayList;
import java.util.List;

public class UserHasThirdAccountResult extends PlatformApiResult<UserHasThirdAccountResponse> {
    /**
     * Built afresh by createBy and left as an empty list when the reply has no body.
     */
    private List<ThirdAccount> accountTypes;

    public UserHasThirdAccountResult(UserHasThirdAccountResponse source) {
        super(source);
    }

    /**
     * Entries whose type no AccountType has are left out.
     */
    @Override
    public void createBy(UserHasThirdAccountResponse source) {
        accountTypes = new ArrayList<>();
        if (source.body == null) {
            return;
        }
        for (UserHasThirdAccountResponse.Item item : source.body) {
            // getAccoutType maps the raw type to an AccountType, and a null result drops the
            // entry, so the list can be shorter than source.body.
            AccountType type = AccountType.getAccoutType(item.account_type);
            if (type != null) {
                // Keeps the order of the reply and pairs each type with the nick name of its
                // entry.
                accountTypes.add(new ThirdAccount(type, item.nick_name));
            }
        }
    }

    /**
     * The bound third-party logins, never null.
     */
    public List<ThirdAccount> getAccountTypes() {
        return accountTypes;
    }
}
