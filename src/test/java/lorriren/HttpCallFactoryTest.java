/*
 * Checks the headers HttpCallFactory adds to a request, before and after a user logs in.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.okhttp.Request;

import lorriren.model.data.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpCallFactoryTest {

    @Test
    public void aDownloadCarriesTheVersionAndTheSignedInUsersToken() {
        Request request = new Request.Builder().url("https://media.photos.example/splash/1").build();
        Request anonymous = HttpCallFactory.getInstance().prepare(request);
        // With nobody logged in, no Authorization header is added, but the version header is set.
        assertNull(anonymous.header("Authorization"));
        assertEquals("20160315", anonymous.header("X-Api-Version"));

        AccountManager.getAppModel().login(1, "t0k", new Profile(7));
        // After login, the token passed to login is sent as "Bearer t0k".
        assertEquals("Bearer t0k", HttpCallFactory.getInstance().prepare(request).header("Authorization"));
    }
}
