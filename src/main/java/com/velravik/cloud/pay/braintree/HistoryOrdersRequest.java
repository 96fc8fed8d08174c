package com.velravik.cloud.pay.braintree;

import java.io.Serializable;

/**
 * What the order history page is posted.
 */
public class HistoryOrdersRequest implements Serializable {
    public String token;
    public String language;
    public String device_id;
    public String device_name;
    public String p_order_id;
}
