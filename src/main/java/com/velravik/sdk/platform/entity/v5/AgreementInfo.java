package com.velravik.sdk.platform.entity.v5;

import com.google.gson.annotations.SerializedName;

/**
 * A version of the user agreement with the pages that show it: the whole agreement, the terms of
 * service and the privacy policy.
 */
public class AgreementInfo {
    @SerializedName("agreement_ver")
    private String agreementVer;
    @SerializedName("agreement_url")
    private String agreementUrl;
    @SerializedName("agreement_term_url")
    private String agreementTermUrl;
    @SerializedName("agreement_privacy_url")
    private String agreementPrivacyUrl;

    public String getAgreementVer() {
        return agreementVer;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getAgreementTermUrl() {
        return agreementTermUrl;
    }

    public String getAgreementPrivacyUrl() {
        return agreementPrivacyUrl;
    }
}
