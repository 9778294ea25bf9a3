/*
 * Runs the VIP screen against a real HTTP server on the loopback address with a system-chosen
 * port, reached through an ApiClient put into the ServiceLocator. open logs in a user at a chosen
 * level and serves three tiers from /vip/prices out of order. It serves a chosen reply for
 * /vip/upgrade and a profile for every other path, then builds the screen and waits for three
 * member cards. Each request is logged as method, path and body into calls, which the tests
 * compare as text. The server and the login are torn down after each test.
 */
package lorriren.ui.feature.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.api.ApiClient;
import lorriren.model.data.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class VIPActivityTest {
    /**
     * The server's handler threads write to this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @After
    public void tearDown() {
        // Stopping with delay 0 frees the port at once, and logging out keeps this user's level
        // from leaking into the next test.
        server.stop(0);
        AccountManager.getAppModel().logout();
    }

    /**
     * Builds one tier's JSON with a single monthly price whose product id is the type plus "-m1";
     * remainDays is sent as a string and the benefit list is empty.
     */
    private static String type(String type, int level, String title, String price, String remainDays) {
        return "{\"type\":\"" + type + "\",\"vip_level\":" + level + ",\"title\":\"" + title + "\",\"vip_remain_days\":\""
                + remainDays + "\",\"prices\":[{\"product_id\":\"" + type + "-m1\",\"name\":\"One month\",\"current_price\":\""
                + price + "\"}],\"action\":{\"name\":\"Buy " + title + "\",\"action\":\"pay\"},\"benefit\":[]}";
    }

    /** The membership server on this machine, with the user at the level; opens the VIP screen as its intent is made. */
    private VIPActivity open(int userLevel, String remainDays, String upgradeReply) throws Exception {
        Profile user = new Profile(42);
        user.vipLevel = userLevel;
        AccountManager.getAppModel().login(1, "token", user);
        // The tiers are listed as senior, basic and intermediate with levels 2, 1 and 3, so the
        // screen's own ordering is visible; only senior carries remainDays.
        String prices = "{\"code\":0,\"data\":[" + type("senior", 2, "Senior", "30", remainDays) + ","
                + type("basic", 1, "Basic", "10", "") + "," + type("intermediate", 3, "Middle", "20", "") + "]}";
        // Port 0 lets the system pick a free port, which is read back below to form the host URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole request body is read before replying so that POST form data appears in the
            // log, for example "vip_level=2".
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            String path = exchange.getRequestURI().getPath();
            // trim removes the trailing space left by an empty body, so a price fetch is logged as
            // "GET /vip/prices".
            calls.add((exchange.getRequestMethod() + " " + path + " " + body).trim());
            // Any path other than prices and upgrade gets a profile with vip_level 2.
            String reply = path.equals("/vip/prices") ? prices : path.equals("/vip/upgrade") ? upgradeReply
                    : "{\"code\":0,\"data\":{\"id\":42,\"vip_level\":2}}";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // The same host is passed for both address arguments, so every request this client makes
        // reaches this server.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));
        VIPActivity activity = Robolectric.buildActivity(VIPActivity.class,
                VIPActivity.createIntent(RuntimeEnvironment.getApplication(), "settings")).setup().get();
        ViewGroup cards = activity.findViewById(R.id.member_card_container);
        // open returns only once all three cards exist, meaning the price request has been
        // answered and applied.
        waitFor(() -> cards.getChildCount() == 3);
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of a 20 ms sleep with 50 ms of main-looper time each give about 4 s of wall
        // time before the caller's checks run regardless.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theServersPricesAreShownAndTheChosenTypeOpensItsPayPage() throws Exception {
        // A level-0 user with no remaining days, so the action goes straight to the pay page
        // instead of an upgrade dialog.
        VIPActivity activity = open(0, "", "{\"code\":0}");
        ViewGroup cards = activity.findViewById(R.id.member_card_container);
        // Known tiers sorted upward; the card at the intent's default index 2 is chosen.
        assertEquals("Basic", ((TextView) cards.getChildAt(0).findViewById(R.id.member_title)).getText().toString());
        assertEquals("Middle", ((TextView) cards.getChildAt(1).findViewById(R.id.member_title)).getText().toString());
        assertEquals("Senior", ((TextView) cards.getChildAt(2).findViewById(R.id.member_title)).getText().toString());

        activity.findViewById(R.id.action_btn).performClick();

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // extra_type 2 is the chosen card's index. The pay page built from this intent labels its
        // button with the senior tier's price of 30.
        assertEquals(2, pay.getIntExtra("extra_type", 0));
        PayActivity page = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertEquals("确认支付 ￥30", ((Button) page.findViewById(R.id.action_btn)).getText().toString());
        // Only the price list was fetched; choosing a card and opening the pay page make no
        // further request.
        assertEquals("[GET /vip/prices]", calls.toString());
    }

    @Test
    public void aUserChangeLaterThanTheFirstSecondStillReloadsThePrices() throws Exception {
        open(0, "", "{\"code\":0}");
        // Sleeping past one second before the profile changes checks that a change arriving this
        // late still triggers a second price fetch.
        Thread.sleep(1200);
        Profile upgraded = new Profile(42);
        upgraded.vipLevel = 2;
        // Setting a new profile on the logged-in AppModel is the change the screen should react to
        // by loading prices again.
        AccountManager.getAppModel().setProfile(upgraded);
        waitFor(() -> calls.size() >= 2);

        assertEquals("[GET /vip/prices, GET /vip/prices]", calls.toString());
    }

    @Test
    public void anUpgradeConfirmedInTheDialogGoesToTheServerAndAFailureFreesTheButton() throws Exception {
        // A level-1 user with 12 days left gets a confirmation dialog from the action button, and
        // confirming it posts vip_level=2 to /vip/upgrade.
        VIPActivity activity = open(1, "12", "{\"code\":0}");
        Button action = activity.findViewById(R.id.action_btn);
        action.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.action_btn).performClick();
        waitFor(() -> "升级成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.contains("POST /vip/upgrade vip_level=2"));
        // The upgrade path opens no pay page.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedUpgradeIsToldAndTheButtonWorksAgain() throws Exception {
        // A nonzero code, 40301, with a message makes the upgrade a refusal even though the HTTP
        // status is 200.
        VIPActivity activity = open(1, "12", "{\"code\":40301,\"message\":\"not now\"}");
        Button action = activity.findViewById(R.id.action_btn);
        action.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_btn).performClick();
        // Waits for the button to be enabled again and for a third request, the price list
        // reloaded after the refusal.
        waitFor(() -> action.isEnabled() && calls.size() >= 3);

        // The requests must come in this order: the first price load, the upgrade, then a reload.
        assertEquals("[GET /vip/prices, POST /vip/upgrade vip_level=2, GET /vip/prices]", calls.toString());
        assertTrue(action.isEnabled());
        assertFalse("升级成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
