/*
 * Runs the app-start log step, writes one line through Logger2, and reads the ALog file to find
 * that line. After each test, the static initialized flags, the proxy instance and the writer's
 * file are reset so the step can initialize again.
 */
package app.bootstrap;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import alog.bridge.ALogProxy;
import app.hook3.alog.AlogManager;
import app.util3.Logger2;
import sdk.log.LogWriter;

@RunWith(RobolectricTestRunner.class)
public class AlogInitializerTest {
    @After
    public void reset() {
        // Clears the static state left by the log step, so the next test starts uninitialized.
        AlogManager.getInstance().setInitialized(false);
        g.x.b.g.a.d_3 = false;
        ALogProxy.instance = null;
        LogWriter.setFile(null);
    }

    /** The start's log step: after it, the app's log lines are written to the ALog file in the logs folder. */
    @Test
    public void logLinesLandInTheLogFolder() throws Exception {
        AlogInitializer.INSTANCE.invoke();
        Logger2.info("AlogTest", "after the log step");

        Context context = RuntimeEnvironment.getApplication();
        File external = context.getExternalFilesDir("logs");
        File file = new File(new File(context.getFilesDir(), "logs"), "alog.log");
        // The internal logs folder is checked first, and the external files logs folder is used
        // when no file exists internally.
        if (!file.exists() && external != null) {
            file = new File(external, "alog.log");
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file's text is the failure message, so a failing run shows what was actually
        // written.
        assertTrue(text, text.contains("after the log step"));
    }
}
