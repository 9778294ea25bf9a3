package lorriren.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lorriren.model.AppModel;
import lorriren.model.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solid.infrastructure.ActivityMonitor;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void pushIntentsKeepTheClientIdAndHandOnPayloads() {
        Context context = RuntimeEnvironment.getApplication();
        AppModel appModel = new AppModel(context, BuildConfig.APP_STATE_VERSION);
        PushManager push = new PushManager(context, appModel, new ActivityMonitor(RuntimeEnvironment.getApplication()), null);
        List<String> payloads = new ArrayList<>();
        push.setPushDataHandler(payloads::add);

        push.handlePushIntent(context, new Intent().putExtra("action", 10002).putExtra("clientid", "cid-1"));
        push.handlePushIntent(context, new Intent().putExtra("action", 10002).putExtra("clientid", ""));
        push.handlePushIntent(context, new Intent().putExtra("action", 10001)
                .putExtra("payload", "{\"type\":1}".getBytes(StandardCharsets.UTF_8)));

        assertEquals("cid-1", appModel.getStringProperty(AppModel.Property.GetuiPushId));
        assertEquals(1, payloads.size());
        assertEquals("{\"type\":1}", payloads.get(0));
    }
}
