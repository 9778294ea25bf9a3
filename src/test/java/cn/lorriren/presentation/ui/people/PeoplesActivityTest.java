/*
 * Exercises the people screens over a small seeded library. Before each test the app context, an
 * access token and a profile are set. Three images, a, b and c, are saved and two people tags are
 * made: 100 holding a, and 200 holding b and c. The grid therefore lists two persons, with one and
 * two photos. The tests build the screens, wait on the main looper for the grid rows and act
 * through long presses and clicks. They then read the person store or the people query to see
 * merges, removals, unhiding and names. The after method clears the database.
 */
package cn.lorriren.presentation.ui.people;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.asset.entry.TagStore;
import app.domain.people.Person;
import app.people.PeopleStore;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.domain.core.entity.TagAssetRelation;
import cn.lorriren.user.domain.entity.Profile;
import app.prefs2.SettingsStore;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The people screen of the own library: the persons the face clusters found, picked and merged into one. */
@RunWith(RobolectricTestRunner.class)
public class PeoplesActivityTest {

    /**
     * An image asset with the given local id and every other value zero; only the id is used by
     * the tag links.
     */
    private static Asset asset(String localId) {
        return new Asset(localId, 0, Asset.TYPE_IMAGE, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
    }

    @Before
    public void signInWithTwoPeople() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // The token and profile give the own space a signed-in user for the screens.
        SettingsStore.getInstance().setAccessToken("token");
        UserProfileManager.updateProfile(new Profile(1L));
        SpaceComponent space = ServiceLocator.getSpaceComponent(SpaceContext.mySpace());
        TagStore tags = space.tagStore();
        off(() -> {
            space.assetStore().saveAssets(Arrays.asList(asset("a"), asset("b"), asset("c")), true);
            tags.insertTag(Tag.create(100L, "", Tag.TYPE_PEOPLE));
            tags.insertTag(Tag.create(200L, "", Tag.TYPE_PEOPLE));
            // Tag 100 links one asset and tag 200 links two; the tests expect 200 in the first
            // row, with its two photos, and 100 in the second.
            tags.addAssetsToTag(new TagAssetRelation(100L, Arrays.asList("a")));
            tags.addAssetsToTag(new TagAssetRelation(200L, Arrays.asList("b", "c")));
            return null;
        });
    }

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void twoPeoplePickedByALongPressAndATapAreMergedIntoOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeoplesActivity.class)
                .putExtra("space_context", SpaceContext.mySpace());
        PeoplesActivity activity = Robolectric.buildActivity(PeoplesActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Waits until the adapter has both persons and both rows exist as children, so getChildAt
        // below does not return null.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);

        assertEquals("人物 (2)", activity.getTitle().toString());
        View most = grid.getChildAt(0);
        // The first row is tag 200 with its two photos; the tag name is empty, so the name view
        // shows the placeholder text.
        assertEquals("2张照片", ((TextView) most.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("添加名字", ((TextView) most.findViewById(R.id.tv_people_name)).getText().toString());

        // The long press enters pick mode with this person picked, and the tap adds the second
        // one, which enables merge.
        most.performLongClick();
        grid.getChildAt(1).performClick();
        View merge = activity.findViewById(R.id.edit_mode_btn_merge);
        assertTrue(merge.isEnabled());
        merge.performClick();

        PeopleStore store = ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).personStoreProvider.get();
        // Waits until the store's map has shrunk to one person.
        await(() -> store.getPeopleMap().size() == 1);
        Person merged = store.getPeopleMap().values().iterator().next();
        // The merged person counts all three photos, 2 from tag 200 and 1 from tag 100, and lists
        // 200's id first.
        assertEquals(3, merged.getCount());
        assertEquals(Arrays.asList(200L, 100L), merged.getPeople().getTagIds());
    }

    /** A face cluster that the recognition drops while the user picks leaves the grid at once, so no tap reaches a row past the list. */
    @Test
    public void aPersonDroppedWhilePickingLeavesTheGrid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeoplesActivity.class)
                .putExtra("space_context", SpaceContext.mySpace());
        PeoplesActivity activity = Robolectric.buildActivity(PeoplesActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        await(() -> grid.getChildCount() == 2);
        // Pick mode is on, with the first row picked, when the tag is deleted below.
        grid.getChildAt(0).performLongClick();

        SpaceComponent space = ServiceLocator.getSpaceComponent(SpaceContext.mySpace());
        off(() -> {
            // Deleting tag 100 and reloading the store removes the one-photo person while pick
            // mode is still active.
            space.tagStore().deleteTag(100L);
            space.personStoreProvider.get().load();
            return null;
        });
        // Both the item count and the child count must drop to one.
        await(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void aHiddenPersonIsListedApartAndUnhiddenFromThere() throws Exception {
        SpaceComponent space = ServiceLocator.getSpaceComponent(SpaceContext.mySpace());
        PeopleStore store = space.personStoreProvider.get();
        // The store is loaded first so person 100 is in its map, then that person is hidden
        // through the space's marks.
        off(() -> {
            store.load();
            return space.getPeopleMarks().hide(store.getPeopleMap().get(100L));
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HidePeoplesActivity.class)
                .putExtra("space_context", SpaceContext.mySpace());
        HidePeoplesActivity activity = Robolectric.buildActivity(HidePeoplesActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The hidden screen lists only the hidden person, with its one photo.
        await(() -> grid.getChildCount() == 1);
        assertEquals("隐藏的人物 (1)", activity.getTitle().toString());
        assertEquals("1张照片", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());

        grid.getChildAt(0).performLongClick();
        // The long press puts the hidden screen into edit mode, showing the buttons that include
        // unhide.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hide_edit_mode_btns).getVisibility());
        activity.findViewById(R.id.edit_mode_btn_unhide).performClick();

        // Waits until no person in the store is hidden; both persons remain in the map.
        await(() -> store.getPeopleMap().values().stream().noneMatch(Person::isHidden));
        assertEquals(2, store.getPeopleMap().size());
        assertTrue(store.getPeopleMap().values().stream().noneMatch(Person::isHidden));
    }

    @Test
    public void aTapOnAPersonsNameOpensTheMarkScreenWhichNamesThePerson() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeoplesActivity.class)
                .putExtra("space_context", SpaceContext.mySpace());
        PeoplesActivity people = Robolectric.buildActivity(PeoplesActivity.class, intent).setup().get();
        RecyclerView grid = people.findViewById(R.id.recycler_view);
        await(() -> grid.getChildCount() == 2);
        // Row 1 is person 100; the tap lands on its name view, not the row, and starts the mark
        // screen for a result.
        grid.getChildAt(1).findViewById(R.id.tv_people_name).performClick();
        // The shadow records the started intent instead of launching it, so the mark screen is
        // built from that same intent.
        Intent mark = shadowOf(people).getNextStartedActivityForResult().intent;
        assertEquals(PeopleMarkActivity.class.getName(), mark.getComponent().getClassName());
        assertEquals(100L, mark.getLongExtra("peopleId", 0L));

        PeopleMarkActivity activity = Robolectric.buildActivity(PeopleMarkActivity.class,
                mark).setup().get();
        ((EditText) activity.findViewById(R.id.name_input)).setText("Mom");
        activity.findViewById(R.id.ok).performClick();
        // The mark screen finishes after saving, so waiting for that comes before the name is
        // read.
        await(activity::isFinishing);

        // Reads the persons afresh through a people query and blockingFirst; the first one must
        // now carry the new name and still hold only tag 100.
        Person named = ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).getPeoples().getPeoples(new app.domain.people.PeopleQuery(SpaceContext.mySpace()))
                .blockingFirst().get(0);
        assertEquals("Mom", named.name());
        assertEquals(Arrays.asList(100L), named.getPeople().getTagIds());
    }

    /** On Android 8.0 (API 26) a tap on a person's name takes that version's own mark route. */
    @Test
    public void onApi26TheNameTapOpensTheAndroid8MarkScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeoplesActivity.class)
                .putExtra("space_context", SpaceContext.mySpace());
        PeoplesActivity people = Robolectric.buildActivity(PeoplesActivity.class, intent).setup().get();
        RecyclerView grid = people.findViewById(R.id.recycler_view);
        await(() -> grid.getChildCount() == 2);
        // SDK_INT is changed only around the click and restored in finally, so code after the
        // click sees the real level again.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        try {
            grid.getChildAt(1).findViewById(R.id.tv_people_name).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The intent was recorded while the level was 26, so it names the Android 8 mark screen.
        Intent mark = shadowOf(people).getNextStartedActivityForResult().intent;
        assertEquals(Android8PeopleMarkActivity.class.getName(), mark.getComponent().getClassName());

        // The Android 8 screen is built at the restored level, and the test only checks that it
        // finishes after saving.
        Android8PeopleMarkActivity activity = Robolectric.buildActivity(Android8PeopleMarkActivity.class, mark).setup().get();
        ((EditText) activity.findViewById(R.id.name_input)).setText("Mom");
        activity.findViewById(R.id.ok).performClick();
        await(activity::isFinishing);
    }
}
