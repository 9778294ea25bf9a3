package lorriren.ui.feature.search;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.model.api.response.NSearchSuggestionGroup;
import lorriren.model.data.SuggestionGroup;
import lorriren.model.data.SuggestionItem;
import lorriren.util.SchemaUtils;
import rx.Observable;

/**
 * The search screen's data: the server's suggestions for a query and the signed-in user's search
 * history, which the session keeps newest first.
 */
class SearchRepository {
    private final Context context;

    SearchRepository(Context context) {
        this.context = context;
    }

    /**
     * The server's suggestion groups for the query; an empty query puts the history group (titled
     * search_history, each entry searching its text again) before them when there is any history.
     */
    Observable<List<SuggestionGroup>> search(String query) {
        return Observable.fromCallable(() -> {
            List<SuggestionGroup> groups = new ArrayList<>();
            List<String> history = AccountManager.getSessionModel().getSearchHistory();
            if (TextUtils.isEmpty(query) && !history.isEmpty()) {
                SuggestionGroup group = new SuggestionGroup();
                group.title = context.getString(R.string.search_history);
                group.items = new ArrayList<>();
                for (String text : history) {
                    group.items.add(new SuggestionItem(text, null, null, SchemaUtils.ofSearch(text).toString()));
                }
                groups.add(group);
            }
            for (NSearchSuggestionGroup group : AccountManager.api().searchSuggestions(query).data) {
                groups.add(group.toGroup());
            }
            return groups;
        });
    }

    /** Puts the query first in the search history, once. */
    void recordQuery(String query) {
        List<String> history = AccountManager.getSessionModel().getSearchHistory();
        history.remove(query);
        history.add(0, query);
        AccountManager.getSessionModel().setSearchHistory(history);
    }
}
