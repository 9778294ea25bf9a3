/*
 * Checks that WatermarkHelper.saveWatermark writes a PNG of exactly the requested size for a
 * signed-in user. The app context, app info and profile are set first, and the user is signed out
 * after the test.
 */
package synorio.watermark;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.info.AppInfoHolder;
import cn.lorriren.user.domain.entity.Profile;
import multidex.support.context.MultiDexExtensions;

@RunWith(RobolectricTestRunner.class)
public class WatermarkHelperTest {
    @After
    public void signOut() {
        UserProfileManager.logout();
    }

    @Test
    public void savesTheSignedInUsersWatermarkAtTheGivenSize() throws Exception {
        // The global app context, the app info and the signed-in profile are all set before
        // saveWatermark is called.
        MultiDexExtensions.appContext = RuntimeEnvironment.getApplication();
        AppInfoHolder.INSTANCE.setAppInfo(new AppInfoHolder.AppInfo("1", "Album", "Album"));
        UserProfileManager.updateProfile(new Profile(7));
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mark.png");

        WatermarkHelper.saveWatermark(png.getPath(), 300f, 100f);

        // Decoding the file back checks that the 300×100 float size came out as whole pixels of
        // that size.
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        assertEquals(300, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }
}
