/*
 * Reports a verification outcome: success with a flag, or failure with a message.
 */
package com.velravik.video.account.thirdlogin.view;

import com.velravik.video.base.mvp.IBaseView;

public interface IVerifyPwdView extends IBaseView {
    void onSuccessVerify(boolean needChangeCode);

    void onFailVerify(String msg);

}
