package lorriren.ui.feature.ocr;

import android.graphics.Bitmap;

import lorriren.AccountManager;
import lorriren.model.api.response.NOCRResponse;
import rx.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sends the chosen crop of a picture to the server's text recognition and hands back the text it
 * reads.
 */
public class OCRPresenter {
    private final OCRActivity activity;

    public OCRPresenter(OCRActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits the recognized text once (empty when the server reads none), or an error when the crop
     * can't be written or the server refuses it. The crop goes as a JPEG file beside the source's
     * name in the cache folder, deleted after the call.
     */
    public Observable<String> recognize(File source, Bitmap bitmap) {
        return Observable.fromCallable(() -> {
            File crop = new File(activity.getCacheDir(), "ocr_" + source.getName() + ".jpg");
            try {
                try (FileOutputStream out = new FileOutputStream(crop)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                NOCRResponse response = AccountManager.getApi().recognizeText(crop);
                if (response == null || response.code != 0) {
                    throw new IOException("text recognition failed: "
                            + (response == null ? "no answer" : response.code + " " + response.message));
                }
                return response.data == null || response.data.content == null ? "" : response.data.content;
            } finally {
                crop.delete();
            }
        });
    }
}
