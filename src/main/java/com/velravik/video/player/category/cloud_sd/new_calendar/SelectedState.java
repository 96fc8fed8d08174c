package com.velravik.video.player.category.cloud_sd.new_calendar;

/**
 * A calendar day: the one picked, one with records that can be picked, or one without.
 */
public enum SelectedState {
    SELECTED,
    SELECTABLE,
    UNSELECTABLE
}
