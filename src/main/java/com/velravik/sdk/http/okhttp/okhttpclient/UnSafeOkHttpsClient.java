/*
 * Creates OkHttp clients that differ from the builder defaults only in their hostname verifier and
 * connection pool; the socket factory is left untouched. For IP-like or HTTP-DNS hosts, only the
 * leaf certificate is read: its DNS subject-alternative names are tried first, then its common
 * name. A handshake without a verified peer yields false. Every other host gets OkHttp's normal
 * matching.
 */
package com.velravik.sdk.http.okhttp.okhttpclient;

import android.text.TextUtils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Builds OkHttp clients that keep the default certificate trust but replace hostname checking. IP
 * hosts and the two HTTP-DNS suffixes are accepted when the certificate's names end in
 * VELRAVIK_CERT_HOST.
 */
public class UnSafeOkHttpsClient implements CustomOkHttpClientInterface{

    /**
     * client需要信任的对应证书地址
     */
    private static String VELRAVIK_CERT_HOST = ".vendor.example";
    /**
     * 通过httpDSN访问时，产生的域名，认证到这一级
     */
    private static String VELRAVIK_VERIF_HOST_D_DNS = ".d-http-dns.vendor.example";
    /**
     * Second HTTP-DNS suffix. A host ending in either this or VELRAVIK_VERIF_HOST_D_DNS takes the
     * certificate-suffix path of the verifier.
     */
    private static String VELRAVIK_VERIF_HOST_A_DNS = ".a-http-dns.vendor.example";

    @Override
    public OkHttpClient newOkHttpClient() {
        // Each call builds a fresh client with its own new connection pool.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.hostnameVerifier(getTrustVelravikHostnameVerifier());
        // ConnectionPool arguments: keep at most 5 idle connections, each evicted after 1 second
        // of idleness.
        builder.connectionPool(new ConnectionPool(5, 1 /* keep alive for 1 sec */, TimeUnit.SECONDS));
        return builder.build();
    }

    private TrustManager[] getAllTrustManagers() {
        TrustManager[] trustAllCerts = new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }
        };
        return trustAllCerts;
    }

    private SSLSocketFactory getAllTrustSSLSocketFactory() {
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        if (sc != null) {
            try {
                sc.init(null, getAllTrustManagers(), new SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                return null;
            }
            return sc.getSocketFactory();
        } else {
            return null;
        }
    }

    private static final Pattern VERIFY_AS_IP_ADDRESS = Pattern.compile(
            "([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private boolean verifyAsIpAddress(String host) {
        return VERIFY_AS_IP_ADDRESS.matcher(host).matches();
    }

    /**
     * ip连接和httpDNS域名按丹动证书校验，其他域名按默认方式校验
     */
    private HostnameVerifier getTrustVelravikHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if (verifyAsIpAddress(hostname)
                        || hostname.endsWith(VELRAVIK_VERIF_HOST_D_DNS) || hostname.endsWith(VELRAVIK_VERIF_HOST_A_DNS)) {
                    try {
                        // Element 0 of the peer chain is the server's own certificate. With no
                        // verified peer, getPeerCertificates throws SSLPeerUnverifiedException,
                        // which is an SSLException, so control drops to the catch and the result
                        // is false.
                        X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];

                        //  通过subjectAlternativeNames域获取主机信息校验
                        List<String> v1 = getSubjectAlt(cert, 2);
                        for (String v : v1) {
                            // Any one DNS name ending in VELRAVIK_CERT_HOST accepts, and later names
                            // are not read.
                            if(!TextUtils.isEmpty(v) && v.endsWith(VELRAVIK_CERT_HOST)) {
                                return true;
                            }
                        }

                        //  如果无法匹配，则通过Subject域获取校验
                        X500Principal principal = cert.getSubjectX500Principal();
                        // Reached when no DNS name matched, including when the certificate has DNS
                        // names that all end otherwise. The CN returned by
                        // CustomDistinguishedNameParser is then the only remaining test.
                        String commonName = new CustomDistinguishedNameParser(principal).findMostSpecific("cn");
                        // A certificate with no CN falls through to the final return false.
                        if (commonName != null) {
                            return commonName.endsWith(VELRAVIK_CERT_HOST);
                        }
                    } catch (SSLException e) {}
                    return false;
                } else {
                    // Hosts outside the IP and HTTP-DNS cases get OkHttp's usual hostname
                    // matching, unchanged.
                    return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                }
            }

            // Each entry from getSubjectAlternativeNames is a list of [Integer type, value].
            // Entries that are null, shorter than two, of another type, or have a null value are
            // skipped. A certificate without the extension, or whose extension fails to parse,
            // yields an empty list, so the caller moves straight on to the CN check.
            private List<String> getSubjectAlt(X509Certificate cert, int subjectType) {
                List<String> result = new ArrayList<String>();
                try {
                    Collection<List<?>> subjectAltNames = cert.getSubjectAlternativeNames();
                    if (subjectAltNames == null) {
                        return Collections.emptyList();
                    }
                    for (List<?> subjectAltName : subjectAltNames) {
                        if (subjectAltName == null || subjectAltName.size() < 2) {
                            continue;
                        }
                        // The comparison below unboxes the type, so the null check must come first
                        // to avoid a NullPointerException.
                        Integer type = (Integer) subjectAltName.get(0);
                        if (type == null || type != subjectType) {
                            continue;
                        }
                        // For type 2 the value is always a String, so this cast holds.
                        String hostname = (String) subjectAltName.get(1);
                        if (hostname != null) {
                            result.add(hostname);
                        }
                    }
                    return result;
                } catch (CertificateParsingException e) {
                    return Collections.emptyList();
                }
            }

        };
    }
}
