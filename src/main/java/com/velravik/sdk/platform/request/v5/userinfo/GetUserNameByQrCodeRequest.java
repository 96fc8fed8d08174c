package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Turns a scanned user QR code back into the account name.
 */
public class GetUserNameByQrCodeRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String qr_code;
    }

    public GetUserNameByQrCodeRequest(int requestId, String qrCode) {
        super("GetUserNameByQrCode", requestId);
        body.qr_code = qrCode;
    }
}
