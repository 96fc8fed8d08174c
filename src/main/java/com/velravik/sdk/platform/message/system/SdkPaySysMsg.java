package com.velravik.sdk.platform.message.system;

/**
 * A notice about a cloud-plan subscription of a device: paid, cancelled, in arrears or charged.
 */
public class SdkPaySysMsg extends SdkBaseSysMsg {
    public String deviceName;
    public String serviceName;
    /** Length of the free trial in trailTimeUnit; 0 without a trial. */
    public int trailTimeSize;
    public String trailTimeUnit;
    public String payDay;
    /** "credit_card" or "paypal_account". */
    public String payMethod;
    /** The masked card number, for card payments. */
    public String cardNumber;
    public String money;
}
