/*
 * Holds the wired IP address, netmask, gateway, DNS settings and HTTP port as read-only values,
 * with http_port the one field that can also be set.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * A device's wired network settings.
 */
public class GetNetInfoResponse extends BaseCmdResponse {
    /**
     * ip_type and dns_type stay raw ints with no mapping here, and the String fields are null when
     * unset.
     */
    private int ip_type;
    private String ipaddr;
    private String netmask;
    private String gateway;
    private int dns_type;
    private String dns_name1;
    private String dns_name2;
    private int http_port;

    public int getIp_type() {
        return ip_type;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public String getNetmask() {
        return netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public int getDns_type() {
        return dns_type;
    }

    public String getDns_name1() {
        return dns_name1;
    }

    public String getDns_name2() {
        return dns_name2;
    }

    public int getHttp_port() {
        return http_port;
    }

    public void setHttp_port(int http_port) {
        this.http_port = http_port;
    }
}
