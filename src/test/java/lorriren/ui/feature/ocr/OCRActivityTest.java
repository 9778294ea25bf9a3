/*
 * Drives OCRActivity under Robolectric against a fake server. answer replaces the Api entry of the
 * ServiceLocator with a proxy whose every method returns the same NOCRResponse. openAndConfirm
 * writes a real JPEG, hands it to the page through ClipDataStore and taps confirm once the button
 * is enabled. A success code must show the text in OCRResultDialog and copy it to the clipboard
 * before the page finishes; an error code must show the failure toast and no result dialog. The
 * entry found when the test object is created is put back after each test.
 */
package lorriren.ui.feature.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorriren.BeanKeys;
import lorriren.ClipDataStore;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.model.api.Api;
import lorriren.model.api.response.NOCRData;
import lorriren.model.api.response.NOCRResponse;
import lorriren.model.data.LocalMedia;

@RunWith(RobolectricTestRunner.class)
public class OCRActivityTest {
    /**
     * JUnit creates a new instance for each test, so this reads the entry before that test's
     * answer call replaces it.
     */
    private final Object api = ServiceLocator.getInstance().find(BeanKeys.BEAN_API);

    @After
    public void restoreApi() {
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, api);
    }

    /** The server's answer to every text recognition: code 0 with the text, or the given error code. */
    private static void answer(int code, String text) {
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    NOCRResponse response = new NOCRResponse();
                    response.code = code;
                    // data is set even for an error code, so the page receives a data object whose
                    // content is null when text is null.
                    response.data = new NOCRData();
                    response.data.content = text;
                    return response;
                }));
    }

    /** Opens the page on a photo of the library, as the picker hands it over, and taps confirm once it has loaded. */
    private static OCRActivity openAndConfirm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "note.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Only the id, path and size are set; the other fields are zero.
        LocalMedia media = new LocalMedia(7, photo.getPath(), 0, 0, "jpg", photo.length(), 0, 0, 0, 0);
        Intent intent = new Intent(app, OCRActivity.class)
                .putExtra("intent_clipdata", ClipDataStore.getInstance().put(media));
        OCRActivity activity = Robolectric.buildActivity(OCRActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.confirm_btn).isEnabled());
        activity.findViewById(R.id.confirm_btn).performClick();
        return activity;
    }

    @Test
    public void theRecognizedTextIsShownAndCopied() throws Exception {
        answer(0, "Meet at 7");
        OCRActivity activity = openAndConfirm();
        // The result dialog can only appear after the background recognition has answered, hence
        // this second wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OCRResultDialog);

        OCRResultDialog dialog = (OCRResultDialog) ShadowDialog.getLatestDialog();
        assertEquals("Meet at 7", ((TextView) dialog.findViewById(R.id.ocr_content)).getText().toString());
        dialog.getCopyButton().performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Meet at 7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying ends the page, so isFinishing is already true right after the click.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedRecognitionShowsTheFailureTip() throws Exception {
        answer(500, null);
        OCRActivity activity = openAndConfirm();
        String tip = activity.getString(R.string.ocr_failed_tips);
        waitFor(() -> tip.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        // The failure path must not open the result dialog at all, whatever dialog was shown last.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof OCRResultDialog));
    }

    /** Runs the main looper in bounded steps while the file load and the recognition run in the background, for at most 10 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round checks done before running the looper, so a condition already met returns at
        // once; on time-out the method returns without failing, leaving the callers' assertions to
        // report it.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
