package lorriren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import lorriren.model.api.response.NActivity;
import lorriren.model.api.response.NStreamMedia;
import lorriren.model.data.Media;
import lorriren.stream.messages.ItemTypes;
import lorriren.stream.messages.MediaSection;

/** Makes the rows of a stream's message list from what the server sends. */
public final class StreamItems {
    /** Tiles a post's row shows at most. */
    static final int MAX_SHOW_COUNT = 9;
    /** Messages closer than this to the time row above them share it. */
    static final long GROUP_INTERVAL = 5 * 60 * 1000L;

    private StreamItems() {
    }

    /**
     * The rows of the activities, in their order: each media post under the time it was posted at;
     * the user's own posts (by userId) are rows of their own kind.
     */
    public static List<StreamItem> fromActivities(List<NActivity> activities, long userId) {
        List<StreamItem> items = new ArrayList<>();
        if (activities == null) {
            return items;
        }
        for (NActivity activity : activities) {
            if (activity.type != NActivity.TYPE_MEDIA_POST || activity.mediaPost == null) {
                continue;
            }
            boolean mine = activity.mediaPost.user != null && activity.mediaPost.user.id == userId;
            items.add(new MessageTime(ItemTypes.TIME, TimeUtils.parseTime(activity.createdAt)));
            items.add(new PageToken(mine ? ItemTypes.POST_MINE : ItemTypes.POST, activity.activityId,
                    activity.mediaPost, medias(activity.mediaPost.mediaList), MAX_SHOW_COUNT));
        }
        return items;
    }

    /**
     * Drops each time row that follows the last time shown (since, for the first) by less than the
     * group interval, so the messages of a few minutes stand under one time.
     */
    public static List<StreamItem> group(long since, List<StreamItem> items) {
        List<StreamItem> grouped = new ArrayList<>();
        long shown = since;
        for (StreamItem item : items) {
            if (item instanceof MessageTime) {
                long time = ((MessageTime) item).getTime();
                if (shown != 0 && time - shown < GROUP_INTERVAL) {
                    continue;
                }
                shown = time;
            }
            grouped.add(item);
        }
        return grouped;
    }

    /**
     * A further page of a post's media, kept in the post's whole list (which starts with the media that came with the
     * post) and shown as a section row of its own on the post's side.
     */
    public static List<StreamItem> fromMediaPage(PageToken token, NStreamMedia[] page, boolean hasMore) {
        List<Media> medias = medias(page);
        if (token.getAllMedias().isEmpty()) {
            token.getAllMedias().addAll(token.getMedias());
        }
        int start = token.getAllMedias().size();
        token.getAllMedias().addAll(medias);
        List<StreamItem> items = new ArrayList<>();
        if (!medias.isEmpty()) {
            int type = token.getType() == ItemTypes.POST_MINE ? ItemTypes.SECTION_MINE : ItemTypes.SECTION;
            items.add(new MediaSection(type, token, start, medias.size(), hasMore));
        }
        return items;
    }

    /** The row of the picked media that are not uploaded yet. */
    public static StreamItem notUploaded(Set<Long> ids) {
        return new MessageNotUploadMedia(ItemTypes.NOT_UPLOADED, ids);
    }

    private static List<Media> medias(NStreamMedia[] list) {
        List<Media> medias = new ArrayList<>();
        if (list != null) {
            for (NStreamMedia media : Arrays.asList(list)) {
                medias.add(media.toStreamMedia());
            }
        }
        return medias;
    }
}
