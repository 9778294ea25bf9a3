/*
 * Hosts PreviewDetailTabsFragment in a PreviewAssetDetailDialog and gives it a cloud asset. It
 * then checks that the indicator holds the info tab's title, that the info page shows the size
 * line, and that the close button runs the close callback. findText walks the view tree depth
 * first to find the title by its text.
 */
package app.preview.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import tc.lorriren.R;

/** The tabbed detail sheet of the photo picker's preview: its info tab shows the asset, close hands back. */
@RunWith(RobolectricTestRunner.class)
public class PreviewDetailTabsFragmentTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void theInfoTabShowsTheAssetAndCloseCallsBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreviewDetailTabsFragment tabs = new PreviewDetailTabsFragment();
        tabs.setSpaceContext(new SpaceContext(SpaceContext.SpaceType.MY));
        AtomicBoolean closed = new AtomicBoolean();
        // The callback is a Kotlin function returning Unit, so the lambda returns Unit.INSTANCE;
        // it only sets the flag.
        tabs.setCloseCallback(() -> {
            closed.set(true);
            return kotlin.Unit.INSTANCE;
        });
        PreviewAssetDetailDialog sheet = new PreviewAssetDetailDialog();
        sheet.setContent(tabs);
        sheet.showNow(activity.getSupportFragmentManager(), "detail");
        // Idling runs the sheet's posted work so the tabs exist before data is set.
        shadowOf(Looper.getMainLooper()).idle();

        Asset asset = new Asset("md5-a", 0, 1, 3L * 1024 * 1024, 0L, 0, 0, (byte) 0, 4000, 3000, 0);
        asset.cloudId = 42L;
        // The data set on the tabs reaches the info page, whose size line reads as in the
        // single-page test.
        tabs.setData(new AssetEntry(asset));
        shadowOf(Looper.getMainLooper()).idle();

        View root = tabs.requireView();
        MagicIndicator indicator = root.findViewById(R.id.indicator);
        // The title is located by its text, starting from the indicator.
        TextView title = findText(indicator, "照片信息");
        assertTrue("the info tab is titled", title != null);
        assertEquals("4000 x 3000   3.00 MB",
                ((TextView) root.findViewById(R.id.tv_exif_size)).getText().toString());

        root.findViewById(R.id.close_btn).performClick();
        assertTrue(closed.get());
    }

    /**
     * Returns the first TextView, in depth-first order, whose text equals the given text, or null
     * if there is none. A view is checked before its children.
     */
    private static TextView findText(View view, String text) {
        // contentEquals compares against the CharSequence directly, so styled text with the same
        // characters matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
