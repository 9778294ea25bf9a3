/*
 * Builds a real space database for each test, fills it with two people tags, and drives
 * PeopleStore, PeopleManager, GetPeoples and HidePeople over it. Listing puts the person with more
 * photos first, and hiding drops a person from the listing. A mark that joins clusters is written
 * to the database, so a freshly loaded store sees it until it is unmarked. Each test uses its own
 * space id and closes its database in finally.
 */
package app.people.usecase;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRelay;
import app.asset.entry.TagStore;
import app.domain.people.MarkOperation;
import app.domain.people.People;
import app.domain.people.PeopleQuery;
import app.domain.people.Person;
import app.people.PeopleManager;
import app.people.PeopleStore;
import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.domain.core.entity.TagAssetRelation;
import cn.lorriren.repository.persistent.AssetRepositoryImpl;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.TagRepositoryImpl;

/** The people of a space, as the face clustering leaves them (one people tag a cluster), listed and hidden, marked or not. */
@RunWith(RobolectricTestRunner.class)
public class GetPeoplesTest {

    private static Asset asset(String localId) {
        // A bare image asset with only its local id set; the numeric fields are zero.
        return new Asset(localId, 0, Asset.TYPE_IMAGE, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
    }

    /** Three assets of the space: person 100 on "a", person 200 on "b" and "c". */
    private static TagStore twoPeopleTags(SpaceContext space, SpaceDatabase db) throws Exception {
        AssetStore assets = new AssetStore(space, new AssetRepositoryImpl(db), new ChangeRelay());
        TagStore tags = new TagStore(assets, new TagRepositoryImpl(db));
        // The assets are saved first, then the tags are inserted and linked, all inside one
        // RoomThread.off call.
        off(() -> {
            assets.saveAssets(Arrays.asList(asset("a"), asset("b"), asset("c")), true);
            tags.insertTag(Tag.create(100L, "", Tag.TYPE_PEOPLE));
            tags.insertTag(Tag.create(200L, "", Tag.TYPE_PEOPLE));
            tags.addAssetsToTag(new TagAssetRelation(100L, Arrays.asList("a")));
            tags.addAssetsToTag(new TagAssetRelation(200L, Arrays.asList("b", "c")));
            return null;
        });
        return tags;
    }

    @Test
    public void thePeopleOfASpaceAreListedByCountAndAHiddenOneLeavesTheList() throws Exception {
        // This test uses space id 61 and the other uses 62, each opening its own database.
        SpaceContext space = new SpaceContext(61L, 1L, SpaceContext.SpaceType.SHARE);
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication()).provideSpaceDatabase(space);
        try {
            TagStore tags = twoPeopleTags(space, db);
            PeopleStore store = new PeopleStore(tags, new PeopleMarkRepositoryImpl(db));
            PeopleManager manager = new PeopleManager(store);
            GetPeoples getPeoples = new GetPeoples(store, tags, manager);
            PeopleQuery shown = new PeopleQuery(space);
            // The same query object is reused for every listing below, so each result differs only
            // by what the store holds.
            shown.setMarkState(0);

            // blockingFirst takes the first emitted list. Person 200, with 2 photos, comes before
            // person 100, with 1.
            List<Person> people = getPeoples.getPeoples(shown).blockingFirst();
            assertEquals(2, people.size());
            assertEquals(200L, people.get(0).id());
            assertEquals(2, people.get(0).getCount());
            assertEquals(100L, people.get(1).id());

            // Hides person 200 through the manager shared with GetPeoples, so the next listing
            // leaves it out.
            assertTrue(new HidePeople(manager).hide(people.get(0)).isOk());

            List<Person> left = getPeoples.getPeoples(shown).blockingFirst();
            assertEquals(1, left.size());
            assertEquals(100L, left.get(0).id());

            // Marks cluster 100 as people 7 named Dad, then hides that marked person. The listing
            // is then empty, so hiding reaches marked people too.
            manager.execute(new MarkOperation.Create(new People(7L, "Dad", null, 0, Arrays.asList(100L), false)));
            assertTrue(new HidePeople(manager).hide(getPeoples.getPeoples(shown).blockingFirst().get(0)).isOk());
            assertTrue(getPeoples.getPeoples(shown).blockingFirst().isEmpty());
        } finally {
            db.close();
        }
    }

    @Test
    public void aMarkJoiningTwoClustersIsKeptInTheSpaceDatabaseUntilItIsUnmarked() throws Exception {
        SpaceContext space = new SpaceContext(62L, 1L, SpaceContext.SpaceType.SHARE);
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication()).provideSpaceDatabase(space);
        try {
            TagStore tags = twoPeopleTags(space, db);
            // Mom joins tag ids 100 and 200 under people id 7.
            People mom = new People(7L, "Mom", "cover", 0, Arrays.asList(100L, 200L), false);
            assertTrue(new PeopleManager(new PeopleStore(tags, new PeopleMarkRepositoryImpl(db)))
                    .execute(new MarkOperation.Create(mom)).isOk());

            // A new store loaded from the same database shows that the mark was written, not only
            // held by the first store.
            PeopleStore reopened = new PeopleStore(tags, new PeopleMarkRepositoryImpl(db));
            reopened.load();
            assertEquals(1, reopened.getPeopleMap().size());
            Person person = reopened.getPeopleMap().get(7L);
            // A count of 3 is the 1 photo of tag 100 plus the 2 of tag 200.
            assertEquals(3, person.getCount());
            assertEquals("Mom", person.getPeople().getName());
            assertEquals(Arrays.asList(100L, 200L), person.getPeople().getTagIds());

            // After the unmark, a fresh load lists the two clusters again, keyed by their tag ids
            // and unmarked.
            new PeopleManager(reopened).execute(new MarkOperation.Unmark(mom));
            PeopleStore after = new PeopleStore(tags, new PeopleMarkRepositoryImpl(db));
            after.load();
            assertEquals(2, after.getPeopleMap().size());
            assertFalse(after.getPeopleMap().get(100L).isMarked());
        } finally {
            db.close();
        }
    }
}
