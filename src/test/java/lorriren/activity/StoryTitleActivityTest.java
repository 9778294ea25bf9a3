/*
 * Robolectric tests of the story title screen. setUp puts under "api" in ServiceLocator a
 * reflective proxy whose every method records its first argument and answers the two suggestions
 * "Beach day" and "Sunset", and makes the IO scheduler immediate so the answer arrives
 * synchronously; tearDown resets the hook. start builds the intent with the extras "title" and
 * "mediaIds" (7 and 9), sets the activity up and idles the main looper. One test picks a
 * suggestion and expects it back as the title; the other cancels and expects no result data.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowActivity;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StoryTitleActivityTest {

    /**
     * Each proxy call adds its first argument here, so a test can check what the screen asked
     * suggestions for and how often.
     */
    private final List<Object> askedFor = new ArrayList<>();

    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Api api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class},
                (proxy, method, args) -> {
                    // Every method of the proxy ends up here, whatever its name, so any call with
                    // no arguments would fail on args[0].
                    askedFor.add(args[0]);
                    NSuggestionNameListResponse response = new NSuggestionNameListResponse();
                    response.data = new String[]{"Beach day", "Sunset"};
                    return response;
                });
        ServiceLocator.getInstance().put("api", api);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /** As NavUtils.gotoStoryTitle starts it. */
    private StoryTitleActivity start(String title) {
        // The title may be null, as in the cancel test, for a story that has no name yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryTitleActivity.class)
                .putExtra("title", title).putExtra("mediaIds", new long[]{7L, 9L});
        StoryTitleActivity activity = Robolectric.buildActivity(StoryTitleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aPickedSuggestionIsReturnedAsTheTitle() {
        StoryTitleActivity activity = start("Trip");
        EditText name = activity.findViewById(R.id.name_edit);
        assertEquals("Trip", name.getText().toString());
        // A single call was made, and the long[] extra arrives at the api as the list [7, 9].
        assertEquals(List.of(List.of(7L, 9L)), askedFor);

        LinearLayout suggestions = activity.findViewById(R.id.suggest_name_list);
        // The row holds one more child than the two suggestions; the tap on child 2 is shown below
        // to yield "Sunset".
        assertEquals(3, suggestions.getChildCount());
        suggestions.getChildAt(2).performClick();
        activity.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Sunset", shadow.getResultIntent().getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelReturnsNoTitle() {
        // Starting with no title checks that cancelling needs no name at all.
        StoryTitleActivity activity = start(null);
        activity.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A cancelled screen sets no result intent, so the caller gets no title to read.
        assertEquals(null, shadowOf(activity).getResultIntent());
        assertTrue(activity.isFinishing());
    }
}
