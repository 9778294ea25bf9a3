/*
 * Robolectric tests for the slideshow screen, run with native graphics so real PNG files can be
 * written and decoded. Each photo is an 8x6 PNG in the cache dir, registered in the session
 * library model. start() goes through PresentationProxy.slideShow from a host FragmentActivity and
 * then builds SlideshowActivity from the intent it started. The tests check pausing, stepping with
 * next and previous, the notice shown for a photo that cannot load, and showing library rows.
 * waitFor() repeatedly idles the main looper while images load on other threads. tearDown closes
 * every activity and clears the media list kept in the ShareBucket.
 */
package lorriren.ui.feature.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.ShareBucket;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.LibraryModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.presentation.module.proxy.PresentationProxy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowActivityTest {
    /**
     * Fixed capture times in milliseconds; each later day is 40 days after the one before (40 ×
     * 86,400,000 ms), so each slide title shows a different date.
     */
    private static final long DAY1 = 1_500_000_000_000L;
    private static final long DAY2 = DAY1 + 86_400_000L * 40;
    private static final long DAY3 = DAY2 + 86_400_000L * 40;

    /**
     * Every controller from start() is kept here so tearDown can take it through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        ((ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET)).remove("slideshow.media_list");
    }

    @Before
    public void signIn() throws Exception {
        // Each photo's zoom lasts a slide: run frame by frame, one idle took the app's clock to
        // its end, so the show could be past its first photos before the pause.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token", new Profile(5));
    }

    @Test
    public void playButtonPausesTheSlideshowAndNextAndPreviousStepThroughThePhotos() throws Exception {
        List<Long> days = Arrays.asList(DAY1, DAY2, DAY3);
        SlideshowActivity activity = start(Arrays.asList(photo(1, DAY1), photo(2, DAY2), photo(3, DAY3)));
        TextView title = activity.findViewById(R.id.title);

        // The show plays on its own after launch; this click pauses it.
        activity.findViewById(R.id.play_btn).performClick();
        assertFalse(activity.presenter.isPlaying());
        // Waits until a slide's date title is set and the loading progress is gone, so the paused
        // slide is fully shown.
        waitFor(() -> title.length() > 0 && !activity.screen.isProgressShowing());
        String paused = title.getText().toString();
        // Two slides' worth of main-looper time pass, and the title must not change while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SlideshowPresenter.SLIDE_MILLIS * 2));
        assertEquals(paused, title.getText().toString());

        // Finds which of the three days the show paused on, since it may have moved past the first
        // photo before the pause; a title matching no day would run past the list's end.
        int shown = 0;
        while (!title(days.get(shown)).equals(paused)) {
            shown++;
        }
        // Next and previous are driven through the screen's subjects instead of button clicks;
        // onNext(null) only signals.
        activity.screen.nextSubject.onNext(null);
        waitForTitle(title, days.get(shown + 1));
        activity.screen.prevSubject.onNext(null);
        waitForTitle(title, days.get(shown));
    }

    @Test
    public void photoThatCannotBeLoadedStopsBehindTheNetworkNotice() throws Exception {
        // The file path points at a file that is never written, so the preview cannot load; the
        // trailing 4, 4 are its stored width and height.
        Media missing = new LocalMedia(3, new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath(),
                DAY1, DAY1, "png", 10, DAY1, 0, 0, 0, 4, 4, 0);
        SlideshowActivity activity = start(Arrays.asList(missing, photo(2, DAY2)));

        waitFor(() -> noticeShown(activity));
        assertFalse(activity.presenter.isPlaying());
        assertEquals("", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    /** The library's items as the older photos tab lists them show through the library's own rows. */
    @Test
    public void theLibrarysItemsOfThePhotosTabAreShown() throws Exception {
        photo(1, DAY1);
        photo(2, DAY2);
        LibraryModel library = LibraryModel.getInstance();
        SlideshowActivity activity = start(Arrays.<Media>asList(library.getByLocalId(1), library.getByLocalId(2)));
        TextView title = activity.findViewById(R.id.title);

        // Waits for either outcome, a title or the notice, then asserts that the notice is not the
        // one shown.
        waitFor(() -> title.length() > 0 || noticeShown(activity));
        assertFalse(noticeShown(activity));
    }

    private SlideshowActivity start(List<Media> medias) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        controllers.add(host);
        List<Media> shown = new ArrayList<>();
        // slideShow returns an action that is called with the list; the callback collects what it
        // receives, which must equal the input.
        ServiceLocator2.get(PresentationProxy.class).slideShow(host.get(), shown::addAll).call(medias);
        assertEquals(medias, shown);

        // The host only starts an intent; the slideshow itself is built here from that intent, so
        // it runs with the extras the proxy set.
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SlideshowActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SlideshowActivity> controller = Robolectric.buildActivity(SlideshowActivity.class, started).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** A photo of the phone's library, which the preview loader reads from its file. */
    private static Media photo(long id, long takenAt) throws Exception {
        // Each id gets its own file, so photos in one test do not overwrite each other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slide" + id + ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 8 and 6 passed here match the bitmap's width and height.
        LocalMedia media = new LocalMedia(id, file.getPath(), takenAt, takenAt, "png", file.length(), takenAt, 0, 0, 0, 8, 6, 0);
        ((LibModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).insertLocalMediaList(Collections.singletonList(media));
        return media;
    }

    /**
     * Formats a capture time as the slideshow titles are expected to appear, with date and year,
     * in the application's locale.
     */
    private static String title(long takenAt) {
        return DateUtils.formatDateTime(RuntimeEnvironment.getApplication(), takenAt,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    private static boolean noticeShown(SlideshowActivity activity) {
        // The notice is the empty view from the presentation module's resources, not this app's R.
        return activity.findViewById(lorriren.presentation.R.id.empty).isShown();
    }

    /**
     * Rethrows a timeout with the current and expected titles, to make a failure readable.
     */
    private static void waitForTitle(TextView title, long day) throws InterruptedException {
        try {
            waitFor(() -> title(day).equals(title.getText().toString()));
        } catch (AssertionError e) {
            throw new AssertionError("title '" + title.getText() + "' wanted '" + title(day) + "'");
        }
    }

    /** Runs the main looper until the condition holds, while the images load on their threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds with a 20 ms sleep each give the loaders about 10 seconds before "timed
        // out".
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
