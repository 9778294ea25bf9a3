package lorriren.model.data;

/**
 * A related search: the query and what kind of search it is.
 */
public class RelatedItem {
    public final String query;
    public final String searchType;

    public RelatedItem(String query, String searchType) {
        this.query = query;
        this.searchType = searchType;
    }
}
