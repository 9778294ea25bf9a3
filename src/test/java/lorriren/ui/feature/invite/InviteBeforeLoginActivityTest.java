/*
 * Opens the invite screen with a code, confirms it, then picks a login option from the sheet it
 * shows. Confirming stores the code in AppModel under the invite key; choosing an option finishes
 * the activity with RESULT_OK and a boolean extra naming the method.
 */
package lorriren.ui.feature.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.model.AppModel;

@RunWith(RobolectricTestRunner.class)
public class InviteBeforeLoginActivityTest {

    @Test
    public void confirmSavesTheCodeAndAChosenLoginMethodGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteBeforeLoginActivity.class)
                .putExtra("inviteCode", "ABC123");
        InviteBeforeLoginActivity activity = Robolectric.buildActivity(InviteBeforeLoginActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("ABC123", AccountManager.getAppModel().getString(AppModel.ConfigKeys.InviteCodeWhenLoginString));

        // The sheet lists WeChat, QQ and mobile with a spacer between each pair.
        ViewGroup options = activity.sheetView.findViewById(R.id.icon_and_description_container);
        assertEquals(5, options.getChildCount());
        // The children run WeChat, spacer, QQ, spacer, mobile, so index 2 is QQ, matching the qq
        // extra checked below.
        options.getChildAt(2).findViewById(R.id.icon_view).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("qq", false));
    }
}
