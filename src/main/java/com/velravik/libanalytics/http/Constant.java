package com.velravik.libanalytics.http;

/**
 * Fixed settings of the analytics uploads.
 */
class Constant {
    /**
     * Log files are uploaded only AES-encrypted with the key the push URL came with.
     */
    static final boolean ENCRYPT_AES = true;

    /**
     * Where events are posted. Not final, so tests can point it at a local server.
     */
    static String COLLECT_URL = "https://collect.velravik.example/api/v1/events";
}
