package app.network.api;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.rules.ExternalResource;

import app.prefs2.SettingsStore;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A local HTTP server that the API host setting points at while a test runs. With https, it serves
 * the certificate of localhost.p12, which the JVM's https connections trust meanwhile, and the API,
 * backup and resource hosts all point at it (HttpHelper opens GETs as https).
 */
public class LocalApiServer extends ExternalResource {
    public final MockWebServer server = new MockWebServer();
    private final boolean https;
    private SSLSocketFactory trustedBefore;
    private HostnameVerifier verifierBefore;

    public LocalApiServer() {
        this(false);
    }

    public LocalApiServer(boolean https) {
        this.https = https;
    }

    @Override
    protected void before() throws IOException {
        SettingsStore settings = SettingsStore.getInstance();
        if (https) {
            SSLContext tls = localhostTls();
            server.useHttps(tls.getSocketFactory(), false);
            trustedBefore = HttpsURLConnection.getDefaultSSLSocketFactory();
            verifierBefore = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "localhost".equals(host));
        }
        server.start();
        String host = https ? "https://localhost:" + server.getPort() : server.url("/").toString().replaceAll("/$", "");
        settings.clearBackupApiHost();
        settings.setApiHost(host);
        if (https) {
            settings.setBackupApiHost(host);
            settings.setResourceHost(host);
        }
        OpenApiService.defaultInstance = null;
        OpenApiService.instance = null;
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
        if (https) {
            HttpsURLConnection.setDefaultSSLSocketFactory(trustedBefore);
            HttpsURLConnection.setDefaultHostnameVerifier(verifierBefore);
        }
        SettingsStore.getInstance().clearApiHost();
        SettingsStore.getInstance().clearBackupApiHost();
        OpenApiService.defaultInstance = null;
        OpenApiService.instance = null;
    }

    private static SSLContext localhostTls() throws IOException {
        try (InputStream in = LocalApiServer.class.getResourceAsStream("localhost.p12")) {
            char[] password = "localhost".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
