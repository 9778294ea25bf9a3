package app.network.api;

import java.io.IOException;
import java.net.InetAddress;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/** The local API server over https (HttpHelper opens its GETs as https), its certificate trusted while a test runs. */
public class LocalHttpsApiServer extends LocalApiServer {
    private SSLSocketFactory previous;

    @Override
    protected void before() throws IOException {
        HeldCertificate localhost = new HeldCertificate.Builder().addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName(InetAddress.getByName("localhost").getCanonicalHostName()).build();
        HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                .heldCertificate(localhost).addTrustedCertificate(localhost.certificate()).build();
        server.useHttps(certificates.sslSocketFactory(), false);
        previous = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(certificates.sslSocketFactory());
        super.before();
    }

    @Override
    protected void after() {
        super.after();
        HttpsURLConnection.setDefaultSSLSocketFactory(previous);
    }
}
