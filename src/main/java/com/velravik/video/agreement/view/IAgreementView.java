package com.velravik.video.agreement.view;

import com.velravik.sdk.platform.entity.v5.AgreementInfo;

/**
 * Screens that show the user agreement: its text, whether the user must (re)confirm it, and the
 * outcome of accepting it.
 */
public interface IAgreementView {
    void onGetAgreementInfoSuccess(AgreementInfo agreementInfo);

    void onGetAgreementInfoFailed();

    void onNeedConfirmAgreement(boolean needConfirm, AgreementInfo agreementInfo);

    void onAcceptAgreement();

    void onRejectAgreement();
}
