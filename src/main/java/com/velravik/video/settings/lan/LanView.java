package com.velravik.video.settings.lan;

/**
 * The LAN settings screen: it shows a camera's network settings and hands the edited ones back.
 * ip_type and dns_type are 1 for automatic (DHCP), 0 for fixed.
 */
public interface LanView {
    void showLoading();

    void hideLoading();

    void showError(String errMsg);

    void onGetDnsType(int dnsType);

    void onGetPrefferdDns(String dns);

    void onGetAlternativeDns(String dns);

    void onGetIpType(int ipType);

    void onGetIpAddress(String ip);

    void onGetSubnetMask(String netmask);

    void onGetHttpPort(int port);

    void onGetGateway(String gateway);

    void onSetNetInfoSucc();

    void onSetNetInfoFail(String errMsg);

    String getPrefferdDns();

    String getAlternativeDns();

    String getGateway();

    String getIp();

    String getNetMask();

    int getDnsType();

    int getIpType();

    int getHttpPort();
}
