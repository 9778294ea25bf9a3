package lorriren;

import lorriren.model.api.response.NMediaComment;
import lorriren.model.data.StreamMedia;

/** A comment message of a stream's message list: who wrote what to whom, on which posted media. */
public class CommentItem {
    private final NMediaComment commentInfo;
    private final StreamMedia media;

    public CommentItem(NMediaComment commentInfo, StreamMedia media) {
        this.commentInfo = commentInfo;
        this.media = media;
    }

    public NMediaComment getCommentInfo() {
        return commentInfo;
    }

    public StreamMedia getMedia() {
        return media;
    }
}
