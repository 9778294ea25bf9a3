/*
 * Checks StickersActivity's two ways out. start writes a 60×30 JPEG and a 10×10 red PNG named
 * after the sticker id. It registers the photo as local media and launches the screen with that
 * sticker preselected and a callback that stores its Boolean in edited. Confirming must leave the
 * composite in EditorActivity.resultBitmap, call back true and finish with RESULT_OK. Backing out
 * in "direct" mode must do none of these. Native graphics mode lets the drawn pixels be read back.
 */
package lorriren.xeditor.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Sticker;
import lorriren.xeditor.EditorActivity;
import lorriren.xeditor.R;

/** The stickers screen draws the chosen stickers on the photo and hands the picture back to the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersActivityTest {
    private ActivityController<StickersActivity> controller;
    /**
     * A one-slot holder the callback lambda can write into. null means the callback never ran.
     */
    private final Boolean[] edited = new Boolean[1];

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // resultBitmap is static, so it is cleared after each test to keep one test's picture from
        // being seen by the next.
        EditorActivity.resultBitmap = null;
    }

    private StickersActivity start(long localId, String mode) throws Exception {
        File photo = new File(App.getInstance().getCacheDir(), "sticker" + localId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AccountManager.mediaSource().insertLocalMediaList(Collections.singletonList(
                new LocalMedia(localId, photo.getPath(), 0, 0, "jpg", photo.length(), 0, 0, 0, 0)));
        // The sticker image is written to files/stickers as heart.png, matching the sticker id
        // "heart" set below.
        File stickers = new File(App.getInstance().getFilesDir(), "stickers");
        stickers.mkdirs();
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(stickers, "heart.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Sticker sticker = new Sticker();
        sticker.id = "heart";
        ArrayList<Sticker> chosen = new ArrayList<>(Collections.singletonList(sticker));
        // mode is null for the default flow or "direct" for the back test. The callback stores
        // whatever Boolean it is given.
        Intent intent = StickersActivity.createIntent(App.getInstance(), result -> edited[0] = result)
                .putExtra("media_path", photo.getPath())
                .putExtra("media_key", "local-" + localId)
                .putExtra("mode", mode)
                .putParcelableArrayListExtra("default_stickers", chosen);
        controller = Robolectric.buildActivity(StickersActivity.class, intent).setup();
        StickersActivity activity = controller.get();
        // The stickers are drawn off the main thread; the confirm button turns on once the picture is shown.
        for (int i = 0; i < 500 && !activity.findViewById(R.id.confirm_btn).isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void theChosenStickerGoesBackToTheEditor() throws Exception {
        StickersActivity activity = start(41, null);
        assertTrue(activity.findViewById(R.id.confirm_btn).isEnabled());

        activity.findViewById(R.id.confirm_btn).performClick();
        // 300 ms of looper time lets the work posted after the click finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(Boolean.TRUE, edited[0]);
        Bitmap result = EditorActivity.resultBitmap;
        // The result keeps the photo's 60 px width. Its centre pixel (30, 15) must be red from the
        // sticker, while the corner pixel (3, 3) must not be.
        assertEquals(60, result.getWidth());
        assertEquals(Color.RED, result.getPixel(30, 15));
        assertNotEquals(Color.RED, result.getPixel(3, 3));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backInDirectModeLeavesWithoutHandingAPictureBack() throws Exception {
        StickersActivity activity = start(42, "direct");

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertNull(edited[0]);
        assertNull(EditorActivity.resultBitmap);
        // Asserts "not OK" rather than a specific code, so any other result code passes.
        assertFalse(Activity.RESULT_OK == shadowOf(activity).getResultCode());
    }
}
