package app.space.library.scan;

/**
 * Decides which library entries a scan takes (ScanFilterFactory).
 */
public final class ScanFilter {
}
