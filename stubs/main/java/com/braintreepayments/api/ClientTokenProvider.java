package com.braintreepayments.api;

/**
 * Stand-in for Braintree drop-in (com.braintreepayments.api, served only with a large untyped
 * tree):  the app's source of a client token.
 */
public interface ClientTokenProvider {
    void getClientToken(ClientTokenCallback callback);
}
