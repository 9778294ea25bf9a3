/*
 * Describes a related search query with a search type that may be null.
 */
package lorriren.model.data;

import androidx.annotation.Nullable;

public class SearchRelatedItem {

    public final String query;

    @Nullable
    public final String searchType;

    public SearchRelatedItem(String query, @Nullable String searchType) {
        this.query = query;
        this.searchType = searchType;
    }
}
