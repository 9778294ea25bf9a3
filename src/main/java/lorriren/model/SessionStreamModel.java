package lorriren.model;

import androidx.core.util.Pair;

import java.util.List;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ResponseUnwrapper;
import lorriren.ServiceLocator;
import lorriren.model.api.response.NCardListResponse;
import lorriren.model.data.Card;
import lorriren.model.data.Pagination;
import lorriren.model.data.Stream;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The streams of the signed-in session, as the shared-album screens reach them: the stream model
 * bean ({@link StreamModel}).
 */
public interface SessionStreamModel {

    /** Kinds of change to a stream's feed. */
    int LAUD_FEED = 1;
    int ADD_COMMENT = 2;

    /** The session's stream model; null while no session has registered one. */
    static SessionStreamModel getInstance() {
        return ServiceLocator.get().find(BeanKeys.BEAN_SESSION_STREAM_MODEL);
    }

    Observable<Stream> loadStream(long streamId);

    /** The id of each stream as it is stored from the server, from the subscription on. */
    io.reactivex.Observable<Long> streamUpdates();

    /** Whether the stream has news that the user has not read. */
    boolean isStreamNew(long streamId);

    /** Whether the stream's media is kept on this device, still to be uploaded. */
    boolean isPinned(long streamId, long mediaId);

    /** The stream of this id, loaded when subscribed. */
    default Observable<Stream> getStream(long streamId) {
        return loadStream(streamId);
    }

    /** Where the pages of suggestion cards that a list loads are handed, for the list that shows them. */
    CardPageListener cardPageListener = new CardPageListener();

    /** The assistant's suggestion cards, a page at a time; a null cursor asks for the first. */
    default Observable<Pair<List<Card>, Pagination>> loadCards(String cursor) {
        return Observable.fromCallable(() -> {
            NCardListResponse response = ResponseUnwrapper.unwrap(AccountManager.api().getAssistantCards(cursor));
            return Pair.create(response.data, response.pagination == null ? null : response.pagination.toPagination());
        });
    }

    /** Where a page that changed the streams (a post sent) tells so, for the lists that show them. */
    StreamSignal streamSignal = new StreamSignal();

    /** A signal that the streams changed on this device. */
    final class StreamSignal {
        public final PublishSubject<String> signals = PublishSubject.create();

        public void emit(String signal) {
            signals.onNext(signal);
        }
    }

    /** The pages of suggestion cards as they load. */
    final class CardPageListener {
        public final PublishSubject<Pair<List<Card>, Pagination>> pages = PublishSubject.create();

        public void onPageLoaded(Pair<List<Card>, Pagination> page) {
            pages.onNext(page);
        }
    }
}
