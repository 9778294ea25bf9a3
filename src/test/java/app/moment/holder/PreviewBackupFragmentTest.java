/*
 * Opens the backup preview on a single local asset and slides up its detail panel. Before the
 * fragment is shown, it gets the library mosaic context, the user's own space, the entry to show
 * and a fixed entry list. Frames are paused, and the main looper is stepped by 100 ms after each
 * step that builds views. The test checks the backup checkbox and the actions listed in the
 * panel's function row.
 */
package app.moment.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.asset.query.MosaicContext;
import app.preview.detail.PreviewAction;
import app.preview.detail.PreviewHistory;
import app.preview.slideup.PreviewAssetSlideUpFragment;
import app.preview.slideup2.FunctionTabAdapter;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import tc.lorriren.R;

/** The library preview with the backup mark: its info panel slides up with the photo's actions. */
@RunWith(RobolectricTestRunner.class)
public class PreviewBackupFragmentTest {

    @After
    public void forget() {
        // Preview history is a shared singleton, so it is cleared together with the database
        // between tests.
        PreviewHistory.INSTANCE.getHistory().clear();
        ServiceLocator.clearDatabase();
    }

    @Test
    public void panelSlidesUpWithTheLocalPhotosActions() {
        // With frames paused, the looper steps below control when the preview and panel lay out.
        ShadowChoreographer.setPaused(true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An image of 1024 bytes and 400 by 300 pixels. No cloud id is set.
        Asset asset = new Asset("a", 0, 1, 1024L, 86_400_000L, 0, 0, (byte) 0, 400, 300, 0);
        AssetEntry entry = new AssetEntry(asset);
        List<AssetEntry> entries = Collections.singletonList(entry);

        // Every setter below runs before the fragment is shown, so the fragment has its context,
        // space and data when it first builds its view.
        PreviewBackupFragment preview = new PreviewBackupFragment();
        preview.setMosaicCtx(MosaicContext.lib);
        preview.setSpaceContext(new SpaceContext(SpaceContext.SpaceType.MY));
        // The entry id must match an entry in the list bound next, or the preview would have
        // nothing to select.
        preview.setEntryId(entry.getId());
        preview.bindAssetsLiveData(new MutableLiveData<>(entries));
        CommonUtils.showFragment(activity, preview, "preview");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        CheckBox backup = preview.getView().findViewById(R.id.checkbox_backup);
        assertNotNull(backup);
        // For this asset the backup checkbox exists but is not checked.
        assertFalse(backup.isChecked());

        preview.showDetailDialog(entry);
        // Lets the dialog attach its content fragment, so the panel's view exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        PreviewAssetSlideUpFragment panel = (PreviewAssetSlideUpFragment) preview.getDetailDialog().getContent();
        assertNotNull(panel.getView());
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.ll_function_tab).getVisibility());
        RecyclerView tabs = panel.getView().findViewById(R.id.function_rv);
        // The actions shown are read from the adapter's item list rather than from the row's child
        // views.
        List<PreviewAction> actions = ((FunctionTabAdapter) tabs.getAdapter()).getItems();
        // the library's actions; the photo has no file on the device yet, so Download is offered
        assertTrue(actions.contains(PreviewAction.Encrypt));
        assertTrue(actions.contains(PreviewAction.Download));
        assertTrue(actions.contains(PreviewAction.Hide));
    }
}
