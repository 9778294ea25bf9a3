package lorriren.model.api.response;

import java.util.List;

import lorriren.model.data.Introduction;
import lorriren.model.ex.api.data.NSuggestionPeople;

/**
 * A page of the feed; each entry holds an introduction, a suggestion or a people suggestion.
 */
public class NFeedsResponse extends NPaginationResponse {
    public List<NNewFeed> data;

    public static class NNewFeed {
        public Introduction introduction;
        public NFeed suggestion;
        public NSuggestionPeople suggestionPeople;
    }
}
