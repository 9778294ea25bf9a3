package lorriren;

import android.content.Context;

import app.feedback.UploadProgressBridge;
import app.feedback.upload.FeedbackImageUploader;

import tc.lorriren.feedback.model.ImageUploadResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rx.Observable;
import rx.schedulers.Schedulers;

/** The pack of the app's data that a feedback message can carry, so that its problem can be looked into. */
public final class FeedbackFileHelper {
    private FeedbackFileHelper() {
    }

    /** Zips the app's databases into one file of the cache, off the main thread. */
    public static Observable<File> generate(Context context) {
        return Observable.fromCallable(() -> {
            File pack = new File(context.getCacheDir(), "feedback_pack.zip");
            File[] files = context.getDatabasePath("pack").getParentFile().listFiles();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(pack))) {
                for (File file : files == null ? new File[0] : files) {
                    if (!file.isFile()) {
                        continue;
                    }
                    out.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    out.closeEntry();
                }
            }
            return pack;
        }).subscribeOn(Schedulers.io());
    }

    /** Sends the pack to the feedback upload server; emits it once the server has taken it. */
    public static Observable<File> upload(File file) {
        return Observable.fromCallable(() -> {
            ImageUploadResponse response = new FeedbackImageUploader(file.getAbsolutePath(), 0)
                    .upload(new UploadProgressBridge(event -> { }));
            if (response == null || !response.success()) {
                throw new IOException("feedback pack not taken: " + (response == null ? null : response.message));
            }
            return file;
        });
    }
}
