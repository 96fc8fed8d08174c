package com.velravik.sdk.platform.result.push;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.push.SelectPushPlatformResponse;

/**
 * The push platforms the platform will deliver through.
 */
public class SelectPushPlatformResult extends PlatformApiResult<SelectPushPlatformResponse> {
    private int[] platform;

    public SelectPushPlatformResult(SelectPushPlatformResponse source) {
        super(source);
    }

    @Override
    public void createBy(SelectPushPlatformResponse source) {
        platform = source == null || source.body == null || source.body.platforms == null
                ? new int[0] : source.body.platforms;
    }

    /** PushPlatform values; empty, never null, when the reply named none. */
    public int[] getPlatform() {
        return platform;
    }
}
