package lorriren.sharedalbum.feed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.MediaItemProvider;
import lorriren.ResponseUnwrapper;
import lorriren.SectionMappers;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.StreamModel;
import lorriren.model.SessionStreamModel;
import lorriren.model.api.response.N1DataResponse;
import lorriren.model.api.response.NFeedLikeData;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.api.response.NSharedAlbumFeedData;
import lorriren.model.api.response.NSharedAlbumFeedLaudResponse;
import lorriren.model.api.response.NSharedAlbumFeedListResponse;
import lorriren.model.api.response.NStreamMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.Stream;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.feed.adapter.SharedAlbumFeedListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared album's feeds as its pages read and change them on the server, and the album itself
 * from the session's stream model. The server's feeds become FeedData rows: time, text, media
 * (section 512), action bar, laudators and comments.
 */
public class FeedListPresenter {
    private final long streamId;
    private final StreamModel streamModel;
    private final rx.subjects.PublishSubject<Void> refreshRequests = rx.subjects.PublishSubject.create();

    public FeedListPresenter(Context context, long streamId) {
        this.streamId = streamId;
        this.streamModel = (StreamModel) SessionStreamModel.getInstance();
        this.context = context;
    }

    /** The album's name each time the album is stored again from the server. */
    public Observable<String> getStreamNameObservable() {
        return streamModel.streamUpdates().filter(id -> id == streamId)
                .map(id -> String.valueOf(streamModel.loadStreamSync(id).name));
    }

    /** The album's id each time its members change. */
    public rx.Observable<Long> getStreamIdObservable() {
        return streamModel.streamMemberDirtyEvent().filter(id -> id == streamId);
    }

    /** The album's id each time its media change. */
    public rx.Observable<Long> getRefreshStreamIds() {
        return streamModel.streamMediaChangeEvent().filter(id -> id == streamId);
    }

    public rx.Observable<Stream> getStreamObservable() {
        return streamModel.loadStream(streamId);
    }

    /** Asks the list to load its first page again. */
    public void refreshFeed() {
        refreshRequests.onNext(null);
    }

    public rx.Observable<Void> getRefreshRequests() {
        return refreshRequests;
    }

    /**
     * A page of the album's feeds (a null cursor the first), a row each, with the unread count and
     * the next page's cursor (null on the last page).
     */
    public Observable<FeedPage> loadFeeds(String cursor, int count) {
        return Observable.fromCallable(() -> {
            NSharedAlbumFeedListResponse response = ResponseUnwrapper.unwrap(
                    AccountManager.api().getSharedAlbumFeeds(streamId, count, cursor));
            FeedPage page = new FeedPage();
            if (response.data != null && response.data.feeds != null) {
                for (NSharedAlbumFeedData feed : response.data.feeds) {
                    page.items.add(new SharedAlbumFeedListAdapter.DataItem<>(0, toFeedData(feed)));
                }
                page.unreadCount = response.data.unreadCount;
            }
            if (response.pagination != null && response.pagination.hasMore) {
                page.next = response.pagination.next;
            }
            return page;
        }).subscribeOn(Schedulers.io());
    }

    FeedData toFeedData(NSharedAlbumFeedData feed) {
        return toFeedData(feed, FeedType.FEED_LIST);
    }

    FeedData toFeedData(NSharedAlbumFeedData feed, int type) {
        FeedData data = new FeedData();
        data.feedId = feed.feedId;
        data.type = type;
        data.extra = feed;
        data.createdAt = feed.createdAt;
        data.content = feed.caption;
        data.creator = feed.creator;
        data.uploaded = feed.isDone;
        data.published = true;
        data.moreCount = feed.hiddenMediaCount;
        data.add(2, 2, null);
        if (!TextUtils.isEmpty(feed.caption)) {
            data.add(4, 4, feed.caption);
        }
        if (feed.mediaList != null) {
            int mediaType = feed.mediaList.size() == 1 ? 32 : 8;
            for (NStreamMedia media : feed.mediaList) {
                data.add(512, mediaType, media.toStreamMedia(streamId));
            }
        }
        data.add(64, 64, null);
        long self = AccountManager.getAppModel().getUid();
        List<String> names = new ArrayList<>();
        if (feed.likes != null) {
            for (NFeedLikeData like : feed.likes) {
                if (like.creator != null) {
                    names.add(like.creator.name);
                    data.lauded |= like.creator.id == self;
                }
            }
        }
        if (!names.isEmpty()) {
            data.laudators = TextUtils.join(", ", names);
            data.add(128, 128, null);
        }
        if (feed.comments != null) {
            for (NSharedAlbumFeedCommentData comment : feed.comments) {
                data.add(256, 256, comment);
            }
        }
        return data;
    }

    /** Lauds the feed, or takes the laud back. */
    public Observable<NResponse> laudFeed(long albumId, long feedId, boolean laud) {
        return Observable.fromCallable(() -> (NResponse) ResponseUnwrapper.unwrap(AccountManager.api().laudFeed(albumId, feedId, laud)))
                .subscribeOn(Schedulers.io());
    }

    public Observable<N1DataResponse> sendComment(long albumId, long feedId, String content) {
        return Observable.fromCallable(() -> (N1DataResponse) ResponseUnwrapper.unwrap(
                AccountManager.api().commentFeed(albumId, feedId, content))).subscribeOn(Schedulers.io());
    }

    public Observable<NResponse> deleteFeed(long albumId, long feedId) {
        return Observable.fromCallable(() -> ResponseUnwrapper.unwrap(AccountManager.api().deleteFeed(albumId, feedId)))
                .subscribeOn(Schedulers.io());
    }

    /** The feed as the server has it now, its rows made for a page of this type. */
    public Observable<FeedData> loadFeed(Context context, long albumId, long feedId, int type) {
        return Observable.fromCallable(() -> toFeedData(ResponseUnwrapper.unwrap(
                AccountManager.api().getSharedAlbumFeed(albumId, feedId)).data, type)).subscribeOn(Schedulers.io());
    }

    /** true once the user confirms the delete; nothing when the dialog is dismissed. */
    public Observable<Boolean> confirmDelete(Context context) {
        PublishSubject<Boolean> confirmed = PublishSubject.create();
        new MaterialDialog.Builder(context).content(R.string.shared_album_feed_delete_confirm)
                .positiveText(R.string.ok).negativeText(R.string.cancel)
                .onPositive((dialog, which) -> confirmed.onNext(true)).show();
        return confirmed.take(1);
    }

    /** A page of feed rows with the unread count and the next page's cursor. */
    public static class FeedPage {
        public final List<SharedAlbumFeedListAdapter.DataItem<FeedData>> items = new ArrayList<>();
        public int unreadCount;
        public String next;
    }

    /** The library's media that the server recommends for a post to this album, in the mosaic's sections. */
    public rx.Observable<List<MosaicSection>> loadFeeds(long albumId, int count) {
        return rx.Observable.fromCallable(() -> ResponseUnwrapper.unwrap(AccountManager.api().getRecommendPick(albumId, count)))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(response -> loadMedia(toArray(response.data.mediaIds)))
                .map(SectionMappers.toSections);
    }

    /** The library's media of these ids; ids the library does not hold are skipped. */
    public rx.Observable<List<MediaItem2>> loadMedia(long[] mediaIds) {
        return rx.Observable.fromCallable(() -> {
            MediaItemProvider provider = ((LibraryModel) ServiceLocator.getInstance()
                    .getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).getMediaItemProvider();
            List<MediaItem2> items = new ArrayList<>();
            for (long id : mediaIds) {
                MediaItem2 item = provider.getById(id);
                if (item != null) {
                    items.add(item);
                }
            }
            return items;
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }

    private static long[] toArray(List<Long> ids) {
        long[] array = new long[ids == null ? 0 : ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        return array;
    }
    /** Kinds of change a feed's page hears of: feed id and kind (a SessionStreamModel constant or a word). */
    private static final PublishSubject<androidx.core.util.Pair<Long, Object>> feedChanges = PublishSubject.create();
    public final AppModel session = AccountManager.getAppModel();
    private Context context;

    /** Lauds the feed with each value, or takes the laud back. */
    public Function<Boolean, Observable<NSharedAlbumFeedLaudResponse>> likeFeed(long albumId, long feedId) {
        return laud -> Observable.fromCallable(() -> ResponseUnwrapper.unwrap(AccountManager.api().laudFeed(albumId, feedId, laud)));
    }

    public Observable<N1DataResponse> replyComment(long albumId, long feedId, String content, long replyTo) {
        return Observable.fromCallable(() -> (N1DataResponse) ResponseUnwrapper.unwrap(
                AccountManager.api().replyFeedComment(albumId, feedId, content, replyTo))).subscribeOn(Schedulers.io());
    }

    public Observable<NResponse> deleteComment(long albumId, long feedId, long commentId) {
        return Observable.fromCallable(() -> ResponseUnwrapper.unwrap(AccountManager.api().deleteFeedComment(albumId, feedId, commentId)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<androidx.core.util.Pair<Long, Object>> observeFeedChanges() {
        return feedChanges;
    }

    public void notifyFeedChanged(long feedId, Object kind) {
        feedChanges.onNext(androidx.core.util.Pair.create(feedId, kind));
    }

    /** Tells the album lists that the user has read this album's news of this kind. */
    public void updateNotifications(int kind) {
        SessionStreamModel.streamSignal.emit("read " + kind);
    }

    /** Tells the album lists that the feed is gone. */
    public void removeFeed(long feedId) {
        SessionStreamModel.streamSignal.emit("delete feed " + feedId);
    }

    /** All the feed's media, with the count the server still hides. */
    public Observable<androidx.core.util.Pair<List<Media>, Integer>> loadFeedMedia(long albumId, long feedId) {
        return Observable.fromCallable(() -> {
            NSharedAlbumFeedData feed = ResponseUnwrapper.unwrap(AccountManager.api().getSharedAlbumFeed(albumId, feedId)).data;
            List<Media> media = new ArrayList<>();
            if (feed.mediaList != null) {
                for (NStreamMedia item : feed.mediaList) {
                    media.add(item.toStreamMedia(albumId));
                }
            }
            return androidx.core.util.Pair.create(media, feed.hiddenMediaCount);
        });
    }

    public void copyText(String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public rx.Observable<Stream> observeAlbum() {
        return getStreamObservable();
    }

    public AppModel getFeedModel() {
        return session;
    }

    public MediaLoader getMediaModel() {
        return new MediaLoader(context);
    }

    public long getAlbumModel() {
        return streamId;
    }
}
