package com.velravik.player.listener;

/**
 * A screen's connection prompts: it timed out, or the user asked to retry.
 */
public interface OnConnectListener {
    void onTimeout(int index);

    void onRetry(int index);
}
