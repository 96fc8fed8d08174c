/*
 * Loads the list of region codes for the country picker and hands it to an ISelectCountryView. The
 * request is subscribed on a new thread and observed on the Android main thread. Loading is shown
 * before the request and hidden in both outcomes, and errors become toasts instead of view calls.
 */
package com.velravik.video.account.presenter;

import app.VelravikApplication;

import com.velravik.sdk.platform.result.v5.client.GetRegionCodesResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.R;
import com.velravik.video.account.model.ObtainCountryModelImpl;
import com.velravik.video.account.view.ISelectCountryView;
import com.velravik.video.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectCountryPresenterImpl implements ISelectCountryPresenter {

    private ISelectCountryView selectCountryView;
    private ObtainCountryModelImpl obtainCountryModel;

    public SelectCountryPresenterImpl(ISelectCountryView selectCountryView) {
        this.selectCountryView = selectCountryView;
        obtainCountryModel = new  ObtainCountryModelImpl();
    }

    /**
     * Left with an empty body, so calling it has no effect.
     */
    @Override
    public void getCurrentCountry() {

    }

    @Override
    public void getCountryCodeList() {

        selectCountryView.showLoading();
        // The request runs on a new thread and results come back on the main thread, so the view
        // and toast calls happen there.
        obtainCountryModel.obtainCountryCodelist().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetRegionCodesResult>() {
                    @Override
                    public void call(GetRegionCodesResult getCountryCodeListResult) {
                        // Loading is hidden only when a view is present; the whole result object
                        // is passed on without filtering.
                        if(selectCountryView!=null) {
                            selectCountryView.hideLoading();
                            selectCountryView.showCountryCodeList(getCountryCodeListResult);
                        }

                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Server errors toast their own description and all other failures toast
                        // the generic network_error0 string, using the application context instead
                        // of the view.
                        selectCountryView.hideLoading();
                        if (throwable instanceof PlatformApiError) {
                            ToastUtil.showToast(VelravikApplication.mContext,((PlatformApiError) throwable).getErrorDescription());
                        }else{
                            ToastUtil.showToast(VelravikApplication.mContext,VelravikApplication.get().getResources().getString(R.string.network_error0));
                        }
                    }
                });
    }

    /**
     * Left with an empty body, so calling it has no effect.
     */
    @Override
    public void getCountryFlagList() {

    }
}
