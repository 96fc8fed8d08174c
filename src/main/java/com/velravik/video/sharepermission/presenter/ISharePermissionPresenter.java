package com.velravik.video.sharepermission.presenter;

import com.velravik.video.sharepermission.view.ISharePermissionView;

import java.util.List;

public interface ISharePermissionPresenter {

    void bindView(ISharePermissionView view);

    /** Which share permissions each device's product type supports. */
    void getDevPermissionSupportStatus(List<String> deviceIds);
}
