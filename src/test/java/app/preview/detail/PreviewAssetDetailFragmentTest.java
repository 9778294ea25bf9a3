/*
 * Shows PreviewAssetDetailFragment inside a PreviewAssetDetailDialog on a plain activity, then
 * gives it a cloud-only asset and checks the views the page fills in. The main looper is idled
 * after showing and again after setData, so posted UI work runs before the views are read.
 */
package app.preview.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import tc.lorriren.R;

/** The photo info sheet: its page shows the asset's storage, size and rows, those with nothing to show hidden. */
@RunWith(RobolectricTestRunner.class)
public class PreviewAssetDetailFragmentTest {
    @After
    public void forgetGraphs() {
        // Clears the ServiceLocator databases built while the page ran.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void aCloudPhotoShowsItsSizeAndStorageWithNoPathOrPlace() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreviewAssetDetailFragment page = new PreviewAssetDetailFragment();
        page.setSpaceContext(new SpaceContext(SpaceContext.SpaceType.MY));
        PreviewAssetDetailDialog sheet = new PreviewAssetDetailDialog();
        sheet.setContent(page);
        // showNow adds the sheet at once, so its page has a view before data is set.
        sheet.showNow(activity.getSupportFragmentManager(), "detail");
        shadowOf(Looper.getMainLooper()).idle();

        // 3L * 1024 * 1024 is 3 145 728 bytes, shown as 3.00 MB; the 4000 by 3000 dimensions are
        // shown as 4000 x 3000.
        Asset asset = new Asset("md5-a", 0, 1, 3L * 1024 * 1024, 0L, 0, 0, (byte) 0, 4000, 3000, 0);
        // The asset has a cloud id and no local path: the cloud storage icon shows it is there,
        // the local one that it is not.
        asset.cloudId = 42L;
        page.setData(new AssetEntry(asset));
        shadowOf(Looper.getMainLooper()).idle();

        View info = page.requireView();
        assertEquals("4000 x 3000   3.00 MB", ((TextView) info.findViewById(R.id.tv_exif_size)).getText().toString());
        assertEquals(R.drawable.ic_preivew_info_storage_has,
                shadowOf(((ImageView) info.findViewById(R.id.iv_exif_storage_cloud)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_preview_info_storage_no,
                shadowOf(((ImageView) info.findViewById(R.id.iv_exif_storage_local)).getDrawable()).getCreatedFromResId());
        // The path, location and debug rows are hidden because this asset gives them nothing to
        // show.
        assertEquals(View.GONE, info.findViewById(R.id.layout_file_path).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.layout_exif_location).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.layout_debug_info).getVisibility());
    }
}
