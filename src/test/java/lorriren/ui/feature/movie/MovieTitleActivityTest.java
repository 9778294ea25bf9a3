package lorriren.ui.feature.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import lorriren.R;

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
}
