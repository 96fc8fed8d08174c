package com.velravik.sdk.database.xutils.exception;

/**
 * A read or write of the SDK's database that failed.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
