package lorriren;

/** A title for a bar: a missing one shows as empty. */
public final class TitleFormatter {
    private TitleFormatter() {
    }

    public static String format(String title) {
        return title == null ? "" : title.trim();
    }
}
