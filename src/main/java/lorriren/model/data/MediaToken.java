package lorriren.model.data;

/**
 * The token that lets a media's file be fetched, and the address to fetch it from.
 */
public class MediaToken {
    public final long mediaId;
    public final String token;
    public final String url;

    public MediaToken(long mediaId, String token, String url) {
        this.mediaId = mediaId;
        this.token = token;
        this.url = url;
    }
}
