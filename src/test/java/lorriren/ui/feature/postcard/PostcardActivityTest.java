/*
 * Tests of the postcard activity, opened with "card_id" 9 and, optionally, a page address as the
 * intent data. The share test signs in as "Ann" and swaps the API bean for a dynamic proxy that
 * records each call. It registers an activity that accepts plain-text ACTION_SEND, then presses
 * send. That should run createPoster in the web view and show a loading dialog. Next, a share link
 * handed to the web view client closes the loading dialog and opens an app list. Tapping the first
 * entry sends the text to that package and reports one API call. The other tests check that an
 * unrouted link opens WebActivity and that a missing address closes the activity.
 */
package lorriren.ui.feature.postcard;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.api.Api;
import lorriren.model.data.Profile;
import lorriren.ui.feature.web.WebActivity;
import lorriren.ui.widget.ExWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tc.lorriren.R;

/** The postcard page: send makes the poster, whose share link the page hands back to be shared to the app picked. */
@RunWith(RobolectricTestRunner.class)
public class PostcardActivityTest {
    /**
     * The page address loaded into the web view. open passes it as the intent data.
     */
    private static final String PAGE = "https://lorriren.cn/postcard/edit?id=3";

    @After
    public void tearDown() {
        // Signs out after each test, so the next one starts signed out.
        AccountManager.getAppModel().logout();
    }

    /**
     * A null url leaves the intent without data, which is the case closesWithoutAnAddress checks.
     */
    private static PostcardActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostcardActivity.class).putExtra("card_id", 9L);
        if (url != null) {
            intent.setData(Uri.parse(url));
        }
        return Robolectric.buildActivity(PostcardActivity.class, intent).setup().get();
    }

    @Test
    public void thePostersLinkIsSharedToThePickedAppAndTheCardReportsIt() throws Exception {
        Profile me = new Profile(42);
        me.name = "Ann";
        AccountManager.getAppModel().login(1, "token", me);
        List<String> reports = new ArrayList<>();
        // Every API method returns null here. Each call is recorded as its name followed by its
        // first two arguments.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    reports.add(method.getName() + " " + args[0] + " " + args[1]);
                    return null;
                }));
        // A share target added to the package manager, so the app list has an entry for it.
        ComponentName app = new ComponentName("com.example.photopal", "com.example.photopal.ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        // Implicit intents reach only activities whose filter carries CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);

        PostcardActivity activity = open(PAGE);
        ExWebView web = activity.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.send, 0);
        assertEquals("javascript:createPoster()", shadowOf(web).getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // The link's query holds a title, a description and a percent-encoded address. Returning
        // true means the activity handled the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "lorriren://share/postcard?title=Hello&description=From%20Rome&url=https%3A%2F%2Florriren.cn%2Fp%2F1"));
        assertFalse(loading.isShowing());
        // Runs the main-looper tasks so the app list dialog appears.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The dialog's list is never laid out here. A RecyclerView makes no child views until
        // layout, so without these two calls getChildAt(0) would find nothing.
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 400);
        apps.getChildAt(0).performClick();

        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.photopal", shared.getPackage());
        // The shared text is the title, the decoded description and the address, joined by
        // newlines. The subject is the profile name.
        assertEquals("Hello\nFrom Rome\nhttps://lorriren.cn/p/1", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Ann", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // The report arrives after the share, so the test waits until the proxy has recorded it.
        await(() -> !reports.isEmpty());
        // Exactly one call was recorded, with 9 (the card id) and 6 as its first two arguments.
        assertEquals("[postCardAction 9 6]", reports.toString());
    }

    @Test
    public void aLinkNoRouteTakesOpensTheWebPage() {
        PostcardActivity activity = open(PAGE);
        ExWebView web = activity.findViewById(R.id.webview);

        // A plain web link still returns true, and the activity starts WebActivity with the link
        // as its data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://lorriren.cn/help"));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://lorriren.cn/help", opened.getDataString());
    }

    @Test
    public void closesWithoutAnAddress() {
        // With no page address the activity finishes during setup.
        assertTrue(open(null).isFinishing());
    }
}
