/*
 * Copies each PushPlatformInfo into a Meta entry of the ReportPushMetaData body, in the order
 * given; verifyParameters() then demands at least one entry and a non-empty push token in each.
 */
package com.velravik.sdk.platform.request.push;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.entity.v5.PushPlatformInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this app's push tokens with the platform, one entry per push platform.
 */
public class ReportPushMetaDataRequest extends V5BaseRequest {

    public static class Meta {
        public String platform_id;
        public String push_token;
        public String app_package_name;
        public String intent_uri;
        /** A PushPipe value. */
        public int push_pipe;
    }

    public static class Body {
        public List<Meta> metas = new ArrayList<>();
    }

    public Body body = new Body();

    public ReportPushMetaDataRequest(int requestId, List<PushPlatformInfo> infos) {
        super("ReportPushMetaData", requestId);
        // A null list leaves metas empty, which verifyParameters() then rejects.
        if (infos != null) {
            for (PushPlatformInfo info : infos) {
                Meta meta = new Meta();
                meta.platform_id = info.getPlatformId();
                meta.push_token = info.getPushToken();
                meta.app_package_name = info.getAppPackageName();
                meta.intent_uri = info.getIntentUri();
                // A missing PushPipe becomes 0 rather than dereferencing null.
                meta.push_pipe = info.getPushPipe() == null ? 0 : info.getPushPipe().getValue();
                body.metas.add(meta);
            }
        }
    }

    /** A registration without a token is useless, so none may lack one. */
    @Override
    public boolean verifyParameters() {
        // An empty list means there is nothing to register, for example when infos was null or
        // empty.
        if (body.metas.isEmpty()) {
            return false;
        }
        for (Meta meta : body.metas) {
            // A single token-less entry fails the whole request, even if every other entry has a
            // token.
            if (meta.push_token == null || meta.push_token.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
