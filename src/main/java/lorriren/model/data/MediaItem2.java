package lorriren.model.data;

import android.text.TextUtils;

import java.io.File;

/**
 * One media of the library as the newer screens see it: its cloud record, its local file, or both
 * when the file is backed up. Its key is the cloud key once the media is in the cloud.
 */
public class MediaItem2 extends Media {
    /** The cloud id, or the local id while the media is only on the device. */
    public final long id;
    /** The cloud id; 0 while the media is only on the device. */
    public final long mediaId;
    /** The local id; 0 when the media has no file on the device. */
    public final long localId;
    public final String path;
    public final long dateTaken;
    public final int status;
    public final int backupState;
    public int uploadMode;
    public final boolean backupPending;
    public final int score;
    public boolean deleted;

    private final CloudMedia cloudMedia;
    private final LocalFileMedia localMedia;

    public MediaItem2(CloudMedia cloudMedia, LocalFileMedia localMedia) {
        this(cloudMedia != null ? cloudMedia : localMedia, cloudMedia, localMedia);
    }

    private MediaItem2(Media source, CloudMedia cloudMedia, LocalFileMedia localMedia) {
        super(source.getKey(), source.generatedAt, source.format, source.fileSize, source.createdAt, source.takenAt,
                source.latitude, source.longitude, source.location, source.duration, source.width, source.height,
                source.orientation);
        this.cloudMedia = cloudMedia;
        this.localMedia = localMedia;
        this.mediaId = cloudMedia != null ? cloudMedia.id : 0;
        this.localId = localMedia != null ? localMedia.localId : 0;
        this.id = cloudMedia != null ? mediaId : localId;
        this.path = localMedia != null ? localMedia.filePath : null;
        this.dateTaken = source.takenAt;
        this.status = localMedia != null ? localMedia.status : 0;
        this.backupState = status;
        this.backupPending = cloudMedia == null;
        this.score = cloudMedia != null ? cloudMedia.qualityScore : 0;
        this.md5 = source.md5;
        this.secret = source.secret;
        this.sourcePath = source.sourcePath;
        this.extra = source.extra;
        this.remark = source.remark;
        this.remarkAt = source.remarkAt;
    }

    public boolean hasCloudMedia() {
        return cloudMedia != null;
    }

    public boolean hasRemote() {
        return hasCloudMedia();
    }

    public boolean hasCloud() {
        return hasCloudMedia();
    }

    public boolean isCloud() {
        return hasCloudMedia();
    }

    public boolean isSynced() {
        return hasCloudMedia();
    }

    public boolean isUploaded() {
        return hasCloudMedia();
    }

    public boolean isBackedUp() {
        return hasCloudMedia();
    }

    public boolean hasLocalMedia() {
        return localMedia != null;
    }

    public boolean hasLocal() {
        return hasLocalMedia();
    }

    public boolean isLocal() {
        return hasLocalMedia();
    }

    public boolean isDeleted() {
        return deleted;
    }

    public LocalFileMedia getLocalMedia() {
        return localMedia;
    }

    /** The local file, when its path still names a file on the device; null otherwise. */
    public LocalFileMedia getLocalFile() {
        return hasLocalFile() ? localMedia : null;
    }

    public boolean hasLocalFile() {
        return localMedia != null && !TextUtils.isEmpty(localMedia.filePath) && new File(localMedia.filePath).exists();
    }
}
