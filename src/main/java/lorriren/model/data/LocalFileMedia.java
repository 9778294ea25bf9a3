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

    /** The file as a media of the library's own (local id 0); its size is 0 when it doesn't exist. */
    public static LocalFileMedia fromFile(java.io.File file) {
        String name = file.getName();
        String format = name.substring(name.lastIndexOf('.') + 1);
        return new LocalFileMedia(new LocalMedia(0, file.getPath(), 0, file.lastModified(), format, file.length(),
                file.lastModified(), 0, 0, 0));
    }
}
