/*
 * Drives creation of a new stream: picking library media, choosing friends, contacts and tags,
 * creating the stream, uploading chosen media into it and adding members, then leaving the
 * activity. The streamId field links these steps. newStream records the created stream's id, and
 * uploadKeysAndAddToStream, addMember, skip and done all read it, so newStream must emit before
 * they are used. Collaborators come from the App bean registry, and the activity is held so
 * results can be returned and the screen finished.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import androidx.core.util.Pair;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.StreamModel;
import lorriren.model.TagModel;
import lorriren.model.UserModel;
import lorriren.model.api.Api;
import lorriren.model.api.request.AddStreamMemberOutput;
import lorriren.model.data.MediaKey;
import lorriren.model.data.SingleContact;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.Tag;
import lorriren.model.data.User;
import lorriren.presenters.LibPresenters;
import lorriren.presenters.Presenters;
import lorriren.ui.bean.AsyncKit;
import lorriren.ShareBucket;
import lorriren.TraceKit;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.NavUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public final class NewStreamPresenter {

    private final Activity activity;
    private final LibModel libModel;
    private final StreamModel streamModel;
    private final UserModel userModel;
    private final TagModel tagModel;
    private final SessionModel sessionModel;
    private final TraceKit traceKit;
    private final ShareBucket shareBucket;
    private final AsyncKit asyncKit;

    /**
     * Zero until newStream emits; skip and done treat zero as no stream having been created.
     */
    long streamId;
    final Api api;

    public NewStreamPresenter(Activity activity) {
        this.activity = activity;
        this.libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        this.streamModel = (StreamModel) App.getInstance().getBean("session_stream_model");
        this.traceKit = (TraceKit) App.getInstance().getBean("trace_kit");
        this.shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        this.api = (Api) App.getInstance().getBean("api");
        this.asyncKit = (AsyncKit) App.getInstance().getBean("session_async_kit");
        userModel = (UserModel) App.getInstance().getBean("user_model");
        sessionModel = (SessionModel) App.getInstance().getBean("session_model");
        tagModel = (TagModel) App.getInstance().getBean("session_tag_model");
    }

    /**
     * Takes whatever ShareBucket holds under "share.media_selection"; the unchecked cast assumes a
     * Set of MediaKey was stored there.
     */
    public Set<MediaKey> getRestoredSelection() {
        return (Set<MediaKey>) shareBucket.takeObject("share.media_selection");
    }

    public long getStreamId() {
        return streamId;
    }

    /**
     * Public-media variant with no scheduler set here, so it runs wherever the LibPresenters
     * observable runs.
     */
    public Observable<List<MediaSection>> loadLibrary() {
        return LibPresenters.loadLibPublicMediaSection(libModel)
                .filter(new Func1<List<MediaSection>, Boolean>() {
                    @Override
                    public Boolean call(List<MediaSection> sections) {
                        // drop empty sections in place, always pass the list on
                        Iterator<MediaSection> it = sections.iterator();
                        while (it.hasNext()) {
                            MediaSection section = it.next();
                            if (section.items.size() == 0) {
                                it.remove();
                            }
                        }
                        return true;
                    }
                });
    }

    public Observable<List<MediaSection>> loadLibrary(long queryDate) {
        // Pick-media variant starting from queryDate; the false flag and the empty set are passed
        // to LibPresenters as given.
        return LibPresenters.loadLibPickMediaSection(libModel, false, queryDate, new HashSet<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Pair<List<User>, List<SingleContact>>> loadFriendList() {
        // zip runs both loads in parallel on io and pairs their first emissions; if either
        // completes without emitting, no pair is produced.
        return Observable
                .zip(
                        Presenters.loadFriendListByRecent(userModel).subscribeOn(Schedulers.io()),
                        Presenters.loadContactList(sessionModel).subscribeOn(Schedulers.io()),
                        new Func2<List<User>, List<SingleContact>, Pair<List<User>, List<SingleContact>>>() {
                            @Override
                            public Pair<List<User>, List<SingleContact>> call(List<User> friendList, List<SingleContact> contactList) {
                                return Pair.create(friendList, contactList);
                            }
                        })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<Tag>> loadTagList() {
        return tagModel.loadTags(false);
    }

    public Observable<Boolean> debugMediaObservable() {
        return traceKit.extraMediaInfoSignal().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the selection as a String array of MediaKey.toString() values under
     * "selected_media_keys", in the set's iteration order, then finishes with RESULT_OK.
     */
    public void selectDone(Set<MediaKey> selected) {
        Intent resultIntent = new Intent();
        // The array is sized from the set, so an empty selection yields an empty array, not null.
        String[] mediaKeyStrs = new String[selected.size()];
        int i = 0;
        for (MediaKey id : selected) {
            mediaKeyStrs[i] = id.toString();
            i++;
        }
        resultIntent.putExtra("selected_media_keys", mediaKeyStrs);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    public void selectCancel() {
        activity.finish();
    }

    public Observable<StreamEntry> newStream(String title) {
        // The id is stored in doOnNext, so streamId is set only once the caller subscribes and the
        // stream is created.
        return streamModel.newStream(title).doOnNext(new Action1<StreamEntry>() {
            @Override
            public void call(StreamEntry streamEntry) {
                streamId = streamEntry.stream.id;
            }
        });
    }

    /**
     * skip and done behave identically: they open the stream only if one was created, then close
     * this activity.
     */
    public void skip() {
        if (streamId != 0) {
            NavUtils.gotoStream(activity, streamId);
        }
        activity.finish();
    }

    public void done() {
        if (streamId != 0) {
            NavUtils.gotoStream(activity, streamId);
        }
        activity.finish();
    }

    public Observable<Object> uploadKeysAndAddToStream(Activity activity, List<MediaKey> keys) {
        // Reads streamId at call time, so calling this before newStream emits passes zero.
        return asyncKit.uploadKeysAndAddToStream(activity, streamId, keys);
    }

    /**
     * Emits a single null rather than a User and then completes, so onNext serves only as a
     * success signal. Any exception from building the request or calling the API goes to onError.
     * There is no observeOn, so callbacks arrive on an io thread.
     */
    public Observable<User> addMember(final List<User> users, final List<SingleContact> contacts) {
        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                try {
                    AddStreamMemberOutput output = new AddStreamMemberOutput(users, contacts);
                    api.addStreamMember(streamId, output);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io());
    }

    public void setLoadContactState(boolean state) {
        sessionModel.setCanLoadContact(state);
    }
}
