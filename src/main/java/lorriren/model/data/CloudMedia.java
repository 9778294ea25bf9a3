/*
 * Models one media of the user's cloud library. Both the byte-format constructor with duplicate
 * fields and the String-format constructor chain into the base constructor. Each then sets the
 * extra fields it takes. fromFBCloudMedia builds a CloudMedia from an FBCloudMedia record, and
 * toStream copies the media into a StreamMedia for a stream.
 */
package lorriren.model.data;

import lorriren.model.data.fbs.FBCloudMedia;

/**
 * A media stored in the user's cloud library, keyed by its server id.
 */
public class CloudMedia extends Media {
    /**
     * The server id. The same value becomes this media's key through MediaKey.ofCloudMedia.
     */
    public final long id;
    public String token;
    public String originalFid;
    public int qualityScore;
    public long simClass;
    public long duplicateId;
    public boolean duplicateIgnore;

    public CloudMedia(long id, long generatedAt, String md5, byte format, long fileSize, long createdAt,
                      String sourcePath, long takenAt, double latitude, double longitude, String location,
                      long duration, String token, int qualityScore, long simClass, boolean secret,
                      int width, int height, int orientation) {
        // The superclass receives the key and the shared fields. md5, sourcePath and secret are
        // assigned afterwards because the super constructor does not take them.
        super(MediaKey.ofCloudMedia(id), generatedAt, format, fileSize, createdAt, takenAt, latitude,
                longitude, location, duration, width, height, orientation);
        this.id = id;
        this.md5 = md5;
        this.sourcePath = sourcePath;
        this.token = token;
        this.qualityScore = qualityScore;
        this.simClass = simClass;
        this.secret = secret;
    }

    public CloudMedia(long id, long generatedAt, String md5, byte format, long fileSize, long createdAt,
                      String sourcePath, long takenAt, double latitude, double longitude, String location,
                      long duration, String token, int qualityScore, long simClass, boolean secret,
                      long duplicateId, boolean duplicateIgnore, int score, int width, int height,
                      int orientation) {
        this(id, generatedAt, md5, format, fileSize, createdAt, sourcePath, takenAt, latitude, longitude,
                location, duration, token, qualityScore, simClass, secret, width, height, orientation);
        this.duplicateId = duplicateId;
        this.duplicateIgnore = duplicateIgnore;
    }

    public CloudMedia(long id, long generatedAt, String md5, String format, long fileSize, long createdAt,
                      String sourcePath, long takenAt, double latitude, double longitude, String location,
                      long duration, String token, String originalFid, int qualityScore, long simClass,
                      String extra, boolean secret) {
        // getFormatByString maps the text format to its byte code. This call goes to the base
        // constructor with width, height and orientation set to 0, so duplicateId stays 0 and
        // duplicateIgnore stays false.
        this(id, generatedAt, md5, getFormatByString(format), fileSize, createdAt, sourcePath, takenAt,
                latitude, longitude, location, duration, token, qualityScore, simClass, secret, 0, 0, 0);
        // Only this constructor sets originalFid and extra, so the other two constructors leave
        // originalFid null.
        this.originalFid = originalFid;
        this.extra = extra;
    }

    public static CloudMedia fromFBCloudMedia(FBCloudMedia media) {
        // Fields the record does not carry are filled with zeros, an empty sourcePath, a null
        // location and extra, and secret set to false.
        CloudMedia cloudMedia = new CloudMedia(media.id(), 0L, media.md5(), media.format(), 0L, 0L, "", 0L,
                0d, 0d, null, 0L, media.token(), media.originalFid(), 0, 0L, null, false);
        return cloudMedia;
    }

    /** This media of the user's library as shared into a stream by that user at postedAt. */
    public StreamMedia toStream(long streamId, long postedAt, long uid) {
        // The media's own id becomes the stream media id, and uid fills both user arguments.
        // Width, height and orientation are copied afterwards because this constructor does not
        // take them.
        StreamMedia media = new StreamMedia(streamId, id, generatedAt, md5, getFormatString(), fileSize, createdAt,
                postedAt, sourcePath, takenAt, latitude, longitude, location, duration, token, originalFid, uid, uid);
        media.width = width;
        media.height = height;
        media.orientation = orientation;
        return media;
    }
}
