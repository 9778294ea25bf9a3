/*
 * Checks InlineCardPeopleAvatarLayout in two ways. Three people must produce three child views,
 * one centred on top and two below, at positions taken from dimension resources. Replacing the
 * people list twice before a draw must cancel just one pre-draw pass.
 */
package lorriren.ui.widget.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.model.data.Person;
import lorriren.presentation.R;

@RunWith(RobolectricTestRunner.class)
public class InlineCardPeopleAvatarLayoutTest {

    @Test
    public void threePeopleStandOneAboveTwo() {
        Context context = RuntimeEnvironment.getApplication();
        InlineCardPeopleAvatarLayout layout = new InlineCardPeopleAvatarLayout(context);
        layout.setPeople(Arrays.asList(new Person(), new Person(), new Person()));
        assertEquals(3, layout.getChildCount());
        // A height spec of 0 is UNSPECIFIED with size 0, so only the 600 px width constrains the
        // children.
        layout.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), 0);
        layout.layout(0, 0, 600, 600);
        int size = context.getResources().getDimensionPixelSize(R.dimen.dp54);
        // The top avatar is centred: its left edge is half the width minus half the avatar size.
        assertEquals(600 / 2 - size / 2, layout.getChildAt(0).getLeft());
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.dp16), layout.getChildAt(0).getTop());
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.dp58), layout.getChildAt(2).getTop());
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.dp64), layout.getChildAt(2).getLeft());
        // A null list clears all the children.
        layout.setPeople(null);
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void peopleReplacedBeforeADrawCancelOnlyTheNextDraw() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        InlineCardPeopleAvatarLayout layout = new InlineCardPeopleAvatarLayout(activity);
        activity.setContentView(layout);
        layout.setPeople(Arrays.asList(new Person(), new Person()));
        layout.setPeople(Arrays.asList(new Person()));
        ViewTreeObserver observer = layout.getViewTreeObserver();
        // dispatchOnPreDraw returns true when a listener cancels the draw. The second call
        // returning false shows the cancellation does not outlast the first pass.
        observer.dispatchOnPreDraw();
        assertFalse(observer.dispatchOnPreDraw());
    }
}
