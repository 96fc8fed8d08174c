/*
 * Holds the reply to the banner request as a list of ads, each with images, a link action and
 * display timing. getRelateRequestClass ties the response to GetBannerADRequest.
 */
package com.velravik.sdk.platform.response.v5.ad;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.ad.GetBannerADRequest;

import java.io.Serializable;
import java.util.List;

public class GetBannerADResponse extends BaseResponse implements Serializable {

    /**
     * Body implements Serializable so that the list, and therefore the whole response, can be
     * serialized.
     */
    public List<Body> body;

    @Override
    public Class<GetBannerADRequest> getRelateRequestClass() {
        return GetBannerADRequest.class;
    }

    public static class Body implements Serializable  {
        public long last_modify;
        public String ad_img_url;
        public String ad_bg_img_url;
        public int ad_position;
        public int ad_link_action;
        public String ad_link_content;
        /**
         * Display time and force-watch time are plain ints, with no unit given here.
         */
        public int ad_display_time;
        public long ad_start_time;
        public long ad_end_time;
        public int ad_force_watch_time;
    }
}
