package com.velravik.video.message.model;

/**
 * How a loaded page is applied: SET_DATA replaces the list, LOAD_MORE appends to it.
 */
public enum RefreshType {
    SET_DATA,
    LOAD_MORE
}
