package lorriren;

/**
 * How a download may run: MULTI beside other downloads, ALL as part of downloading everything, which runs
 * only on Wi-Fi and stops before the storage runs low.
 */
public enum DownloadPolicy {
    MULTI,
    ALL
}
