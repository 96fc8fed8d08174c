package com.braintreepayments.api;

/**
 * Stand-in for Braintree drop-in (com.braintreepayments.api, served only with a large untyped
 * tree):  what a successful drop-in returns. The stand-in never completes a payment, so it never makes
 * one.
 */
public class DropInResult {
    private final PaymentMethodNonce paymentMethodNonce;

    DropInResult(PaymentMethodNonce paymentMethodNonce) {
        this.paymentMethodNonce = paymentMethodNonce;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }
}
