package com.velravik.sdk.dns.host;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velravik.sdk.Velravik;

/**
 * Turns the platform host names of the @Host annotations into addresses. The setting
 * "server_address" (SharedPreferences "velravik_dns", a URL such as http://10.0.0.2:8080) sends
 * every platform host to that one server; without it each host is reached by its own name over
 * HTTPS.
 */
public class DnsManager {
    public static final String SP_NAME = "velravik_dns";
    public static final String KEY_SERVER_ADDRESS = "server_address";
    /** The host of the account and device platform, the one the rest of the app reports to. */
    public static final String VELRAVIK_HOST = "video-cms.platform.example";

    private static final DnsManager INSTANCE = new DnsManager();

    private DnsManager() {
    }

    public static DnsManager getInstance() {
        return INSTANCE;
    }

    /**
     * The base URL, ending in "/", for requests to the given platform host.
     */
    public String getBaseUrl(String host) {
        String server = getServerAddress();
        if (TextUtils.isEmpty(server)) {
            return "https://" + host + "/";
        }
        return server.endsWith("/") ? server : server + "/";
    }

    /**
     * host[:port] of the main platform host.
     */
    public String getVelravikHostAddr() {
        String server = getServerAddress();
        if (TextUtils.isEmpty(server)) {
            return VELRAVIK_HOST;
        }
        Uri uri = Uri.parse(server);
        return uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
    }

    private String getServerAddress() {
        Context context = Velravik.get().getBuilder().getContext();
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_SERVER_ADDRESS, "");
    }
}
