package com.velravik.cloud.pay.base;

/**
 * The envelope the order pages are posted in. Page version 1 takes the order entity as a JSON
 * string in params, version 2 as an object in params_obj.
 */
public class NewPostEntity {
    public boolean activity;
    public int activity_id;
    public String view_str;
    public String params;
    public BasePayWebPagePostEntity params_obj;
}
