package com.velravik.sdk.iotdevice.func.smartlock.entity;

import java.util.List;

/**
 * What a smart lock product has: hw_feature lists its hardware features, the first being its
 * kind (the numbers of SmartLockType: 1 password lock, 2 lock without password).
 */
public class SmartLockConfig {
    public List<Integer> hw_feature;
}
