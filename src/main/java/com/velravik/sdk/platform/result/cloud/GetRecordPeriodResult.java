/*
 * Flattens the list of boxed flags in the reply into a primitive array of the same length, one
 * slot per list entry.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.cloud.CloudRecordExistedStateResponse;

/**
 * For each asked day, in order, whether it has cloud records. A null entry reads as false.
 */
public class GetRecordPeriodResult extends PlatformApiResult<CloudRecordExistedStateResponse> {
    private boolean[] result;

    public GetRecordPeriodResult(CloudRecordExistedStateResponse source) {
        super(source);
    }

    @Override
    public void createBy(CloudRecordExistedStateResponse source) {
        // Without a list the array has length 0, not null, so callers can loop over it directly.
        if (source == null || source.body == null || source.body.exist == null) {
            result = new boolean[0];
            return;
        }
        result = new boolean[source.body.exist.size()];
        for (int i = 0; i < result.length; i++) {
            Boolean exist = source.body.exist.get(i);
            // Unboxing a null Boolean would throw, hence the check; for exist [true, null, false]
            // the array is {true, false, false}.
            result[i] = exist != null && exist;
        }
    }

    public boolean[] getResult() {
        return result;
    }
}
