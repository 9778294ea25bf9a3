/*
 * Pulls the user's updates page by page and writes them into the local models. update requests up
 * to 200 entries at a time, resuming from the prev cursor stored in SessionModel, and hands each
 * response to progressMediaDataZSET. That method splits the media, stream and contact entries into
 * items to save and ids to delete. For each live stream it also refreshes the latest feed through
 * refreshFeed and flags the stream as changed on syncSpirit. An optional subscriber receives a
 * running count of media entries.
 */
package lorriren.service.internal.sync;

import android.text.TextUtils;

import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.StreamModel;
import lorriren.model.UserModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NActivity;
import lorriren.model.api.response.NJsonObjectString;
import lorriren.model.api.response.NMedia;
import lorriren.model.api.response.NStream;
import lorriren.model.api.response.NUser;
import lorriren.model.api.response.NUserUpdateResponse;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamFeed;
import lorriren.model.data.TriggerReason;
import lorriren.model.data.User;
import lorriren.model.util.Jsons;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public final class SelfUpdateHelper {
    /**
     * Page size sent with every getUserUpdateZSET call.
     */
    private static final int SELF_UPDATE_COUNT_PER_REQUEST = 200;

    private static void progressMediaDataZSET(SessionModel sessionModel, IFeedFormatter feedFormatter, NUserUpdateResponse updateResponse, LibModel libModel, StreamModel streamModel, UserModel userModel, SyncSpiritImpl syncSpirit) {
        // A null response or null data leaves every model untouched, and each of the three lists
        // is processed only when present.
        if (updateResponse != null && updateResponse.data != null) {
            if (updateResponse.data.mediaList != null) {
                List<CloudMedia> cloudMediaList = new ArrayList<>();
                List<Long> deletedMediaIdList = new ArrayList<>();
                for (NMedia nMedia : updateResponse.data.mediaList) {
                    // Media that is flagged deleted or has an empty originalFid is removed locally
                    // rather than saved.
                    if (nMedia.deleted || TextUtils.isEmpty(nMedia.originalFid)) {
                        deletedMediaIdList.add(nMedia.id);
                    } else {
                        cloudMediaList.add(nMedia.toCloudMedia());
                    }
                }
                libModel.saveCloudMediaListSync(cloudMediaList);
                libModel.deleteCloudMediaSync(deletedMediaIdList);
            }

            if (updateResponse.data.streamList != null) {
                List<Stream> streamList = new ArrayList<>();
                List<Long> deletedStreamIds = new ArrayList<>();
                for (NStream nStream : updateResponse.data.streamList) {
                    // Only streams of type 0 are handled; entries of any other type are neither
                    // saved nor deleted.
                    if (nStream.type == 0) {
                        if (!nStream.deleted) {
                            streamList.add(nStream.toStream());
                            refreshFeed(sessionModel, feedFormatter, nStream.id, nStream.lastActivities);
                            // A stream that is not yet inited gets the current time as its feed
                            // read time.
                            if (!streamModel.isInited(nStream.id)) {
                                streamModel.setStreamFeedReadTime(nStream.id, System.currentTimeMillis());
                            }
                            syncSpirit.setStreamChanged(nStream.id, TriggerReason.SELF_UPDATES);
                        } else {
                            deletedStreamIds.add(nStream.id);
                        }
                    }
                }
                // Deletions are applied before saves here, the reverse of the order used in the
                // media and contact blocks.
                streamModel.deleteStreamListSync(deletedStreamIds);
                streamModel.saveStreamList(streamList);
            }

            if (updateResponse.data.contactList != null) {
                List<User> userList = new ArrayList<>();
                List<Long> deletedUsers = new ArrayList<>();
                for (NUser nUser : updateResponse.data.contactList) {
                    if (nUser.deleted) {
                        deletedUsers.add(nUser.id);
                    } else {
                        User user = nUser.toUser();
                        // Every user saved from this list is marked as a contact.
                        user.isContact = true;
                        userList.add(user);
                    }
                }
                userModel.saveContactListSync(userList);
                userModel.removeContactListSync(deletedUsers);
            }
        }
    }

    private static void refreshFeed(SessionModel sessionModel, IFeedFormatter feedFormatter, long streamId, NJsonObjectString[] strings) {
        // When there are no activities, the stored latest feed for the stream is left as it was.
        if (strings == null || strings.length == 0) {
            return;
        }

        NActivity[] activities = new NActivity[strings.length];
        for (int i = 0; i < strings.length; i++) {
            activities[i] = Jsons.parse(strings[i].str, NActivity.class);
        }

        // The stored feed bundles the parsed activities with the formatter's text, serialized to
        // JSON and keyed by streamId.
        StreamFeed streamFeed = new StreamFeed(activities, feedFormatter.format(activities).toString());
        sessionModel.setLatestFeed(streamId, Jsons.toJson(streamFeed, StreamFeed.class));
    }

    public static void update(SessionModel sessionModel, Api api, LibModel libModel, StreamModel streamModel, UserModel userModel, SyncSpiritImpl syncSpirit, IFeedFormatter feedFormatter, Subscriber<? super Integer> subscriber) {
        int total = 0;
        boolean hasMore = true;
        while (hasMore) {
            // The cursor is read again on every pass, so each request picks up the prev value
            // saved after the page before it.
            String prevZSET = sessionModel.getSelfUpdatePrevZSET();
            NUserUpdateResponse resultMap;
            // With no saved cursor, the request is sent without one.
            if (TextUtils.isEmpty(prevZSET)) {
                resultMap = api.getUserUpdateZSET(SELF_UPDATE_COUNT_PER_REQUEST);
            } else {
                resultMap = api.getUserUpdateZSET(SELF_UPDATE_COUNT_PER_REQUEST, prevZSET);
            }
            progressMediaDataZSET(sessionModel, feedFormatter, resultMap, libModel, streamModel, userModel, syncSpirit);
            // An empty prev keeps the old cursor, so the next request repeats from that cursor.
            if (!TextUtils.isEmpty(resultMap.pagination.prev)) {
                sessionModel.setSelfUpdatePrevZSET(resultMap.pagination.prev);
            }
            if (resultMap.data != null && resultMap.data.mediaList != null) {
                // The count includes deleted media entries as well; pages of 200 and 37 report 200
                // and then 237.
                total += resultMap.data.mediaList.length;
            }
            hasMore = resultMap.pagination.hasMore;
            if (subscriber != null) {
                subscriber.onNext(total);
            }
        }
        // This is reached only after a page reports hasMore as false; an exception in any step
        // skips it.
        sessionModel.setCloudMediaOutdated(false);
    }
}
