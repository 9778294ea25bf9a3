package lorriren.ui.presenter;

import androidx.core.util.Pair;

import lorriren.model.SessionModel;
import lorriren.model.StreamModel;
import lorriren.model.UserModel;
import lorriren.model.api.Api;
import lorriren.model.api.request.AddStreamMemberOutput;
import lorriren.model.data.SingleContact;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.presenters.Presenters;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Presenter behind the stream invite screen. The API and models come from the app bean registry
 * once, at construction.
 */
public class StreamInvitePresenter {
    Api api;
    long streamId;

    private UserModel userModel;
    private SessionModel sessionModel;
    private StreamModel streamModel;

    public StreamInvitePresenter(long streamId) {
        this.streamId = streamId;
        api = (Api) lorriren.App.getInstance().getBean("api");
        streamModel = (StreamModel) lorriren.App.getInstance().getBean("session_stream_model");
        userModel = (UserModel) lorriren.App.getInstance().getBean("user_model");
        sessionModel = (SessionModel) lorriren.App.getInstance().getBean("session_model");
    }

    public Observable<User> addMember(final List<User> users, final List<SingleContact> phoneUsers) {
        Observable<User> observable = Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                // This call blocks, which is why the observable is moved to the io scheduler
                // below.
                api.addStreamMember(
                        streamId,
                        new AddStreamMemberOutput(users, phoneUsers));
                // The only item is null, a bare "done" signal. Subscribers get no User back.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
        // Keeps the blocking addStreamMember call off the subscribing thread.
        observable = observable.subscribeOn(Schedulers.io());

        return observable;
    }

    public Observable<Pair<List<SingleContact>, List<User>>> loadContact() {
        // Both lists load in parallel on io, and zip emits only once both have arrived. An error
        // from either source fails the whole result. The pair holds phone contacts first and
        // friends (minus current stream members) second.
        return Observable.zip(
                Presenters.loadContactList(sessionModel).subscribeOn(Schedulers.io()),
                Presenters.loadFriendListByRecentExcludeStream(userModel, streamModel, streamId).subscribeOn(Schedulers.io()),
                new Func2<List<SingleContact>, List<User>, Pair<List<SingleContact>, List<User>>>() {
                    @Override
                    public Pair<List<SingleContact>, List<User>> call(List<SingleContact> contacts, List<User> users) {
                        return Pair.create(contacts, users);
                    }
                }
        );
    }

    // The stream invite page's calls (lorriren.stream.StreamInviteActivity).

    /** The stream as stored on the device, or null while it is not (or not yet created). */
    public Stream getStream() {
        return streamModel.loadStreamSync(streamId);
    }

    public long getStreamId() {
        return streamId;
    }

    /** Creates the stream on the server and makes it the one that the invites go to. */
    public Observable<Stream> createStream(String name) {
        return streamModel.newStream(name).map(entry -> {
            streamId = entry.stream.id;
            return entry.stream;
        });
    }

    /** The user's friends that are not in the stream yet, the most recent first. */
    public Observable<List<User>> loadUsers() {
        return Presenters.loadFriendListByRecentExcludeStream(userModel, streamModel, streamId).subscribeOn(Schedulers.io());
    }

    /** Invites sent from the stream's settings: the stream is fetched again at the next sync. */
    public void finishInvite() {
        streamModel.setStreamNeedUpdate(streamId);
    }
}
