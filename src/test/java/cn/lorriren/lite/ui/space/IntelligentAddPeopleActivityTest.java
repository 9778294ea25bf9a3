/*
 * Tests the smart-add page of share space 5, which lists the people tags of the own library. The
 * first test stores three images, tags person 100 on one and person 200 on two, and stores one
 * subject linking space 5 to person 200. It expects two rows: the first counts 2 and is switched
 * on, the second is off. After a tap on the second switch it waits until subjects for both people
 * are stored. The second test opens the page with one person, adds another, re-inits the shortcut
 * manager on the main thread, and waits for a second row.
 */
package cn.lorriren.lite.ui.space;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.TagStore;
import app.base.share.model.Subject;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.domain.core.entity.TagAssetRelation;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** Smart add: the own library's people, each switched on when its new photos already go to the space; a switch adds one. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentAddPeopleActivityTest {
    @After
    public void forget() {
        // Clears the database after each test, so tags, assets and subjects do not carry over.
        ServiceLocator.clearDatabase();
    }

    /**
     * Builds an image-type asset whose only distinct value is its local id, the id that the tag
     * relations below refer to.
     */
    private static Asset asset(String localId) {
        return new Asset(localId, 0, Asset.TYPE_IMAGE, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
    }

    @Test
    public void switchesOnThePeopleSentToTheSpaceAndAddsATappedOne() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        SpaceComponent mine = ServiceLocator.mySpace();
        TagStore tags = mine.tagStore();
        off(() -> {
            mine.assetStore().saveAssets(Arrays.asList(asset("a"), asset("b"), asset("c")), true);
            tags.insertTag(Tag.create(100L, "", Tag.TYPE_PEOPLE));
            tags.insertTag(Tag.create(200L, "", Tag.TYPE_PEOPLE));
            // Person 100 gets one photo and person 200 gets two, so the rows count 1 and 2.
            tags.addAssetsToTag(new TagAssetRelation(100L, Arrays.asList("a")));
            tags.addAssetsToTag(new TagAssetRelation(200L, Arrays.asList("b", "c")));
            // The one stored subject marks person 200 for space 5, the same 5 as the page's space
            // context.
            mine.autoShareConfigRepo().addSubject(new Subject(5L, 1, 200L, ""));
            return null;
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntelligentAddPeopleActivity.class)
                .putExtra("space_context", new SpaceContext(5L, 0L, SpaceContext.SpaceType.SHARE));
        IntelligentAddPeopleActivity activity = Robolectric.buildActivity(IntelligentAddPeopleActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_add_people);
        // Waits until both people are listed before any row view is read.
        await(() -> list.getAdapter().getItemCount() == 2);
        // The list is laid out at 480×1600 so findViewByPosition returns views for both positions.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View first = list.getLayoutManager().findViewByPosition(0);
        View second = list.getLayoutManager().findViewByPosition(1);
        // Position 0 must be person 200: a count of 2, and switched on because its subject already
        // exists. Person 100 is therefore second and off.
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_add_people_counts)).getText().toString());
        assertTrue(((CompoundButton) first.findViewById(R.id.pin_switch_add_people)).isChecked());
        CompoundButton other = second.findViewById(R.id.pin_switch_add_people);
        assertFalse(other.isChecked());

        // The click stores the new subject out of the test's sight. The loop checks the subjects
        // every 20 ms for up to 10 seconds, until there are two.
        other.performClick();
        long until = System.currentTimeMillis() + 10_000;
        while (off(() -> mine.autoShareConfigRepo().getAllSubjects()).size() < 2 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        // Sets are compared, so the order in which the store returns the subjects does not matter.
        assertEquals(new HashSet<>(Arrays.asList(new Subject(5L, 1, 200L, ""), new Subject(5L, 1, 100L, ""))),
                new HashSet<>(off(() -> mine.autoShareConfigRepo().getAllSubjects())));
    }

    /** The album tab's shortcuts (ShortcutMgr.init on the main thread) reload the people there: the page reads its subjects off it and follows. */
    @Test
    public void followsPeopleReloadedOnTheMainThread() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        SpaceComponent mine = ServiceLocator.mySpace();
        TagStore tags = mine.tagStore();
        off(() -> {
            mine.assetStore().saveAssets(Arrays.asList(asset("a"), asset("b")), true);
            tags.insertTag(Tag.create(100L, "", Tag.TYPE_PEOPLE));
            tags.addAssetsToTag(new TagAssetRelation(100L, Arrays.asList("a")));
            return null;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntelligentAddPeopleActivity.class)
                .putExtra("space_context", new SpaceContext(5L, 0L, SpaceContext.SpaceType.SHARE));
        IntelligentAddPeopleActivity activity = Robolectric.buildActivity(IntelligentAddPeopleActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_add_people);
        // Only person 100 exists when the page opens.
        await(() -> list.getAdapter().getItemCount() == 1);

        // Person 200 is added after the page has loaded its list, so a second row can come only
        // from the reload below.
        off(() -> {
            tags.insertTag(Tag.create(200L, "", Tag.TYPE_PEOPLE));
            tags.addAssetsToTag(new TagAssetRelation(200L, Arrays.asList("b")));
            return null;
        });
        // Robolectric runs the test on the main thread, so this call is made from the main thread.
        mine.getShortcutMgr().init(); // as the album tab's TypePhotoFragment does, on the main thread
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
