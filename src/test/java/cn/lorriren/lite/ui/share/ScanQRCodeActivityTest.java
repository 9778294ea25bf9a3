/*
 * Checks that picking a photo that holds a QR code ends the scan screen with RESULT_OK and the
 * code's text. The test draws the code with ZXing into a 200×200 bitmap and writes it as a PNG in
 * a temporary folder. It then opens the screen and hands PickQRCodeCallback a one-entry list that
 * points at that file, the way the album picker would. Finally it waits for the screen to finish
 * and reads its result.
 */
package cn.lorriren.lite.ui.share;

import static app.testing.MainLooperWait.await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.share.space.PickQRCodeCallback;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeActivityTest {
    /**
     * Gives the test a fresh directory and deletes it afterwards, so the PNG never outlives the
     * test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPickedPhotoWithACodeGivesItsTextAsTheResult() throws Exception {
        // The matrix is 200×200, and a set cell is a dark module, so each cell maps to exactly one
        // pixel of the equally sized bitmap.
        BitMatrix matrix = new QRCodeWriter().encode("invite-7", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Black for set cells and white for clear ones gives the decoder full contrast, with no
        // scaling between matrix and bitmap.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File photo = folder.newFile("code.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless and ignores the quality value, so the saved pixels match the matrix
            // exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanQRCodeActivity activity = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();

        // what the album picker hands back to the callback that the album button gives it
        new PickQRCodeCallback(activity).onResult(new ArrayList<AssetEntry>(Collections.singletonList(
                new AssetEntryWithLocal(new Asset("code.png", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0), photo.getPath(), 1L))));

        // The screen's result is read only after it finishes. RESULT_OK and a "qrCodeResult" extra
        // equal to the encoded "invite-7" show that the file was decoded.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("invite-7", shadowOf(activity).getResultIntent().getStringExtra("qrCodeResult"));
    }
}
