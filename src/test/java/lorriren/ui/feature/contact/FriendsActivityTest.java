/*
 * Saves three contacts through the session user model, then opens FriendsActivity and checks that
 * the friends are listed sorted by pinyin, that typing a search narrows the list, and that tapping
 * a row starts another activity for that user and clears the search. The list fills
 * asynchronously, so idleUntil polls the main looper until the adapter holds the expected count
 * and then lays the list out so its rows can be read by child index.
 */
package lorriren.ui.feature.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.UserModel;
import lorriren.model.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {

    /**
     * Builds a contact with a single pinyin spelling, which is the key the list is expected to
     * sort by.
     */
    private static User friend(long id, String name, String pinyin) {
        User user = new User(id);
        user.name = name;
        user.namePinyin = new String[] {pinyin};
        user.isContact = true;
        return user;
    }

    /**
     * Tries up to 200 rounds of 10 ms, about two seconds, and does not fail by itself if the count
     * never matches, because the later assertions catch that; the fixed 480x2000 layout makes the
     * child views exist for getChildAt.
     */
    private static void idleUntil(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.user_name)).getText().toString();
    }

    @Test
    public void friendsAreListedByPinyinAndTheSearchFiltersThemAndOpensAProfile() throws Exception {
        UserModel userModel = (UserModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_USER_MODEL);
        // The save runs on its own thread and join blocks until it ends, so the contacts are
        // stored before the activity first reads them.
        Thread save = new Thread(() -> userModel.saveContactListSync(Arrays.asList(
                friend(7, "Zhao", "zhao"), friend(8, "Bai", "bai"), friend(9, "Bo", "bo"))));
        save.start();
        save.join();

        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Five items: the three friends after two leading rows, which is why Bai, Bo and Zhao sit
        // at positions 2, 3 and 4.
        idleUntil(list, 5);
        assertEquals("Bai", name(list, 2));
        assertEquals("Bo", name(list, 3));
        assertEquals("Zhao", name(list, 4));
        // Bo follows Bai under the same initial, so its index label is expected to be hidden.
        TextView index = list.getChildAt(3).findViewById(R.id.friend_index);
        assertEquals(View.GONE, index.getVisibility());

        EditText search = activity.findViewById(R.id.search_input);
        search.setText("Zh");
        // One idle lets the text change be handled, then the wait for three items, two leading
        // rows and Zhao, covers the asynchronous filtering.
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(list, 3);
        assertEquals("Zhao", name(list, 2));

        list.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(7L, started.getLongExtra("user_id", 0));
        assertEquals("", search.getText().toString());
    }
}
