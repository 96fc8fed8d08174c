package com.velravik.video.account.complaint;

/**
 * Sends an account complaint ("abandon account") to the platform.
 */
public interface ComplaintPresenter {
    void accComplaint(int fromaccountId, String toaccount, String token, String toAccountToken, String username, String complainttext, String NearRegionCode);
}
