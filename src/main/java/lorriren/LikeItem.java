package lorriren;

import lorriren.model.api.response.NMediaLike;
import lorriren.model.data.StreamMedia;

/** A like message of a stream's message list: who liked which posted media. */
public class LikeItem {
    private final NMediaLike likeInfo;
    private final StreamMedia media;

    public LikeItem(NMediaLike likeInfo, StreamMedia media) {
        this.likeInfo = likeInfo;
        this.media = media;
    }

    public NMediaLike getLikeInfo() {
        return likeInfo;
    }

    public StreamMedia getMedia() {
        return media;
    }
}
