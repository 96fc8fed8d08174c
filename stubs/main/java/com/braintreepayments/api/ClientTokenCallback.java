package com.braintreepayments.api;

/**
 * Stand-in for Braintree drop-in (com.braintreepayments.api, served only with a large untyped
 * tree):  the answer of a ClientTokenProvider.
 */
public interface ClientTokenCallback {
    void onSuccess(String clientToken);

    void onFailure(Exception error);
}
