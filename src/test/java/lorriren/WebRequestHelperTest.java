/*
 * Checks that WebRequestHelper adds an Authorization header and an access_token cookie only once a
 * user is signed in through the app model.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import lorriren.model.data.Profile;

@RunWith(RobolectricTestRunner.class)
public class WebRequestHelperTest {

    @Test
    public void carriesTheSignedInUsersTokenOnly() {
        Context context = RuntimeEnvironment.getApplication();
        WebRequestHelper helper = WebRequestHelper.getInstance();
        // Before any login there is no Authorization header and the cookie is an empty string.
        assertFalse(helper.getHeaders(context, "https://lorriren.cn/a").containsKey("Authorization"));
        assertEquals("", helper.getCookie());

        AccountManager.getAppModel().login(1, "tok", new Profile(5));
        Map<String, String> headers = helper.getHeaders(context, "https://lorriren.cn/a");
        // Token "tok" becomes "Bearer tok" in the header and "access_token=tok" in the cookie.
        assertEquals("Bearer tok", headers.get("Authorization"));
        assertEquals("access_token=tok", helper.getCookie());
    }
}
