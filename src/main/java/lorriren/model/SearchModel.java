/*
 * Runs keyword searches and search suggestions against the Api and turns the network responses
 * into app data types, while search history is simply passed through to SessionModel. Keyword
 * search is a blocking call that returns one page of media together with related items.
 * Suggestions are fetched inside an Observable at subscription and kept in an LRU cache keyed by
 * the exact query string, which clearSearchSuggestionCache empties.
 */
package lorriren.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.util.Pair;
import android.text.TextUtils;

import lorriren.model.api.Api;
import lorriren.model.api.response.NMedia;
import lorriren.model.api.response.NSearchRelatedItem;
import lorriren.model.api.response.NSearchResponse;
import lorriren.model.api.response.NSearchSuggestionGroup;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.PagedList;
import lorriren.model.data.Pagination;
import lorriren.model.data.SearchRelatedItem;
import lorriren.model.data.SearchSuggestionGroup;
import lorriren.model.data.SearchSuggestionItem;
import lorriren.model.data.SuggestionGroup;
import lorriren.model.data.SuggestionItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import solid.infrastructure.AbsBean;

public class SearchModel extends AbsBean {

    private static final String TAG = "SearchModel";

    Api api;
    LruCache<String, List<SearchSuggestionGroup>> suggestionCache;
    private SessionModel sessionModel;

    public SearchModel(SessionModel sessionModel, Api api) {
        this.sessionModel = sessionModel;
        this.api = api;
        // Each entry counts as one toward the limit of 20, since LruCache sizes every entry as 1
        // unless sizeOf is overridden.
        this.suggestionCache = new LruCache<>(20);
    }

    @NonNull
    public Pair<PagedList<CloudMedia>, List<SearchRelatedItem>> loadKeywordMediaList(String keyword, @Nullable String cursor, @Nullable String filter) {
        NSearchResponse resp;
        // Requests pages of 30 items. An empty or null filter uses the request without a filter
        // argument, and cursor is handed to the API as given.
        if (TextUtils.isEmpty(filter)) {
            resp = api.searchKeyword(keyword, "media", cursor, 30);
        } else {
            resp = api.searchKeyword(keyword, "media", cursor, 30, filter);
        }

        // A response without pagination gets a new Pagination, and a missing data block or media
        // list yields an empty page instead of failing.
        Pagination pagination = resp.pagination != null ? resp.pagination.toPagination() : new Pagination();
        List<CloudMedia> mediaList = new ArrayList<>(30);
        if (resp.data != null && resp.data.mediaList != null) {
            for (NMedia nMedia : resp.data.mediaList)
                mediaList.add(nMedia.toCloudMedia());
        }

        List<SearchRelatedItem> relatedItems = new ArrayList<>();
        // Related items are only collected for unfiltered searches; a filtered search always
        // returns an empty related list.
        if (TextUtils.isEmpty(filter) && resp.data != null && resp.data.suggestions != null) {
            for (NSearchRelatedItem i : resp.data.suggestions) {
                relatedItems.add(i.toItem());
            }
        }

        return Pair.create(new PagedList<>(mediaList, pagination), relatedItems);
    }

    @NonNull
    public List<String> getSearchHistory() {
        return sessionModel.getSearchHistory();
    }

    public void setSearchHistory(List<String> items) {
        sessionModel.setSearchHistory(items);
    }

    public void clearSearchSuggestionCache() {
        // trimToSize(0) evicts every entry, so the next request for any query goes back to the
        // API.
        suggestionCache.trimToSize(0);
    }

    @NonNull
    public Observable<List<SearchSuggestionGroup>> loadSearchSuggestions(@NonNull final String query) {
        return Observable.create(new Observable.OnSubscribe<List<SearchSuggestionGroup>>() {
            @Override
            public void call(Subscriber<? super List<SearchSuggestionGroup>> subscriber) {
                // A cache hit skips the network entirely. Both the lookup and any fetch run on the
                // subscribing thread, once per subscription.
                List<SearchSuggestionGroup> result = suggestionCache.get(query);
                if (result == null) {
                    result = new ArrayList<>();
                    NSearchSuggestionGroup[] groups = api.searchSuggestions(query).data;
                    for (NSearchSuggestionGroup group : groups) {
                        // Each network group is converted to a SuggestionGroup and its items
                        // copied into new SearchSuggestionItems, so the cached result holds only
                        // app types.
                        SuggestionGroup suggestions = group.toGroup();
                        SearchSuggestionGroup searchGroup = new SearchSuggestionGroup();
                        searchGroup.title = suggestions.title;
                        searchGroup.items = new ArrayList<>();
                        for (SuggestionItem item : suggestions.items) {
                            searchGroup.items.add(new SearchSuggestionItem(item.name, item.description, item.target));
                        }
                        result.add(searchGroup);
                    }
                    suggestionCache.put(query, result);
                }

                // The outer list is copied so a caller adding or removing groups does not change
                // the cached entry; the group objects inside are still shared with the cache.
                subscriber.onNext(new ArrayList<>(result)); // make a copy for outside.
                subscriber.onCompleted();
            }
        });
    }
}
