/*
 * Shows liked media in a paged screen and connects that screen's events to presenter work.
 * onCreate sets the content view before it creates the presenter and the screen. It then starts a
 * refresh load with progress shown and connects the load-more, batch download, remove, share,
 * save-to-library and view events, plus the presenter's saved-to-library event. Each action object
 * reaches back through the presenter and screen fields, so both must be set before any event is
 * connected.
 */
package lorriren.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamMedia;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.presenter.LikedMediasPresenter;
import lorriren.ui.screen.LikedMediasScreen;
import lorriren.ui.widget.mosaic.MediaSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class LikedMediasActivity
        extends MvpGlideActivity<LikedMediasPresenter, LikedMediasScreen> {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_liked_medias);
        presenter = new LikedMediasPresenter(this);
        screen = new LikedMediasScreen(this);

        // Progress is shown first; the refresh subscriber hides it once a result or an error
        // arrives.
        screen.showProgress();
        presenter.loadLikesMedias(true)
                .subscribe(loadLikesMediasAction(true));

        connect(screen.getOnLoadMoreEvent(), new LikedMediasActivity$1(this));

        connect(screen.batchDownloadEvent, provideBatchDownloadAction());
        connect(screen.getRemoveEvent(), provideRemoveMediaAction());
        connect(screen.getShareEvent(), provideShareAction());
        connect(screen.getSaveToLibEvent(), provideSaveToLibAction());

        connect(presenter.getSavedToLibEvent(), new LikedMediasActivity$2(this));

        connect(screen.getViewEvent(), new LikedMediasActivity$3(this));
    }

    private Action1<? super List<Media>> provideSaveToLibAction() {
        return new LikedMediasActivity$4(this);
    }

    /**
     * A refresh subscriber replaces the data and toggles the empty view; a non-refresh one
     * appends. Both clear loading-more and take has-more from the presenter.
     */
    @NonNull
    final IgnoreErrorSubscriber<Map<Stream, MediaSection>> loadLikesMediasAction(final boolean refresh) {
        return new LikedMediasActivity$5(this, refresh);
    }

    private Action1<? super Pair<ShareTarget, ? extends List<Media>>> provideShareAction() {
        // This activity is passed twice: as the host for presenter and screen access, and as the
        // GlideActivity used for dialogs and context.
        return new LikedMediasActivity$6(this, this);
    }

    /**
     * Builds a new list of the media whose creator equals presenter.getUid(), keeping input order;
     * an empty input gives an empty list.
     */
    @NonNull final List<StreamMedia> retainMineMedia(@NonNull List<StreamMedia> selection) {
        List<StreamMedia> result = new ArrayList<>();
        for (StreamMedia media : selection) {
            if (media.creator == presenter.getUid()) {
                result.add(media);
            }
        }
        return result;
    }

    private Action1<List<Media>> provideBatchDownloadAction() {
        return new LikedMediasActivity$7(this);
    }

    private Action1<List<Media>> provideRemoveMediaAction() {
        return new LikedMediasActivity$8(this);
    }
}
