/*
 * Holds the from and id strings of an album detail event, and prints them as from:<from>,id:<id>.
 */
package lorriren.util.analytics.entity;

public class AlbumDetailArg {
    public String from;
    public String id;

    public AlbumDetailArg() {}

    @Override public String toString() {
        return "from:" + from + ",id:" + id;
    }

    public AlbumDetailArg(String from, String id) {
        this.from = from;
        this.id = id;
    }
}
