/*
 * Exercises SchemaActivity, which routes lorriren: links to screens. Each link is either built the
 * way the app's own code builds it or resolved through the package manager as Android would
 * resolve it. Each test signs in as profile 5, sends one link, and scans the started intents for
 * the expected screen and its extras; several also check that the router finishes itself. The
 * shared-link case talks to a local server and advances the main looper while the join completes.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.backup.BackupService;
import lorriren.backup.BackupStatus;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.util.NavUtils;
import lorriren.util.SchemaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older link entry with a stream's link: an album's home-screen shortcut, a shared link that joins the album, a
 * link of the program's scheme from another app, which Android hands to this router alone, and the backup notification's.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemaActivityTest {

    /**
     * Before every test, signs in as profile 5 and moves the session's init phase to 100, so each
     * link is routed with the library already set up.
     */
    @Before
    public void signInWithTheLibrarySetUp() {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        ((SessionModel) app.getBean(BeanKeys.BEAN_SESSION_MODEL)).setInitPhase(100);
    }

    /** The started screen of this class, past the main page that opens below it; null if none started. */
    private static Intent started(SchemaActivity activity, Class<?> screen) {
        // Each round reads the activity's start queue first, then the application's, and skips
        // intents for other screens such as the main page. Reading consumes the intents, so a
        // second lookup for the same screen returns null.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null
                || (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void anAlbumsShortcutOpensTheAlbum() {
        // Saved first so album 41 exists locally when the shortcut is routed.
        Stream stream = new Stream(41, Stream.TYPE_ALBUM);
        stream.name = "Seaside";
        ((StreamModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL)).saveStreamList(Collections.singletonList(stream));
        // as StreamPresenter.addShortcut builds it
        Intent shortcut = NavUtils.getSchemaIntent(RuntimeEnvironment.getApplication(), SchemaUtils.ofStream(41))
                .setAction(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SchemaActivity activity = Robolectric.buildActivity(SchemaActivity.class, shortcut).setup().get();

        // getLongExtra defaults to 0, so a missing extra fails the equality instead of throwing.
        assertEquals(41, started(activity, StreamActivity.class).getLongExtra("stream_id", 0));
        assertTrue(activity.isFinishing());
    }

    /** Opens the screen that Android finds for a link: the one activity whose filter claims it. */
    private static SchemaActivity route(Intent link) {
        // Exactly one match shows that the manifest filter makes the router the only handler, so
        // Android would open it without a chooser.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(1, found.size());
        assertEquals(SchemaActivity.class.getName(), found.get(0).activityInfo.name);
        return Robolectric.buildActivity(SchemaActivity.class, link).setup().get();
    }

    @Test
    public void aLinkOfTheSchemeIsRoutedByItsHost() {
        Stream stream = new Stream(41, Stream.TYPE_ALBUM);
        stream.name = "Seaside";
        ((StreamModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL)).saveStreamList(Collections.singletonList(stream));
        SchemaActivity activity = route(new Intent(Intent.ACTION_VIEW, Uri.parse("lorriren://streams/41")));

        assertEquals(41, started(activity, StreamActivity.class).getLongExtra("stream_id", 0));
    }

    @Test
    public void aSearchSuggestionsLinkCarriesTheWholeQuery() {
        // as SearchPresenter builds it for the query the user typed
        Intent link = NavUtils.getSchemaIntent(RuntimeEnvironment.getApplication(), SchemaUtils.ofSearch("salt & pepper").toString());
        SchemaActivity activity = Robolectric.buildActivity(SchemaActivity.class, link).setup().get();

        // The '&' inside the query must survive being encoded into the link and decoded by the
        // router. The whole phrase must arrive, not only "salt ".
        assertEquals("salt & pepper", started(activity, SearchResultActivity.class).getStringExtra("search_query"));
    }

    @Test
    public void aWebLinkWhoseTargetHasItsOwnQueryOpensThatPage() {
        SchemaActivity activity = route(new Intent(Intent.ACTION_VIEW, Uri.parse("lorriren://webview?url=https://help.example/faq?id=3")));

        assertEquals(Uri.parse("https://help.example/faq?id=3"), started(activity, WebActivity.class).getData());
    }

    @Test
    public void aTapOnTheBackupNotificationReachesThisRouterWhichOpensTheMainPage() {
        BackupService service = Robolectric.buildService(BackupService.class).create().get();
        // The notification's saved content intent is fed to the service's onStartCommand. The
        // activity the service then starts from the application is what route receives.
        service.onStartCommand(shadowOf(BackupService.buildNotification(service, new BackupStatus(3)).contentIntent).getSavedIntent(), 0, 1);
        SchemaActivity activity = route(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertTrue(started(activity, MainActivity.class) != null); // no route of its own: the main page
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSharedLinkJoinsTheAlbumAndOpensIt() throws Exception {
        // The server's single reply describes album 52 named Trip. The join request is read back
        // from the server as one line of method, path and form field.
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"id\":52,\"name\":\"Trip\",\"owner\":7}}");
        try {
            Intent link = NavUtils.getSchemaIntent(RuntimeEnvironment.getApplication(), "lorriren://streams/52?join_token=abc");
            SchemaActivity activity = Robolectric.buildActivity(SchemaActivity.class, link).setup().get();
            assertEquals("POST /streams/invitecode token=abc", server.nextChange());
            // A fixed 100 rounds of 30 ms sleep and 50 ms looper time, with no early exit, so the
            // joined album's screen has time to start.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }

            assertEquals(52, started(activity, StreamActivity.class).getLongExtra("stream_id", 0));
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
