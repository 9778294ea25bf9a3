/*
 * Stubs the Api bean with a dynamic proxy that records each call and answers with one suggestion
 * group holding one item. It then signs in, records three queries and reads search results from
 * SearchRepository. An empty query yields the local history group first and the server's group
 * second, while non-empty text yields only the server's groups. Once history is cleared, the
 * server's group comes first.
 */
package lorriren.ui.feature.search;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.api.Api;
import lorriren.model.api.response.NSearchSuggestionGroup;
import lorriren.model.api.response.NSearchSuggestionItem;
import lorriren.model.api.response.NSearchSuggestionResponse;
import lorriren.model.data.Profile;
import lorriren.model.data.SuggestionGroup;

@RunWith(RobolectricTestRunner.class)
public class SearchRepositoryTest {

    @Test
    public void recordedQueriesComeFirstNewestOnceThenTheServersGroups() {
        List<String> asked = new ArrayList<>();
        // The proxy answers every Api method with the same response whatever its name, so the
        // asked list is the only record of which method was called.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    // args[0] is the query text; an empty query shows up as a trailing space in
                    // the logged entry.
                    asked.add(method.getName() + " " + args[0]);
                    NSearchSuggestionItem item = new NSearchSuggestionItem();
                    item.displayName = "Ann";
                    item.action = "lorriren://people/1";
                    NSearchSuggestionGroup group = new NSearchSuggestionGroup();
                    group.title = "People";
                    group.items = new NSearchSuggestionItem[] {item};
                    NSearchSuggestionResponse response = new NSearchSuggestionResponse();
                    response.data = new NSearchSuggestionGroup[] {group};
                    return response;
                }));
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        SearchRepository repository = new SearchRepository(RuntimeEnvironment.getApplication());
        repository.recordQuery("cat");
        repository.recordQuery("dog");
        // Recording cat again still leaves two entries, with cat at the top, so a repeat moves the
        // query to the front instead of adding a copy.
        repository.recordQuery("cat");

        // toBlocking().single() waits for the observable and fails unless it emits exactly one
        // list.
        List<SuggestionGroup> groups = repository.search("").toBlocking().single();

        // The empty query makes exactly one Api call, with an empty argument.
        assertEquals("[searchSuggestions ]", asked.toString());
        assertEquals(2, groups.size());
        assertEquals("Search history", groups.get(0).title);
        assertEquals("cat", groups.get(0).items.get(0).query);
        assertEquals("dog", groups.get(0).items.get(1).name);
        // A history item's target is a search link built from its query, with dog as the query
        // parameter.
        assertEquals("lorriren://search?query=dog", groups.get(0).items.get(1).target);
        assertEquals(2, groups.get(0).items.size());
        assertEquals("lorriren://people/1", groups.get(1).items.get(0).target);

        // With text, only the server's groups; a cleared history shows no group of its own.
        assertEquals(1, repository.search("an").toBlocking().single().size());
        AccountManager.getInstance().clearSearchHistory();
        assertEquals("People", repository.search("").toBlocking().single().get(0).title);
    }
}
