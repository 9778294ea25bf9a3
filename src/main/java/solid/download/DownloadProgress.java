package solid.download;

/** The bytes a download has written out of its length. */
public class DownloadProgress {
    public final long written;
    public final long total;

    public DownloadProgress(long written, long total) {
        this.written = written;
        this.total = total;
    }

    /** 0 to 100; 0 while the length is unknown. */
    public int getPercent() {
        return total <= 0 ? 0 : (int) (written * 100 / total);
    }
}
