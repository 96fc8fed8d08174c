package com.velravik.video.player.category.cloud_sd.new_calendar;

import java.util.Date;

/**
 * Hears a day being picked in the record calendar.
 */
public interface OnDateSelectedListener {
    void onDateSelected(Date date);
}
