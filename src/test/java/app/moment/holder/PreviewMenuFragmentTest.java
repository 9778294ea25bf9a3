/*
 * Drives a PreviewMenuFragment through its bottom menu under Robolectric. `open` builds an
 * activity, binds a one-entry asset list to a new fragment in the given space, shows the fragment
 * and lets the main looper run. Each test then clicks one menu item and checks the result. The
 * album test looks up a fragment by tag, while the delete test polls for the latest dialog and
 * searches its view tree with `hasText`. After each test the static preview history and the
 * service locator's database are reset.
 */
package app.moment.holder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.asset.query.MosaicContext;
import app.preview.detail.PreviewHistory;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import tc.lorriren.R;

/** The preview with the common bottom menu: add to album opens the album sheet, delete in a shared space checks who created the photo. */
@RunWith(RobolectricTestRunner.class)
public class PreviewMenuFragmentTest {

    @After
    public void forget() {
        PreviewHistory.INSTANCE.getHistory().clear();
        ServiceLocator.clearDatabase();
    }

    /**
     * Set by `open`; the tests read it afterwards to reach the fragment manager and the string
     * resources.
     */
    private AppCompatActivity activity;

    private PreviewMenuFragment open(SpaceContext space) {
        // With the choreographer paused, frames advance only as the main looper's clock moves, so
        // the `idleFor` calls below decide how far the fragment gets.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Asset asset = new Asset("a", 0, 1, 1024L, 86_400_000L, 0, 0, (byte) 0, 400, 300, 0);
        List<AssetEntry> entries = Collections.singletonList(new AssetEntry(asset));

        PreviewMenuFragment preview = new PreviewMenuFragment();
        preview.setMosaicCtx(MosaicContext.lib);
        preview.setSpaceContext(space);
        // The entry id comes from the same AssetEntry that is bound on the next line, so the id
        // matches the only entry in the list.
        preview.setEntryId(entries.get(0).getId());
        preview.bindAssetsLiveData(new MutableLiveData<>(entries));
        CommonUtils.showFragment(activity, preview, "preview");
        // Advancing the main looper 100 ms lets the fragment transaction and the queued lifecycle
        // work run before the test touches the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return preview;
    }

    @Test
    public void addToAlbumOpensTheAlbumSheet() {
        PreviewMenuFragment preview = open(new SpaceContext(SpaceContext.SpaceType.MY));
        // A true return means the fragment handled the item. The sheet is added afterwards, which
        // is why the looper is idled again before the tag lookup.
        assertTrue(preview.onBottomMenuItemClick(preview.getBottomMenu().findMenuItemById(R.id.add_to_album)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("addMediasToAlbumBottomSheet"));
    }

    /** In a shared space a member deletes only what they created: someone else's photo gets the refusal. */
    @Test
    public void deletingAnotherMembersPhotoInASharedSpaceIsRefused() throws InterruptedException {
        PreviewMenuFragment preview = open(SpaceContext.cloudSpace(7L));

        assertTrue(preview.onBottomMenuItemClick(preview.getBottomMenu().findMenuItemById(R.id.delete)));
        Dialog dialog = null;
        // `Thread.sleep` lets work on other threads progress between drains of the main looper.
        // The loop gives up after 50 rounds of 20 ms, about one second, and leaves `dialog` null
        // for the assertion.
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(),
                activity.getString(R.string.share_delete_photo_permission_denied)));
    }

    /**
     * Depth-first search of a view tree for a TextView whose text has the same characters as the
     * string; `contentEquals` compares against the CharSequence, so styled text also matches. It
     * returns false for an empty group and for any leaf that is not a matching TextView.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
