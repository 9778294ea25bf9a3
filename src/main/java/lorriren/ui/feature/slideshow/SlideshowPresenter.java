package lorriren.ui.feature.slideshow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import androidx.core.util.Pair;

import com.bumptech.glide.Glide;

import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.model.media.MediaLoader;
import lorriren.model.media.MediaModels;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the slideshow on its screen. Each photo's preview image is loaded, then shown for as long
 * as the screen's zoom runs, and the next one follows; after the last one the playback stops with
 * the controls shown. A photo that can't be loaded stops the playback behind the network notice,
 * whose retry loads it again.
 */
public class SlideshowPresenter {
    /** How long a photo stays, the length of the screen's zoom. */
    static final long SLIDE_MILLIS = 4_000;

    /**
     * One slide: the day its photo was taken, kind 0 for the first slide of a run (shown in the
     * first frame) and 1 after it, and the turn in degrees that the frame gives the photo.
     */
    public static class Entry {
        public final String title;
        public final int kind;
        public final int position;

        Entry(String title, int kind, int position) {
            this.title = title;
            this.kind = kind;
            this.position = position;
        }
    }

    private final Activity activity;
    private final SlideshowScreen screen;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = this::advance;
    private List<Media> mediaList = Collections.emptyList();
    /** The slide on screen, -1 before the first of a run. */
    private int index = -1;
    /** The slide being loaded, or the one that failed to load. */
    private int pending = -1;
    private boolean playing;
    private Subscription loading;

    public SlideshowPresenter(Activity activity, SlideshowScreen screen) {
        this.activity = activity;
        this.screen = screen;
        // The first loader made hands Glide the loaders of the media's preview images.
        new MediaLoader(activity);
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = new ArrayList<>(mediaList);
        index = -1;
        show(0, true);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(advance);
        screen.showControls();
    }

    public void resume() {
        playing = true;
        screen.hideControlsAndPause();
        if (pending == -1 && index >= 0) {
            if (index == mediaList.size() - 1) {
                // The playback had ended: it starts over.
                index = -1;
                show(0, true);
            } else {
                schedule();
            }
        }
    }

    public void next() {
        if (index + 1 < mediaList.size()) {
            show(index + 1, true);
        }
    }

    public void previous() {
        if (index > 0) {
            show(index - 1, false);
        }
    }

    /** The network notice's retry: loads the slide that failed again and plays on. */
    public void restart() {
        playing = true;
        screen.hideControlsAndPause();
        show(pending == -1 ? Math.max(index, 0) : pending, true);
    }

    /** Plays the list again from its first photo. */
    public void reload() {
        playing = true;
        screen.hideControlsAndDetectTouch();
        index = -1;
        show(0, true);
    }

    public void destroy() {
        handler.removeCallbacks(advance);
        if (loading != null) {
            loading.unsubscribe();
        }
    }

    private void advance() {
        if (index + 1 < mediaList.size()) {
            show(index + 1, true);
        } else {
            playing = false;
            screen.showControls();
        }
    }

    private void schedule() {
        handler.removeCallbacks(advance);
        if (playing) {
            handler.postDelayed(advance, SLIDE_MILLIS);
        }
    }

    private void show(int position, boolean forward) {
        handler.removeCallbacks(advance);
        if (loading != null) {
            loading.unsubscribe();
        }
        pending = position;
        Media media = mediaList.get(position);
        screen.showProgress();
        loading = Observable.fromCallable(() -> loadImage(media))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(image -> {
                    screen.hideProgress();
                    screen.hideIndicator();
                    Entry entry = new Entry(titleOf(media), index < 0 ? 0 : 1, media.orientation);
                    index = position;
                    pending = -1;
                    Pair<Entry, MediaItem> pair = Pair.create(entry, new MediaItem(image));
                    if (forward) {
                        screen.showPairForward(pair);
                    } else {
                        screen.showPairBackward(pair);
                    }
                    schedule();
                }, error -> {
                    playing = false;
                    screen.hideProgress();
                    screen.showIndicator();
                });
    }

    private Bitmap loadImage(Media media) throws Exception {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return Glide.with(activity.getApplicationContext()).asBitmap().load(new MediaModels.MediaPreview(media))
                .submit(metrics.widthPixels, metrics.heightPixels).get();
    }

    private String titleOf(Media media) {
        return DateUtils.formatDateTime(activity, media.takenAt,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }
}
