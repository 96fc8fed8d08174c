package com.velravik.player.listener;

/**
 * Taps on a screen's live-VIP overlay.
 */
public interface OnVelravikVipPlayClickListener {
    /**
     * Play again for another free period.
     */
    void startVideoNotVip(int index);

    /**
     * Open the live-VIP purchase.
     */
    void toOpenActivity(int index);

    /**
     * Close the free-time tip.
     */
    void closeTip(int index);
}
