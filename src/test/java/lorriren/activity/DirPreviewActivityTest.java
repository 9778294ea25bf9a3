package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ShareBucket;
import lorriren.model.AppModel;
import lorriren.model.DeviceMediaModelTest;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Profile;
import lorriren.util.NavUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class DirPreviewActivityTest {

    @Before
    public void runIoWorkInline() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    /** A folder's preview shows the device's photos of that folder only, from the tapped one on. */
    @Test
    public void opensOnTheTappedPhotoOfTheFolderAndPagesOnAFling() {
        Robolectric.buildContentProvider(DeviceMediaModelTest.Gallery.class).create("media");
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).setProfile(new Profile(42));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Newest first, as the folder shows them.
        List<LocalMedia> camera = Arrays.asList(media(3, "b"), media(1, "a"));
        NavUtils.gotoDirPreview(host, (ShareBucket) App.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET),
                "/sdcard/DCIM/Camera", camera, false, new HashSet<MediaKey>(), camera.get(0).getKey());
        Intent intent = shadowOf(host).getNextStartedActivity();
        DirPreviewActivity activity = Robolectric.buildActivity(DirPreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(camera.get(0).getKey(), activity.screen.getCurrentMedia().getKey());

        // The screenshot, taken between the two, is in another folder and is no page.
        PreviewFling.flingToNext(activity.findViewById(R.id.gl_root_view));
        assertEquals(camera.get(1).getKey(), activity.screen.getCurrentMedia().getKey());
    }

    /** Without a signed-in profile the preview sends the user to the splash screen instead. */
    @Test
    public void withoutAProfileTheSplashScreenOpens() {
        DirPreviewActivity activity = Robolectric.buildActivity(DirPreviewActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static LocalMedia media(long id, String name) {
        return new LocalMedia(id, "/sdcard/DCIM/Camera/" + name + ".jpg", id * 10, id * 10, "jpg", 10, 0, 0, 0, 0);
    }
}
