package lorriren.model.data;

/**
 * A file of the device's library as the newer screens see it: the local media record with its path,
 * its backup status and the error of its last failed upload.
 */
public class LocalFileMedia extends Media {
    public final long localId;
    public String filePath;
    public int status;
    public int errorCode;
    public long dateTaken;
    public boolean syncEnabled;

    public LocalFileMedia(LocalMedia media) {
        super(media.getKey(), media.generatedAt, media.format, media.fileSize, media.createdAt, media.takenAt,
                media.latitude, media.longitude, media.location, media.duration, media.width, media.height,
                media.orientation);
        this.localId = media.localId;
        this.filePath = media.localPath;
        this.status = media.syncState;
        this.errorCode = media.failType;
        this.dateTaken = media.takenAt;
        this.md5 = media.md5;
        this.secret = media.secret;
        this.sourcePath = media.sourcePath;
        this.extra = media.extra;
    }
}
