package com.velravik.video.mainpage;

/**
 * How the main page's fragments talk to their host: a key (see MainActivity's COM_KEY_*) and its
 * argument.
 */
public interface OnFragmentCallback {
    void communicate(String key, Object arg);
}
