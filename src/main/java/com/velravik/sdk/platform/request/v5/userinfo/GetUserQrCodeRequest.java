package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for the code that the signed-in user's QR image carries.
 */
public class GetUserQrCodeRequest extends V5BaseRequest {
    public GetUserQrCodeRequest(int requestId) {
        super("GetUserQrCode", requestId);
    }
}
