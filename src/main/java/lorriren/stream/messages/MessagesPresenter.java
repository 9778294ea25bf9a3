/*
 * Each call builds a fresh background load that reads the stored stream for its baby details and
 * then fetches the newest page of activities from the server. Each subscription repeats both
 * steps, so nothing is kept between loads except the baby details.
 */
package lorriren.stream.messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ResponseUnwrapper;
import lorriren.ServiceLocator;
import lorriren.model.StreamModel;
import lorriren.model.api.response.NActivity;
import lorriren.model.api.response.NActivityResponse;
import lorriren.model.data.BabyInfo;
import lorriren.model.data.Stream;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Loads the newest page of a stream's activities from the server, and the baby's details of a baby
 * stream from the stored stream.
 */
public class MessagesPresenter {
    static final int PAGE_SIZE = 50;

    private final long streamId;
    /**
     * The load writes this on the io thread while getBabyInfo reads it from another thread, hence
     * volatile. It stays null until a load runs, and a load that finds no stored stream resets it
     * to null.
     */
    private volatile BabyInfo babyInfo;

    public MessagesPresenter(long streamId) {
        this.streamId = streamId;
    }

    public BabyInfo getBabyInfo() {
        return babyInfo;
    }

    /** The newest page of the stream's activities. */
    public Observable<List<NActivity>> loadFirstPage() {
        return Observable.<List<NActivity>>fromCallable(() -> {
            StreamModel streamModel = (StreamModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
            Stream stream = streamModel.loadStreamSync(streamId);
            babyInfo = stream != null ? stream.babyInfo : null;
            // A null cursor asks for the newest page, holding at most PAGE_SIZE activities.
            NActivityResponse response = ResponseUnwrapper.unwrap(
                    AccountManager.api().getStreamActivities(streamId, PAGE_SIZE, null));
            // A missing data array gives an empty mutable list instead of null, so callers never
            // need a null check.
            return response.data == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(response.data));
        }).subscribeOn(Schedulers.io());
    }
}
