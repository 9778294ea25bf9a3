package cn.lorriren.lite.ui.profile;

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
import app.prefs2.SettingsStore;
import app.space.di.ServiceLocator;
import cn.lorriren.standard.ui.widget.dialog.StandardDialog;
import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

/** The profile page: it shows the account's name, and a new name the sign-in service refuses is reported as failed. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    @After
    public void signOut() {
        UserProfileManager.logout();
        ServiceLocator.getAppComponent().getAuthService().setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsTheNameAndReportsARefusedRename() throws Exception {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        Profile profile = new Profile(7);
        profile.name = "Ann";
        profile.mobile = "13800000000";
        UserProfileManager.updateProfile(profile);
        SettingsStore.getInstance().setAccessToken("token");

        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());

        activity.findViewById(R.id.nick_name_item).performClick();
        StandardDialog dialog = (StandardDialog) ShadowDialog.getLatestDialog();
        findEditText((ViewGroup) dialog.findViewById(R.id.content_view)).setText("Bob");
        dialog.findViewById(R.id.right_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
    }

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
