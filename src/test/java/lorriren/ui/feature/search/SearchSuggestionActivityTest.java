/*
 * Builds SearchSuggestionActivity with a signed-in session and the Api bean stubbed to answer an
 * empty suggestion list. It types a padded query and triggers the search menu action directly. The
 * test expects SearchResultActivity to start with the trimmed query, the query to land in the
 * session's search history, and the list to be hidden once the empty answer arrives.
 */
package lorriren.ui.feature.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;


import app.testing.MainLooperWait;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.model.api.Api;
import lorriren.model.api.response.NSearchSuggestionGroup;
import lorriren.model.api.response.NSearchSuggestionResponse;
import lorriren.model.data.Profile;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionActivityTest {

    @Test
    public void aTypedQueryIsSearchedAndRecorded() throws Exception {
        // Every Api call returns a response with zero groups, which leads to the empty view
        // checked at the end.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    NSearchSuggestionResponse response = new NSearchSuggestionResponse();
                    response.data = new NSearchSuggestionGroup[0];
                    return response;
                }));
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        ActivityController<SearchSuggestionActivity> controller =
                Robolectric.buildActivity(SearchSuggestionActivity.class).setup();
        SearchSuggestionActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.search_input_et)).setText(" cat ");
        // Idling lets the text change reach the activity's listeners before the menu action runs.
        shadowOf(Looper.getMainLooper()).idle();

        // Calling onOptionsItemSelected with a menu item carrying the action_search id runs the
        // search handling without a toolbar tap.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.activity.SearchResultActivity", started.getComponent().getClassName());
        assertEquals("cat", started.getStringExtra("search_query"));
        assertEquals(Arrays.asList("cat"), AccountManager.getSessionModel().getSearchHistory());
        // An empty answer shows the empty view instead of the list; the answer comes on the io thread.
        MainLooperWait.await(() -> activity.findViewById(R.id.list).getVisibility() == android.view.View.GONE);
        // The assertion repeats the condition, so a wait that ends unmet still fails the test.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.list).getVisibility());
    }
}
