package lorriren.model.api.request;

import java.util.List;

import lorriren.model.data.SingleContact;

/**
 * A new stream with its first media, the users and contacts it is shared with, and the stream it
 * was taken from (0 for none).
 */
public class NewFeedOutput {
    public final String name;
    public final List<Long> mediaId;
    public final List<Long> userId;
    public final List<SingleContact> contact;
    public final long fromStreamId;

    public NewFeedOutput(String name, List<Long> mediaId, List<Long> userId, List<SingleContact> contact,
                         long fromStreamId) {
        this.name = name;
        this.mediaId = mediaId;
        this.userId = userId;
        this.contact = contact;
        this.fromStreamId = fromStreamId;
    }
}
