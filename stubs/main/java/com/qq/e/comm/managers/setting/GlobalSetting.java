package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GDT ad SDK (com.qq.e, not served): its process-wide settings. No ad is shown
 * behind the stand-in; it only keeps the privacy choices the app passes.
 */
public class GlobalSetting {
    private static final Map<String, Boolean> agreeReadPrivacyInfo = new HashMap<>();

    public static synchronized void setAgreeReadPrivacyInfo(Map<String, Boolean> agreements) {
        agreeReadPrivacyInfo.clear();
        if (agreements != null) {
            agreeReadPrivacyInfo.putAll(agreements);
        }
    }
}
