/*
 * Presenter that sends an account complaint through AccountService and reports the outcome to a
 * ComplaintView. It shows loading before the request and handles the result on the Android main
 * thread. On both success and failure it hides loading first, then calls complaintSuccess, or
 * complaintFail with a fixed localized message.
 */
package com.velravik.video.account.complaint;

import app.VelravikApplication;

import com.velravik.sdk.platform.result.v5.thirdlogin.AccountComplaintResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.video.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ComplaintPreImpl implements ComplaintPresenter {

    private ComplaintView complaintView;

    public ComplaintPreImpl(ComplaintView complaintView) {
        this.complaintView = complaintView;
    }

    @Override
    public void accComplaint(int fromaccountId, String toaccount, String token, String toAccountToken, String username, String complainttext, String NearRegionCode) {
        complaintView.loading();
        // The type argument is 1 when toaccount contains "@" and 2 otherwise; the other arguments
        // are forwarded in their given order.
        AccountService.getService().accComplaint(fromaccountId, toaccount, token, toAccountToken, toaccount.contains("@") ? 1 : 2, username, complainttext, NearRegionCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AccountComplaintResult>() {
                    @Override
                    public void call(AccountComplaintResult accountComplaintResult) {
                        complaintView.hideLoading();
                        complaintView.complaintSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        complaintView.hideLoading();
                        // The throwable's details are not passed on; the user always sees the
                        // complaint_fail string resource.
                        complaintView.complaintFail(VelravikApplication.mContext.getString(R.string.complaint_fail));
                    }
                });
    }
}
