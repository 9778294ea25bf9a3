/*
 * Holds a people-suggestion payload and turns it into a Feed with toFeed, which copies the scalar
 * fields, converts each NStreamMedia into a CloudMedia and copies the stream names.
 */
package lorriren.model.ex.api.data;

import lorriren.model.api.response.NStreamMedia;
import lorriren.model.data.Feed;

import java.util.ArrayList;
import java.util.Collections;

public class NSuggestionPeople {
    public long   suggestionId;
    public String title;
    public String coverUrl;
    public long   clusterId;
    public int    mediaCount;
    public NStreamMedia[] mediaList;
    public String[]       streamNames;

    public Feed toFeed() {
        Feed feed = new Feed();
        feed.suggestionId = suggestionId;
        feed.type = 4;
        feed.coverUrl = coverUrl;
        feed.title = title;
        feed.mediaCount = mediaCount;
        // feed.mediaList is always a new list, left empty when mediaList is null.
        feed.mediaList = new ArrayList<>();
        if (mediaList != null)
            for (NStreamMedia media : mediaList) {
                feed.mediaList.add(media.toCloudMedia());
            }

        // streamNames is copied only when present; otherwise the Feed's field keeps whatever Feed
        // itself sets.
        if (streamNames != null) {
            feed.streamNames = new ArrayList<>();
            Collections.addAll(feed.streamNames, streamNames);
        }
        return feed;
    }
}
