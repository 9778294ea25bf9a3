/*
 * Boots the app as a launcher would under Robolectric and prints the home screen's visible view
 * tree to standard output. The test first seeds the settings store and profile manager so the
 * start sees a signed-in, verified user. It then finds the launcher activity through the package
 * manager rather than naming it, and steps the paused main looper with idle until the start-up
 * dialog shows. After the dialog's positive button is clicked, it steps again until the tab layout
 * has tabs. print walks the decor view depth first, and the final assertion fails only when no tab
 * ever appeared.
 */
package cn.lorriren.lite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import account.entity.UserProfileManager;
import app.prefs2.SettingsStore;
import cn.lorriren.standard.ui.widget.dialog.StandardDialog;
import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

/**
 * The README's start: the manifest's application, then its launcher activity (the MAIN/LAUNCHER intent),
 * whose start-up flow runs with the privacy terms agreed as a user would; prints the home screen's visible
 * views (class, id, text) and exits.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomeScreen {

    @Test
    public void printTheHomeScreen() throws Exception {
        SettingsStore settings = SettingsStore.getInstance(); // a user who signed in before
        settings.setAccessToken("token");
        settings.setRealNameVerify(true);
        UserProfileManager.updateProfile(new Profile(1L));
        // With frames paused, choreographer callbacks run only as the main looper's clock is
        // advanced, so the loops below are what move the start forward.
        ShadowChoreographer.setPaused(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass gives the reflected class the Activity type buildActivity needs, and throws
        // ClassCastException if the declared launcher is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, post-create, resume and visible, and passing the launch
        // intent hands the activity the same MAIN action and LAUNCHER category a launcher would.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        // Each pass is one idle call: 50 ms of looper time plus 20 ms of real sleep. 1500 passes
        // therefore bound the wait at 75 s of looper time, and the loop ends early once the latest
        // dialog is a StandardDialog, whose positive button is then clicked.
        for (int i = 0; i < 1500 && !(ShadowDialog.getLatestDialog() instanceof StandardDialog); i++) {
            idle();
        }
        ((StandardDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // The same bounded wait as for the dialog, this time until the tab layout holds at least
        // one tab.
        for (int i = 0; i < 1500 && tabs.getTabCount() == 0; i++) {
            idle();
        }
        // Twenty more idles, about one second of looper time, let work queued after the tabs
        // appeared run before the tree is printed.
        for (int i = 0; i < 20; i++) {
            idle();
        }
        System.out.println("Home screen of " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", " + launcher.getName() + ":");
        // Starting from the decor view includes the window's own frame views, not only the
        // activity's content layout.
        print(home.getWindow().getDecorView(), "");
        assertTrue(tabs.getTabCount() > 0);
    }

    /**
     * Pre-order, depth-first dump with two more spaces of indent per level. A view that is not
     * shown returns at once, so its whole subtree is skipped.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Prefers the resource entry name, e.g. tab_layout for R.id.tab_layout. Ids with
                // no resource entry make getResourceEntryName throw, and the catch falls back to
                // the raw number.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        // Only non-empty text is appended, in quotes, so views with empty labels print just class
        // and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Runs the main looper for 50 ms (frames are paused) and gives the start's threads time. */
    private static void idle() throws InterruptedException {
        // idleFor advances the paused main looper's clock by 50 ms and runs what falls due. The
        // real sleep lets background threads, which that fake clock does not drive, make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
    }
}
