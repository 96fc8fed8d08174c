/*
 * Holds the reply to the splash request as one ad object rather than a list. It carries the banner
 * fields minus the background image. getRelateRequestClass ties the response to
 * GetSplashADRequest.
 */
package com.velravik.sdk.platform.response.v5.ad;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.ad.GetSplashADRequest;

/**
 * Unlike the banner and attention responses, neither this class nor its Body implements
 * Serializable.
 */
public class GetSplashADResponse extends BaseResponse {

    public Body body;

    @Override
    public Class<GetSplashADRequest> getRelateRequestClass() {
        return GetSplashADRequest.class;
    }

    public static class Body {
        public long last_modify;
        public String ad_img_url;
        public int ad_position;
        public int ad_link_action;
        public String ad_link_content;
        public int ad_display_time;
        public long ad_start_time;
        public long ad_end_time;
        public int ad_force_watch_time;
    }
}
