package app.download;

/**
 * Common type of the file downloaders.
 */
public interface Downloader {
}
