package lorriren.ui.feature.main.photos;

import androidx.core.util.Pair;

/** What the photos list header shows: the count of visible photos and the sync state of the folders (flag, folder names). */
public class HeaderInfo {
    private int count;
    private Pair<Integer, String> syncStatus;

    public void setCount(int count) {
        this.count = count;
    }

    public Pair<Integer, String> getSyncStatus() {
        return syncStatus;
    }
}
