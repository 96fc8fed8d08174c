/*
 * Holds the reply to the attention request as a list of entries, each with a time window, resource
 * URLs and an action. getRelateRequestClass ties the response to GetAttentionADRequest.
 */
package com.velravik.sdk.platform.response.v5.ad;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.ad.GetAttentionADRequest;

import java.io.Serializable;
import java.util.List;

public class GetAttentionADResponse extends BaseResponse implements Serializable {

    /**
     * The entries come as a list, and Body also implements Serializable because serializing this
     * response serializes each element.
     */
    public List<Body> body;

    /**
     * Links this response type to the request class that produces it.
     */
    @Override
    public Class<GetAttentionADRequest> getRelateRequestClass() {
        return GetAttentionADRequest.class;
    }

    public static class Body implements Serializable {
        public String attention_code;
        public int attention_type;
        /**
         * Start, end and last-modify times are longs, but their unit is not set here.
         */
        public long attention_start_time;
        public long attention_end_time;
        public int display_condition;
        public int class_code;
        public String resource_url;
        public String resource_bg_img_url;
        public int resource_type;
        public String resource_describe;
        public long last_modify_time;
        public int action_type;
        public String action_link_url;
        public String action_describe;
    }
}
