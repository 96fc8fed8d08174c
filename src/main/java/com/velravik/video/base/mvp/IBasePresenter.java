package com.velravik.video.base.mvp;

/**
 * Marker of the MVP presenters.
 */
public interface IBasePresenter {
}
