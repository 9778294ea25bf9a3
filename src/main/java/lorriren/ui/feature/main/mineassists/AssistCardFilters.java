package lorriren.ui.feature.main.mineassists;

import androidx.core.util.Pair;

import java.util.List;

import lorriren.SyncEventSource;
import lorriren.model.LibModel;
import lorriren.model.LibraryModel;
import lorriren.model.RecommendModel;
import lorriren.model.SessionModel;
import lorriren.model.SessionStreamModel;
import lorriren.model.data.Card;
import lorriren.model.data.CleanState;
import lorriren.model.data.Pagination;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.slim.MediaSlimer;
import lorriren.service.SyncManager;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * What the mine tab shows, loaded for it: the recommendation cards a page at a time (each page keeps
 * whether more follow and the cursor of the next), a card's removal, the library's slim figures and
 * the library, slim and upload signals.
 */
class AssistCardFilters {
    boolean hasMore;
    String nextCursor;

    private final LibModel libModel = ServiceLocator.getInstance().get("session_lib_model");
    private final SessionModel sessionModel = ServiceLocator.getInstance().get("session_model");
    private final RecommendModel recommendModel = ServiceLocator.getInstance().get("session_recommend_model");
    private final SyncManager syncManager = ServiceLocator.getInstance().get("sync_spirit");

    /** The page after the cursor (null: the first); the page's paging is kept here. */
    Observable<Pair<List<Card>, Pagination>> loadCards(String cursor) {
        return SessionStreamModel.getInstance().loadCards(cursor)
                .doOnNext(page -> {
                    hasMore = page.second != null && page.second.hasMore;
                    nextCursor = page.second == null ? null : page.second.next;
                })
                .subscribeOn(Schedulers.io());
    }

    /** Tells the server the user does not want the card (action 2); fails when the server refuses. */
    Observable<Void> deleteCard(long cardId) {
        return recommendModel.markAsync(cardId, 2, null)
                .map(result -> {
                    if (!result.success) {
                        throw new IllegalStateException("card " + cardId + " not removed");
                    }
                    return (Void) null;
                })
                .subscribeOn(Schedulers.io());
    }

    Observable<MediaSlimer.SlimInfo> getSlimInfo() {
        return MediaSlimer.loadSlimInfo(libModel, sessionModel);
    }

    Observable<CleanState> cleanStateChanges() {
        return MediaSlimer.cleanState.observeOn(AndroidSchedulers.mainThread());
    }

    Observable<SyncEventSource> backupUploadChanges() {
        return syncManager.mediaUploadEvent.onBackpressureDrop().map(SyncEventSource::new)
                .observeOn(AndroidSchedulers.mainThread());
    }

    Observable<Void> libChanges() {
        return libModel.libChangeEvent();
    }

    /** How many of the library's media are backed up: none shows the no-backup title on the backup row. */
    int getBackupFlag() {
        return LibraryModel.getInstance().getLibState().getUploadedCount();
    }
}
