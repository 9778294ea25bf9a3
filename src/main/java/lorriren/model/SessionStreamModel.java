package lorriren.model;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.data.Stream;

import rx.Observable;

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

    /** Whether the stream has news that the user has not read. */
    boolean isStreamNew(long streamId);

    /** The stream of this id, loaded when subscribed. */
    default Observable<Stream> getStream(long streamId) {
        return loadStream(streamId);
    }
}
