package lorriren.presentation.file.cache;

import java.io.File;

import lorriren.App;
import lorriren.model.data.LocalMedia;

/** The files the app keeps of media in its cache folder. */
public final class MediaFileCache {
    private static final MediaFileCache INSTANCE = new MediaFileCache();

    public static MediaFileCache getInstance() {
        return INSTANCE;
    }

    /** Where the thumbnail of this media of the phone is kept. */
    public File getThumbnailFile(LocalMedia media) {
        File dir = new File(App.getInstance().getCacheDir(), "thumbnails");
        dir.mkdirs();
        return new File(dir, "local_" + media.localId + ".jpg");
    }
}
