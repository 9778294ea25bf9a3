package app.base.log.event;

/** Event names of the analytics log. */
public final class EventKeys {
    /** How long a page stayed open; PageStayTracker logs it when the page stops. */
    public static final String PAGE_STAY = "page_stay";
    /** A tap on a mosaic cell's backup badge. */
    public static final String backupIcon = "backup_icon";

    private EventKeys() {
    }
}
