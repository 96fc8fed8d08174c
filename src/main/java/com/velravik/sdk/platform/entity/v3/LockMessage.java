package com.velravik.sdk.platform.entity.v3;

import com.velravik.sdk.platform.constant.device.LockState;

import java.io.Serializable;

/**
 * The body of a smart-lock state message: the new state, how the lock was opened, what went wrong
 * and the lock user who did it.
 */
public class LockMessage implements Serializable {

    /** How the lock was opened ("open_type" on the wire). */
    public enum OpenType {
        /** A way of opening this app does not know. */
        UNKNOWN(0), KEY(1), FINGER_PRINT(2), FACE(3), IRIS(4), REMOTE(5), PASSWORD(6), CREDIT_CARD(7);

        private final int value;

        OpenType(int value) {
            this.value = value;
        }

        /** UNKNOWN for a way of opening without a constant here (the messages switch over it). */
        public static OpenType of(int value) {
            for (OpenType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /** What went wrong at an exception state ("exception" on the wire). */
    public enum ExceptionType {
        /** None, or one this app does not know. */
        UNKNOWN(0), LOCK_PRIED(1), BREAKING_INTO(2), UNLOCK_3_FAILURE(3);

        private final int value;

        ExceptionType(int value) {
            this.value = value;
        }

        /** UNKNOWN for an exception without a constant here (the messages switch over it). */
        public static ExceptionType of(int value) {
            for (ExceptionType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    private final LockState status;
    private final OpenType openType;
    private final ExceptionType exception;
    private final String user;

    private LockMessage(LockState status, OpenType openType, ExceptionType exception, String user) {
        this.status = status;
        this.openType = openType;
        this.exception = exception;
        this.user = user;
    }

    /**
     * Reads the wire values: lock_status 0 closed, 1 open, 2 exception; any other status gives a
     * null state.
     */
    public static LockMessage from(int lockStatus, int openType, int exception, String user) {
        LockState state = null;
        if (lockStatus == 0) {
            state = LockState.CLOSE;
        } else if (lockStatus == 1) {
            state = LockState.OPEN;
        } else if (lockStatus == 2) {
            state = LockState.EXCEPTION;
        }
        return new LockMessage(state, OpenType.of(openType), ExceptionType.of(exception), user);
    }

    public LockState getStatus() {
        return status;
    }

    public OpenType getOpenType() {
        return openType;
    }

    public ExceptionType getException() {
        return exception;
    }

    public String getUser() {
        return user;
    }
}
