/*
 * Signs a user in, runs the people entry's navigation against the application, and reads the
 * fragment class that the recorded intent carries under the "clz" extra. The holder activity is
 * then built from that same intent, and the fragment in the content container must be an instance
 * of that class.
 */
package lorriren.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.AccountManager;
import lorriren.model.data.Profile;
import lorriren.util.NavUtils;

/** The people entry opens the holder screen, which shows the fragment class it is handed. */
@RunWith(RobolectricTestRunner.class)
public class HolderActivityTest {

    @Test
    public void showsTheFragmentThePeopleEntryNames() throws Exception {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        Application app = RuntimeEnvironment.getApplication();
        NavUtils.gotoPeoples(app);
        // Robolectric records started intents instead of launching them, so the intent is read
        // back here and reused to build the holder.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<?> fragment = (Class<?>) intent.getSerializableExtra("clz");

        HolderActivity activity = Robolectric.buildActivity(HolderActivity.class, intent).setup().get();
        assertTrue(fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)));
    }
}
