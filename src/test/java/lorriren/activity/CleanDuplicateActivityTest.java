/*
 * A Robolectric test of the duplicate-cleaning page against a stubbed Api that returns one group
 * of two cloud copies. The page preselects every copy except the best one. Tapping a copy's zoom
 * button opens a preview dialog whose pager starts on that copy, and toggling the checkbox there
 * changes the list's selection once the dialog is dismissed. The collect helper walks the view
 * tree to find the zoom buttons, and media builds copies whose times are whole days from the
 * epoch.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorriren.ServiceLocator;
import lorriren.TimeUtils;
import lorriren.model.api.Api;
import lorriren.model.api.response.NDuplicate;
import lorriren.model.api.response.NDuplicateListResponse;
import lorriren.model.api.response.NMedia;
import lorriren.model.data.MediaKey;
import lorriren.util.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class CleanDuplicateActivityTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86_400_000L;

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    /**
     * A duplicate's zoom button opens the preview on it, with the copies other than the best one
     * chosen; what is chosen there comes back to the list when the preview closes.
     */
    @Test
    public void thePreviewOpensOnTheTappedCopyAndHandsItsChoiceBack() {
        // The duplicate list is loaded on the IO scheduler; running it inline lets the first
        // looper idle show the result.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        NDuplicate duplicate = new NDuplicate();
        // Marks copy 1 as the best one, so copy 2 is the only one preselected.
        duplicate.bestMedia = 1;
        duplicate.mediaList = new NMedia[]{media(1), media(2)};
        NDuplicateListResponse response = new NDuplicateListResponse();
        response.data = new NDuplicate[]{duplicate};
        // A dynamic proxy stands in for Api: getDuplicateMediaList returns the prepared response
        // and any other method returns null.
        ServiceLocator.getInstance().put("api", Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class},
                (proxy, method, args) -> method.getName().equals("getDuplicateMediaList") ? response : null));
        CleanDuplicateActivity activity = Robolectric.buildActivity(CleanDuplicateActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Only cloud media 2, the copy that is not the best one, starts out chosen.
        assertEquals(Collections.singleton(MediaKey.ofCloudMedia(2)), activity.screen.adapter.getSelectionKeys());

        List<View> zoomButtons = new ArrayList<>();
        // Zoom buttons are gathered in view-tree order, so index 1 belongs to the second copy.
        collect(activity.getWindow().getDecorView(), R.id.scale_btn, zoomButtons);
        zoomButtons.get(1).performClick();
        ShadowLooper.idleMainLooper();
        Dialog preview = ShadowDialog.getLatestDialog();
        ViewPager pager = preview.findViewById(R.id.pager);
        // The pager opens on the tapped copy, page 1 of the two.
        assertEquals(1, pager.getCurrentItem());
        // The page for copy 2 carries tag 1, its position; its checkbox starts selected because
        // that copy is chosen in the list.
        View checkbox = pager.findViewWithTag(1).findViewById(R.id.checkbox);
        assertTrue(checkbox.isSelected());
        // Swiping to the first copy shows its time in the title.
        pager.setCurrentItem(0);
        // Copy 1 was made at 1 × DAY milliseconds, so its title is formatSlideTime of DAY.
        assertEquals(DateUtils.formatSlideTime(activity, DAY), ((TextView) preview.findViewById(R.id.extra_title)).getText().toString());

        // The checkbox kept from page 1 now deselects copy 2; the list only learns this when the
        // dialog is dismissed and the looper runs.
        checkbox.performClick();
        preview.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.screen.adapter.getSelectionKeys().isEmpty());
    }

    /**
     * Depth-first, preorder search that adds each view with the given id to found, the parent
     * before its children.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * A cloud copy whose md5 is "md5-" plus its id and whose time is id whole days from the epoch;
     * id 2 gives 172,800,000 ms.
     */
    private static NMedia media(long id) {
        NMedia media = new NMedia();
        media.id = id;
        media.md5 = "md5-" + id;
        media.format = "jpg";
        media.generatedAt = TimeUtils.fromMillis(id * DAY);
        return media;
    }
}
