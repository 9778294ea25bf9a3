package lorriren.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import lorriren.model.api.Api;
import lorriren.model.api.response.NTag;
import lorriren.model.data.Album;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Tag;
import lorriren.model.data.TagEntry;
import lorriren.model.data.TagItem;
import lorriren.model.internal.dao.LibDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import solid.infrastructure.AbsBean;

/**
 * The same Tag may come from both cloud and local media; the set keeps the first copy and removes
 * the rest.
 */
public class TagModel extends AbsBean implements Repository {

    private static final String TAG = "TagModel";
    private static final AtomicLong LAST_ALBUM_ID = new AtomicLong();
    LibDao libDao;
    Api api;

    public TagModel(LibDao libDao, Api api) {
        this.libDao = libDao;
        this.api = api;
    }

    @Nullable
    public Tag queryTag(long tagId) {
        return this.libDao.getTagById(tagId);
    }

    @NonNull
    public Observable<List<Tag>> loadTags(final boolean requestUnknownTags) {
        return Observable.create(new Observable.OnSubscribe<List<Tag>>() {
            @Override
            public void call(Subscriber<? super List<Tag>> subscriber) {
                // Keeps insertion order, cloud tags before local ones, and drops duplicates so a
                // tag on both kinds of media appears once.
                Set<Tag> tagSet = new LinkedHashSet<>();
                Pair<List<Tag>, List<Long>> cloudData = libDao.queryCloudMediaTags();
                tagSet.addAll(cloudData.first);

                Pair<List<Tag>, List<Long>> localData = libDao.queryLocalMediaTags();
                tagSet.addAll(localData.first);

                subscriber.onNext(new ArrayList<>(tagSet));

                // Local unknown ids are appended into the list returned for cloud media, and the
                // request uses that list.
                List<Long> unknownTags = cloudData.second;
                if (localData.second != null) {
                    unknownTags.addAll(localData.second);
                }

                if (requestUnknownTags && unknownTags.size() > 0) {
                    // Server or conversion errors are swallowed here; subscribers still get the
                    // first list and onCompleted.
                    try {
                        NTag[] nTags = api.getTags(unknownTags).data;

                        List<Tag> tags = new ArrayList<>();
                        if (nTags != null) {
                            for (NTag nTag : nTags) {
                                tags.add(nTag.toTag());
                            }
                        }

                        if (tags.size() > 0) {
                            // Stored so later loads find these tags locally instead of requesting
                            // them again.
                            libDao.saveTags(tags);
                            tagSet.addAll(tags);
                            subscriber.onNext(new ArrayList<>(tagSet));
                        }
                    } catch (Throwable ignore) {
                        ignore.printStackTrace();
                    }
                }

                subscriber.onCompleted();
            }
        });
    }

    public Observable<List<TagEntry>> loadTagEntries() {
        // Runs for every emission of loadTags, so covers and counts are queried again for the
        // merged list. A tag's cover is its newest media of quality above 50, else its newest.
        return loadTags(true).map(new Func1<List<Tag>, List<TagEntry>>() {
            @Override
            public List<TagEntry> call(List<Tag> tags) {
                List<TagEntry> tagEntries = new ArrayList<>(tags.size());
                for (Tag tag : tags) {
                    CloudMedia tagCover = libDao.queryTagCoverMedia(tag.id, 50);
                    int count = libDao.queryAllPublicMediaCount(tag.id);
                    tagEntries.add(TagEntry.ofTag(tag, tagCover, count));
                }
                return tagEntries;
            }
        });
    }

    /** The albums of one type (100 the user's own, 101 the secret ones) with their covers and counts. */
    public Observable<List<TagItem>> loadAlbums(final int type) {
        return loadTagEntries().map(new Func1<List<TagEntry>, List<TagItem>>() {
            @Override
            public List<TagItem> call(List<TagEntry> entries) {
                List<TagItem> items = new ArrayList<>();
                for (TagEntry entry : entries) {
                    if (entry.tag.type == type) {
                        items.add(new TagItem(toAlbum(entry.tag), entry.media, entry.mediaCount, 0));
                    }
                }
                return items;
            }
        });
    }

    /** The album of the tag, or null when the library has no such tag. */
    @Nullable
    public Album queryAlbum(long tagId) {
        Tag tag = queryTag(tagId);
        return tag == null ? null : toAlbum(tag);
    }

    // main screen: the albums hidden from the lists in this session
    private final Set<Long> hiddenAlbums = ConcurrentHashMap.newKeySet();

    @Override
    public Album findAlbum(long id) {
        Album album = queryAlbum(id);
        if (album != null) {
            album.hidden = hiddenAlbums.contains(id);
        }
        return album;
    }

    @Override
    public void setVisible(Album album, boolean visible) {
        if (visible) {
            hiddenAlbums.remove(album.id);
        } else {
            hiddenAlbums.add(album.id);
        }
        album.hidden = !visible;
    }

    /** Stores a new album of the given type under the name. */
    public Album createAlbum(String name, int type) {
        // The time of its making, moved on past the last album's when two are made within a millisecond.
        long id = LAST_ALBUM_ID.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
        Tag tag = new Tag(id, type, name, name);
        libDao.saveTags(Collections.singletonList(tag));
        return toAlbum(tag);
    }

    /** Puts the media into the album, or takes them out of it. */
    public void setMediaInAlbum(long albumId, List<? extends Media> medias, boolean in) {
        libDao.setMediaInTag(albumId, medias, in);
    }

    private static Album toAlbum(Tag tag) {
        Album album = new Album();
        album.id = tag.id;
        album.type = tag.type;
        album.name = tag.displayName;
        return album;
    }

    public Observable<List<Tag>> loadMediaTags(final Media media) {
        return Observable.create(new Observable.OnSubscribe<List<Tag>>() {
            @Override
            public void call(Subscriber<? super List<Tag>> subscriber) {
                // Other Media types emit nothing and just complete.
                if (media instanceof LocalMedia) {
                    List<Tag> tags = libDao.queryLocalMediaTags(((LocalMedia) media).localId);
                    subscriber.onNext(tags);
                } else if (media instanceof CloudMedia) {
                    List<Tag> tags = libDao.queryCloudMediaTags(((CloudMedia) media).id);
                    subscriber.onNext(tags);
                }

                subscriber.onCompleted();
            }
        });
    }

    // Part d (the album page): one album's media, time range, cover, name and deletion.
    private final rx.subjects.PublishSubject<Pair<Album, Album>> replacements = rx.subjects.PublishSubject.create();

    /** The id while the library holds its album, else 0. */
    public long resolveTagId(long tagId) {
        return queryTag(tagId) == null ? 0L : tagId;
    }

    /** Each album replaced by a new one: the old album first, the new one second. */
    public Observable<Pair<Album, Album>> tagReplacements() {
        return replacements;
    }

    /** The album's media, newest first. */
    public List<Media> queryAlbumMedia(long albumId) {
        return new ArrayList<>(libDao.queryAllMedia(albumId));
    }

    /** When the album's newest media was taken (first) and its oldest (second); 0 and 0 when it is empty. */
    public Observable<Pair<Long, Long>> getTimeRange(final long albumId) {
        return Observable.fromCallable(() -> {
            List<Media> medias = queryAlbumMedia(albumId);
            return medias.isEmpty() ? Pair.create(0L, 0L)
                    : Pair.create(medias.get(0).takenAt, medias.get(medias.size() - 1).takenAt);
        });
    }

    /** Keeps the media of this md5 as the album's cover. */
    public void setCover(Album album, String md5) {
        ((SessionModel) lorriren.ServiceLocator.getInstance().get(lorriren.BeanKeys.BEAN_SESSION_MODEL))
                .setAlbumCover(album.id, md5);
    }

    /** Stores the album's new name. */
    public void updateAlbum(Album album) {
        libDao.saveTags(Collections.singletonList(new Tag(album.id, album.type, album.name, album.getDisplayName())));
    }

    /** Takes every media out of the album, then forgets it. */
    public void deleteAlbum(long albumId) {
        libDao.setMediaInTag(albumId, queryAlbumMedia(albumId), false);
        libDao.deleteTag(albumId);
    }
}
