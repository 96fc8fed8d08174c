package com.braintreepayments.api;

/**
 * Stand-in for Braintree drop-in (com.braintreepayments.api, served only with a large untyped
 * tree):  the options of one drop-in launch.
 */
public class DropInRequest {
    private final boolean hasUserLocationConsent;

    public DropInRequest(boolean hasUserLocationConsent) {
        this.hasUserLocationConsent = hasUserLocationConsent;
    }
}
