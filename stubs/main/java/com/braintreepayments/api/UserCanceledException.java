package com.braintreepayments.api;

/**
 * Stand-in for Braintree drop-in (com.braintreepayments.api, served only with a large untyped
 * tree):  the failure reported when the drop-in closes without a payment method.
 */
public class UserCanceledException extends Exception {
    public UserCanceledException(String message) {
        super(message);
    }
}
