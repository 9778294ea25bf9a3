package lorriren.ui.feature.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.lang.reflect.Proxy;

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
import rx.schedulers.TestScheduler;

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
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Summer trip", shadowOf(activity).getResultIntent().getStringExtra("title"));
    }

    @Test
    public void showsTheTitlesTheServerSuggestsForTheMedia() {
        NSuggestionNameListResponse answer = new NSuggestionNameListResponse();
        answer.data = new String[]{"Trip", "Beach"};
        ApiService api = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class},
                (proxy, method, args) -> method.getReturnType() == NSuggestionNameListResponse.class ? answer : null);
        ServiceLocator.getInstance().put("api", api);
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieTitleActivity.class)
                    .putExtra("mediaIds", new long[]{7L});
            MovieTitleActivity activity = Robolectric.buildActivity(MovieTitleActivity.class, intent).setup().get();
            io.triggerActions();
            ShadowLooper.idleMainLooper();

            LinearLayout list = activity.findViewById(R.id.suggest_name_list);
            // row, divider, row
            assertEquals(3, list.getChildCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.suggest_part).getVisibility());
        } finally {
            RxJavaHooks.reset();
        }
    }
}
