/*
 * Checks the password-login pager item when it is inflated alone into a bare AppCompatActivity.
 * Every value the item emits on its login-button-enable event is added to a list, and each
 * assertion reads only the newest entry after a field edit. The number and the password are
 * changed one at a time, so each FALSE can be traced to a single field. Tapping forgot-password
 * must leave the typed number in the ShareBucket and bring up a scene that has a request-code
 * button.
 */
package lorriren.ui.feature.auth.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.BeanKeys;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.ShareBucket;

@RunWith(RobolectricTestRunner.class)
public class PswLoginItemViewTest {

    @Test
    public void loginIsOfferedForAMobileNumberAndAnEightCharacterPasswordOnly() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.pager_item_psw_login);
        // The layout's root view must be the PswLoginItemView, sitting as the only child of the
        // content frame; if it is not, this cast fails.
        PswLoginItemView page = (PswLoginItemView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<Boolean> enabled = new ArrayList<>();
        // The subscription is made before any edit, so every emission is caught; if nothing has
        // been emitted, get(size - 1) throws.
        page.getLoginBtnEnableEvent().subscribe(enabled::add);
        // Idling runs the work the view posted while it was being set up, and the country code is
        // read only after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+86", ((TextView) activity.findViewById(R.id.tv_country_code)).getText().toString());

        EditText phone = activity.findViewById(R.id.edit_input_phone);
        EditText password = activity.findViewById(R.id.edit_psw);
        // Not a mainland mobile number: 12 is no mobile prefix.
        phone.setText("12812345678");
        // The password has a valid length here, so the FALSE can only come from the number.
        password.setText("abcdefgh");
        assertEquals(Boolean.FALSE, enabled.get(enabled.size() - 1));

        phone.setText("13812345678");
        // Seven characters is one short of the eight that turn the button on two lines below.
        password.setText("abcdefg");
        assertEquals(Boolean.FALSE, enabled.get(enabled.size() - 1));
        password.setText("abcdefgh");
        assertEquals(Boolean.TRUE, enabled.get(enabled.size() - 1));

        // A forgotten password hands the valid number to the lost-password scene, which follows.
        activity.findViewById(R.id.tv_forget_psw).performClick();
        // Idles again so that the scene change the click posted has run before request_code_btn is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShareBucket bucket = (ShareBucket) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);
        assertEquals("13812345678", bucket.get("share.phone.number"));
        assertNotNull(activity.findViewById(R.id.request_code_btn));
    }
}
