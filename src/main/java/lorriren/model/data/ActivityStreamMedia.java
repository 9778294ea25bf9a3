/*
 * Adds to StreamInfo the id of the activity (post) that shows this media. Every constructor
 * argument passes straight through to the superclass.
 */
package lorriren.model.data;

/**
 * A stream media as one activity (a post) of the stream shows it.
 */
public class ActivityStreamMedia extends StreamInfo {
    /**
     * The constructor does not set this field, so it stays 0 until setActivityId is called.
     */
    private long activityId;

    public ActivityStreamMedia(long streamId, long mediaId, long generatedAt, String md5, byte format,
                               long size, long createdAt, long postedAt, String sourcePath, long takenAt,
                               double latitude, double longitude, String location, long duration,
                               String token, long creator, long owner, int width, int height,
                               int orientation) {
        // Arguments are passed to StreamInfo in exactly the order they arrive.
        super(streamId, mediaId, generatedAt, md5, format, size, createdAt, postedAt, sourcePath, takenAt,
                latitude, longitude, location, duration, token, creator, owner, width, height, orientation);
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }
}
