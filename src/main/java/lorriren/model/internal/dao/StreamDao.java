/*
 * Persists the session's streams and what hangs off them (media rows, members, comments and likes,
 * and links to local media pending upload) through per-table helpers on the session database, plus
 * per-stream flags such as inited, new, feed read time and latest feed kept in the SessionModel
 * key-value store. Every public method is synchronized on the DAO, and batch writes run inside
 * runInTransaction so each batch is written in one transaction. uid is the id added or removed by
 * the like methods, compared with stream owners when flagging new streams, and stamped into
 * converted media. The two stream-level insertMedia overloads also move the stream's dateOrdered
 * to now, which the list queries sort by.
 */
package lorriren.model.internal.dao;

import androidx.annotation.NonNull;

import lorriren.model.SessionModel;
import lorriren.model.UserModel;
import lorriren.model.api.response.NComment;
import lorriren.model.api.response.NMediaComments;
import lorriren.model.api.response.NMediaLikes;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamFeed;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.StreamSocial;
import lorriren.model.data.User;
import lorriren.model.db.session.SessionDb;
import lorriren.model.db.session.StreamInvitationTable;
import lorriren.model.db.session.StreamLocalMediaTable;
import lorriren.model.db.session.StreamMediaTable;
import lorriren.model.db.session.StreamMemberTable;
import lorriren.model.db.session.StreamSocialTable;
import lorriren.model.db.session.StreamTable;
import lorriren.model.util.Jsons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import solid.util.Longs;
import solid.util.NumberUtils;

public final class StreamDao extends AbsDao {
    /**
     * Key-value store for per-stream state kept outside the tables (inited and new flags, feed
     * read time, cached latest feed); deleteInternal drops it through kv.deleteStream.
     */
    final SessionModel kv;
    final SessionDb    db;
    final long uid;

    final StreamTable           streamTable;
    final StreamMediaTable      streamMediaTable;
    final StreamMemberTable     streamMemberTable;
    private final StreamInvitationTable streamInvitationTable;
    final StreamSocialTable     streamSocialTable;
    final StreamLocalMediaTable streamLocalMediaTable;
    /**
     * Source of full User records; queryMembers takes only ids from the member table and resolves
     * users through this model.
     */
    final private UserModel userModel;

    public StreamDao(SessionModel kv, UserModel userModel, SessionDb sessionDb, long uid) {
        this.kv = kv;
        this.db = sessionDb;
        this.uid = uid;
        this.userModel = userModel;
        streamTable = new StreamTable();
        streamMediaTable = new StreamMediaTable();
        streamMemberTable = new StreamMemberTable();
        streamInvitationTable = new StreamInvitationTable();
        streamSocialTable = new StreamSocialTable();
        streamLocalMediaTable = new StreamLocalMediaTable();
    }

    /**
     * Inited, new and feed-read-time state lives in kv rather than in the stream table.
     */
    synchronized public boolean isInited(long streamId) {
        return kv.isStreamInited(streamId);
    }

    synchronized public void setInited(long streamId) {
        kv.setStreamInited(streamId);
    }

    /**
     * Clears the dirty flag that setStreamNeedUpdate sets and queryNextDirtyStreamId looks for.
     */
    synchronized public void setStreamUpdated(long streamId) {
        streamTable.updateDirty(db.getDb(), streamId, false);
    }

    synchronized public void setStreamNeedUpdate(long streamId) {
        streamTable.updateDirty(db.getDb(), streamId, true);
    }

    synchronized public String getStreamUpdatePrev(long streamId) {
        return streamTable.findUpdatePrevById(db.getDb(), streamId);
    }

    synchronized public void setStreamUpdatePrev(long streamId, String prev) {
        streamTable.updatePrevById(db.getDb(), streamId, prev);
    }

    synchronized public boolean isStreamNew(long streamId) {
        return kv.isStreamNew(streamId);
    }

    /**
     * Only true is accepted and false throws IllegalStateException, so the reminded flag can be
     * set but never cleared through this DAO.
     */
    synchronized public void setStreamShareReminded(long streamId, boolean remind) {
        if (!remind) throw new IllegalStateException("shareReminded must be true");
        streamTable.updateShareReminded(db.getDb(), streamId, true);
    }

    synchronized public void setStreamNew(long streamId, boolean isNew) {
        kv.setStreamNew(streamId, isNew);
    }

    synchronized public long getStreamFeedReadTime(long streamId) {
        return kv.getStreamFeedReadTime(streamId);
    }

    synchronized public void setStreamFeedReadTime(long streamId, long time) {
        kv.setStreamFeedReadTime(streamId, time);
    }

    // Pinned streams first, then newest dateOrdered first
    private Comparator<Stream> streamComparator =
        (lhs, rhs) -> lhs.pin != rhs.pin
            ? lhs.pin ? -1 : 1
            : -NumberUtils.compare(lhs.dateOrdered, rhs.dateOrdered);

    /**
     * Sorts the table's stream list in place with streamComparator, e.g. unpinned A (dateOrdered
     * 200) and B (100) plus pinned C (50) come out as C, A, B.
     */
    @NonNull
    synchronized public List<Stream> queryAllStreamList() {
        List<Stream> list = streamTable.list(db.getDb());
        Collections.sort(list, streamComparator);
        return list;
    }

    /**
     * Same ordering as queryAllStreamList, applied to the table's entry listing.
     */
    @NonNull
    synchronized public List<Stream> queryAllStreamEntryList() {
        List<Stream> list = streamTable.listEntries(db.getDb());
        Collections.sort(list, streamComparator);
        return list;
    }

    /**
     * Entry listing filtered to secret false, then ordered like the other list queries.
     */
    synchronized public
    @NonNull
    List<Stream> queryPublicStreamEntryList() {
        List<Stream> list = streamTable.listEntriesWithSecret(db.getDb(), false);
        Collections.sort(list, streamComparator);
        return list;
    }

    synchronized public
    @NonNull
    List<Stream> querySecretStreamEntryList() {
        List<Stream> list = streamTable.listEntriesWithSecret(db.getDb(), true);
        Collections.sort(list, streamComparator);
        return list;
    }

    synchronized public long queryNextDirtyStreamId() {
        return streamTable.findNextDirtyId(db.getDb());
    }

    /**
     * The old list is read before the save inside the same transaction; reading it afterwards
     * would find every incoming stream already present and flag none as new.
     */
    synchronized public void saveList(final List<Stream> streamList) {
        runInTransaction(db.getDb(), sqLiteDatabase -> {
            List<Stream> oldList = streamTable.list(db.getDb());
            streamTable.save(db.getDb(), streamList, true);
            for (Stream stream : streamList) {
                // Nothing is flagged new until kv reports self-update inited; after that, only
                // streams accepted by isNewStream are flagged.
                if (kv.isSelfUpdateInited() && isNewStream(stream, oldList)) {
                    kv.setStreamNew(stream.id, true);
                }
            }
        });
    }

    synchronized public void insert(Stream stream) {
        streamTable.save(db.getDb(), stream);
    }

    /**
     * Removes the stream, its dependent rows and its kv state through deleteInternal, without a
     * surrounding transaction.
     */
    synchronized public void delete(long streamId) {
        deleteInternal(streamId);
    }

    /**
     * Batch form: every deletion in the list shares one transaction.
     */
    synchronized public void delete(final List<Long> streamIds) {
        runInTransaction(db.getDb(), sqLiteDatabase -> {
            for (Long streamId : streamIds) {
                deleteInternal(streamId);
            }
        });
    }

    synchronized public void updateName(long streamId, String name) {
        streamTable.updateName(db.getDb(), streamId, name);
    }

    synchronized public Stream load(long streamId) {
        return streamTable.findById(db.getDb(), streamId);
    }

    /**
     * Cover media use generated order with "8" as the limit argument, whereas queryMedia passes
     * null.
     */
    synchronized public List<StreamMedia> queryCover(long streamId) {
        return streamMediaTable.listByStreamIdWithSortByGeneratedLimit(db.getDb(), streamId, "8");
    }

    synchronized public int queryNewMediaCount(long streamId) {
        return streamMediaTable.countNewByStreamId(db.getDb(), streamId);
    }

    /**
     * sortedBy 0 selects generated order and any other value selects created order, both with no
     * limit.
     */
    synchronized public List<StreamMedia> queryMedia(long streamId, int sortedBy) {
        return sortedBy == 0
            ? streamMediaTable.listByStreamIdWithSortByGeneratedLimit(db.getDb(), streamId, null)
            : streamMediaTable.listByStreamIdWithSortByCreatedLimit(db.getDb(), streamId, null);
    }

    synchronized public long[] queryLocalMediaIdArr(long streamId) {
        return streamLocalMediaTable.listLocalMediaIdsByStreamId(db.getDb(), streamId);
    }

    synchronized public StreamMedia queryMedia(long streamId, long cloudId) {
        return streamMediaTable.findById(db.getDb(), streamId, cloudId);
    }

    /**
     * Converts each CloudMedia into a StreamMedia for this stream stamped with quoteTime and uid,
     * saves them and bumps dateOrdered in one transaction, so the stream moves to the front of its
     * pin group in the list queries.
     */
    synchronized public void insertMedia(final long streamId, final long quoteTime, final Collection<CloudMedia> mediaList) {
        runInTransaction(db.getDb(), sqLiteDatabase -> {
            List<StreamMedia> smList = new ArrayList<>();
            for (CloudMedia entry : mediaList) {
                smList.add(entry.toStream(streamId, quoteTime, uid));
            }
            streamMediaTable.save(sqLiteDatabase, smList);
            updateStreamTimestamp(streamId);
        });
    }

    /**
     * Re-shares existing stream media into streamId with the given quote time and user; the copies
     * are built outside the transaction, then saved with the timestamp bump inside it.
     */
    synchronized public void insertMedia(long streamId, long quotedTime, long quotedUser, Collection<StreamMedia> mediaList) {
        final List<StreamMedia> smList = new ArrayList<>();
        for (StreamMedia entry : mediaList) {
            smList.add(entry.share(streamId, quotedTime, quotedUser));
        }
        final long sid = streamId;
        runInTransaction(db.getDb(), sqLiteDatabase -> {
            streamMediaTable.save(sqLiteDatabase, smList);
            updateStreamTimestamp(sid);
        });
    }

    /**
     * Saves the rows as given and leaves every stream's dateOrdered unchanged.
     */
    synchronized public void insertMedia(final List<StreamMedia> mediaList) {
        runInTransaction(db.getDb(), sqLiteDatabase -> streamMediaTable.save(sqLiteDatabase, mediaList));
    }

    /**
     * Deletes each listed media of the stream in one transaction; dateOrdered is not touched.
     */
    synchronized public void removeMedia(final long streamId, final List<Long> mediaIds) {
        runInTransaction(db.getDb(), sqLiteDatabase -> {
            for (Long mediaId : mediaIds)
                streamMediaTable.deleteById(sqLiteDatabase, streamId, mediaId);
        });
    }

    /**
     * Returns true only when updateRead reports at least one changed row, so callers can tell
     * whether the call changed anything.
     */
    synchronized public boolean updateStreamRead(long streamId) {
        int updated = streamMediaTable.updateRead(db.getDb(), streamId);
        return updated > 0;
    }

    synchronized public void updateStreamPin(long streamId, boolean pin) {
        streamTable.updatePin(db.getDb(), streamId, pin);
    }

    synchronized public void updateStreamSecret(long streamId, boolean secret) {
        streamTable.updateSecret(db.getDb(), streamId, secret);
    }

    synchronized public void updateStreamSortedBy(long streamId, int sortedBy) {
        streamTable.setSortedBy(db.getDb(), streamId, sortedBy);
    }

    synchronized public int getStreamSortedBy(long streamId) {
        return streamTable.getSortedBy(db.getDb(), streamId);
    }

    /**
     * Member rows supply only ids here; the returned User objects come from
     * userModel.loadUserListSync, given ids in member-table order.
     */
    synchronized public List<User> queryMembers(long streamId) {
        List<User> members = streamMemberTable.listByStreamId(db.getDb(), streamId);
        List<Long> ids = new LinkedList<>();
        for (User entry : members) {
            ids.add(entry.id);
        }
        return userModel.loadUserListSync(ids);
    }

    /**
     * User records are saved to userModel before the membership rows, and the two writes are not
     * wrapped in a transaction.
     */
    synchronized public void insertMember(long streamId, List<User> memberList) {
        userModel.saveUserListSync(memberList);
        streamMemberTable.save(db.getDb(), streamId, memberList);
    }

    /**
     * Removes each membership row in one transaction; user records in userModel are not touched.
     */
    synchronized public void removeMember(final long streamId, final List<Long> memberList) {
        runInTransaction(db.getDb(), sqLiteDatabase -> {
            for (Long uid : memberList) {
                streamMemberTable.deleteByStreamUserId(sqLiteDatabase, streamId, uid);
            }
        });
    }

    /**
     * Appends one comment to the media's cached comment struct, creating the StreamSocial and the
     * struct when absent, and saves only the comment part.
     */
    synchronized public void insertComment(long streamId, long mediaId, NComment comment) {
        StreamSocial socials = streamSocialTable.queryStreamSocial(db.getDb(), streamId, mediaId);
        if (socials == null) socials = new StreamSocial();
        if (socials.commentStruct == null) {
            socials.commentStruct = new NMediaComments();
            socials.commentStruct.mediaId = mediaId;
            // The social row's mediaId is set only when the comment struct is created here.
            socials.mediaId = mediaId;
        }
        // The array is one slot longer than the stored comments and its last slot stays null until
        // the duplicate check passes, e.g. 2 stored comments give 3 slots, the new comment lands
        // at index 2 and total rises by one.
        NComment[] comments;
        if (socials.commentStruct.comments == null) {
            comments = new NComment[1];
        } else {
            comments = new NComment[socials.commentStruct.comments.length + 1];
            System.arraycopy(socials.commentStruct.comments, 0, comments, 0, socials.commentStruct.comments.length);
        }
        // A comment whose activityId equals a stored one is dropped without saving; the empty tail
        // slot is skipped by the null test.
        for (NComment c : comments) {
            if (c != null && c.activityId.equals(comment.activityId)) return;
        }
        comments[comments.length - 1] = comment;
        socials.commentStruct.comments = comments;
        socials.commentStruct.total++;
        streamSocialTable.saveStreamCommentsSocial(db.getDb(), streamId, socials.commentStruct);
    }

    /**
     * Adds uid to the media's like list at most once: if uid is already there nothing is saved,
     * otherwise the array grows by one, total rises by one and ilike becomes true, e.g. [7, 9]
     * becomes [7, 9, uid].
     */
    synchronized public void insertLike(long streamId, final long mediaId) {
        StreamSocial socials = streamSocialTable.queryStreamSocial(db.getDb(), streamId, mediaId);
        if (socials == null) socials = new StreamSocial();
        if (socials.likeStruct == null) {
            socials.likeStruct = new NMediaLikes();
            socials.likeStruct.mediaId = mediaId;
        }
        if (socials.likeStruct.likeUsers == null) {
            socials.likeStruct.likeUsers = new long[0];
        }
        for (int i = 0; i < socials.likeStruct.likeUsers.length; ++i) {
            if (socials.likeStruct.likeUsers[i] == uid) return;
        }
        long[] likes = new long[socials.likeStruct.likeUsers.length + 1];
        System.arraycopy(socials.likeStruct.likeUsers, 0, likes, 0, socials.likeStruct.likeUsers.length);
        likes[likes.length - 1] = uid;
        socials.likeStruct.likeUsers = likes;
        socials.likeStruct.total++;
        socials.likeStruct.ilike = true;
        streamSocialTable.saveStreamLikesSocial(db.getDb(), streamId, socials.likeStruct);
    }

    /**
     * Undoes insertLike, returning without a save when there is no social row, like struct or like
     * list, or when uid is not in the list.
     */
    synchronized public void removeLike(long streamId, final long mediaId) {
        StreamSocial socials = streamSocialTable.queryStreamSocial(db.getDb(), streamId, mediaId);
        if (socials == null) return;
        if (socials.likeStruct == null) return;
        final long[] likeUsers = socials.likeStruct.likeUsers;
        if (likeUsers == null || likeUsers.length == 0) return;
        if (!Longs.contains(likeUsers, uid)) return;
        // The new array is sized for exactly one occurrence of uid and keeps the other ids in
        // order, e.g. [7, uid, 9] becomes [7, 9], total drops by one and ilike becomes false.
        long[] newLikeUsers = new long[likeUsers.length - 1];
        int i = 0;
        for (long l : likeUsers) {
            if (l != uid) {
                newLikeUsers[i++] = l;
            }
        }
        socials.likeStruct.likeUsers = newLikeUsers;
        socials.likeStruct.total--;
        socials.likeStruct.ilike = false;
        streamSocialTable.saveStreamLikesSocial(db.getDb(), streamId, socials.likeStruct);
    }

    /**
     * Returns the latest feed cached as JSON in kv for the stream, or null when none is stored or
     * it fails to parse, since any parse error is swallowed.
     */
    synchronized public StreamFeed queryNewestFeed(long streamId) {
        StreamFeed feed = null;
        String feedStr = kv.getLatestFeed(streamId);
        if (feedStr != null) {
            try {
                feed = Jsons.parse(feedStr, StreamFeed.class);
            } catch (Throwable e) { }
        }
        return feed;
    }

    synchronized public StreamSocial queryStreamSocial(long streamId, long mediaId) {
        return streamSocialTable.queryStreamSocial(db.getDb(), streamId, mediaId);
    }

    synchronized public void saveStreamSocial(StreamSocial socials) {
        streamSocialTable.saveStreamSocial(db.getDb(), socials);
    }

    /**
     * Writes each comment struct as given in one transaction, with none of the merging or
     * duplicate checks that insertComment does.
     */
    synchronized public void saveStreamCommentList(final long streamId, @NonNull final NMediaComments[] comments) {
        runInTransaction(db.getDb(), sqLiteDatabase -> {
            for (NMediaComments comment : comments)
                streamSocialTable.saveStreamCommentsSocial(sqLiteDatabase, streamId, comment);
        });
    }

    /**
     * Likes counterpart of saveStreamCommentList: each struct is written as given, all in one
     * transaction.
     */
    synchronized public void saveStreamLikeList(final long streamId, @NonNull final NMediaLikes[] likes) {
        runInTransaction(db.getDb(), sqLiteDatabase -> {
            for (NMediaLikes like : likes)
                streamSocialTable.saveStreamLikesSocial(sqLiteDatabase, streamId, like);
        });
    }

    synchronized public boolean mediaHasComment(long streamId, long mediaId) {
        return streamSocialTable.hasComment(db.getDb(), streamId, mediaId);
    }

    /**
     * Links the given local media to the stream; their localIds are gathered into an array outside
     * the transaction and saved in a single call.
     */
    synchronized public void insertLocalMediaToStream(final long streamId, List<LocalMedia> localMediaList) {
        final long[] localIds = new long[localMediaList.size()];
        int i = 0;
        for (LocalMedia entry : localMediaList) {
            localIds[i] = entry.localId;
            ++i;
        }
        runInTransaction(db.getDb(), sqLiteDatabase -> streamLocalMediaTable.save(db.getDb(), streamId, localIds));
    }

    synchronized public long[] queryStreamIdListOfLocalMedia(long localId) {
        return streamLocalMediaTable.listStreamIdsByLocalMediaId(db.getDb(), localId);
    }

    /**
     * Removes only this stream's link to the local media; other streams linked to the same local
     * media keep theirs.
     */
    synchronized public void uploadLocalMediaSuccess(long streamId, long localId) {
        streamLocalMediaTable.deleteByStreamIdAndLocalMediaId(db.getDb(), streamId, localId);
    }

    /**
     * Not synchronized itself and called from the synchronized delete methods; clears the stream
     * row, then its media, member, invitation and local-media rows, and finally its kv state.
     */
    final void deleteInternal(long streamId) {
        streamTable.deleteById(db.getDb(), streamId);
        streamMediaTable.deleteByStreamId(db.getDb(), streamId);
        streamMemberTable.deleteByStreamId(db.getDb(), streamId);
        streamInvitationTable.deleteByStreamId(db.getDb(), streamId);
        streamLocalMediaTable.deleteByStreamId(db.getDb(), streamId);
        kv.deleteStream(streamId);
    }

    /**
     * A stream counts as new only when uid does not own it and oldList holds no equal Stream.
     */
    final boolean isNewStream(@NonNull Stream stream, @NonNull List<Stream> oldList) {
        return stream.owner != uid && !oldList.contains(stream);
    }

    /**
     * Stamps dateOrdered with wall-clock milliseconds, placing the stream ahead of streams with an
     * earlier dateOrdered in its pin group.
     */
    final void updateStreamTimestamp(long streamId) {
        streamTable.updateDateOrdered(db.getDb(), streamId, System.currentTimeMillis());
    }
}
