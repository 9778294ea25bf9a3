/*
 * Builds a stream's media from the server's fields: the Media constructor takes the file and place
 * details, and the stream-specific values are set after it.
 */
package lorriren.model.data;

/**
 * A media shared into a stream, with who posted it and when.
 */
public class StreamInfo extends Media {
    public final long streamId;
    public final long mediaId;
    public String token;
    public long creator;
    public long owner;
    public long postedAt;

    public StreamInfo(long streamId, long mediaId, long generatedAt, String md5, byte format, long size,
                      long createdAt, long postedAt, String sourcePath, long takenAt, double latitude,
                      double longitude, String location, long duration, String token, long creator,
                      long owner, int width, int height, int orientation) {
        // The key is made from both the stream id and the media id, not from the media id alone.
        super(MediaKey.ofStreamMedia(streamId, mediaId), generatedAt, format, size, createdAt, takenAt,
                latitude, longitude, location, duration, width, height, orientation);
        this.streamId = streamId;
        this.mediaId = mediaId;
        // The Media constructor takes neither md5 nor sourcePath, so both are set on the inherited
        // fields here.
        this.md5 = md5;
        this.sourcePath = sourcePath;
        this.postedAt = postedAt;
        this.token = token;
        this.creator = creator;
        this.owner = owner;
    }
}
