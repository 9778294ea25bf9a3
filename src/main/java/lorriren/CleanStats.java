package lorriren;

/**
 * The media slimer as the older main screen sees it (the "media_slimer" bean,
 * {@link lorriren.presentation.slim.MediaSlimer}): a clean that can be stopped, and the figures of
 * what it could free that the tools header shows.
 */
public interface CleanStats {
    /** Ends a running clean. */
    void stop();

    /** What a clean could free now; shown only while available. */
    final class CleanInfo {
        public final boolean available;
        private final long size;

        public CleanInfo(boolean available, long size) {
            this.available = available;
            this.size = size;
        }

        public long getSize() {
            return size;
        }
    }
}
