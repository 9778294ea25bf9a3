package lorriren.xeditor.plugins;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.core.util.Pair;

import java.io.File;
import java.util.Map;

import lorriren.AccountManager;
import lorriren.FilterAdapter;
import lorriren.model.data.LocalFileMedia;
import lorriren.xeditor.filter.FilterManager;
import lorriren.xeditor.filter.FilterSource;
import lorriren.xeditor.online.FilterPresenter;
import rx.subjects.PublishSubject;

/**
 * Renders the filter tool's filters: the photo through a filter of the source, and the bar's
 * thumbnails from a small copy of it. An online filter goes through the server's filter calls
 * (FilterPresenter): the photo is uploaded for a reference ("blog id"), and each filter applied to
 * that reference arrives in effectResults as its file and bitmap (a null bitmap when it failed).
 */
public class EffectRenderer {
    private static final int THUMBNAIL_SIZE = 120;

    /** Each online result: the file it is kept in and its bitmap. */
    public final PublishSubject<Pair<File, Bitmap>> effectResults = PublishSubject.create();
    /** The reference of each upload; empty when it failed. */
    public final PublishSubject<String> uploadResults = PublishSubject.create();

    private final Activity activity;
    private final FilterSource source;
    private final FilterAdapter adapter;
    private final SparseArray<Bitmap> thumbnails = new SparseArray<>();
    private Bitmap originalBitmap;
    private Bitmap thumbnailBase;
    private boolean localFile;
    private FilterPresenter presenter;
    private String blogId;
    private int requested = -1;
    private final SparseArray<File> results = new SparseArray<>();

    public EffectRenderer(Activity activity, FilterSource source, FilterAdapter adapter) {
        this.activity = activity;
        this.source = source;
        this.adapter = adapter;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
    }

    /** Whether the photo is a phone file, uploaded before an online filter. */
    public void setLocalFile(boolean localFile) {
        this.localFile = localFile;
    }

    public void loadThumbnail(ImageView view, int position) {
        Bitmap thumbnail = thumbnails.get(position);
        if (thumbnail == null) {
            if (thumbnailBase == null) {
                thumbnailBase = FilterManager.getInstance().scaleBitmap(originalBitmap, THUMBNAIL_SIZE);
            }
            thumbnail = FilterManager.getInstance().isBuiltInEffect(source.getFilterKey(position))
                    ? thumbnailBase : source.render(position, thumbnailBase);
            thumbnails.put(position, thumbnail);
        }
        view.setImageBitmap(thumbnail);
    }

    /** The built-in effects show the photo as it is. */
    public Bitmap renderBuiltInEffect(Bitmap bitmap) {
        return bitmap;
    }

    /** The bitmap through the filter at position; a thumbnail-sized result when small is true. */
    public Bitmap renderFilter(int position, Bitmap bitmap, boolean small) {
        return source.render(position, small ? FilterManager.getInstance().scaleBitmap(bitmap, THUMBNAIL_SIZE) : bitmap);
    }

    private FilterPresenter presenter() {
        if (presenter == null) {
            presenter = new FilterPresenter(activity, AccountManager.getAppModel().getFilterConfig(),
                    System.currentTimeMillis(), localFile);
            presenter.uploadSignal.subscribe(uploadResults::onNext);
            presenter.downloadSignal.filter(result -> result.first == requested)
                    .subscribe(result -> presenter.saveFilter(blogId, result.first));
            presenter.saveSignal.filter(result -> result.first == requested).subscribe(result -> {
                results.put(result.first, result.second);
                effectResults.onNext(Pair.create(result.second,
                        result.second == null ? null : BitmapFactory.decodeFile(result.second.getPath())));
            });
        }
        return presenter;
    }

    public void uploadMedia(LocalFileMedia media) {
        presenter().loadMedia(media.filePath);
    }

    public int getErrorCode() {
        return presenter().getErrorCode();
    }

    /** Applies the online filter at position to the reference; redo asks for another result. */
    public void requestOnlineEffect(String blogId, int position, boolean redo) {
        this.blogId = blogId;
        requested = position;
        presenter().requestFilter(blogId, position, redo);
    }

    /** Drops the pending online request: its result is not delivered. */
    public void cancel() {
        requested = -1;
    }

    /** Keeps the online results of this reference in the cache, by reference and position. */
    public void saveCache(String blogId, Map<String, File> cache) {
        for (int i = 0; blogId != null && i < results.size(); i++) {
            cache.put(blogId + "-" + results.keyAt(i), results.valueAt(i));
        }
    }

    /** Frees the thumbnails; the photo itself stays. */
    public void release(Bitmap original) {
        cancel();
        for (int i = 0; i < thumbnails.size(); i++) {
            if (thumbnails.valueAt(i) != thumbnailBase) {
                thumbnails.valueAt(i).recycle();
            }
        }
        thumbnails.clear();
        if (thumbnailBase != null && thumbnailBase != original) {
            thumbnailBase.recycle();
        }
        thumbnailBase = null;
    }
}
