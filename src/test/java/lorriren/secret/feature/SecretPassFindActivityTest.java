/*
 * Runs the forgotten-secret-password flow with BEAN_API pointed at a local HttpServer; tearDown
 * restores the earlier API and logs out. The server returns code 0 only for the SMS code request
 * for the signed-in profile's number and for a PUT to /mobile whose body carries the accepted
 * code; it answers every other request with code 7. The test opens SecretPassFindActivity through
 * SecretService and checks the masked number. A wrong code then brings the failure toast and
 * starts nothing, while the accepted code brings the success toast and starts SetPasswordActivity
 * with the code as "sms_code". waitFor keeps the main looper running while the server's replies
 * come back.
 */
package lorriren.secret.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.model.api.ApiClient;
import lorriren.model.data.Profile;
import lorriren.presentation.module.service.SecretService;
import lorriren.secret.R;
import lorriren.ui.feature.settings.SetPasswordActivity;

/** A forgotten secret password: a code goes to the user's number, and only the code the server accepts goes on. */
@RunWith(RobolectricTestRunner.class)
public class SecretPassFindActivityTest {
    private HttpServer server;
    /**
     * Holds the API registered before the swap, so tearDown can put it back.
     */
    private Object api;

    @After
    public void tearDown() {
        server.stop(0);
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, api);
        AccountManager.getAppModel().logout();
    }

    @Test
    public void theServiceOpensTheSmsCheckAndOnlyAnAcceptedCodeSetsTheNewPassword() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress()
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            // One string of method, path, query and URL-decoded body, so both accepted requests
            // can be matched by prefix and substring. For a request without a query, the literal
            // text null follows the "?".
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "?"
                    + exchange.getRequestURI().getQuery() + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            boolean ok = request.startsWith("GET /smscode?mobile=+8613800001234")
                    || request.startsWith("PUT /mobile") && request.contains("code=4711");
            // Every reply is HTTP 200, so success and failure differ only in the JSON code field.
            byte[] out = (ok ? "{\"code\":0}" : "{\"code\":7,\"message\":\"wrong\"}").getBytes(StandardCharsets.UTF_8);
            // The length is the exact byte count of the reply, so the client reads the complete
            // body.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        api = ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
        // Both base URLs point at the local server.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));
        Profile profile = new Profile(9);
        profile.countryCode = "+86";
        profile.mobile = "13800001234";
        // The profile's country code and mobile form the number that the SMS request must carry
        // for the server to accept it.
        AccountManager.getAppModel().login(1, "token", profile);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator2.get(SecretService.class).startSecretPassFindActivity(from, 0);
        Intent opened = shadowOf(from).getNextStartedActivity();
        SecretPassFindActivity activity = Robolectric.buildActivity(SecretPassFindActivity.class, opened).setup().get();
        TextView mobile = activity.findViewById(R.id.mobile);
        // The number is filled in after the SMS request completes, so the test waits for it before
        // reading it.
        waitFor(() -> mobile.getText().length() > 0);
        // The page shows only the first three and last four digits, with asterisks in between.
        assertEquals("138****1234", mobile.getText().toString());

        EditText code = activity.findViewById(R.id.code_edit);
        code.setText("0000");
        activity.findViewById(R.id.verify_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.safe_toast_didNotVerify_title), ShadowToast.getTextOfLatestToast());
        // After a rejected code no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        code.setText("4711");
        activity.findViewById(R.id.verify_btn).performClick();
        // Waits for this exact toast, because the failure toast stays the latest until a new one
        // replaces it.
        waitFor(() -> activity.getString(R.string.safe_toast_didVerify_title).equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4711", next.getStringExtra("sms_code"));
    }

    /**
     * Up to 200 rounds of a 30 ms sleep plus a 50 ms advance of the main looper; on timeout it
     * returns quietly and leaves the failure to the next assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
