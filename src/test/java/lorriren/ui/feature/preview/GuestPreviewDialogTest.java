package lorriren.ui.feature.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.DateFormatter;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.presentation.ui.RequestPermissionActivity;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.ui.widget.ExToolbar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class GuestPreviewDialogTest {

    /** The device's MediaStore as one table: a query's columns, selection and order run as SQL; an id in the uri picks its row. */
    public static class MediaTable extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path makes an in-memory database that lives only as long as this provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER, _data TEXT, date_added INTEGER, datetaken INTEGER, mime_type TEXT,"
                    + " latitude REAL, longitude REAL, _size INTEGER, width INTEGER, height INTEGER, orientation INTEGER, media_type INTEGER)");
            // Four rows. Photo 5 (new.jpg) has datetaken 300000, photo 4 (old.jpg) 100000, and
            // photo 3 (other.jpg, outside the camera folder) 400000. Row 6 is a video with 350000.
            // media_type 1 is an image and 3 a video, as in MediaStore. Every row is 40 wide and
            // 30 high.
            db.execSQL("INSERT INTO files VALUES (5, '/sdcard/DCIM/Camera/new.jpg', 300, 300000, 'image/jpeg', 0, 0, 10, 40, 30, 0, 1),"
                    + " (4, '/sdcard/DCIM/Camera/old.jpg', 100, 100000, 'image/jpeg', 0, 0, 10, 40, 30, 0, 1),"
                    + " (3, '/sdcard/Pictures/other.jpg', 400, 400000, 'image/jpeg', 0, 0, 10, 40, 30, 0, 1),"
                    + " (6, '/sdcard/DCIM/Camera/clip.mp4', 350, 350000, 'video/mp4', 0, 0, 10, 40, 30, 0, 3)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // When the uri ends in an id, that row replaces the caller's selection. For example,
            // .../media/5 gives "_id = ?" with "5", and .../media/99 gives an empty cursor.
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id = ?";
                args = new String[]{uri.getLastPathSegment()};
            }
            // Projection, selection and order go straight to SQLite, so every column the app asks
            // for must exist in the table.
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(MediaTable.class).create("media");
        // Granted here so the previews load without asking. The last test denies them again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The media of the dialog that the activity shows, once its first page is dated (10 s at most); null when none shows. */
    private static List<Media> shownMedia(FragmentActivity activity) throws InterruptedException {
        GuestPreviewDialog dialog = null;
        for (int i = 0; i < 200; i++) {
            // Advances 50 ms of main-looper time each round, and the 20 ms sleep lets background
            // loading run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            dialog = (GuestPreviewDialog) activity.getSupportFragmentManager().findFragmentByTag("guest_preview");
            // && binds tighter than ||, so a finishing activity alone ends the wait.
            if (activity.isFinishing() || dialog != null && dialog.getView() != null
                    && ((ExToolbar) dialog.getView().findViewById(R.id.toolbar)).getTitle() != null) {
                break;
            }
            Thread.sleep(20);
        }
        // If the loop runs out while a dialog exists but has no title, its list is still returned.
        if (dialog == null || activity.isFinishing()) {
            return null;
        }
        return dialog.mediaList;
    }

    /** A single tap on the photo, confirmed once no second tap can follow. */
    private static void tap(View photo) {
        long start = SystemClock.uptimeMillis();
        // Down and up carry the same times, at the centre of the view.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(start, start + 50, action, photo.getWidth() / 2f, photo.getHeight() / 2f, 0);
            photo.dispatchTouchEvent(event);
            event.recycle();
        }
        // 400 ms is longer than the platform's double-tap timeout, so the single tap is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** A quick swipe to the left across the photo, as a finger makes it. */
    private static void swipeLeft(View photo) {
        long start = SystemClock.uptimeMillis();
        float y = photo.getHeight() / 2f;
        // Four points from 80 % to 20 % of the width, 10 ms apart. Together they cover 60 % of the
        // width in 30 ms, enough for a fling to the next page.
        float[] xs = {photo.getWidth() * 0.8f, photo.getWidth() * 0.6f, photo.getWidth() * 0.4f, photo.getWidth() * 0.2f};
        for (int i = 0; i < xs.length; i++) {
            // The first point is the down, the last is the up, and the points between are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + 10 * i, action, xs[i], y, 0);
            photo.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the page change the swipe posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> paths(List<Media> media) {
        List<String> paths = new ArrayList<>();
        for (Media m : media) {
            // Every shown item must be a device media, or the cast fails.
            paths.add(((LocalMedia) m).localPath);
        }
        return paths;
    }

    /** Another app's "view" of a photo shows that photo, dated; a tap hides or shows the bars; back closes the preview and the activity. */
    @Test
    public void anotherAppsPhotoShowsAndBackClosesIt() throws InterruptedException {
        // Id 5 picks the new.jpg row.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media/5"));
        ExternalAppPreviewMediaActivity activity = Robolectric.buildActivity(ExternalAppPreviewMediaActivity.class, view).setup().get();

        List<Media> shown = shownMedia(activity);
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/new.jpg"), paths(shown));
        assertEquals(40, shown.get(0).width);
        GuestPreviewDialog dialog = (GuestPreviewDialog) activity.getSupportFragmentManager().findFragmentByTag("guest_preview");
        ExToolbar toolbar = dialog.getView().findViewById(R.id.toolbar);
        // The title is dated from datetaken (300000), not from date_added (300).
        assertEquals(DateFormatter.formatDate(activity, 300000), toolbar.getTitle().toString());
        PhotoToolOverlay bars = dialog.getView().findViewById(R.id.toolbar_hider_layout);
        // Reads the starting state rather than assuming it, so the test checks only the toggle.
        boolean barsShown = bars.isTopBarVisible();
        tap(dialog.getView().findViewById(R.id.preview));
        assertEquals(!barsShown, bars.isTopBarVisible());
        tap(dialog.getView().findViewById(R.id.preview));
        assertEquals(barsShown, bars.isTopBarVisible());

        // Dismissing the preview also finishes its activity.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** A uri that names no media (or no uri at all) shows nothing and closes the activity. */
    @Test
    public void aUriWithoutMediaClosesTheActivity() throws InterruptedException {
        // No row has id 99, so the cursor is empty.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media/99"));
        ExternalAppPreviewMediaActivity activity = Robolectric.buildActivity(ExternalAppPreviewMediaActivity.class, view).setup().get();
        assertNull(shownMedia(activity));
        assertTrue(activity.isFinishing());

        // With no data at all, the activity finishes during setup, so no wait is needed.
        ExternalAppPreviewMediaActivity empty = Robolectric.buildActivity(ExternalAppPreviewMediaActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        assertTrue(empty.isFinishing());
    }

    /**
     * The lock-screen preview shows the camera folder's photos taken since the capture time (no
     * video, no other folder), and closes when the screen turns off.
     */
    @Test
    public void lockScreenPreviewShowsTheFoldersNewPhotosUntilTheScreenTurnsOff() throws InterruptedException {
        Intent intent = new Intent("com.obtatec.gallery.intent.action.VIEW_WHEN_LOCKED")
                .putExtra("gallery_type", 1)
                .putStringArrayListExtra("gallery_directories", new ArrayList<>(Arrays.asList("/sdcard/DCIM/Camera")))
                .putExtra("time_since", 200000L);
        LocalPreviewActivity activity = Robolectric.buildActivity(LocalPreviewActivity.class, intent).setup().get();

        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/new.jpg"), paths(shownMedia(activity)));

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** With all media asked for, every photo and video of the device shows, newest first; a swipe pages to the next. */
    @Test
    public void allMediaShowsEveryFolderNewestFirst() throws InterruptedException {
        // The folder list given here does not narrow the result, as the expected list shows.
        Intent intent = new Intent("android.intent.action.MAIN")
                .putExtra("gallery_all_medias", 1)
                .putStringArrayListExtra("gallery_directories", new ArrayList<>(Arrays.asList("/sdcard/DCIM/Camera")));
        LocalPreviewActivity activity = Robolectric.buildActivity(LocalPreviewActivity.class, intent).setup().get();

        // Ordered by datetaken, newest first: 400000, 350000, 300000 and 100000.
        assertEquals(Arrays.asList("/sdcard/Pictures/other.jpg", "/sdcard/DCIM/Camera/clip.mp4", "/sdcard/DCIM/Camera/new.jpg",
                "/sdcard/DCIM/Camera/old.jpg"), paths(shownMedia(activity)));
        View page = ((GuestPreviewDialog) activity.getSupportFragmentManager().findFragmentByTag("guest_preview")).getView();
        ExToolbar toolbar = page.findViewById(R.id.toolbar);
        assertEquals(DateFormatter.formatDate(activity, 400000), toolbar.getTitle().toString());
        PhotoView photo = page.findViewById(R.id.preview);
        // Two swipes move from page 0 to page 2, new.jpg, so the title shows 300000.
        swipeLeft(photo);
        swipeLeft(photo);
        assertEquals(DateFormatter.formatDate(activity, 300000), toolbar.getTitle().toString());
    }

    /** Without storage access the lock-screen preview asks first: a grant shows the photos, a refusal closes it. */
    @Test
    public void theLockScreenPreviewAsksForStorageFirst() throws Exception {
        // Denied, so the activity must ask before it loads.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent("com.obtatec.gallery.intent.action.VIEW_WHEN_LOCKED").putExtra("gallery_all_medias", -1);
        // Runs twice on fresh activities, first with a grant (1) and then with a refusal (0).
        for (int granted = 1; granted >= 0; granted--) {
            LocalPreviewActivity activity = Robolectric.buildActivity(LocalPreviewActivity.class, intent).setup().get();
            // The request goes to RequestPermissionActivity with a Messenger. The test answers
            // through that Messenger, with arg1 as the answer.
            Intent request = shadowOf(activity).getNextStartedActivity();
            assertEquals(RequestPermissionActivity.class.getName(), request.getComponent().getClassName());
            Message answer = Message.obtain();
            answer.arg1 = granted;
            ((Messenger) request.getParcelableExtra("messenger")).send(answer);

            List<Media> shown = shownMedia(activity);
            // A grant shows only other.jpg. A refusal finishes the activity, so shownMedia returns
            // null.
            assertEquals(granted == 1 ? Arrays.asList("/sdcard/Pictures/other.jpg") : null, shown == null ? null : paths(shown));
        }
    }
}
