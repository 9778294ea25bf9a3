package lorriren;

import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

/**
 * Test support (registered in META-INF/services): the application of each test. The manifest's,
 * {@code cn.lorriren.lite.App}, runs the program's start, which runs once a process and holds every
 * screen until the user agrees the privacy terms; so tests get {@link App}, the application it extends
 * (its beans and contexts), and only a JVM started with {@code -Dstart.fromManifest=true} (surefire's
 * execution "start") gets the manifest's application.
 */
public final class TestApplicationConfig implements GlobalConfigProvider {

    @Override
    public Config get() {
        Config.Builder config = Config.Builder.defaults();
        if (!Boolean.getBoolean("start.fromManifest")) {
            config.setApplication(App.class);
        }
        return config.build();
    }
}
