/*
 * Mutable holder of three strings, url, directory and fileName, with no logic.
 */
package app.ui.network;

public class DownloadInfo {
    public String url;

    public String directory;
    public String fileName;
}
