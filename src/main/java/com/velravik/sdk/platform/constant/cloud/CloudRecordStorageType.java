package com.velravik.sdk.platform.constant.cloud;

/**
 * How cloud records are stored: each record is one file, reached by its path.
 */
public enum CloudRecordStorageType {
    FILE_STORAGE
}
