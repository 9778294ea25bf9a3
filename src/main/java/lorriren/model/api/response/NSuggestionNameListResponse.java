/*
 * Wraps an array of suggested names as the data of an NResponse.
 */
package lorriren.model.api.response;

public final class NSuggestionNameListResponse extends NResponse {
    public String[] data;
}
