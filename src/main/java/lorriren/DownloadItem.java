package lorriren;

/** The download queue's state as the settings screen shows it: how many items are left, and the bytes done. */
public class DownloadItem {
    private final int count;
    private final long size;

    public DownloadItem(int count) {
        this(count, 0);
    }

    public DownloadItem(int count, long size) {
        this.count = count;
        this.size = size;
    }

    public int size() {
        return count;
    }

    /** The bytes of the files downloaded so far. */
    public long getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }
}
