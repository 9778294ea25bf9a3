/*
 * Supplies the data for a share-to screen: the user's streams minus one excluded stream, contacts
 * paired with recently used friends, apps that accept shares, and names suggested by the server.
 * The constructor looks up the model and api beans once from the App container, and every load
 * reuses them. Each load is a cold Observable that does its work only when subscribed.
 * loadContact, loadAppList and loadSuggestName set their own schedulers. loadStreamList sets none,
 * so it runs on the subscribing thread and the caller must pick one.
 */
package lorriren.ui.presenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import androidx.core.util.Pair;

import lorriren.App;
import lorriren.model.SessionModel;
import lorriren.model.StreamModel;
import lorriren.model.UserModel;
import lorriren.model.api.Api;
import lorriren.model.data.SingleContact;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.User;
import lorriren.presenters.Presenters;
import lorriren.ui.data.DisplayResolveInfo;
import lorriren.util.ShareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ShareToStreamPresenter {

    private final UserModel userModel;
    private final SessionModel sessionModel;
    final StreamModel streamModel;
    final Api api;
    final long excludeStreamId;
    /**
     * Chooses in loadStreamList between all streams and only the public ones.
     */
    final boolean showSecret;

    public ShareToStreamPresenter(long excludeStreamId, boolean showSecret) {
        this.excludeStreamId = excludeStreamId;
        this.showSecret = showSecret;

        // Beans are fetched by string key and cast, so each cast assumes the bean registered under
        // that key has this type.
        streamModel = (StreamModel) App.getInstance().getBean("session_stream_model");
        api = (Api) App.getInstance().getBean("api");
        userModel = (UserModel) App.getInstance().getBean("user_model");
        sessionModel = (SessionModel) App.getInstance().getBean("session_model");
    }

    public Observable<Pair<List<StreamEntry>, List<StreamEntry>>> loadStreamList() {
        return Observable.create(new Observable.OnSubscribe<Pair<List<StreamEntry>, List<StreamEntry>>>() {
            @Override
            public void call(Subscriber<? super Pair<List<StreamEntry>, List<StreamEntry>>> subscriber) {

                List<StreamEntry> list = new ArrayList<>();
                List<StreamEntry> topList = new ArrayList<>();

                List<Stream> streamList;
                if (showSecret) streamList = streamModel.queryAllStreamList();
                else streamList = streamModel.queryPublicStreamEntryList();

                for (Stream stream : streamList) {
                    // Drops only the excluded stream and keeps the rest in model order. For
                    // example, with excludeStreamId 42 and streams 7, 42 and 9, entries are built
                    // for 7 and 9.
                    if (stream.id != excludeStreamId) {
                        StreamEntry entry = completeStream(stream);
                        list.add(entry);
                    }
                }

                // The pair's first element holds the built entries and its second holds topList.
                subscriber.onNext(Pair.create(list, topList));
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Pair<List<SingleContact>, List<User>>> loadContact() {
        // Subscribes to both loaders on io, so they run in parallel. It emits one pair once each
        // has emitted. zip matches emissions by position. An error from either loader ends the
        // whole stream.
        return Observable.zip(
                Presenters.loadContactList(sessionModel).subscribeOn(Schedulers.io()),
                Presenters.loadFriendListByRecent(userModel).subscribeOn(Schedulers.io()),
                new Func2<List<SingleContact>, List<User>, Pair<List<SingleContact>, List<User>>>() {
                    @Override
                    public Pair<List<SingleContact>, List<User>> call(List<SingleContact> contact, List<User> user) {
                        return Pair.create(contact, user);
                    }
                }
        );
    }

    /**
     * Builds a display entry from a stream and its cover media, then fills in the new-media count
     * and member list. Both model calls return their values directly, so they run on whichever
     * thread subscribed to loadStreamList.
     */
    final StreamEntry completeStream(Stream stream) {
        StreamEntry se = new StreamEntry(stream, stream.coverMedias);
        se.newMediaCount = streamModel.queryNewMediaCount(stream.id);
        se.members = streamModel.queryMemberListSync(stream.id);
        return se;
    }

    public Intent getShareIntent() {
        return ShareUtils.getShareMultipleImageIntent();
    }

    public Observable<List<DisplayResolveInfo>> loadAppList() {
        return Observable.create(new Observable.OnSubscribe<List<DisplayResolveInfo>>() {
            @Override
            public void call(Subscriber<? super List<DisplayResolveInfo>> subscriber) {
                List<DisplayResolveInfo> ret = new ArrayList<>();
                PackageManager pm = App.getInstance().getPackageManager();
                // Each match becomes one entry with its label and icon loaded through the package
                // manager. The work runs on io and the list is delivered on the main thread.
                List<ResolveInfo> list = pm.queryIntentActivities(getShareIntent(), PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo ri : list) {
                    DisplayResolveInfo displayInfo = new DisplayResolveInfo();
                    displayInfo.ri = ri;
                    displayInfo.label = ri.loadLabel(pm);
                    displayInfo.icon = ri.loadIcon(pm);
                    ret.add(displayInfo);
                }
                subscriber.onNext(ret);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void updateFriends(List<User> friends) {
        userModel.updateUserAccessTime(friends);
    }

    /**
     * Uses the stream-scoped api call only when fromStreamId is positive. For example, 0 or -1
     * selects the call that takes just the media and cv ids.
     */
    public Observable<List<String>> loadSuggestName(
            final long fromStreamId, final List<Long> cloudMediaIds, final List<Long> cvIds) {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> nameList = new ArrayList<>();

                String[] names;
                if (fromStreamId > 0) names = api.getSuggestionNames(fromStreamId, cloudMediaIds, cvIds).data;
                else names = api.getSuggestionNames(cloudMediaIds, cvIds).data;

                // A null or empty data array yields an empty list. Unless the api call throws,
                // subscribers get exactly one non-null list.
                if (names != null && names.length > 0) {
                    Collections.addAll(nameList, names);
                }

                subscriber.onNext(nameList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}
