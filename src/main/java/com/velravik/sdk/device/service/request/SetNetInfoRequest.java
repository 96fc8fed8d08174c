/*
 * Filled through setters only. The address, netmask, gateway and DNS names are kept as strings
 * without any format check.
 */
package com.velravik.sdk.device.service.request;

/**
 * Writes a device's wired network settings.
 */
public class SetNetInfoRequest {
    private int ch_no;
    /**
     * ip_type and dns_type are plain ints with no named values in this class.
     */
    private int ip_type;
    private String ipaddr;
    private String netmask;
    private String gateway;
    private int dns_type;
    private String dns_name1;
    private String dns_name2;
    /**
     * Not range-checked, so any int is accepted as the port.
     */
    private int http_port;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setIp_type(int ip_type) {
        this.ip_type = ip_type;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setDns_type(int dns_type) {
        this.dns_type = dns_type;
    }

    public void setDns_name1(String dns_name1) {
        this.dns_name1 = dns_name1;
    }

    public void setDns_name2(String dns_name2) {
        this.dns_name2 = dns_name2;
    }

    public void setHttp_port(int http_port) {
        this.http_port = http_port;
    }
}
