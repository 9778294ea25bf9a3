/*
 * Converts one stream media record into the app's media models. Its fields come from NAbsMedia,
 * plus the stream, owner and creator ids declared here. Each conversion reads location.str when
 * location is set, builds the target through its constructor, then sets what the constructor
 * leaves out. The two toStreamMedia overloads differ in where the stream id and times come from.
 * One takes the id as an argument and parses times with TimeUtils; the other uses the streamId
 * field and parses seconds with Float.parseFloat. Every method first lets PatchProxy hand the call
 * to a patch in changeQuickRedirect.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.TimeUtils;
import lorriren.model.data.ActivityStreamMedia;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;

/**
 * Media inside a stream, carrying stream, owner and creator ids. It converts to StreamMedia,
 * CloudMedia or ActivityStreamMedia.
 */
public final class NStreamMedia extends NAbsMedia {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by the no-argument toStreamMedia; the other conversions take the stream id as an
     * argument or leave it out.
     */
    public long streamId;
    public long owner;
    public long creator;

    /**
     * Uses the given streamId instead of the field and keeps format as the raw string. It parses
     * generatedAt, createdAt, postedAt and taken with TimeUtils.parse. width, height, orientation
     * and extra are set after construction.
     */
    public StreamMedia toStreamMedia(long streamId) {
        if (PatchProxy.isSupport(new Object[]{new Long(streamId)}, this, changeQuickRedirect, false,
                3712, new Class[]{Long.TYPE}, StreamMedia.class)) {
            return (StreamMedia) PatchProxy.accessDispatch(new Object[]{new Long(streamId)}, this, changeQuickRedirect, false,
                    3712, new Class[]{Long.TYPE}, StreamMedia.class);
        } else {
            String locationStr;
            if (this.location != null) locationStr = this.location.str;
            else locationStr = null;
            StreamMedia streamMedia = new StreamMedia(streamId, this.id, TimeUtils.parse(this.generatedAt),
                    this.md5, this.format,
                    this.size, TimeUtils.parse(this.createdAt), TimeUtils.parse(this.postedAt),
                    this.sourcePath, TimeUtils.parse(this.taken), this.latitude,
                    this.longitude, locationStr, this.duration,
                    this.token, null, this.creator, this.owner);
            streamMedia.width = this.width;
            streamMedia.height = this.height;
            streamMedia.orientation = this.orientation;
            streamMedia.extra = this.extra;
            return streamMedia;
        }
    }

    public StreamMedia toStreamMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                3713, new Class[0], StreamMedia.class)) {
            return (StreamMedia) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    3713, new Class[0], StreamMedia.class);

        } else {
            String locationStr;
            if (this.location != null) locationStr = this.location.str;
            else locationStr = null;

            // Zero marks a missing time. That includes a null string, since Float.parseFloat(null)
            // throws and the catch swallows it.
            long generated = 0L;
            long created = 0L;
            long taken = 0L;

            // Times come as seconds; unparsable ones fall back to the latest of the three
            try {
                // Seconds become milliseconds, so "12.5" gives 12500.
                generated = (long) (Float.parseFloat(this.generatedAt) * 1000F);
            } catch (Exception e) {
            }

            try {
                created = (long) (Float.parseFloat(this.createdAt) * 1000F);
            } catch (Exception e) {
            }

            try {
                taken = (long) (Float.parseFloat(this.taken) * 1000F);
            } catch (Exception e) {
            }

            // Example: generatedAt "12.5", an unparsable createdAt and taken "10" give 12500, 0
            // and 10000. The max is 12500, so created becomes 12500 while the other two keep their
            // values. A parsed "0" also counts as missing, and if all three fail they all stay 0.
            long max = Math.max(generated, Math.max(created, taken));
            generated = generated == 0 ? max : generated;
            created = created == 0 ? max : created;
            taken = taken == 0 ? max : taken;

            // Unlike the three times above, postedAt still goes through TimeUtils.parse; the
            // stream id comes from the streamId field.
            StreamMedia streamMedia = new StreamMedia(this.streamId, this.id, generated,
                    this.md5, this.format,
                    this.size, created, TimeUtils.parse(this.postedAt),
                    this.sourcePath, taken, this.latitude, this.longitude,
                    locationStr, this.duration, this.token, null, this.creator, this.owner);
            streamMedia.width = this.width;
            streamMedia.height = this.height;
            streamMedia.orientation = this.orientation;
            streamMedia.extra = this.extra;
            return streamMedia;
        }
    }

    /**
     * Converts format with Media.getFormatByString and passes width, height, orientation and
     * secret to the constructor. streamId, owner and creator are not carried over, and only extra
     * is set afterwards.
     */
    @Override
    public CloudMedia toCloudMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                3714, new Class[0], CloudMedia.class)) {
            return (CloudMedia) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    3714, new Class[0], CloudMedia.class);
        } else {
            String locationStr;
            if (this.location != null) locationStr = this.location.str;
            else locationStr = null;
            CloudMedia cloudMedia = new CloudMedia(this.id,
                    TimeUtils.parse(this.generatedAt), this.md5, Media.getFormatByString(this.format),
                    this.size, TimeUtils.parse(this.createdAt), this.sourcePath,
                    TimeUtils.parse(this.taken), this.latitude, this.longitude,
                    locationStr, this.duration, this.token, 0, 0L, this.secret,
                    this.width, this.height, this.orientation);
            cloudMedia.extra = this.extra;
            return cloudMedia;
        }
    }

    /**
     * Builds the media with the given stream id, converted format, creator, owner and dimensions,
     * then attaches activityId through setActivityId.
     */
    public ActivityStreamMedia toAcitvityStreamMedia(long streamId, long activityId) {
        if (PatchProxy.isSupport(new Object[]{new Long(streamId), new Long(activityId)}, this,
                changeQuickRedirect, false,
                3715, new Class[]{Long.TYPE, Long.TYPE}, ActivityStreamMedia.class)) {
            return (ActivityStreamMedia) PatchProxy.accessDispatch(new Object[]{new Long(streamId), new Long(activityId)},
                    this, changeQuickRedirect, false, 3715,
                    new Class[]{Long.TYPE, Long.TYPE}, ActivityStreamMedia.class);

        } else {
            String locationStr;
            if (this.location != null) locationStr = this.location.str;
            else locationStr = null;

            ActivityStreamMedia streamMedia = new ActivityStreamMedia(streamId, this.id,
                    TimeUtils.parse(this.generatedAt), this.md5, Media.getFormatByString(this.format),
                    this.size, TimeUtils.parse(this.createdAt), TimeUtils.parse(this.postedAt),
                    this.sourcePath, TimeUtils.parse(this.taken), this.latitude, this.longitude,
                    locationStr, this.duration, this.token, this.creator, this.owner, this.width, this.height, this.orientation);
            streamMedia.setActivityId(activityId);
            return streamMedia;
        }
    }
}
