package lorriren.ui.feature.settings;

import android.graphics.Rect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import lorriren.backup.BackupRepository;
import lorriren.model.data.Media;
import lorriren.preview.cview.RectProvider;
import lorriren.ui.feature.main.photos.PhotosTab;

/**
 * The failed list's data: the uploads that the backup's queue recorded as failed, shown again at each
 * change while the page is resumed; and where a previewed media sits in the list.
 */
public class BackupFailedPresenter implements PhotosTab {
    private final BackupFailedDetailActivity activity;
    private final BackupFailedDetailScreen screen;
    private Disposable errors;

    public BackupFailedPresenter(BackupFailedDetailActivity activity, BackupFailedDetailScreen screen) {
        this.activity = activity;
        this.screen = screen;
    }

    public void resume() {
        pause();
        errors = BackupRepository.getInstance().getErrorItems().observeOn(AndroidSchedulers.mainThread())
                .subscribe(activity::showErrors);
    }

    public void pause() {
        if (errors != null) {
            errors.dispose();
            errors = null;
        }
    }

    /** The list a preview opened from it flies back to. */
    public PhotosTab getMediaSource() {
        return this;
    }

    @Override
    public RectProvider getRectProvider() {
        return new RectProvider<Object>() {
            @Override
            public Rect getItemRect(Object item) {
                return item instanceof Media ? screen.getMediaRect((Media) item) : null;
            }

            @Override
            public void scrollToItem(Object item) {
                if (item instanceof Media) {
                    screen.scrollToMedia((Media) item);
                }
            }
        };
    }
}
