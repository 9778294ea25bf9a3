/*
 * Logs in as user 7 on a themed AppCompatActivity and builds a PeopleListAdapter in mode 2, then
 * checks the card that offers the tag-self page. When no person belongs to user 7 the card leads
 * the grid and a click on it starts PeopleTagSelfActivity; when one does, the card is left out and
 * the session model's show flag is turned off. tearDown sets that flag back to true so later tests
 * start with the card allowed.
 */
package lorriren.ui.feature.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.model.SessionModel2;
import lorriren.model.data.Person;
import lorriren.model.data.Profile;

/** The people grid offers the user to find themselves while they are not among its people, and its card opens that page. */
@RunWith(RobolectricTestRunner.class)
public class PeopleListAdapterTest {
    private Activity activity;
    private PeopleListAdapter adapter;

    @Before
    public void setUp() {
        // The profile id 7 is the user id that the people's userId values are compared with.
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        adapter = new PeopleListAdapter(activity);
        // All item counts below are for mode 2.
        adapter.setMode(2);
    }

    @After
    public void tearDown() {
        ((SessionModel2) ServiceLocator.getInstance().get("session_model")).setShowTagSelf(true);
    }

    /**
     * Ids count up from 1 in order, for example people(0, 3, 4) gives ids 1, 2 and 3 with userIds
     * 0, 3 and 4.
     */
    private static List<Person> people(long... userIds) {
        List<Person> people = new ArrayList<>();
        for (long userId : userIds) {
            Person person = new Person();
            person.id = people.size() + 1;
            person.userId = userId;
            people.add(person);
        }
        return people;
    }

    @Test
    public void aCardLeadsTheGridWhileTheUserIsNotAmongThePeopleAndOpensTheTagSelfPage() {
        adapter.setPeople(people(0, 3, 4), 2);
        // the full-width card, three people that fill their row, the more-people footer
        assertEquals(5, adapter.getItemCount());

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The header holder is created straight from the adapter with the grid's layout manager,
        // without binding it or attaching it to a window.
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        // the card opens the page from its cancel side; its button closes it
        header.itemView.findViewById(R.id.cancel).performClick();

        assertEquals(PeopleTagSelfActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUserAmongThePeopleEndsTheCardForTheSession() {
        adapter.setPeople(people(0, 7, 4), 0);

        // Four items: the three people and the footer, with no card because person 2 belongs to
        // user 7.
        assertEquals(4, adapter.getItemCount());
        // Finding the user among the people also clears the session flag, which is why tearDown
        // sets it again.
        assertFalse(((SessionModel2) ServiceLocator.getInstance().get("session_model")).shouldShowTagSelf());
    }
}
