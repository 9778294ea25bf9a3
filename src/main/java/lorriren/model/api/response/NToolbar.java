/*
 * Plain holder for one toolbar entry from a response, plus fixed id strings for known entries;
 * some constant names differ from their values, e.g. REMOVE_DUPLICATES_ID is "Cleaner".
 */
package lorriren.model.api.response;

public class NToolbar {
    public static final String SHINKAI_ID = "Shinkai";
    public static final String STICKER_ID = "Sticker";
    public static final String TRASH_ID = "Trash";
    public static final String SECRET_ID = "Secret";
    public static final String REMOVE_DUPLICATES_ID = "Cleaner";
    public static final String OPTIMIZE_BTN_ID = "Optimizer";
    public static final String POSTER_ID = "Poster";
    public static final String STORIES_ID = "Stories";
    public String id;
    public String name;
    public String annotation;
    public String icon;
    public boolean badge;
    public String action;

    public NToolbar() {
    }
}
