package lorriren.sharedalbum.feed;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.MediaItemProvider;
import lorriren.ResponseUnwrapper;
import lorriren.SectionMappers;
import lorriren.ServiceLocator;
import lorriren.model.LibraryModel;
import lorriren.model.StreamModel;
import lorriren.model.SessionStreamModel;
import lorriren.model.api.response.N1DataResponse;
import lorriren.model.api.response.NFeedLikeData;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.api.response.NSharedAlbumFeedData;
import lorriren.model.api.response.NSharedAlbumFeedListResponse;
import lorriren.model.api.response.NStreamMedia;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.Stream;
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
}
