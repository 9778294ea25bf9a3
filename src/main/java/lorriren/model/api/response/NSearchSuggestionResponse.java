/*
 * Response wrapper whose data is an array of suggestion groups.
 */
package lorriren.model.api.response;

public final class NSearchSuggestionResponse extends NResponse {
    public NSearchSuggestionGroup[] data;
}
