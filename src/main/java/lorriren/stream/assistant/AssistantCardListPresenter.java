package lorriren.stream.assistant;

import androidx.core.util.Pair;

import java.util.List;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ResponseUnwrapper;
import lorriren.ServiceLocator;
import lorriren.Session;
import lorriren.model.RecommendModel;
import lorriren.model.api.response.NCardListResponse;
import lorriren.model.data.Card;
import lorriren.model.data.Pagination;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Loads the assistant's suggestion cards a page at a time, off the main thread, and tells the list
 * of a card removed elsewhere. The cards themselves are kept in the session's card store.
 */
public class AssistantCardListPresenter {
    private final RecommendModel recommendModel =
            (RecommendModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL);

    public Session getCache() {
        return AccountManager.getSession();
    }

    public RecommendModel getAssistantModel() {
        return recommendModel;
    }

    /** Emits once a card that another screen removed (change 2) is dropped from the store. */
    public Observable<Void> observeChanges() {
        return recommendModel.cardChanges.filter(change -> change.intValue == 2)
                .map(change -> {
                    getCache().assistantCards.remove(change.longValue);
                    return null;
                });
    }

    /** The first page. */
    public Observable<Pair<List<Card>, Pagination>> refresh() {
        return loadPage(null);
    }

    /** The page after this one; a null pagination asks for the first. */
    public Observable<Pair<List<Card>, Pagination>> loadMore(Pagination pagination) {
        return loadPage(pagination == null ? null : pagination.next);
    }

    private Observable<Pair<List<Card>, Pagination>> loadPage(String page) {
        return Observable.fromCallable(() -> {
            NCardListResponse response = ResponseUnwrapper.unwrap(AccountManager.api().getAssistantCards(page));
            return Pair.create(response.data, response.pagination == null ? null : response.pagination.toPagination());
        }).subscribeOn(Schedulers.io());
    }
}
