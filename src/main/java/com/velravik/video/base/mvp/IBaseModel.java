package com.velravik.video.base.mvp;

/**
 * Marker of the MVP models (the parts that talk to the SDK).
 */
public interface IBaseModel {
}
