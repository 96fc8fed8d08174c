package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for Braintree drop-in (com.braintreepayments.api, served only with a large untyped
 * tree):  the client that
 * launches the payment sheet. Billing answers unpaid: a launch asks the provider for a client
 * token as the real client does, then reports a failure on the main thread (the provider's error,
 * or UserCanceledException, since no payment sheet stands behind it). No nonce is ever returned.
 */
public class DropInClient {
    private final ClientTokenProvider clientTokenProvider;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DropInListener listener;

    public DropInClient(FragmentActivity activity, ClientTokenProvider clientTokenProvider) {
        this.clientTokenProvider = clientTokenProvider;
    }

    public void setListener(DropInListener listener) {
        this.listener = listener;
    }

    public void launchDropIn(DropInRequest request) {
        clientTokenProvider.getClientToken(new ClientTokenCallback() {
            @Override
            public void onSuccess(String clientToken) {
                reportFailure(new UserCanceledException("User canceled DropIn."));
            }

            @Override
            public void onFailure(Exception error) {
                reportFailure(error);
            }
        });
    }

    private void reportFailure(final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDropInFailure(error);
                }
            }
        });
    }
}
