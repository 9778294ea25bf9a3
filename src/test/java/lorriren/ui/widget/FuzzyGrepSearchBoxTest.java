/*
 * Checks FuzzyGrepSearchBox's filtering. setData takes a list of users, a second list of streams
 * or phone contacts, and a listener that receives the matches of both after each change to the
 * input. Users match by screen name, stream items by the letters of their words, and contacts by
 * name or number. Setting new data reruns the search for text already in the box.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.model.data.SingleContact;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamItem;
import lorriren.model.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Typing in the search box hands the matching friends and streams to the listener. */
@RunWith(RobolectricTestRunner.class)
public class FuzzyGrepSearchBoxTest {
    /**
     * Filled by the listener lambdas. JUnit builds a fresh test instance for each test, so both
     * lists start empty.
     */
    private final List<User> users = new ArrayList<>();
    private final List<StreamItem> streams = new ArrayList<>();

    @Test
    public void typingFiltersFriendsByNameAndStreamsByTheLettersOfTheirWords() {
        User alice = user(1, "alice", null);
        User bob = user(2, "bob", "Bobby");
        StreamItem newYork = stream(10, 0, "New York trip");
        StreamItem nyk = stream(11, 1, "Nyk album");
        FuzzyGrepSearchBox box = new FuzzyGrepSearchBox(RuntimeEnvironment.getApplication(), null);
        box.setData(Arrays.asList(alice, bob), Arrays.asList(newYork, nyk), (u, s) -> {
            users.clear();
            users.addAll(u);
            streams.clear();
            streams.addAll(s);
        });

        // Bob's screen name is Bobby and he alone matches, since alice has no screen name.
        box.input.setText("Bobby");
        assertEquals(Arrays.asList(bob), users);

        // Words of a plain stream match in order across their letters, without case; others only by
        // the text in their name.
        box.input.setText("nyk");
        // For nyk, New York trip matches through n in New, then y and k in York. Nyk album, of
        // type 1, is left out because its name does not hold the lower-case text. It does hold
        // Nyk, so the next query lists both.
        assertEquals(Arrays.asList(newYork), streams);
        box.input.setText("Nyk");
        assertEquals(Arrays.asList(newYork, nyk), streams);

        // A query of only spaces returns both users and both streams, so blank text filters
        // nothing.
        box.input.setText("  ");
        assertEquals(2, users.size());
        assertEquals(2, streams.size());
    }

    @Test
    public void newDataIsSearchedForTheTextAlreadyTyped() {
        FuzzyGrepSearchBox box = new FuzzyGrepSearchBox(RuntimeEnvironment.getApplication(), null);
        // This first listener only appends, and it is replaced by the second setData before
        // anything is checked.
        box.setData(Arrays.asList(user(1, "alice", null)), streams, (u, s) -> users.addAll(u));
        box.input.setText("bob");
        User bob = user(2, "bob", null);

        // setData reruns the search for the bob already typed, so the new listener gets the one
        // match at once.
        box.setData(Arrays.asList(bob), streams, (u, s) -> {
            users.clear();
            users.addAll(u);
        });
        assertEquals(Arrays.asList(bob), users);
    }

    @Test
    public void typingFiltersPhoneContactsByNameOrNumber() {
        SingleContact mum = new SingleContact("Mum", "13800001111");
        SingleContact ann = new SingleContact("Ann", "13900002222");
        List<SingleContact> found = new ArrayList<>();
        FuzzyGrepSearchBox box = new FuzzyGrepSearchBox(RuntimeEnvironment.getApplication(), null);
        // A null user list is passed, and the contacts go in the second list, reaching the
        // listener's second argument.
        box.setData(null, Arrays.asList(mum, ann), (u, c) -> {
            found.clear();
            found.addAll(c);
        });

        // 1390 begins Ann's number and does not appear in Mum's, so only Ann matches. Mum then
        // matches by name.
        box.input.setText("1390");
        assertEquals(Arrays.asList(ann), found);
        box.input.setText("Mum");
        assertEquals(Arrays.asList(mum), found);
    }

    /**
     * Builds a User whose screen name may be null.
     */
    private static User user(long id, String name, String screenName) {
        User user = new User(id);
        user.name = name;
        user.screenName = screenName;
        return user;
    }

    /**
     * Wraps a Stream of the given type and name in a StreamItem. The first test shows that type
     * changes how the name is matched.
     */
    private static StreamItem stream(long id, int type, String name) {
        Stream stream = new Stream(id, type);
        stream.name = name;
        return new StreamItem(stream);
    }
}
