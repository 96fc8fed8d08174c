package com.velravik.sdk.platform.entity.v5;

/**
 * A user kept on the device itself (e.g. a fingerprint or card user of a smart lock), as opposed
 * to an account the device is shared with. The fields carry the wire names.
 */
public class DevLocalUser implements Comparable<DevLocalUser> {
    public String local_user_id;
    public String local_name;

    public String getLocalName() {
        return local_name;
    }

    /**
     * By local name, case-insensitively; users without a name come last.
     */
    @Override
    public int compareTo(DevLocalUser other) {
        if (local_name == null) {
            return other.local_name == null ? 0 : 1;
        }
        if (other.local_name == null) {
            return -1;
        }
        return local_name.compareToIgnoreCase(other.local_name);
    }
}
