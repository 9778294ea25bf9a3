package lorriren.model.data;

/**
 * One search suggestion and the action it opens.
 */
public class SuggestionItem {
    public final String name;
    public final String description;
    public final String coverUrl;
    public final String action;

    public SuggestionItem(String name, String description, String coverUrl, String action) {
        this.name = name;
        this.description = description;
        this.coverUrl = coverUrl;
        this.action = action;
    }
}
