package lorriren.model.data;

/**
 * One search suggestion and the action it opens.
 */
public class SuggestionItem {
    public final String name;
    public final String description;
    public final String coverUrl;
    /** The schema URL that a pick opens. */
    public final String target;
    /** The text that a pick records in the search history: the shown name. */
    public final String query;
    /** No icon (0): the suggestions come from the server without one. */
    public final int iconRes = 0;

    public SuggestionItem(String name, String description, String coverUrl, String target) {
        this.name = name;
        this.description = description;
        this.coverUrl = coverUrl;
        this.target = target;
        this.query = name;
    }
}
