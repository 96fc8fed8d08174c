/*
 * A two-state safeguard status backed by an int value; getSafeGuardStatus maps 1 to OPEN and any
 * other int, such as 0, 5 or -1, to CLOSE.
 */
package com.velravik.video.settings.safeguard.model;

public enum SafeGuardStatus {
	CLOSE(0),
	OPEN(1);

	private int status;

	private SafeGuardStatus(int status) {
		this.status = status;
	}

	public int getValue() {
		return status;
	}

	public static SafeGuardStatus getSafeGuardStatus(int status) {
		if (status == CLOSE.status) {
			return CLOSE;
		} else if (status == OPEN.status) {
			return OPEN;
		}
		return CLOSE;
	}

}
