package lorriren.model.data;

import java.util.List;

/**
 * A titled group of search suggestions.
 */
public class SuggestionGroup {
    public String title;
    public List<SuggestionItem> items;
}
