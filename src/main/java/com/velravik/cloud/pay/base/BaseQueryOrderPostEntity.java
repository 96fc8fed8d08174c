package com.velravik.cloud.pay.base;

/**
 * What the order query page is posted after a payment app returns: the user and the order.
 */
public class BaseQueryOrderPostEntity {
    public String user_name;
    public int app_core;
    public String app_did;
    public String country;
    public String language;
    public int os;
    public String token;
    public int service_type;
    public String order_id;
    public String pay_method;
    public String device_name;
    public String service_name;
    public int time_len;
    public String price;
}
