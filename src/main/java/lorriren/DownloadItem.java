package lorriren;

/** The download queue's state as the settings screen shows it: how many items are left. */
public class DownloadItem {
    private final int count;

    public DownloadItem(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
