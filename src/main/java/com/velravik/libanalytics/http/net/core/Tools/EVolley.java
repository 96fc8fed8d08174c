/*
 * Builds a started Volley request queue with no response cache and picks the HTTP stack by API
 * level when the caller gives none. From API 9 up, the default is a HurlStack whose TLS socket
 * factory and hostname verifier both defer to the platform defaults. Each certificate check
 * fetches the system X509 trust manager afresh. Each hostname check calls the default
 * HttpsURLConnection verifier and logs the host and its verdict. Below API 9, an AndroidHttpClient
 * stack is used, tagged with a package/versionCode user agent.
 */
package com.velravik.libanalytics.http.net.core.Tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.velravik.libanalytics.http.EventManager;
import com.velravik.libanalytics.http.Logger;
import com.velravik.libanalytics.http.net.core.RequestQueue;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EVolley {

    private static final String TAG = "EVolley";

    /**
     * Returns a queue that has already been started, so callers only add requests. A non-null
     * stack is used as given, and the user agent built below is then never read.
     */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        // Fallback user agent, kept when the package lookup throws NameNotFoundException.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // For example, package com.example.app at versionCode 12 gives "com.example.app/12".
            // This value reaches only the HttpClientStack branch.
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (stack == null) {
            // GINGERBREAD is API level 9. From there the HttpURLConnection-based stack is built
            // with this class's socket factory and hostname verifier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // If getAllTrustSSLSocketFactory fails, it returns null, and that null is what
                // HurlStack receives.
                stack = new HurlStack(null, getAllTrustSSLSocketFactory(), createHostnameVerifier());
            } else {
                stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
            }
        }
        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new NoCache(), network);
        // The queue is started before it is returned, so the caller gets it ready to dispatch.
        queue.start();

        return queue;
    }

    /**
     * Same as passing a null stack, so the API-level default stack is built.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }

    // Platform trust manager that the certificate checks are delegated to
    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
        try {
            // Initialising the factory with a null KeyStore loads the platform's default trust
            // anchors. The first X509TrustManager it yields is returned.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            // Any lookup or init failure is rethrown as CertificateException, so the handshake
            // check that asked for the manager fails rather than passing.
            throw new CertificateException(e);
        }
        // Reached only when the factory yields no X509TrustManager at all.
        throw new CertificateException("No default X509TrustManager");
    }

    /**
     * Whatever the name says, the single manager here rejects exactly what the system trust
     * manager rejects. Each client or server check builds a fresh default manager through
     * getDefaultTrustManager and delegates to it.
     */
    private static TrustManager[] getAllTrustManagers() {
        TrustManager[] trustAllCerts = new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        getDefaultTrustManager().checkClientTrusted(chain, authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        getDefaultTrustManager().checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        // Reports an empty issuer list instead of forwarding the default manager's
                        // accepted issuers.
                        return new X509Certificate[0];
                    }
                }
        };
        return trustAllCerts;
    }

    /**
     * Returns null when the context cannot be created or initialised, so whatever receives the
     * factory must cope with null.
     */
    private static SSLSocketFactory getAllTrustSSLSocketFactory() {
        SSLContext sc = null;
        try {
            // A failure here prints the stack trace and returns null before init is attempted.
            sc = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        if (sc != null) {
            try {
                // Null key managers leave key selection to the provider's default. Trust decisions
                // go to the delegating manager from getAllTrustManagers, with a fresh
                // SecureRandom.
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

    private static SSLSocketFactory createSslSocketFactory(int cer) {
        SSLSocketFactory ssfFactory = null;
        Certificate ca = null;
        try {
            //  生成证书工厂，并从输入流中读出证书
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = new BufferedInputStream(EventManager.getContext().getResources().openRawResource(cer));
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }

            //  将第一步生成的证书储存在密钥仓库
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            //  生成一个受信任的证书授权管理器
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            //  生成TLS协议的安全套接字协议
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);

            //  生成一个安全套接字协议工厂
            ssfFactory = sslContext.getSocketFactory();
        } catch (Exception ex) {
            Logger.logWrite(TAG, ex.getMessage());
        }
        return ssfFactory;
    }

    /**
     * Logs each hostname and then the verdict, but the verdict itself comes only from
     * HttpsURLConnection's default verifier.
     */
    private static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                Logger.logWrite(TAG, "verify hostname -> " + s);
                boolean result = HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                Logger.logWrite(TAG, "verify result -> " + result);
                return result;
            }
        };
    }
}
