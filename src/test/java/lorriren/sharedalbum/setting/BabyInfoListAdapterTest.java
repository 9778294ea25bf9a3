/*
 * Binds rows of the baby list adapter outside any activity by creating and binding view holders by
 * hand. It checks the name, the gender icon, the age text and that a click reaches the adapter's
 * click subject. Age cases use birthdays relative to the current time.
 */
package lorriren.sharedalbum.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lorriren.model.data.BabyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class BabyInfoListAdapterTest {

    @Test
    public void aRowShowsTheBabysNameGenderAndAgeAndAClickIsReported() {
        BabyInfoListAdapter adapter = new BabyInfoListAdapter();
        List<Object> clicks = new ArrayList<>();
        adapter.clickSubject.subscribe(clicks::add);
        // The second baby has an empty name and gender 0, which the row shows as a default name
        // with the gender icon hidden.
        adapter.setBabyInfos(List.of(baby("Mia", 1, 0), baby("", 0, 0)));

        View first = bind(adapter, 0);
        assertEquals("Mia", text(first, R.id.tv_baby_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_gender).getVisibility());
        View second = bind(adapter, 1);
        assertEquals("宝宝", text(second, R.id.tv_baby_name));
        assertEquals(View.GONE, second.findViewById(R.id.iv_gender).getVisibility());

        // One click on the first row must leave exactly one entry in the collected clicks.
        first.performClick();
        assertEquals(1, clicks.size());
    }

    @Test
    public void theAgeCountsYearsAndMonthsThenDaysInTheFirstYear() {
        // A birthday of now gives the born-today text and tomorrow gives the not-yet-born text.
        // Ten days ago gives a day count of 10, and 14 months ago gives 1 year and 2 months, since
        // 14 = 12 + 2.
        assertEquals("今天宝宝出生了", age(Calendar.getInstance()));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals("宝宝还未出生", age(tomorrow));
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DATE, -10);
        assertEquals("今天宝宝第10天了", age(tenDaysAgo));
        Calendar yearAndTwoMonthsAgo = Calendar.getInstance();
        yearAndTwoMonthsAgo.add(Calendar.MONTH, -14);
        assertEquals("今天宝宝1岁2个月了", age(yearAndTwoMonthsAgo));
    }

    /**
     * Builds a fresh adapter holding one baby of gender 2 born at the given time, and returns the
     * bound age text.
     */
    private static String age(Calendar birthday) {
        BabyInfoListAdapter adapter = new BabyInfoListAdapter();
        adapter.setBabyInfos(List.of(baby("Mia", 2, birthday.getTimeInMillis())));
        return text(bind(adapter, 0), R.id.tv_age);
    }

    private static View bind(BabyInfoListAdapter adapter, int position) {
        // A plain FrameLayout works as the parent because the holder is only inflated and bound
        // here, never attached; view type 0 is passed.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static BabyInfo baby(String name, int gender, long birthday) {
        BabyInfo info = new BabyInfo();
        info.name = name;
        info.gender = gender;
        info.birthday = birthday;
        return info;
    }
}
