package lorriren.model.api;

import lorriren.model.api.response.NSuggestionNameListResponse;

import java.util.List;

/**
 * The server API as the title and invite screens reach it: the "api" bean, {@link ApiClient}.
 */
public interface ApiService extends Api {

    /** Names suggested for an album or story of these sample media. */
    default NSuggestionNameListResponse getSuggestNames(List<Long> sampleMedias, List<Long> ignoreCVs) {
        return getSuggestionNames(sampleMedias, ignoreCVs);
    }

    default NSuggestionNameListResponse suggestTitles(List<Long> sampleMedias, List<Long> ignoreCVs) {
        return getSuggestionNames(sampleMedias, ignoreCVs);
    }
}
