/*
 * Tests ActionFactory's bar actions against the session library model. setUp swaps the RxJava io
 * scheduler for an immediate one, so each action's work is done when call() returns. It also
 * builds a plain activity and takes the library from the service locator. cloudPhoneAndBoth seeds
 * the library with a phone-only item, a cloud-only item and one item in both. Tests find these
 * again by md5 with withMd5. Every action reports the media it acted on through done::addAll, so
 * done shows which items each action chose.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.photo.viewmodel.MediaStoreProvider;

import lorriren.download.DownloadKit;
import lorriren.model.LibraryModel;
import lorriren.model.TagModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Tag;
import lorriren.model.data.TagItem;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.feature.personalalbum.AddMediaToAlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The moment page's bar actions. */
@RunWith(RobolectricTestRunner.class)
public class ActionFactoryBarActionsTest {
    /**
     * Holds the io hook that was in place before setUp, so tearDown can put it back for other
     * tests.
     */
    private Func1<Scheduler, Scheduler> ioHook;
    private ActivityController<Activity> controller;
    private Activity activity;
    private LibraryModel library;
    /**
     * Collects what each action's callback reports. JUnit makes a new test-class instance for each
     * test, so each test starts with an empty list.
     */
    private final List<Media> done = new ArrayList<>();

    @Before
    public void setUp() {
        ioHook = RxJavaHooks.getOnIOScheduler();
        // Every io scheduler request now gets the immediate scheduler, so work subscribed on io
        // runs on the calling thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        library = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Restoring the hook after destroying the activity stops the immediate scheduler from
        // leaking into later tests.
        RxJavaHooks.setOnIOScheduler(ioHook);
    }

    private static LocalMedia local(long id, String path) {
        // the size is the id: a cloud copy is found by its size
        LocalMedia media = new LocalMedia(id, path, 1000 + id, 1000, "jpg", id, 1000, 0, 0, 0);
        // The md5 "md5-<id>" is how withMd5 finds this item again after the library has returned
        // its own objects.
        media.md5 = "md5-" + id;
        return media;
    }

    private static CloudMedia cloud(long id, String md5, long size) {
        return new CloudMedia(id, 2000, md5, Media.FORMAT_JPG, size, 2000, null, 2000, 0, 0, null, 0, "token", 80, 0,
                false, 0, 0, 0);
    }

    /** The library's items: one with a cloud copy only, one on the phone only, one in both. */
    private List<Media> cloudPhoneAndBoth() {
        LocalMedia phoneOnly = local(401, "/sdcard/DCIM/p.jpg");
        LocalMedia backedUp = local(402, "/sdcard/DCIM/b.jpg");
        // 401 stays on the phone only. 402 is backed up below.
        library.insertLocalMediaList(Arrays.asList(phoneOnly, backedUp));
        // The cloud-only item: id 9401, md5 "md5-cloud", size 100.
        library.saveCloudMediaListSync(Collections.singletonList(cloud(9401, "md5-cloud", 100)));
        // Records 402's upload as cloud item 9402, with the same md5 "md5-402", which makes it the
        // item in both places.
        library.uploadLocalMediaSuccess(backedUp, cloud(9402, "md5-402", 402));
        return library.getMedias(media -> true);
    }

    /**
     * A linear search by md5. A missing item throws an AssertionError carrying the md5, so the
     * test fails and names what it looked for.
     */
    private static Media withMd5(List<Media> medias, String md5) {
        for (Media media : medias) {
            if (md5.equals(media.md5)) {
                return media;
            }
        }
        throw new AssertionError(md5);
    }

    @Test
    public void hideTurnsTheMediaWithACloudCopySecret() {
        List<Media> medias = cloudPhoneAndBoth();

        ActionFactory.createHideAction(activity, done::addAll).call(medias);

        // Of the three items, the cloud-only one and the backed-up one are reported as hidden (2).
        assertEquals(2, done.size());
        List<Media> left = library.getMedias(media -> true);
        // Only the phone-only item (md5-401) is still listed by the library after hiding.
        assertEquals(Collections.singletonList(withMd5(medias, "md5-401")), left);
    }

    @Test
    public void favoriteMakesTheFavoritesAlbumOnceAndPutsTheMediaIn() {
        List<Media> medias = cloudPhoneAndBoth();
        TagModel tags = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_TAG_MODEL);

        ActionFactory.createFavoriteAction(activity, done::addAll).call(Collections.singletonList(withMd5(medias, "md5-401")));
        // A second, separate favorite call. The check below shows it reuses the album made by the
        // first call.
        ActionFactory.createFavoriteAction(activity, done::addAll).call(Collections.singletonList(withMd5(medias, "md5-cloud")));

        long favorites = 0;
        int named = 0;
        // loadAlbums(100) is read through its first emission. Exactly one album named "Favorites"
        // must exist after both calls.
        for (TagItem item : tags.loadAlbums(100).toBlocking().first()) {
            if ("Favorites".equals(item.album.name)) {
                favorites = item.album.id;
                named++;
            }
        }
        assertEquals(1, named);
        // Both the local row 401 and the cloud row 9401 must carry the Favorites tag.
        for (Media row : Arrays.<Media>asList(library.queryLocalMediaById(401), library.queryCloudMediaById(9401))) {
            boolean in = false;
            for (Tag tag : tags.loadMediaTags(row).toBlocking().first()) {
                in |= tag.id == favorites;
            }
            assertTrue(in);
        }
    }

    @Test
    public void downloadQueuesOnlyCloudMediaWithoutAPhoneCopy() {
        List<Media> medias = cloudPhoneAndBoth();
        List<Media> queued = new ArrayList<>();
        DownloadKit kit = ServiceLocator.getInstance().get(BeanKeys.BEAN_DOWNLOAD_KIT);
        // The locator's download kit is swapped for one that only records what it is given. The
        // finally block puts the real kit back even if the action throws.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_DOWNLOAD_KIT, new DownloadKit(activity, null) {
            @Override
            public void downloadMedia(List<? extends Media> newList) {
                queued.addAll(newList);
            }
        });
        try {
            ActionFactory.createDownloadAction(activity, done::addAll, null).call(medias);
        } finally {
            ServiceLocator.getInstance().put(BeanKeys.BEAN_DOWNLOAD_KIT, kit);
        }

        // Of the three items, only the cloud-only one (md5-cloud) is queued. Items already on the
        // phone are skipped.
        assertEquals(Collections.singletonList(withMd5(medias, "md5-cloud")), queued);
        assertEquals(queued, done);
    }

    @Test
    public void undownloadFreesOnlyThePhoneCopiesThatTheCloudHolds() {
        List<Media> medias = cloudPhoneAndBoth();
        // Registers a media-store provider under the authority "media" for the undownload action
        // to use.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");

        ActionFactory.createUndownloadAction(activity, done::addAll, null).call(medias);

        // Only the item that is both on the phone and in the cloud (md5-402) is freed. The
        // phone-only item is kept.
        assertEquals(Collections.singletonList(withMd5(medias, "md5-402")), done);
        List<LocalMedia> phone = library.queryLocalMedia();
        assertEquals(1, phone.size());
        // After undownload, the library's phone list holds just the phone-only item 401.
        assertEquals(401, phone.get(0).localId);
    }

    @Test
    public void takeSharesTheRangeToTheChosenAppAndWechatToAFriend() throws IOException {
        List<Media> medias = new ArrayList<>();
        // Three real one-byte files in the cache dir, wrapped as local items 410, 411 and 412.
        for (int i = 0; i < 3; i++) {
            File file = new File(activity.getCacheDir(), "share" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(i);
            }
            medias.add(local(410 + i, file.getPath()));
        }

        // With the arguments 1 and 1, only the item at index 1 ends up shared.
        ActionFactory.createTakeAction(activity, done::addAll, 1, 1).call(medias);
        ((ShareToAppDialog) ShadowDialog.getLatestDialog()).getSelectTargetEvent()
                .onNext(ShareMediaTarget.toApp(0, new Intent(Intent.ACTION_SEND_MULTIPLE)));
        shadowOf(Looper.getMainLooper()).idle();

        Intent shared = shadowOf(activity).getNextStartedActivity();
        List<Uri> uris = shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The shared intent's stream extra holds just the file URI of the item at index 1.
        assertEquals(Collections.singletonList(Uri.fromFile(new File(((LocalMedia) medias.get(1)).localPath))), uris);
        assertEquals(Collections.singletonList(medias.get(1)), done);

        // The second action shares all three items. Its intent targets the fixed package checked
        // below.
        ActionFactory.createWechatAction(activity, done::addAll).call(medias);
        shadowOf(Looper.getMainLooper()).idle();
        Intent wechat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals(3, wechat.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void addToAlbumAndMoveToAlbumOpenTheAlbumListInTheirModes() {
        List<Media> medias = Collections.singletonList(local(420, "/sdcard/DCIM/x.jpg"));

        ActionFactory.createAddToAlbumAction(activity, "album", done::addAll).call(medias);
        Intent add = shadowOf(activity).getNextStartedActivity();
        ActionFactory.createMoveToAlbumAction(activity, "album", done::addAll).call(medias);
        Intent move = shadowOf(activity).getNextStartedActivity();

        assertEquals(AddMediaToAlbumActivity.class.getName(), add.getComponent().getClassName());
        // 7 is a default that the action's extra must override: adding sends "move" as 0, moving
        // sends it as -1.
        assertEquals(0, add.getLongExtra("move", 7));
        assertEquals(AddMediaToAlbumActivity.class.getName(), move.getComponent().getClassName());
        assertEquals(-1, move.getLongExtra("move", 7));
        // Only the move intent is checked for the "from" extra, which carries the source name
        // passed to the action.
        assertEquals("album", move.getStringExtra("from"));
    }
}
