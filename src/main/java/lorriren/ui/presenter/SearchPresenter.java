/*
 * Gets search suggestions from the search model. For a non-empty query it also appends two fixed
 * single-item groups: an OCR search for the query, then a general search. Each added item has an
 * icon, and its schema URL is built from the query. The constructor clears the model's suggestion
 * cache, so every new presenter starts without earlier suggestions.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.SearchModel;
import lorriren.model.data.SearchSuggestionGroup;
import lorriren.model.data.SearchSuggestionItem;
import lorriren.util.SchemaUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import solid.util.Lists;

import tc.lorriren.R;

public class SearchPresenter {
    Activity activity;
    private SearchModel searchModel;

    public SearchPresenter(Activity activity) {
        this.activity = activity;
        searchModel = (SearchModel) App.getInstance().getBean("session_search_model");
        // Runs once per presenter, so reopening search never serves cached suggestions from a
        // previous screen.
        searchModel.clearSearchSuggestionCache();
    }

    public Observable<List<SearchSuggestionGroup>> loadSuggestions(final String query) {
        return searchModel.loadSearchSuggestions(query)
                .map(new Func1<List<SearchSuggestionGroup>, List<SearchSuggestionGroup>>() {
                    @Override
                    public List<SearchSuggestionGroup> call(List<SearchSuggestionGroup> searchSuggestions) {
                        // For a null or empty query the model's list is returned as is. Otherwise
                        // two groups are added at the end. For example, if the model returns 2
                        // groups, the result has 4, with the OCR group third and the
                        // related-search group fourth.
                        if (!TextUtils.isEmpty(query)) {
                            {
                                // The query is substituted into the localized title.
                                String title = activity.getString(R.string.search_ocr_suggestion, query);
                                String schema = SchemaUtils.ofSearchOcr(query).toString();
                                SearchSuggestionItem searchSuggestion = new SearchSuggestionItem(title, null, schema, R.drawable.icon_search_word);
                                SearchSuggestionGroup group = new SearchSuggestionGroup();
                                // Both added groups have empty titles and hold exactly one item.
                                group.title = "";
                                group.items = Lists.newArrayList(new SearchSuggestionItem[]{searchSuggestion});
                                // Adds to the list the model returned, in place. That list must be
                                // modifiable, or add throws UnsupportedOperationException.
                                searchSuggestions.add(group);
                            }

                            {
                                String title = activity.getString(R.string.search_related_suggestion);
                                String schema = SchemaUtils.ofSearch(query).toString();
                                SearchSuggestionItem searchSuggestion = new SearchSuggestionItem(title, null, schema, R.drawable.icon_search_all);
                                SearchSuggestionGroup group = new SearchSuggestionGroup();
                                group.title = "";
                                group.items = Lists.newArrayList(new SearchSuggestionItem[]{searchSuggestion});
                                searchSuggestions.add(group);
                            }
                        }
                        return searchSuggestions;
                    }
                });
    }

}
