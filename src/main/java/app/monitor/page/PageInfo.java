/*
 * Mutable record of a page's id and url, with a timestamp fixed at construction.
 */
package app.monitor.page;

public class PageInfo {
    public long pageId;
    public String url;
    public long timestamp;

    public PageInfo(long j) {
        this.timestamp = j;
    }

    public void update(long j, String str) {
        this.pageId = j;
        this.url = str;
    }
}
