/*
 * Reads and writes the user's library in the session database through one table helper per table:
 * local media, cloud media, recycler, tags, and the tag links of each media kind. Library lists
 * merge cloud rows with local rows that are not backed up, sort them by generatedAt, and can then
 * be narrowed to a tag through the link tables. Multi-row writes, and writes that must keep media
 * rows and tag links consistent, run in one transaction through runInTransaction. The dao also
 * keeps one LibState object and a BehaviorSubject that callers use to share the sync state.
 */
package lorriren.model.internal.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import lorriren.model.data.CV;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LibState;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Tag;
import lorriren.model.data.UploadState;
import lorriren.model.db.session.CloudMediaTableProxy;
import lorriren.model.db.session.CloudMediaTagTable;
import lorriren.model.db.session.LocalMediaTableProxy;
import lorriren.model.db.session.LocalMediaTagTable;
import lorriren.model.db.session.RecyclerMediaTable;
import lorriren.model.db.session.SessionDb;
import lorriren.model.db.session.TagTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

import solid.util.PathUtils;

/**
 * The library of the session database: the device's media (local_media), the media backed up to the
 * cloud (cloud_media), the recycler, and the tags of both kinds. Every public method synchronizes on
 * this dao. A tag id of 0 passed to the media queries means no tag filter.
 */
public final class LibDao extends AbsDao {
    /**
     * Sorts by generatedAt, largest first. Collections.sort is stable, so on equal times the cloud
     * media added first stay ahead of local media.
     */
    private static final Comparator<Media> NEWEST_FIRST = new Comparator<Media>() {
        @Override public int compare(Media lhs, Media rhs) {
            return Long.compare(rhs.generatedAt, lhs.generatedAt);
        }
    };

    private final SessionDb sessionDb;
    /**
     * Each table helper works on the database handle passed to it, which is always the session
     * database or the transaction's handle.
     */
    private final LocalMediaTableProxy localMediaTable = new LocalMediaTableProxy();
    private final CloudMediaTableProxy cloudMediaTable = new CloudMediaTableProxy();
    private final RecyclerMediaTable recyclerMediaTable = new RecyclerMediaTable();
    private final TagTable tagTable = new TagTable();
    private final LocalMediaTagTable localMediaTagTable = new LocalMediaTagTable();
    private final CloudMediaTagTable cloudMediaTagTable = new CloudMediaTagTable();
    /**
     * One LibState instance for the dao's lifetime; getLibState hands out this same object to
     * every caller.
     */
    private final LibState libState = new LibState();
    /**
     * A BehaviorSubject replays the last state it was given to each new subscriber, so late
     * observers get the current state at once.
     */
    private final BehaviorSubject<LibState> libStateSubject = BehaviorSubject.create();

    public LibDao(SessionDb sessionDb) {
        this.sessionDb = sessionDb;
    }

    /**
     * Asks sessionDb for the database at each use rather than keeping a handle in a field.
     */
    private SQLiteDatabase db() {
        return sessionDb.getDb();
    }

    /* ------------------------------------ library lists ------------------------------------ */

    /** Cloud media and the local media not backed up yet, newest first. */
    public synchronized List<? extends Media> queryAllMedia() {
        List<Media> result = new ArrayList<>();
        result.addAll(cloudMediaTable.list(db()));
        result.addAll(localMediaTable.listNotBackup(db()));
        // Sorting after merging interleaves the two sources by generatedAt instead of listing
        // cloud media before local.
        Collections.sort(result, NEWEST_FIRST);
        return result;
    }

    public synchronized List<? extends Media> queryAllMedia(long tagId) {
        // The tag filter runs on the sorted list and keeps its order.
        return queryTagMediaList(queryAllMedia(), tagId);
    }

    public synchronized List<? extends Media> queryAllPublicMedia() {
        return queryMediaWithSecret(false);
    }

    public synchronized List<? extends Media> queryAllPublicMedia(long tagId) {
        return queryTagMediaList(queryMediaWithSecret(false), tagId);
    }

    /**
     * The whole filtered list is built just to take its size.
     */
    public synchronized int queryAllPublicMediaCount(long tagId) {
        return queryAllPublicMedia(tagId).size();
    }

    public synchronized List<? extends Media> queryAllSecretMedia() {
        return queryMediaWithSecret(true);
    }

    /** The media of the list that carry the tag, in the list's order; all of them for tag 0. */
    public synchronized List<? extends Media> queryTagMediaList(List<? extends Media> allMediaList, long tagId) {
        List<Media> result = new ArrayList<>(allMediaList.size());
        if (tagId == 0) {
            // Tag 0 returns a copy, so the caller can change the result without touching
            // allMediaList.
            result.addAll(allMediaList);
            return result;
        }
        // Both id sets are read once per call, and each media is then checked against them. Local
        // media match by localId and cloud media by id, so any other Media subtype never matches.
        Set<Long> localIds = localMediaTagTable.listLocalIdsByTagId(db(), tagId);
        Set<Long> cloudIds = cloudMediaTagTable.listMediaIdsByTagId(db(), tagId);
        for (Media media : allMediaList) {
            if (media instanceof LocalMedia && localIds.contains(((LocalMedia) media).localId)
                    || media instanceof CloudMedia && cloudIds.contains(((CloudMedia) media).id)) {
                result.add(media);
            }
        }
        return result;
    }

    /**
     * The same merge and sort as queryAllMedia, but each table is read for only the secret or only
     * the non-secret rows.
     */
    private List<Media> queryMediaWithSecret(boolean secret) {
        List<Media> result = new ArrayList<>();
        result.addAll(cloudMediaTable.listWithSecret(db(), secret));
        result.addAll(localMediaTable.listNotBackupWithSecret(db(), secret));
        Collections.sort(result, NEWEST_FIRST);
        return result;
    }

    /* ------------------------------------- local media ------------------------------------- */

    public synchronized List<LocalMedia> queryLocalMedia() {
        return localMediaTable.list(db());
    }

    @Nullable public synchronized LocalMedia queryLocalMediaById(long localId) {
        return localMediaTable.findById(db(), localId);
    }

    @Nullable public synchronized LocalMedia queryLocalMediaByMd5(String md5) {
        return localMediaTable.findByMd5(db(), md5);
    }

    /** The device's copy of the media: itself when local, else the local media it was uploaded from. */
    @Nullable public synchronized LocalMedia queryLocalMediaByMedia(Media media) {
        if (media instanceof LocalMedia) {
            return localMediaTable.findById(db(), ((LocalMedia) media).localId);
        }
        if (media instanceof CloudMedia) {
            return localMediaTable.findPossibleByCloudMedia(db(), (CloudMedia) media);
        }
        // A media that is neither local nor cloud is looked up by md5. An empty or null md5 gives
        // null without a query.
        return TextUtils.isEmpty(media.md5) ? null : localMediaTable.findByMd5(db(), media.md5);
    }

    @Nullable public synchronized LocalMedia queryNextLocalMediaToUpload() {
        return localMediaTable.findNextLocalMediaToUpload(db());
    }

    @Nullable public synchronized LocalMedia queryNextLocalMediaToCalculateMd5() {
        return localMediaTable.findNextLocalMediaToCalculateMd5(db());
    }

    @Nullable public synchronized LocalMedia queryNextLocalMediaForCV() {
        return localMediaTable.findNextLocalMediaForCV(db());
    }

    public synchronized void insertLocalMediaList(final List<LocalMedia> localMediaList) {
        // All inserts share one transaction, so if one throws, none of the list is kept.
        runInTransaction(db(), new Action1<SQLiteDatabase>() {
            @Override public void call(SQLiteDatabase db) {
                for (LocalMedia media : localMediaList) {
                    localMediaTable.insert(db, media);
                }
            }
        });
    }

    /** Removes the local media whose file lies directly in one of the folders. */
    public synchronized void deleteLocalMediaInPaths(Set<String> dirs) {
        List<Long> localIds = new ArrayList<>();
        for (LocalMedia media : localMediaTable.list(db())) {
            // Rows without a path are skipped; only files directly inside a listed folder match.
            if (media.localPath != null && dirs.contains(PathUtils.getDirPath(media.localPath))) {
                localIds.add(media.localId);
            }
        }
        // Goes through deleteLocalMedia, so the media's tag links are removed with the rows.
        deleteLocalMedia(localIds);
    }

    public synchronized void deleteLocalMedia(final Collection<Long> localIds) {
        runInTransaction(db(), new Action1<SQLiteDatabase>() {
            @Override public void call(SQLiteDatabase db) {
                // Media rows and their tag links are removed in one transaction, so no link is
                // left pointing at a removed local id.
                localMediaTable.deleteById(db, localIds);
                for (long localId : localIds) {
                    localMediaTagTable.deleteByLocalId(db, localId);
                }
            }
        });
    }

    public synchronized void deleteLocalMedia(long localId) {
        // Calling the synchronized collection version from here is allowed because Java monitors
        // are reentrant.
        deleteLocalMedia(Collections.singletonList(localId));
    }

    public synchronized void deleteLocalMediaByPath(String path) {
        localMediaTable.deleteByPath(db(), path);
    }

    public synchronized void updateLocalMediaSyncPriorityById(long localId, int priority) {
        localMediaTable.updateSyncPriority(db(), localId, priority);
    }

    public synchronized void updateLocalMediaSyncState(long localId, int syncState) {
        // Passing FAIL_NONE and a null info clears any failure recorded by an earlier attempt.
        localMediaTable.updateSyncState(db(), localId, syncState, UploadState.FAIL_NONE, null);
    }

    public synchronized void updateLocalMediaFailSyncState(long localId, int syncState, int failType,
                                                           String failInfo) {
        localMediaTable.updateSyncState(db(), localId, syncState, failType, failInfo);
    }

    public synchronized void updateLocalMediaCVId(long localId, long cvId) {
        localMediaTable.updateCVId(db(), localId, cvId);
    }

    public synchronized void updateLocalMediaMd5(long localId, String md5) {
        localMediaTable.updateMd5(db(), localId, md5);
    }

    public synchronized void updateLocalPathAndOriginalLocalPath(long localId, String localPath,
                                                                 String originalPath) {
        localMediaTable.updateLocalPathAndOriginalLocalPath(db(), localId, localPath, originalPath);
    }

    /** Media left uploading (by a sync that stopped) wait again; returns how many rows changed. */
    public synchronized int resetProgressFailMedia() {
        return localMediaTable.updateSyncStateFromUploadingToMeta(db());
    }

    /** Media whose upload failed wait again; returns how many rows changed. */
    public synchronized int resetAllFailMedia() {
        return localMediaTable.updateSyncStateFromFailToNormal(db());
    }

    public synchronized boolean isUploadComplete() {
        return localMediaTable.isUploadComplete(db());
    }

    /** The share of local media recognized, 0 to 100; an empty library reports 100. */
    public synchronized int recognizedPercent() {
        long total = localMediaTable.count(db());
        // Example: 8 local media with 3 recognized give 300 / 8 = 37; integer division truncates.
        return total == 0 ? 100 : (int) (localMediaTable.countRecognized(db()) * 100 / total);
    }

    /** The media's tags as the recognition found them. */
    public synchronized void saveLocalMediaCVResult(long localId, CV cv) {
        localMediaTagTable.save(db(), localId, cv.tags);
    }

    /** The local media is backed up as the cloud media, which takes over its tags. */
    public synchronized void uploadLocalMediaSuccess(final LocalMedia localMedia, final CloudMedia cloudMedia) {
        // The cloud row, the copied tags and the uploaded state are written in one transaction. If
        // any step throws, the local media keeps its earlier state and no cloud row is left.
        runInTransaction(db(), new Action1<SQLiteDatabase>() {
            @Override public void call(SQLiteDatabase db) {
                cloudMediaTable.save(db, cloudMedia);
                long[] tags = localMediaTagTable.queryTagsByMediaId(db, localMedia.localId);
                // Local media without tags copy nothing, so the cloud media starts with no tag
                // rows.
                if (tags != null && tags.length > 0) {
                    cloudMediaTagTable.save(db, cloudMedia.id, tags);
                }
                localMediaTable.updateSyncState(db, localMedia.localId, UploadState.STATE_UPLOADED,
                        UploadState.FAIL_NONE, null);
            }
        });
    }

    /* ------------------------------------- cloud media ------------------------------------- */

    public synchronized int queryCloudMediaCount() {
        return cloudMediaTable.count(db());
    }

    @Nullable public synchronized CloudMedia queryCloudMediaById(long cloudId) {
        return cloudMediaTable.findById(db(), cloudId);
    }

    @Nullable public synchronized CloudMedia queryCloudMediaByMd5(String md5) {
        return cloudMediaTable.findByMd5(db(), md5);
    }

    public synchronized void saveCloudMediaList(final List<CloudMedia> cloudMediaList) {
        runInTransaction(db(), new Action1<SQLiteDatabase>() {
            @Override public void call(SQLiteDatabase db) {
                cloudMediaTable.save(db, cloudMediaList);
            }
        });
    }

    public synchronized void deleteCloudMedia(final List<Long> cloudIds) {
        runInTransaction(db(), new Action1<SQLiteDatabase>() {
            @Override public void call(SQLiteDatabase db) {
                // Each cloud row goes together with its tag links, all inside one transaction for
                // the whole list.
                for (long id : cloudIds) {
                    cloudMediaTable.deleteById(db, id);
                    cloudMediaTagTable.deleteByMediaId(db, id);
                }
            }
        });
    }

    public synchronized void updateCloudMediaSecret(final Collection<CloudMedia> cloudMedias, final boolean secret) {
        // The secret flag changes for every media or, if one update throws, for none.
        runInTransaction(db(), new Action1<SQLiteDatabase>() {
            @Override public void call(SQLiteDatabase db) {
                for (CloudMedia media : cloudMedias) {
                    cloudMediaTable.updateSecret(db, media.id, secret);
                }
            }
        });
    }

    /* --------------------------------------- recycler --------------------------------------- */

    public synchronized List<LocalMedia> listRecyclerMedia() {
        return recyclerMediaTable.list(db());
    }

    /** The media, moved to the file at secretPath, enters the recycler. */
    public synchronized void insertRecyclerMedia(LocalMedia localMedia, String secretPath) {
        recyclerMediaTable.insert(db(), localMedia, secretPath);
    }

    public synchronized void deleteRecyclerMedia(Collection<Long> localIds) {
        recyclerMediaTable.deleteById(db(), localIds);
    }

    /** Media in the recycler for more than 30 days are gone for good: their files and rows. */
    public synchronized void deleteExpiredRecyclerMedia() {
        List<Long> localIds = new ArrayList<>();
        for (LocalMedia media : recyclerMediaTable.listExpiredRecyclerMedia(db())) {
            if (media.localPath != null) {
                // Each expired media's file is deleted before its row; rows without a path are
                // still removed.
                new File(media.localPath).delete();
            }
            localIds.add(media.localId);
        }
        // All expired rows are removed in one call after the files.
        recyclerMediaTable.deleteById(db(), localIds);
    }

    /* ----------------------------------------- tags ----------------------------------------- */

    @Nullable public synchronized Tag getTagById(long tagId) {
        return tagTable.findById(db(), tagId);
    }

    public synchronized void saveTags(List<Tag> tags) {
        tagTable.save(db(), tags);
    }

    public synchronized void deleteTag(long tagId) {
        tagTable.delete(db(), tagId);
    }

    /** The tags on cloud media, most used first, and the ids of those not in the tag table yet. */
    public synchronized Pair<List<Tag>, List<Long>> queryCloudMediaTags() {
        // toTags splits the ids into tags found in the tag table and ids it lacks, so a caller can
        // fetch the missing tags.
        return toTags(cloudMediaTagTable.queryTagIds(db()).keySet());
    }

    public synchronized Pair<List<Tag>, List<Long>> queryLocalMediaTags() {
        return toTags(localMediaTagTable.queryTagIds(db()).keySet());
    }

    public synchronized List<Tag> queryCloudMediaTags(long mediaId) {
        // Only tags found in the tag table are returned; ids it lacks are dropped.
        return toTags(toList(cloudMediaTagTable.queryTagsByMediaId(db(), mediaId))).first;
    }

    public synchronized List<Tag> queryLocalMediaTags(long localId) {
        return toTags(toList(localMediaTagTable.queryTagsByMediaId(db(), localId))).first;
    }

    /** The tag's newest cloud media of a quality score above the given one, else its newest. */
    @Nullable public synchronized CloudMedia queryTagCoverMedia(long tagId, int qualityScore) {
        Long id = cloudMediaTagTable.queryTagCoverMediaId(db(), tagId, qualityScore);
        // Null when no cover id is found or its cloud row is gone.
        return id == null ? null : cloudMediaTable.findById(db(), id);
    }

    public synchronized void removeLocalMediaFromTag(long tagId, List<Long> localIds) {
        // Each link is deleted on its own, with no enclosing transaction.
        for (long localId : localIds) {
            localMediaTagTable.deleteByLocalIdAndTagId(db(), localId, tagId);
        }
    }

    /** Puts the media (local ones and backed-up ones) into the tag, or takes them out, keeping their other tags. */
    public synchronized void setMediaInTag(long tagId, List<? extends Media> medias, boolean in) {
        for (Media media : medias) {
            if (media instanceof LocalMedia) {
                long localId = ((LocalMedia) media).localId;
                // Each media reads its tag ids, adds or removes this one, and writes the full set
                // back. Example: tags [3, 5] with tag 7 put in become [3, 5, 7]; taking tag 3 out
                // leaves [5].
                localMediaTagTable.save(db(), localId, withTag(localMediaTagTable.queryTagsByMediaId(db(), localId), tagId, in));
            } else if (media instanceof CloudMedia) {
                long id = ((CloudMedia) media).id;
                cloudMediaTagTable.save(db(), id, withTag(cloudMediaTagTable.queryTagsByMediaId(db(), id), tagId, in));
            }
        }
    }

    private static long[] withTag(long[] tagIds, long tagId, boolean in) {
        List<Long> ids = toList(tagIds);
        // Long.valueOf makes this remove(Object), not removal by index. Removing first keeps the
        // tag from being listed twice when it is added back.
        ids.remove(Long.valueOf(tagId));
        if (in) {
            ids.add(tagId);
        }
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    /**
     * Results keep the order of the given ids, each id being looked up in the tag table
     * separately.
     */
    private Pair<List<Tag>, List<Long>> toTags(Collection<Long> tagIds) {
        List<Tag> tags = new ArrayList<>();
        List<Long> unknown = new ArrayList<>();
        for (long tagId : tagIds) {
            Tag tag = tagTable.findById(db(), tagId);
            if (tag != null) {
                tags.add(tag);
            } else {
                unknown.add(tagId);
            }
        }
        return Pair.create(tags, unknown);
    }

    private static List<Long> toList(long[] ids) {
        List<Long> list = new ArrayList<>();
        // A null array, which the tag tables can return for media without tags, gives an empty
        // list.
        if (ids != null) {
            for (long id : ids) {
                list.add(id);
            }
        }
        return list;
    }

    /* -------------------------------------- sync state -------------------------------------- */

    public LibState getLibState() {
        return libState;
    }

    public BehaviorSubject<LibState> getLibStateSubject() {
        return libStateSubject;
    }
}
