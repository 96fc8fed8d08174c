package com.velravik.sdk.platform.constant.device;

/**
 * Where the app stands with a device's assurance (cloud) service offer. A device whose state is
 * still null has not been asked yet.
 */
public enum AssuranceServState {
    /** The offer was fetched and is waiting to be shown. */
    GET_SUCCESS,
    /** Fetching the offer failed; it is asked again next time. */
    GET_FAILURE,
    /** The offer has been shown, or the device already has the service. */
    HAS_SERVICE,
    /** The device has no such service. */
    NO_SERVICE
}
