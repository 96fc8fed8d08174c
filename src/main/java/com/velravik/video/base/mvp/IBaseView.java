package com.velravik.video.base.mvp;

/**
 * Marker of the MVP views; presenters that serve several kinds of screen take one and check which
 * view interfaces it implements.
 */
public interface IBaseView {
}
