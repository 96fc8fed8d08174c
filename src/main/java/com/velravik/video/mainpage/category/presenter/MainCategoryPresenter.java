package com.velravik.video.mainpage.category.presenter;

/**
 * Loads the category grid, from the cache or the platform (with or without the loading dialog).
 */
public interface MainCategoryPresenter {
    void loadCategoriesLocal();

    void loadCategoriesRemote();

    void loadCategoriesRemoteNoLoading();
}
