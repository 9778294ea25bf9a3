package lorriren.ui.feature.settings;

import lorriren.DownloadItem;
import lorriren.presentation.download.job.DownloadJob;

/** What the download kit tells of its media downloads. */
public final class DownloadKitEvents {
    private DownloadKitEvents() {
    }

    /** One step of the downloads: its type (0 start ... 6 quit), the queue's state and, for an error, why. */
    public static final class DownloadEvent {
        public final int type;
        public final DownloadItem state;
        public final DownloadJob.DownloadException error;

        public DownloadEvent(int type, DownloadItem state, DownloadJob.DownloadException error) {
            this.type = type;
            this.state = state;
            this.error = error;
        }
    }
}
