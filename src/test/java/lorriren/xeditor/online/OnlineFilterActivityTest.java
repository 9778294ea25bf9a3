/*
 * setUp replaces the IO scheduler with the immediate one, signs in, and starts a FilterServer,
 * which points the API and the filter config at itself. open() writes a 64×48 JPEG and registers
 * it as local media. When an md5 is given, it also registers the photo as a backed-up cloud photo
 * with id 77. It then starts OnlineFilterActivity through createIntent, with results::add as the
 * result listener. The tests check the server's recorded calls, the preview, toasts and the
 * listener's results. tearDown takes the activity down, clears the static
 * EditorActivity.filteredBitmap, stops the server and resets the Rx hooks.
 */
package lorriren.xeditor.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.xeditor.EditorActivity;
import lorriren.xeditor.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The online filter over the filter server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class OnlineFilterActivityTest {
    private FilterServer server;
    private ActivityController<OnlineFilterActivity> controller;
    /**
     * Each value the result listener receives, in order of arrival.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token", new Profile(5));
        server = new FilterServer();
    }

    @After
    public void tearDown() throws Exception {
        // controller stays null when a test failed before open() built the activity.
        if (controller != null) {
            // Steps the activity down in lifecycle order: pause, stop, then destroy.
            controller.pause().stop().destroy();
        }
        // filteredBitmap is static, so it would otherwise outlive this test.
        EditorActivity.filteredBitmap = null;
        server.stop();
        RxJavaHooks.reset();
    }

    /** Opens the filter for the library photo of this local id, as a caller with a result listener does. */
    private OnlineFilterActivity open(long localId, String md5) throws Exception {
        File photo = new File(App.getInstance().getFilesDir(), "photo" + localId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LibModel library = (LibModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        library.insertLocalMediaList(Collections.singletonList(
            new LocalMedia(localId, photo.getPath(), 1000, 1000, "jpg", photo.length(), 1000, 0, 0, 0)));
        // With an md5, the local record and cloud record 77 share it, and the filter addresses the
        // photo by that cloud id (url=77). Without one, the photo is uploaded first, which the two
        // refusal tests rely on.
        if (md5 != null) {
            library.updateLocalMediaMd5(localId, md5);
            library.saveCloudMediaListSync(Collections.singletonList(new CloudMedia(77, 1000, md5, Media.FORMAT_JPG,
                photo.length(), 1000, null, 1000, 0, 0, "", 0, "token", 0, 0, false, 64, 48, 0)));
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // createIntent takes the listener that later receives the confirm result.
        Intent intent = OnlineFilterActivity.createIntent(caller, results::add)
            .putExtra("media_key", "local-" + localId).putExtra("preview_path", photo.getPath());
        controller = Robolectric.buildActivity(OnlineFilterActivity.class, intent).setup();
        // Idling runs the posted work, so the filter list has loaded and the first apply request
        // has been made when open returns.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void theFiltersLoadAndAPickedOneGivesItsPicture() throws Exception {
        OnlineFilterActivity activity = open(4, "md5-of-photo");
        // a backed-up photo goes by its cloud id, with the first filter at once
        assertTrue(server.calls.toString(), server.calls.contains("GET /v1/filter/apply?url=77&filter=Sky&redo=0"));
        RecyclerView filters = activity.findViewById(R.id.filter_bar);
        // The bar holds three items even though the config lists two filters; position 2 is Sea.
        assertEquals(3, filters.getAdapter().getItemCount());
        // The RecyclerView only binds view holders once it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition would return null.
        filters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 1080, 200);

        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Sea is requested with redo=0 on the same cloud id 77.
        assertTrue(server.calls.contains("GET /v1/filter/apply?url=77&filter=Sea&redo=0"));
        ImageView preview = activity.findViewById(R.id.editor_preview);
        // The server answers Sea with a 40 px wide picture, and that picture now fills the
        // preview.
        assertEquals(40, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        activity.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming reports true once to the listener and leaves the 40 px picture in
        // EditorActivity.filteredBitmap.
        assertEquals(Collections.singletonList(true), results);
        assertEquals(40, EditorActivity.filteredBitmap.getWidth());
    }

    @Test
    public void aPhotoTheServerRefusesEndsTheScreen() throws Exception {
        // Code 50002 on upload is shown as an invalid photo, and the screen finishes.
        server.refuseUploads(50002);
        OnlineFilterActivity activity = open(5, null);

        assertTrue(server.calls.toString(), server.calls.contains("POST /v1/filter/upload"));
        assertEquals(activity.getString(R.string.media_online_filter_notValid), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedUploadSaysSoAndClosesItsDialog() throws Exception {
        // Any other refusal code, here 1, gives the generic upload failure toast instead. The
        // latest dialog is closed and the screen still finishes.
        server.refuseUploads(1);
        OnlineFilterActivity activity = open(6, null);

        assertEquals(activity.getString(R.string.media_online_filter_upload_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }
}
