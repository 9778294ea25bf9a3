package app.network.api;

import java.io.IOException;

import org.junit.rules.ExternalResource;

import app.prefs2.SettingsStore;
import okhttp3.mockwebserver.MockWebServer;

/** A local HTTP server that the API host setting points at while a test runs. */
public class LocalApiServer extends ExternalResource {
    public final MockWebServer server = new MockWebServer();

    @Override
    protected void before() throws IOException {
        server.start();
        SettingsStore.getInstance().clearBackupApiHost();
        SettingsStore.getInstance().setApiHost(server.url("/").toString().replaceAll("/$", ""));
        OpenApiService.defaultInstance = null;
        OpenApiService.instance = null;
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
        SettingsStore.getInstance().clearApiHost();
        OpenApiService.defaultInstance = null;
        OpenApiService.instance = null;
    }
}
