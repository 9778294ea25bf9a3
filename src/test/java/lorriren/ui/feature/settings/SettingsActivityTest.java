/*
 * Robolectric tests for the settings screen, with a signed-in user whose profile is set before
 * each launch. They check that the profile and backup state are shown, and that the trash row
 * opens the trash screen. They also check that a run of taps on the bottom area enters feedback
 * mode and reveals the ids. A GIF shadow lets the screen's animated drawable be built in the JVM,
 * and an @After hook clears feedback mode again.
 */
package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import lorriren.AccountManager;
import lorriren.activity.RecyclerActivity;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.model.data.User;
import tc.lorriren.R;

/**
 * instrumentedPackages makes Robolectric instrument the GIF library's classes, which it has to do
 * before the shadow below can replace their methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class SettingsActivityTest {

    /**
     * The backup card's animation decodes its GIF natively; in the JVM those calls do nothing and
     * answer 0, so the drawable gets a one-pixel frame to be made at all.
     */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
    public static class ShadowGifInfoHandle {
        /**
         * Replaces the native width query; with 0 in both dimensions the drawable's frame could
         * not be created.
         */
        @Implementation
        protected int getWidth() {
            return 1;
        }

        @Implementation
        protected int getHeight() {
            return 1;
        }
    }

    /**
     * The flag is stored in the app model reached through the static AccountManager, so it is
     * reset here to keep feedback mode from carrying into the next test.
     */
    @After
    public void leaveFeedbackMode() {
        AccountManager.getAppModel().setBooleanProperty(AppModel.Property.SettingInFeedbackMode, false);
    }

    /**
     * Logs in before the activity is built, so the screen reads this profile when it is created;
     * setup() then runs it through create, start and resume.
     */
    private SettingsActivity open() {
        Profile profile = new Profile(7);
        profile.name = "Ann";
        profile.vipLevel = User.VIP_ORDINARY;
        profile.memberTill = 1_700_000_000L;
        // Usage is 1 GiB (1 << 30 bytes) against a 4 GiB quota (4 << 30 bytes).
        profile.usage = 1L << 30;
        profile.quota = 4L << 30;
        AccountManager.getAppModel().login(1, "token", profile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Runs work the screen posted to the main thread during setup, so the views hold their
        // final text before the asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndTheBackupStateAndTheTrashRowOpensTheTrash() {
        SettingsActivity activity = open();

        assertEquals("Ann", text(activity, R.id.name));
        assertTrue(text(activity, R.id.vip_title).startsWith("初级会员于"));
        assertEquals(activity.getString(R.string.settings_backup_not_open), text(activity, R.id.tv_status_title));
        // The id line stays hidden until feedback mode is entered.
        assertEquals(View.GONE, activity.findViewById(R.id.uid_info).getVisibility());

        // The click goes to the row view; the started intent is then read from the shadow instead
        // of really launching anything.
        activity.findViewById(R.id.recycler_item).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RecyclerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void tenQuickTapsOnTheBottomEnterFeedbackModeAndShowTheIds() {
        SettingsActivity activity = open();
        View bottom = activity.findViewById(R.id.bottom_layout);
        // Five taps only earn the countdown toast, and the id line is still hidden.
        for (int i = 0; i < 5; i++) {
            bottom.performClick();
        }
        assertEquals("只需5次点击即可进入反馈模式", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.uid_info).getVisibility());

        // Five more taps make ten in all, which switches to feedback mode; the id text then starts
        // with the profile's id, 7.
        for (int i = 0; i < 5; i++) {
            bottom.performClick();
        }
        assertEquals("已处于反馈模式", ShadowToast.getTextOfLatestToast());
        assertTrue(text(activity, R.id.uid_info).startsWith("uid:7\ndid:"));
    }
}
