/*
 * Builds the list of streams a user can share into. loadStreamList queries all streams or only
 * public ones, depending on showSecret, and skips the stream whose id equals excludeStreamId. Each
 * remaining stream gets its new-media count and member list. The result is emitted once as a Pair
 * whose second list is empty.
 */
package lorriren.ui.presenter;

import androidx.core.util.Pair;

import lorriren.App;
import lorriren.model.StreamModel;
import lorriren.model.UserModel;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.User;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class Share2StreamPresenter {

    final long excludeStreamId;
    final boolean showSecret;

    final StreamModel streamModel;
    private final UserModel userModel;

    public Share2StreamPresenter(long excludeStreamId, boolean showSecret) {
        this.excludeStreamId = excludeStreamId;
        this.showSecret = showSecret;

        streamModel = (StreamModel) App.getInstance().getBean("session_stream_model");
        userModel = (UserModel) App.getInstance().getBean("user_model");
    }

    /**
     * No scheduler is applied, so every query runs on the subscribing thread; the Pair is emitted
     * once, followed by completion.
     */
    public Observable<Pair<List<StreamEntry>, List<StreamEntry>>> loadStreamList() {
        return Observable.create(new Observable.OnSubscribe<Pair<List<StreamEntry>,List<StreamEntry>>>() {
            @Override
            public void call(Subscriber<? super Pair<List<StreamEntry>, List<StreamEntry>>> subscriber) {
                List<StreamEntry> streamEntryData = new ArrayList<>();
                // Always emitted empty
                List<StreamEntry> recentUserList = new ArrayList<>();

                List<Stream> streamList = showSecret ? streamModel.queryAllStreamEntryList()
                        : streamModel.queryPublicStreamEntryList();
                for (Stream s : streamList) {
                    // If excludeStreamId matches no stream id, every queried stream is kept.
                    if (s.id != excludeStreamId) {
                        StreamEntry streamEntry = completeStream(s);
                        streamEntryData.add(streamEntry);
                    }
                }

                subscriber.onNext(Pair.create(streamEntryData, recentUserList));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Forwards to UserModel to record access times for the given users; the stream list is not
     * touched.
     */
    public void updateFriends(List<User> users) {
        userModel.updateUserAccessTime(users);
    }

    /**
     * Two queries are run per stream, one of them the synchronous member query, so the cost grows
     * with the number of streams listed.
     */
    final StreamEntry completeStream(Stream stream) {
        StreamEntry entry = new StreamEntry(stream, stream.coverMedias);
        entry.newMediaCount = streamModel.queryNewMediaCount(stream.id);
        entry.members = streamModel.queryMemberListSync(stream.id);
        return entry;
    }
}
