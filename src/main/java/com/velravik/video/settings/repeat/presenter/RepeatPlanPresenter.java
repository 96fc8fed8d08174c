/*
 * Declares loadList, the one call for loading the repeat plan list.
 */
package com.velravik.video.settings.repeat.presenter;

public interface RepeatPlanPresenter {
    void loadList();
}
