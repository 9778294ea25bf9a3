package lorriren.ui.feature.movie;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorriren.AccountManager;
import lorriren.model.LibraryModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.ui.feature.movie.engine.MovieController;
import lorriren.ui.feature.movie.engine.MovieEngine;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The movie screens' work: loads the picked photos as the movie's pictures and saves the movie the
 * engine makes of them (kept in the app's Movies folder, copied into the phone's media index) and the user's library, telling the controller
 * how the save ended.
 */
public class MovieEditPresenter {
    private final Activity activity;
    private final MovieController controller;
    private File movieFile;
    private LocalMedia savedMedia;

    /** preview: the screen plays the movie (the editor) rather than only saving it. */
    public MovieEditPresenter(Activity activity, MovieController controller, boolean preview) {
        this.activity = activity;
        this.controller = controller;
    }

    /**
     * The pictures of the library's photos of these keys, in the order picked, each decoded no larger
     * than about twice the movie's frame, with the media they come from; a key whose photo is not on
     * the phone or can't be decoded is left out.
     */
    public Observable<Pair<List<Bitmap>, List<Media>>> loadBitmaps(List<MediaKey> keys, boolean suggestion) {
        return Observable.fromCallable(() -> {
            LibraryModel library = AccountManager.mediaSource();
            List<Bitmap> bitmaps = new ArrayList<>();
            List<Media> medias = new ArrayList<>();
            for (MediaKey key : keys) {
                LocalMedia media = key.getType() == Media.TYPE_LOCAL ? library.queryLocalMediaById(key.getLocalId()) : null;
                Bitmap bitmap = media == null ? null : decode(media.localPath);
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                    medias.add(media);
                }
            }
            return new Pair<>(bitmaps, medias);
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MovieEngine.getFrameWidth()) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Saves the movie with this music in the background; the controller's listener hears how it ended, on the main thread. */
    public void saveMovie(int bgmId) {
        Observable.fromCallable(this::store).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(media -> {
                    savedMedia = media;
                    controller.finishSave(media != null);
                }, error -> controller.finishSave(false));
    }

    private LocalMedia store() throws IOException {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        long now = System.currentTimeMillis();
        movieFile = new File(dir, "movie_" + now + ".mp4");
        if (!MovieEngine.getInstance().export(movieFile)) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, movieFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.WIDTH, MovieEngine.getFrameWidth());
        values.put(MediaStore.Video.Media.HEIGHT, MovieEngine.getFrameHeight());
        values.put(MediaStore.Video.Media.DATE_TAKEN, now);
        Uri uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            Files.copy(movieFile.toPath(), out);
        } catch (IOException e) {
            activity.getContentResolver().delete(uri, null, null);
            throw e;
        }
        LocalMedia media = new LocalMedia(ContentUris.parseId(uri), movieFile.getPath(), movieFile.lastModified(), now,
                "mp4", movieFile.length(), now, 0, 0, 0, MovieEngine.getFrameWidth(), MovieEngine.getFrameHeight(), 0);
        AccountManager.mediaSource().insertLocalMediaList(Collections.singletonList(media));
        return AccountManager.mediaSource().queryLocalMediaById(media.localId);
    }

    /** The movie saved last; null before a save or after a failed one. */
    public LocalMedia getSavedMedia() {
        return savedMedia;
    }

    /** Drops what a failed save left behind. */
    public void onSaveFailed() {
        savedMedia = null;
        if (movieFile != null) {
            movieFile.delete();
        }
    }
}
