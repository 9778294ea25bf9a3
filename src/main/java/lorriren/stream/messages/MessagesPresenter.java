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
 * Loads a stream's activities page by page from the server, and the baby's details of a baby
 * stream from the stored stream.
 */
public class MessagesPresenter {
    static final int PAGE_SIZE = 50;

    private final long streamId;
    private volatile String nextPage;
    private volatile boolean hasMore;
    private volatile BabyInfo babyInfo;

    public MessagesPresenter(long streamId) {
        this.streamId = streamId;
    }

    public BabyInfo getBabyInfo() {
        return babyInfo;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** The first page, newest activities included; it starts the paging again. */
    public Observable<List<NActivity>> loadFirstPage() {
        return load(null);
    }

    /** The page after the last one loaded. */
    public Observable<List<NActivity>> loadNextPage() {
        return load(nextPage);
    }

    private Observable<List<NActivity>> load(String page) {
        return Observable.<List<NActivity>>fromCallable(() -> {
            StreamModel streamModel = (StreamModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
            Stream stream = streamModel.loadStreamSync(streamId);
            babyInfo = stream != null ? stream.babyInfo : null;
            NActivityResponse response = ResponseUnwrapper.unwrap(
                    AccountManager.api().getStreamActivities(streamId, PAGE_SIZE, page));
            hasMore = response.pagination != null && response.pagination.hasMore;
            nextPage = response.pagination != null ? response.pagination.next : null;
            return response.data == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(response.data));
        }).subscribeOn(Schedulers.io());
    }
}
