/*
 * Walks the art-filter flow across three activities under Robolectric. A bare host activity starts
 * ShinkaiActivity, and the photo pick result is delivered by hand. OnlineFilterActivity is then
 * built from the intent that follows and calls the local FilterServer. Confirming opens the share
 * page, with the saved file passed through ClipDataStore. setUp makes RxJava's IO work run on the
 * calling thread and signs a user in. tearDown shuts down whichever activities were built, stops
 * the server and restores the Rx hooks.
 */
package lorriren.xeditor.shinkai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ClipDataStore;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Profile;
import lorriren.xeditor.online.FilterServer;
import lorriren.xeditor.online.OnlineFilterActivity;
import lorriren.xeditor.online.OnlineFilterShareActivity;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The mine tab's art-filter entry: a picked photo goes through the online filter to the share page. */
@RunWith(RobolectricTestRunner.class)
public class ShinkaiActivityTest {
    /**
     * Records each request it receives in calls, which the test checks after the filter screen
     * opens.
     */
    private FilterServer server;
    private ActivityController<ShinkaiActivity> intro;
    private ActivityController<OnlineFilterActivity> filter;

    @Before
    public void setUp() throws Exception {
        // With the IO scheduler replaced by immediate, work scheduled on IO finishes inside the
        // click or looper idle that triggers it, so assertions can follow straight after.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token", new Profile(5));
        server = new FilterServer();
    }

    @After
    public void tearDown() throws Exception {
        // Either controller can still be null if the test stopped early. Each one that was built
        // goes through pause, stop and destroy.
        for (ActivityController<?> controller : new ActivityController<?>[]{intro, filter}) {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        }
        server.stop();
        // Runs after the server is stopped, so later tests get the default schedulers back.
        RxJavaHooks.reset();
    }

    @Test
    public void aPickedPhotoIsFilteredSavedAndShared() throws Exception {
        File photo = new File(App.getInstance().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Local id 3 matches the "local-3" media key returned as the pick result below.
        LocalMedia local = new LocalMedia(3, photo.getPath(), 1000, 1000, "jpg", photo.length(), 1000, 0, 0, 0);
        ((LibModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).insertLocalMediaList(Collections.singletonList(local));
        Activity mineTab = Robolectric.buildActivity(Activity.class).setup().get();
        ShinkaiActivity.start(mineTab);
        // The intent ShinkaiActivity.start recorded on the host is used to build the intro screen.
        intro = Robolectric.buildActivity(ShinkaiActivity.class, shadowOf(mineTab).getNextStartedActivity()).setup();

        intro.get().findViewById(lorriren.R.id.select_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(intro.get()).getNextStartedActivityForResult();
        assertEquals("lorriren.ui.feature.pick.PickActivity", pick.intent.getComponent().getClassName());
        // The pick comes back as RESULT_OK with media key "local-3". The intro screen turns this
        // into the inserted photo's path, which the media_path assertion checks.
        shadowOf(intro.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("media_key", "local-3"));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult open = shadowOf(intro.get()).getNextStartedActivityForResult();
        assertEquals(OnlineFilterActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(photo.getPath(), open.intent.getStringExtra("media_path"));
        // Setting up the filter screen and idling is what sends the apply request. The assertion
        // message is the full call list, so a failure shows what was actually requested.
        filter = Robolectric.buildActivity(OnlineFilterActivity.class, open.intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.calls.toString(), server.calls.contains("GET /v1/filter/apply?url=u1&filter=Sky&redo=0"));

        filter.get().findViewById(lorriren.xeditor.R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult share = shadowOf(filter.get()).getNextStartedActivityForResult();
        assertEquals(OnlineFilterShareActivity.class.getName(), share.intent.getComponent().getClassName());
        // The share intent carries an int key into ClipDataStore rather than the media itself. 0
        // is the fallback if the extra is missing.
        LocalMedia saved = (LocalMedia) ClipDataStore.getInstance().get(share.intent.getIntExtra("intent_clipdata1", 0));
        // The saved file must be WebP with the filter name Sky in its path, and its non-zero
        // length shows that bytes were written.
        assertTrue(saved.localPath, saved.localPath.endsWith(".webp") && saved.localPath.contains("Sky"));
        assertTrue(new File(saved.localPath).length() > 0);
    }
}
