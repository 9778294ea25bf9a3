package lorriren.model.data;

/**
 * One entry of the app's activity log that JournalManager uploads in batches: what happened, when,
 * and its details.
 */
public class Journal {
    /** Not logged itself: asks the reporter to upload what it holds now. */
    public static final Journal REPORT_JOURNAL = new Journal("report", "");

    public final String type;
    public final String message;
    public final long time;

    public Journal(String type, String message) {
        this.type = type;
        this.message = message;
        this.time = System.currentTimeMillis();
    }

    public static Journal fromInfo(String info) {
        return new Journal("info", info);
    }

    public static Journal fromClickNotification(String statKey) {
        return new Journal("notification/click", statKey);
    }

    public static Journal fromDisplayNotification(String statKey) {
        return new Journal("notification/display", statKey);
    }

    /** The upload's cloud media, when it has one yet (a failed first upload has none). */
    public static Journal fromMediaUploadError(String error, Media media) {
        return new Journal("media/upload_error", (media == null ? "" : media.getKey() + ": ") + error);
    }

    public static Journal fromDownloadMedia(Throwable error, Media media) {
        return new Journal("media/download_error", media.getKey() + ": " + error);
    }

    @Override
    public String toString() {
        return "Journal{type=" + type + ", message=" + message + ", time=" + time + "}";
    }
}
