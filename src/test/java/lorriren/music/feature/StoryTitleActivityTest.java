/*
 * Tests the naming screen. setUp registers under "api" a proxy Api whose every method records its
 * first argument and answers two suggested names, and makes the io scheduler immediate. The test
 * opens the screen with a title and two media ids, then checks the request, the prefilled name, a
 * picked suggestion and the result returned by OK. tearDown resets the RxJava hooks.
 */
package lorriren.music.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lorriren.ServiceLocator;
import lorriren.model.api.Api;
import lorriren.model.api.response.NSuggestionNameListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StoryTitleActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty record.
     */
    private final List<Object> askedFor = new ArrayList<>();

    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Api api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class},
                (proxy, method, args) -> {
                    // The recorded argument is compared with List.of(3L, 5L), so the long array
                    // extra reaches the api as a list of boxed ids.
                    askedFor.add(args[0]);
                    NSuggestionNameListResponse response = new NSuggestionNameListResponse();
                    // Every method answers the same two names, whatever it was asked.
                    response.data = new String[]{"Birthday party at the lake", "Sunset"};
                    return response;
                });
        ServiceLocator.getInstance().put("api", api);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void theSuggestionsForTheMediaFillTheNameAndOkReturnsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryTitleActivity.class)
                .putExtra("title", "Trip").putExtra("mediaIds", new long[]{3L, 5L});
        StoryTitleActivity activity = Robolectric.buildActivity(StoryTitleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(List.of(3L, 5L)), askedFor);
        EditText name = activity.findViewById(R.id.name_edit);
        // The "title" extra prefills the name field.
        assertEquals("Trip", name.getText().toString());

        LinearLayout suggestions = activity.findViewById(R.id.suggest_name_list);
        // The two suggested names give three children, so the list holds one view besides them;
        // child 0 is the first suggestion.
        assertEquals(3, suggestions.getChildCount());
        suggestions.getChildAt(0).performClick();
        assertEquals("Birthday party at the lake", name.getText().toString());
        assertEquals(12, name.getSelectionEnd());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.name_edit_clear_btn).getVisibility());

        // OK sets RESULT_OK with the current name under "title" and finishes the screen.
        activity.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Birthday party at the lake", shadowOf(activity).getResultIntent().getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }
}
