/*
 * Logs in as profile 7, inserts one local file through the session library bean, then logs in as
 * profile 8 and then as 7 again. After each login the bean lookup must return the library for that
 * user: profile 8 gets a different, empty instance, and profile 7 sees its row again. A user's
 * data therefore persists across switches to another user.
 */
package lorriren.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionBeansTest {

    @Test
    public void eachSignedInUserHasALibraryOfTheirOwn() {
        App app = App.getInstance();
        AppModel appModel = (AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL);
        // The first argument is 1 in every login; only the token and the profile change.
        appModel.login(1, "token-7", new Profile(7));
        LibModel first = (LibModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        first.insertLocalMediaList(Collections.singletonList(
                new LocalMedia(1, "/sdcard/DCIM/a.jpg", 1000, 1000, "jpg", 10, 1000, 0, 0, 0)));

        appModel.login(1, "token-8", new Profile(8));
        LibModel second = (LibModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        // The switch to profile 8 must hand out a different object.
        assertNotSame(first, second);
        assertTrue(second.queryLocalMedia().isEmpty());
        assertTrue(app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL) instanceof StreamModel);

        appModel.login(1, "token-7", new Profile(7));
        LibModel again = (LibModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        // Profile 7's store kept its one row through the switch.
        assertEquals(1, again.queryLocalMedia().size());
    }
}
