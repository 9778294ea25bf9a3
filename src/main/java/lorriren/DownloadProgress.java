package lorriren;

/** A running download as its listener sees it. */
public interface DownloadProgress {
    /** How much is done, 0 to 100. */
    int getPercent();
}
