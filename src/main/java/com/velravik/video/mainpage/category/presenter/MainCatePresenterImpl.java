/*
 * Fetches product categories from the model and hands them to the category view on the Android
 * main thread, in three variants: local, remote with a loading indicator, and remote without
 * showing one. The view is held only through a weak reference, and each callback reaches it
 * through getView, which throws IllegalAccessException once the view has been collected. Each
 * caller catches that exception and prints the stack trace, so a result that arrives after the
 * view is gone is dropped. Failures reach the view's onError only when they are PlatformApiError
 * instances, and only from the local and loading remote variants.
 */
package com.velravik.video.mainpage.category.presenter;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.mainpage.category.MainCategoryView;
import com.velravik.video.mainpage.category.model.MainCategoryModel;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainCatePresenterImpl implements MainCategoryPresenter {

    private MainCategoryModel model;
    /**
     * Held weakly, so this presenter does not keep the view reachable; getView is the only way the
     * code reads it.
     */
    private WeakReference<MainCategoryView> view;

    public MainCatePresenterImpl(MainCategoryModel model, MainCategoryView view) {
        this.model = model;
        this.view = new WeakReference<MainCategoryView>(view);
    }

    @Override
    public void loadCategoriesLocal() {
        // There is no subscribeOn here, so the model's observable is subscribed on the calling
        // thread unless the model switches threads itself; only delivery moves to the main thread.
        // The list goes to onGetCategories as it is, with none of the size routing used by the
        // remote variants.
        model.getCategories().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ProductType>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // Errors of any other type are dropped silently.
                    if (e instanceof PlatformApiError) {
                        getView().onError(((PlatformApiError) e).getErrorDescription());
                    }
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(List<ProductType> productTypes) {
                try {
                    getView().onGetCategories(productTypes);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Throws the checked IllegalAccessException instead of returning null, so every caller has to
     * handle the collected-view case in a catch block.
     */
    private MainCategoryView getView() throws IllegalAccessException {
        if (null == view.get()) {
            throw new IllegalAccessException("main category view is recycled");
        }
        return view.get();
    }

    @Override
    public void loadCategoriesRemote() {
        try {
            // showLoading runs before subscribing, so if the view is already gone the exception
            // skips the subscription and no request is made.
            getView().showLoading();
            // The request runs on a fresh thread from Schedulers.newThread, and results come back
            // on the main thread, where the view calls are made.
            model.getCategoriesRemote().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<ProductType>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // The indicator is hidden before the error is shown, and it is
                                // hidden for every error type, not only PlatformApiError.
                                getView().hideLoading();
                                if (e instanceof PlatformApiError) {
                                    getView().onError(((PlatformApiError) e).getErrorDescription());
                                }
                            } catch (IllegalAccessException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(List<ProductType> productTypes) {
                            try {
                                getView().hideLoading();
                                // Routing by size: null or empty calls onEmpty, exactly one item
                                // calls onGetOneCate with that item, and two or more pass the
                                // whole list to onGetCategories. For example, a list of 3 types
                                // goes to onGetCategories, while a list of 1 goes to onGetOneCate.
                                if (productTypes != null && !productTypes.isEmpty()) {
                                    if (productTypes.size() > 1) {
                                        getView().onGetCategories(productTypes);
                                    } else if (productTypes.size() == 1) {
                                        getView().onGetOneCate(productTypes.get(0));
                                    }
                                } else {
                                    getView().onEmpty();
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void loadCategoriesRemoteNoLoading() {
        // Makes the same request and uses the same routing as loadCategoriesRemote, but never
        // calls showLoading, and an error only hides the indicator without reporting anything to
        // the view.
        model.getCategoriesRemote().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ProductType>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            getView().hideLoading();
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(List<ProductType> productTypes) {
                        try {
                            if (productTypes != null && !productTypes.isEmpty()) {
                                if (productTypes.size() > 1) {
                                    getView().onGetCategories(productTypes);
                                } else if (productTypes.size() == 1) {
                                    getView().onGetOneCate(productTypes.get(0));
                                }
                            } else {
                                getView().onEmpty();
                            }

                            // Hiding runs after the result is routed and has its own catch; if
                            // routing already threw, control jumps to the outer catch and this
                            // step is skipped.
                            try {
                                getView().hideLoading();
                            } catch (IllegalAccessException e1) {
                                e1.printStackTrace();
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }
}
