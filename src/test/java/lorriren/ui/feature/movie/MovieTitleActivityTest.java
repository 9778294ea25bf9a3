/*
 * Checks MovieTitleActivity in two ways. First, the title passed in the intent fills the name
 * field, and OK returns the edited title with RESULT_OK. Second, the activity asks the service for
 * title suggestions for its media ids and shows the reply. For the second test the "api" entry of
 * the ServiceLocator is a dynamic proxy of ApiService that records each call's first argument and
 * answers one suggestion, while IO work runs immediately on the calling thread. The hooks are
 * reset in a finally block.
 */
package lorriren.ui.feature.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.model.api.ApiService;
import lorriren.model.api.response.NSuggestionNameListResponse;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MovieTitleActivityTest {

    @Test
    public void prefillsTheTitleAndOkReturnsTheEditedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieTitleActivity.class)
                .putExtra("title", "Summer")
                .putExtra("mediaIds", new long[]{1L, 2L});
        MovieTitleActivity activity = Robolectric.buildActivity(MovieTitleActivity.class, intent).setup().get();

        EditText name = activity.findViewById(R.id.name_edit);
        assertEquals("Summer", name.getText().toString());

        name.setText("Summer trip");
        // Idling lets any text-change handling posted to the main looper run before OK is tapped.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Summer trip", shadowOf(activity).getResultIntent().getStringExtra("title"));
    }

    @Test
    public void suggestsTitlesForTheMoviesMedia() {
        List<Object> askedFor = new ArrayList<>();
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        ServiceLocator.getInstance().put("api", Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[]{ApiService.class}, (proxy, method, args) -> {
                    // Every method called on the proxy records its first argument and gets the
                    // same response; args is null for a method without parameters, so the proxy
                    // assumes each call passes at least one.
                    askedFor.add(args[0]);
                    NSuggestionNameListResponse response = new NSuggestionNameListResponse();
                    response.data = new String[]{"Beach day"};
                    return response;
                }));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieTitleActivity.class)
                    .putExtra("mediaIds", new long[]{3L, 4L});
            MovieTitleActivity activity = Robolectric.buildActivity(MovieTitleActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();

            // Exactly one call was made, with ids 3 and 4 as a list, so the long[] extra reaches
            // the request as boxed Longs in their original order.
            assertEquals(List.of(List.of(3L, 4L)), askedFor);
            LinearLayout suggestions = activity.findViewById(R.id.suggest_name_list);
            assertEquals("Beach day", ((TextView) suggestions.getChildAt(0)).getText().toString());
        } finally {
            // reset clears every RxJavaHooks hook, not only the IO one set above, and it runs even
            // when an assertion fails.
            RxJavaHooks.reset();
        }
    }
}
