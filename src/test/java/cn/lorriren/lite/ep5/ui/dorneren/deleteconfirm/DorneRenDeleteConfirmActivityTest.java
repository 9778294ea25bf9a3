/*
 * Covers the pending-delete confirm page. Before each test it builds a two-file album and tags
 * both assets with 70005. It then opens DorneRenDeleteConfirmActivity, feeds the fragment's photo
 * view model its query result by hand, and waits until the adapter reports both items checked. The
 * three tests act on that shared state: recover clears the tag without deleting anything,
 * unchecking one photo turns both button labels to a count of one, and delete passes two dialogs
 * before an intent-sender request is made. After each test the page is destroyed and the globals
 * from setup are reset.
 */
package cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.dorneren.delete.DorneRenDeleteConfirmFragment;
import app.moment.ui3.SpaceFragmentFactory;
import app.photo.viewmodel.PhotosViewModel;
import app.photo.viewmodel.MediaStoreProvider;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.util2.CommonUtils;
import cn.lorriren.standard.ui.widget.dialog.StandardDialog;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.TagAssetRelation;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The fast-arrange pending-delete page: the photos tagged for deletion, all checked; recover untags them and deletes nothing. */
@RunWith(RobolectricTestRunner.class)
public class DorneRenDeleteConfirmActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Built in setup; the tests read its tag store and its entry count.
     */
    private SpaceComponent space;
    /**
     * Created in setup and destroyed in forget, so each test gets a fresh page.
     */
    private ActivityController<DorneRenDeleteConfirmActivity> page;

    @Before
    public void markTwoPhotosForDeletion() throws Exception {
        ShadowChoreographer.setPaused(true); // the page's frame-rate tracker asks for every next frame
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        ServiceLocator.clearDatabase();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        File album = temp.newFolder("album");
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File photo = new File(album, name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(name.getBytes());
            }
        }
        SpaceContext.mySpace().defaultAlbumAssetId = album.getPath(); // the library's photos
        space = ServiceLocator.mySpace();
        // Blocks for up to 10 seconds until both files are counted; otherwise the ids gathered
        // next could be incomplete.
        space.assetEntryMgr().observeEntryCount().filter(count -> count == 2).timeout(10, TimeUnit.SECONDS).blockingFirst();
        List<String> ids = new ArrayList<>();
        for (AssetEntry entry : space.assetEntryMgr().getAllEntries()) {
            ids.add(entry.asset.localId);
        }
        // Both ids go in one relation, so both photos start in the pending list.
        space.tagStore().addAssetsToTag(new TagAssetRelation(70005L, ids)); // as a swipe up on the fast-arrange page does
        // as Navigator.openDorneRenDeleteConfirm opens it
        page = Robolectric.buildActivity(DorneRenDeleteConfirmActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup();
        DorneRenDeleteConfirmFragment fragment = page.get().getFragment();
        PhotosViewModel grid = fragment.getPhotosVm();
        // Runs the grid's own query through off and takes its result here, so the test does not
        // wait on the query subscription's timing.
        List<AssetEntry> pending = off(() -> grid.assetQueryManager.queryAll(grid.createAssetQuery()));
        assertEquals(2, pending.size()); // the photos tagged for deletion, and no others
        grid.pendingAssets = pending; // what the grid's query subscription hands on
        // Builds the mosaic data that mosaicDataLiveData publishes from pendingAssets, so it has
        // to come after the assignment above.
        grid.processMosaicData();
        shadowOf(Looper.getMainLooper()).idle(); // the grid's data is posted to the main thread
        fragment.getMediaAdapter().applyData(grid.mosaicDataLiveData.getValue()); // as the adapter's data pipeline does
        await(() -> fragment.getMediaAdapter().getCheckedAssetItems().size() == 2); // all checked on opening
    }

    @After
    public void forget() {
        // The page is destroyed before the factory and the database it uses are cleared.
        page.pause().stop().destroy();
        CommonUtils.photoComponentsFactory = null;
        SpaceContext.mySpace().defaultAlbumAssetId = null;
        ServiceLocator.clearDatabase();
    }

    @Test
    public void recoverTakesThePhotosOutOfThePendingDeleteList() throws Exception {
        DorneRenDeleteConfirmActivity activity = page.get();
        assertEquals(2, activity.getFragment().getMediaAdapter().getCheckedAssetItems().size()); // listed and checked
        TextView recover = activity.findViewById(R.id.recover_btn);
        recover.performClick();
        // Recover completes asynchronously, so wait until the tag 70005 set is empty.
        await(() -> space.tagStore().getAssetIdsWithTag(70005L).isEmpty());

        assertTrue(space.tagStore().getAssetIdsWithTag(70005L).isEmpty());
        assertNull(shadowOf(activity).getLastIntentSenderRequest()); // nothing is deleted
        // Both entries remain, because recover removes only the tag.
        assertEquals(2, (int) space.assetEntryMgr().observeEntryCount().blockingFirst());
    }

    @Test
    public void uncheckingAPhotoShowsTheCheckedCountOnTheButtons() throws Exception {
        DorneRenDeleteConfirmActivity activity = page.get();
        DorneRenDeleteConfirmFragment fragment = activity.getFragment();
        // Leaves one of the two photos checked.
        fragment.setSelected(fragment.getMediaAdapter().getCheckedAssetItems().get(0), false); // one of the two unticked
        TextView recover = activity.findViewById(R.id.recover_btn);
        // Polls for up to 10 seconds of wall time until the recover label contains 1. Each round
        // drives the main looper by 50 ms and sleeps briefly so background threads can progress.
        long until = System.currentTimeMillis() + 10_000;
        while (!recover.getText().toString().contains("1") && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the count is debounced, then posted to the main thread
            Thread.sleep(20);
        }

        // Both buttons carry the same checked count.
        assertEquals("Recover checked (1)", recover.getText().toString());
        assertEquals("Delete checked (1)", ((TextView) activity.findViewById(R.id.delete_btn)).getText().toString());
    }

    @Test
    public void deleteIsConfirmedThenTheSystemIsAskedToDeleteTheCheckedPhotos() throws Exception {
        DorneRenDeleteConfirmActivity activity = page.get();
        activity.findViewById(R.id.delete_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null); // the selection is sorted in the background
        StandardDialog confirm = (StandardDialog) ShadowDialog.getLatestDialog();
        // The first dialog's positive button shows the confirm string, which tells it apart from
        // the count dialog that follows.
        assertEquals(activity.getString(R.string.confirm), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count dialog replaces the confirm dialog as the latest one, so a reference
        // comparison shows when it has appeared.
        await(() -> ShadowDialog.getLatestDialog() != confirm);
        StandardDialog count = (StandardDialog) ShadowDialog.getLatestDialog();
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "delete these 2 items?"
        // The last step hands the checked photos to an intent-sender request, which the shadow
        // records; the test ends there, before any result comes back.
        await(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
    }
}
