/*
 * Exercises the profile page's nickname edit from end to end. The stored profile fills the name
 * row, and the rename dialog sends the new name through the account service set as the auth
 * delegate. The row and a toast then report the outcome. With a real sign-in session the new name
 * is kept across a logout and a fresh sign-in; with only a stored token the rename fails.
 */
package cn.lorriren.lite.ui.profile;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import account.entity.UserProfileManager;
import account.passport.impl.AccountServiceImpl;
import account.passport.impl.PassportSignIn;
import app.account.usecase.AccountHolder;
import app.prefs2.SettingsStore;
import app.space.di.ServiceLocator;
import cn.lorriren.standard.ui.widget.dialog.StandardDialog;
import cn.lorriren.user.domain.entity.Profile;
import io.reactivex.subjects.BehaviorSubject;
import tc.lorriren.R;

/** The profile page: a new name is kept by the sign-in service and shown, also at the next sign-in; a refused one is reported as failed. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    /**
     * Signs out and clears the auth delegate and database after each test so the next starts with
     * no profile or session.
     */
    @After
    public void signOut() {
        UserProfileManager.logout();
        ServiceLocator.getAppComponent().getAuthService().setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void aNewNameIsShownAndKeptForTheNextSignIn() throws Exception {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        PassportSignIn.signIn("13800000000");
        Profile profile = new Profile(7); // as the account server gives it
        profile.name = "Ann";
        UserProfileManager.updateProfile(profile);
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_nick_name);
        // The name row fills asynchronously from the stored profile, so it is awaited rather than
        // read at once.
        await(() -> "Ann".contentEquals(name.getText()));

        rename(activity, "Bob");
        await(() -> "Bob".contentEquals(name.getText()));
        assertEquals("已提交审核", ShadowToast.getTextOfLatestToast());
        assertEquals("Bob", name.getText().toString());

        // Logs out through the account service; the new BehaviorSubject gives the logout callback
        // somewhere to report.
        AccountServiceImpl.INSTANCE.logout(new AccountHolder.LogoutCallback(BehaviorSubject.create()));
        PassportSignIn.signIn("13800000000"); // the same user again
        // A new page for the same number must show Bob, not Ann, so the rename has to outlast the
        // logout.
        TextView again = Robolectric.buildActivity(MyProfileActivity.class).setup().get().findViewById(R.id.tv_nick_name);
        await(() -> "Bob".contentEquals(again.getText()));
        assertEquals("Bob", again.getText().toString());
    }

    /**
     * Opens the nickname dialog, types the name into the first text field under its content view
     * and taps the right button; idling the main looper afterwards runs what the click posted
     * before the caller asserts.
     */
    private static void rename(MyProfileActivity activity, String name) {
        activity.findViewById(R.id.nick_name_item).performClick();
        StandardDialog dialog = (StandardDialog) ShadowDialog.getLatestDialog();
        findEditText((ViewGroup) dialog.findViewById(R.id.content_view)).setText(name);
        dialog.findViewById(R.id.right_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheNameAndReportsARefusedRename() throws Exception {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        Profile profile = new Profile(7);
        profile.name = "Ann";
        profile.mobile = "13800000000";
        UserProfileManager.updateProfile(profile);
        // A profile and a token are stored so the page shows the name, but no sign-in is made
        // here.
        SettingsStore.getInstance().setAccessToken("token");

        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // Runs the posted work that fills the name row before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());

        rename(activity, "Bob"); // with no session of the sign-in service
        // The failure toast is already up when rename returns, because rename idles the main
        // looper.
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search through the children in order for the first EditText under group; returns
     * null when none is found at any depth.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup && findEditText((ViewGroup) child) != null) {
                return findEditText((ViewGroup) child);
            }
        }
        return null;
    }
}
