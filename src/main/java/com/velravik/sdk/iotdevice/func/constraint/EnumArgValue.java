package com.velravik.sdk.iotdevice.func.constraint;

import java.util.List;

/**
 * The values an enum argument accepts, as the device's numbers.
 */
public class EnumArgValue {
    private final List<Integer> enumRangeValue;

    public EnumArgValue(List<Integer> enumRangeValue) {
        this.enumRangeValue = enumRangeValue;
    }

    public List<Integer> getEnumRangeValue() {
        return enumRangeValue;
    }
}
