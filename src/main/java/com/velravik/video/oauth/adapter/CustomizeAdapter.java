/*
 * Hides the ShareSDK logo on the authorization page once the page is created.
 */
package com.velravik.video.oauth.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class CustomizeAdapter extends AuthorizeAdapter {
    @Override
    public void onCreate() {
        super.onCreate();
        hideShareSDKLogo();
    }
}
