package com.velravik.sdk.platform.response.v5.firmware;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.firmware.CheckDeviceRomRequest;

import java.util.List;

/**
 * One entry per device the user may upgrade.
 */
public class CheckDeviceRomResponse extends BaseResponse {

    public List<Body> body;

    @Override
    public Class<CheckDeviceRomRequest> getRelateRequestClass() {
        return CheckDeviceRomRequest.class;
    }

    public static class Body {
        public String device_id;
        /**
         * 0 latest, 1 newer firmware available, 2 upgrading, 3 upgrade done, 4 upgrade failed.
         */
        public int upgrade_status;
        public List<Rom> roms;
    }

    public static class Rom {
        /**
         * 1 the device's firmware, 0 the Wi-Fi module's.
         */
        public int rom_type;
        public String cur_version;
        public String new_version;
        public String change_log;
        public boolean force_update;
    }
}
