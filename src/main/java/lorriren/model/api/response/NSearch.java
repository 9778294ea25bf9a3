/*
 * Search result: a total count, NMedia matches and related suggestions.
 */
package lorriren.model.api.response;

public final class NSearch {
    public int total;
    public NMedia[] mediaList;
    public NSearchRelatedItem[] suggestions;
}
