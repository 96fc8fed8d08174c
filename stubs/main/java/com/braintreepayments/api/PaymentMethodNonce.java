package com.braintreepayments.api;

/**
 * Stand-in for Braintree drop-in (com.braintreepayments.api, served only with a large untyped
 * tree):  the one-time reference to a payment method that the merchant server charges.
 */
public class PaymentMethodNonce {
    private final String nonce;

    PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getString() {
        return nonce;
    }
}
