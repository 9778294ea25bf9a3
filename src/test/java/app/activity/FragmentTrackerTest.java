/*
 * Checks how the FragmentTracker singleton names the fragments it is given. A name is looked up by
 * fragment class together with the int stored under "key_fragment_extra". Fragments with no
 * registered name leave the current and previous names as they are. Removing the current named
 * fragment makes the one before it current again.
 */
package app.activity;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentTrackerTest {
    public static class Home extends Fragment {
    }

    public static class Detail extends Fragment {
    }

    @Test
    public void tracksTheNamedFragmentsShownAndStepsBackWhenTheLastGoes() {
        FragmentTracker tracker = FragmentTracker.INSTANCE;
        // An anonymous instance with no overrides, so the store's own mapping is what the tracker
        // reads.
        FragmentNameStore names = new FragmentNameStore() {
        };
        names.putFragmentName(new FragmentNameStore.FragmentExtra(Home.class, 0), "home");
        names.putFragmentName(new FragmentNameStore.FragmentExtra(Detail.class, 2), "detail");
        tracker.setNameStore(names);
        Fragment home = new Home();
        Fragment detail = new Detail();
        Bundle arguments = new Bundle();
        // Only this Detail carries extra 2, the value its name was registered under.
        arguments.putInt("key_fragment_extra", 2);
        detail.setArguments(arguments);

        tracker.addFragment(home);
        tracker.addFragment(detail);
        // A Detail without arguments matches no registered name, so it changes neither the current
        // nor the previous name.
        tracker.addFragment(new Detail());
        assertEquals("detail", tracker.currentName());
        assertEquals("home", tracker.previousName());

        tracker.removeFragment(detail);
        assertEquals("home", tracker.currentName());
        // Only home is left among the tracked extras. The unnamed Detail added above is not
        // counted.
        assertEquals(1, tracker.getExtras().size());
    }
}
