package lorriren.model.api.response;

import lorriren.model.ex.api.data.NSuggestionPeople;

/**
 * A page of people suggestions.
 */
public class NSuggestionsResponse extends NPaginationResponse {
    public NSuggestionPeople[] data;
}
