/*
 * Instagram platform whose init does nothing, so no login handler is fetched here.
 */
package com.velravik.video.oauth.platform;

import android.app.Activity;

public class InstagramPlatform extends ThirdPlatform {

  public InstagramPlatform(Activity activity, String appKey) {
    super(activity, appKey);
  }

  @Override
  public void init() {
  }
}
