/*
 * A JUnit rule that starts a MockWebServer in `before` and points SettingsStore's hosts at it,
 * then undoes everything in `after`. In https mode `before` also installs a localhost certificate
 * as the JVM-wide default socket factory, together with a localhost-only hostname verifier. The
 * previous defaults are kept so `after` can restore them. Both methods null OpenApiService's two
 * static instances once the hosts change.
 */
package app.network.api;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.rules.ExternalResource;

import app.prefs2.SettingsStore;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * A local HTTP server that the API host setting points at while a test runs. With https, it serves
 * a certificate made for localhost, which the JVM's https connections trust meanwhile, and the API,
 * backup and resource hosts all point at it (HttpHelper opens GETs as https).
 */
public class LocalApiServer extends ExternalResource {
    public final MockWebServer server = new MockWebServer();
    private final boolean https;
    /**
     * Set only in https mode, and read back only in that mode.
     */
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
            SSLSocketFactory tls = localhostTls().sslSocketFactory();
            // false means the server speaks TLS directly rather than acting as a tunneling proxy.
            server.useHttps(tls, false);
            trustedBefore = HttpsURLConnection.getDefaultSSLSocketFactory();
            verifierBefore = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls);
            // Only the name localhost passes, matching the certificate's one subject alternative
            // name.
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "localhost".equals(host));
        }
        server.start();
        // In https mode the host is written by name so it matches the certificate. Otherwise the
        // server URL loses its trailing slash, so one ending in ":8080/" ends in ":8080".
        String host = https ? "https://localhost:" + server.getPort() : server.url("/").toString().replaceAll("/$", "");
        // Cleared in both modes so no earlier backup host stays in use; https mode then sets it to
        // this server.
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
        // A failed shutdown is ignored, so the TLS defaults and the hosts are still restored.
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

    private static HandshakeCertificates localhostTls() {
        // The self-signed certificate is both held and trusted by the same HandshakeCertificates.
        // The server and the clients share its socket factory, so the clients accept the server.
        HeldCertificate localhost = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        return new HandshakeCertificates.Builder()
                .heldCertificate(localhost).addTrustedCertificate(localhost.certificate()).build();
    }
}
