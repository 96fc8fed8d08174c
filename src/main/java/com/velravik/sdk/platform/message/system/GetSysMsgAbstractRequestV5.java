/*
 * Asks for the unread count and newest system message; this request has no body.
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class GetSysMsgAbstractRequestV5 extends V5BaseRequest {

    public GetSysMsgAbstractRequestV5(int requestId) {
        super("GetSysMsgAbstract", requestId);
    }
}
