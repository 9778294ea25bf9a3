package lorriren.model.guest;

import java.util.Arrays;
import java.util.List;

import lorriren.model.api.internal.StoryApi;
import lorriren.model.data.Story;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * What the guest sees without an account (the "guest_model" bean): the stories the server lists.
 */
public class GuestModel {
    private final StoryApi storyApi;

    public GuestModel(StoryApi storyApi) {
        this.storyApi = storyApi;
    }

    /** The stories of the server's list, fetched off the main thread. */
    public Observable<List<Story>> getStories() {
        return Observable.fromCallable(() -> Arrays.asList(storyApi.getStoryList().data)).subscribeOn(Schedulers.io());
    }
}
