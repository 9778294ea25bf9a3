/*
 * Checks AvatarLoader's avatar address for a user with an id, and the empty result for id 0.
 */
package lorriren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.model.data.User;

@RunWith(RobolectricTestRunner.class)
public class AvatarLoaderTest {

    @Test
    public void aUsersAvatarComesFromTheAppModelsTemplateAndNeedsAnId() {
        AvatarLoader loader = new AvatarLoader(RuntimeEnvironment.getApplication());
        assertEquals("https://media.photos.example/avatar/42.webp", loader.getAvatarUrl(new User(42)));
        // A user id of 0 yields an empty string, not an address.
        assertEquals("", loader.getAvatarUrl(new User(0)));
    }
}
