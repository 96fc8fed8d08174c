package com.velravik.video.cloud.constant;

/**
 * Where cloud info is read from: the local cache, the server, or both in a given order.
 */
public enum AchieveType {
    CACHE_ONLY,
    SERVER_ONLY,
    /** The cache when it has the info, else the server. */
    CACHE_FIRST,
    /** The server when it answers, else the cache. */
    SERVER_FIRST,
    /** The cache, then the server. */
    DEFAULT
}
