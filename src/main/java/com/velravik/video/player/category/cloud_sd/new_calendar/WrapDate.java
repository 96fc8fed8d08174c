/*
 * Pairs a Date with a mutable SelectedState so CalendarAdapter can redraw and move the selection
 * per day. equals and hashCode cover both fields, so an entry's equality changes when its state is
 * set. A null date makes equals and hashCode throw NullPointerException, and a null state makes
 * hashCode throw.
 */
package com.velravik.video.player.category.cloud_sd.new_calendar;

import java.util.Date;

/**
 * 包装后的date，新增了selectedState参数。
 */
public class WrapDate {
    private Date date;
    private SelectedState selectedState;

    public WrapDate(Date date, SelectedState selectedState) {
        this.date = date;
        this.selectedState = selectedState;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public SelectedState getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(SelectedState isSelected) {
        this.selectedState = isSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WrapDate wrapDate = (WrapDate) o;

        if (!date.equals(wrapDate.date)) return false;
        return selectedState == wrapDate.selectedState;
    }

    @Override
    public int hashCode() {
        int result = date.hashCode();
        result = 31 * result + selectedState.hashCode();
        return result;
    }
}
