/*
 * Checks the cover flow of a person's page over one person built in the background: an image, a
 * people tag with id 100, and face 7 linked to cluster 100. The page's edit menu must start the
 * cover picker, which lists that single face. A picker result then has to leave a stored person
 * mark with the returned path as cover and tag 100 as its tag. The shared space component lets
 * setup, the test and marks() read the same stores.
 */
package app.moment.holder;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.domain.people.People;
import app.moment.ui3.SpaceFragmentFactory;
import app.core.vision.face.entity.FaceRect;
import app.pelnelia.FaceClusterRelation;
import app.pelnelia.FaceFeature;
import app.pelnelia.FaceInfo;
import app.res2.ViewIds;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.domain.core.entity.TagAssetRelation;
import cn.lorriren.lite.ui.TagPhotosActivity;
import cn.lorriren.presentation.ui.pick.PeopleCoverPickActivity;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** A person's page: its menu opens the cover pick, which lists the person's faces; the picked one becomes the cover. */
@RunWith(RobolectricTestRunner.class)
public class PeopleCoverTest {
    /**
     * Set in setup and read by marks(), so both see the same stores.
     */
    private SpaceComponent space;

    @Before
    public void signInWithOnePersonAndItsFace() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        space = ServiceLocator.getSpaceComponent(SpaceContext.mySpace());
        FaceFeature feature = new FaceFeature();
        feature.data = new float[] {1f};
        // The face lies on asset "a", the same asset later added to tag 100.
        FaceInfo face = FaceInfo.create("a", feature, FaceRect.create(0.1f, 0.5f, 0.1f, 0.5f), 0, 0f, 0f, 0f, null);
        face.faceId = 7L;
        FaceClusterRelation relation = new FaceClusterRelation();
        relation.faceId = 7L;
        // Cluster 100 matches the people tag id below, which ties face 7 to the person shown on
        // the page.
        relation.clusterId = 100L;
        off(() -> {
            space.assetStore().saveAssets(Arrays.asList(new Asset("a", 0, Asset.TYPE_IMAGE, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0)), true);
            space.tagStore().insertTag(Tag.create(100L, "", Tag.TYPE_PEOPLE));
            space.tagStore().addAssetsToTag(new TagAssetRelation(100L, Arrays.asList("a")));
            space.faceRepository().upsert(Collections.singletonList(face));
            space.faceClusterRelationRepository().upsert(Collections.singletonList(relation));
            // Loads the persons only after all rows are stored, so person 100 and its face are
            // present when the page opens.
            space.peopleMgr().load();
            return null;
        });
    }

    @After
    public void forget() {
        CommonUtils.photoComponentsFactory = null;
        // Resets the static factory and the database that setup filled, so other tests start
        // without this person.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void pickedFaceBecomesThePersonsCover() throws Exception {
        // peopleId carries the people tag id, 100.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class)
                .putExtra("peopleId", 100L).putExtra("space_context", SpaceContext.mySpace());
        TagPhotosActivity page = Robolectric.buildActivity(TagPhotosActivity.class, intent).setup().get();
        // The edit item starts the picker for a result instead of changing the cover in place.
        shadowOf(page).clickMenuItem(R.id.people_edit);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PeopleCoverPickActivity.class.getName(), pick.getComponent().getClassName());

        // The picker is built from the same intent the page sent, so it gets the page's extras.
        PeopleCoverPickActivity picker = Robolectric.buildActivity(PeopleCoverPickActivity.class, pick).setup().get();
        RecyclerView faces = picker.findViewById(ViewIds.recyclerView);
        // The picker loads faces asynchronously. One item means the person's single face.
        await(() -> faces.getAdapter().getItemCount() == 1);
        assertEquals(1, faces.getAdapter().getItemCount());

        // The picker's result is handed to the page directly, with a cover path, rather than by
        // tapping a face.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", "/faces/7.jpg"));
        await(() -> !marks().isEmpty()); // the action stores the mark in the background
        People mark = marks().get(0);
        assertEquals("/faces/7.jpg", mark.getCover());
        // The stored mark refers to the person through its tag ids, here only tag 100.
        assertEquals(Arrays.asList(100L), mark.getTagIds());
    }

    private List<People> marks() {
        try {
            // Rethrows off's checked exception unchecked, so marks() can be called from the await
            // lambdas.
            return off(() -> space.peopleMgr().getPeopleRepository().getAll());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
