package com.velravik.cloud.pay.braintree;

/**
 * Asks the pay server to charge a subscription to a new payment method.
 */
public class UpdatePaymentMethodEntity {
    public final String cycle_id;
    public final String token;
    public final String customer_id;
    public final String nonce;

    public UpdatePaymentMethodEntity(String cycle_id, String token, String customer_id, String nonce) {
        this.cycle_id = cycle_id;
        this.token = token;
        this.customer_id = customer_id;
        this.nonce = nonce;
    }
}
