package com.velravik.video.mainpage.main;

import com.velravik.video.base.context.BaseFragment;
import com.velravik.video.mainpage.OnFragmentCallback;

/**
 * A page of the main screen (empty page, category grid, device list), which reports to its host
 * through the callback the host sets.
 */
public abstract class MainBaseFragment extends BaseFragment {
    protected OnFragmentCallback onFragmentCallback;

    public void setOnFragmentCallback(OnFragmentCallback onFragmentCallback) {
        this.onFragmentCallback = onFragmentCallback;
    }

    /**
     * Loads the page's data again.
     */
    public abstract void reloadData();
}
