/*
 * Calls page bridge methods by name through XBridgeRegistry, each with a BridgeContext around an
 * optional view, and checks the answer block and the side effect. The methods covered are copying
 * to the clipboard, closing the page's activity, opening a URL or scheme through the privacy
 * center's configured loader and opener, logging out through its callback, and recording an
 * analytics event. Tests that use the privacy center first init UpcHolder's instance with a config
 * built for that test.
 */
package app.bridge.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.bridge.registry.core.BridgeContext;
import app.privacy.api.PrivacyConfig;
import app.privacy.api.UpcHolder;
import com.bytedance.sdk.xbridge.cn.registry.core.XBridgeRegistry;
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock;
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The page's calls, made by name through the bridge registry as a web page's call reaches them. */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeMethodsTest {
    /** The page's view of the answer. */
    static class Answer implements CompletionBlock {
        /**
         * Set to true by onSuccess. The code stays null unless onFailure runs.
         */
        boolean succeeded;
        Integer code;

        @Override
        public void onSuccess(XBaseResultModel result, String message) {
            succeeded = true;
        }

        @Override
        public void onFailure(int c, String message, XBaseResultModel data) {
            code = c;
        }
    }

    /**
     * The view may be null. Several methods below are expected to fail without one, while others
     * work regardless.
     */
    private static Answer call(String name, View view, Map<String, Object> params) {
        Answer answer = new Answer();
        XBridgeRegistry.call(name, new BridgeContext(view), params, answer);
        return answer;
    }

    @Test
    public void copyToClipboardPutsTheTextOnTheClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        // The view is built on the application context, which is enough for the clipboard.
        Answer answer = call("copyToClipboard", new View(context), Collections.singletonMap("content", "album link"));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(answer.succeeded);
        assertEquals("album link", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void copyToClipboardWithoutAPageFails() {
        // With no view in the bridge context, the copy fails with code -1.
        Answer answer = call("copyToClipboard", null, Collections.singletonMap("content", "x"));
        assertEquals(Integer.valueOf(-1), answer.code);
    }

    @Test
    public void viewCloseFinishesThePagesScreen() {
        // A real started activity, so the view's context is a screen that view.close can finish.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answer answer = call("view.close", new View(activity), Collections.emptyMap());
        assertTrue(answer.succeeded);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewCloseOutsideAScreenFails() {
        // A view on the application context has no activity to finish, so the call fails with -1.
        Answer answer = call("view.close", new View(RuntimeEnvironment.getApplication()), Collections.emptyMap());
        assertEquals(Integer.valueOf(-1), answer.code);
    }

    @Test
    public void viewOpenAndOpenSchemaGoToThePrivacyCentersLoaderAndOpener() {
        List<String> loaded = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        PrivacyConfig.Builder builder = new PrivacyConfig.Builder();
        builder.setResourceLoader(url -> loaded.add(url));
        // The opener accepts only schemes starting with "lorriren:" and records them. For any
        // other scheme it returns false, which leads to the refusal checked at the end.
        builder.setSourceOpener(scheme -> scheme.startsWith("lorriren:") && opened.add(scheme));
        UpcHolder.getUpc().init(RuntimeEnvironment.getApplication(), new PrivacyConfig(builder));

        // Both calls succeed with no view, and each URL reaches only its own handler, once.
        assertTrue(call("view.open", null, Collections.singletonMap("url", "https://example.org/help")).succeeded);
        assertTrue(call("upc.openSchema", null, Collections.singletonMap("url", "lorriren:///userProfile")).succeeded);
        assertEquals(Collections.singletonList("https://example.org/help"), loaded);
        assertEquals(Collections.singletonList("lorriren:///userProfile"), opened);

        Answer refused = call("upc.openSchema", null, Collections.singletonMap("url", "other://x"));
        assertEquals(Integer.valueOf(-1), refused.code);
    }

    @Test
    public void logoutRunsThePrivacyCentersLogoutAndAnswersThePage() {
        List<String> done = new ArrayList<>();
        PrivacyConfig.Builder builder = new PrivacyConfig.Builder();
        // The callback records that the privacy center's logout ran.
        builder.setLogoutCallback(() -> done.add("logout"));
        UpcHolder.getUpc().init(RuntimeEnvironment.getApplication(), new PrivacyConfig(builder));

        assertTrue(call("app.logout", null, Collections.emptyMap()).succeeded);
        assertEquals(Collections.singletonList("logout"), done);
    }

    @Test
    public void sendLogV3RecordsThePagesEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("event", "album_open");
        params.put("params", "{\"from\":\"web\"}");
        assertTrue(call("app.sendLogV3", null, params).succeeded);
        // The event name and its params string are logged under the Analytics tag, joined by a
        // single space.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("album_open {\"from\":\"web\"}")));
    }
}
