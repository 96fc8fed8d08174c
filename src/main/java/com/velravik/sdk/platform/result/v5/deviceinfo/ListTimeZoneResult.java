/*
 * Exposes the time zones listed in the reply.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.deviceinfo.ListTimeZoneResponse;

import java.util.ArrayList;
import java.util.List;

public class ListTimeZoneResult extends PlatformApiResult<ListTimeZoneResponse> {
    private List<ListTimeZoneResponse.Body> timeZones;

    public ListTimeZoneResult(ListTimeZoneResponse source) {
        super(source);
    }

    @Override
    public void createBy(ListTimeZoneResponse source) {
        // When the body is present this is the reply's own list, not a copy, so changes made to it
        // show in the reply. A null body gives a new empty list.
        timeZones = source.body == null ? new ArrayList<ListTimeZoneResponse.Body>() : source.body;
    }

    /**
     * Never null.
     */
    public List<ListTimeZoneResponse.Body> getTimeZones() {
        return timeZones;
    }
}
