/*
 * Replaces the Api bean with a dynamic proxy and makes the Rx IO scheduler run work at once, so
 * each request is answered before a single idle of the main looper delivers it to the screen. The
 * first test lists one recommendation and then searches a mobile number, expecting the found user
 * to take the recommendation's row. The second test serves a recommendation without a user account
 * ahead of a normal one and checks how rows show their reason and separator. The hooks are reset
 * after each test so the immediate scheduler does not reach other tests.
 */
package lorriren.ui.feature.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.api.Api;
import lorriren.model.api.response.NContact;
import lorriren.model.api.response.NContactResponse;
import lorriren.model.api.response.NRecommendContact;
import lorriren.model.api.response.NRecommendResponse;
import lorriren.model.api.response.NUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class FriendsRecommendActivityTest {

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /**
     * Only the id and name are filled, the two fields the rows are checked against.
     */
    private static NUser user(long id, String name) {
        NUser user = new NUser();
        user.id = id;
        user.name = name;
        return user;
    }

    /**
     * Measures and lays out before each read, because the rows change between reads and getChildAt
     * only sees laid out children.
     */
    private static String rowName(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void recommendationsAreListedAndAMobileSearchShowsTheUserFound() {
        // Work subscribed on the IO scheduler now runs on the calling thread, so the proxy's
        // replies arrive without any waiting loop.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The proxy is registered under BEAN_API so that code fetching the Api from the
        // ServiceLocator receives these canned replies.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    // Calls are told apart by method name only: getRecommendList gets one
                    // recommendation, and every other call gets a contact response.
                    if (method.getName().equals("getRecommendList")) {
                        NRecommendContact contact = new NRecommendContact();
                        contact.user = user(5, "Li Lei");
                        contact.message = "From your contacts";
                        NRecommendResponse response = new NRecommendResponse();
                        response.data = new NRecommendContact[] {contact};
                        return response;
                    }
                    NContactResponse response = new NContactResponse();
                    response.data = new NContact();
                    // The first argument is read as the searched number: 13800138000 yields user
                    // id 6, any other number id 0, and both are named Han Mei.
                    response.data.user = user((Long) args[0] == 13800138000L ? 6 : 0, "Han Mei");
                    return response;
                }));

        FriendsRecommendActivity activity = Robolectric.buildActivity(FriendsRecommendActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        // Two items: one row ahead of the single recommendation, which therefore sits at position
        // 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Li Lei", rowName(list, 1));

        EditText input = activity.findViewById(R.id.search_input);
        // Typing alone is expected to show the suggestion list, before the search button is
        // pressed.
        input.setText("13800138000");
        RecyclerView suggestions = activity.findViewById(R.id.suggestion_list);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        activity.findViewById(R.id.search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the search the row at position 1 shows the found user instead of Li Lei.
        assertEquals("Han Mei", rowName(list, 1));
    }

    @Test
    public void aRecommendationWithoutAnAccountIsListedAndRowsAreSeparated() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    // This proxy ignores the method name, so every Api call returns the same two
                    // recommendations, the first with a message but no user.
                    NRecommendContact contact = new NRecommendContact();
                    contact.message = "From your contacts";
                    NRecommendContact known = new NRecommendContact();
                    known.user = user(5, "Li Lei");
                    NRecommendResponse response = new NRecommendResponse();
                    response.data = new NRecommendContact[] {contact, known};
                    return response;
                }));

        FriendsRecommendActivity activity = Robolectric.buildActivity(FriendsRecommendActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        // Li Lei at position 2 shows the account-less recommendation was kept as its own row at
        // position 1.
        assertEquals("Li Lei", rowName(list, 2));
        // The account-less row keeps its reason view hidden even though its message is set.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.reason).getVisibility());
        // every row but the last shows its separator
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.my_friends_item_divider).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.my_friends_item_divider).getVisibility());
    }
}
