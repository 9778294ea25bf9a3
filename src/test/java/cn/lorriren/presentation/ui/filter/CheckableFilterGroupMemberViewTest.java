/*
 * Builds a filter member item by hand and toggles it with two clicks. An icon and a name view are
 * added with the ids the item looks up, and onFinishInflate is called directly. After that the
 * item has a third child whose visibility follows the checked state, as do the icon's check state
 * and the name's colour.
 */
package cn.lorriren.presentation.ui.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res2.Color2;
import app.res2.ViewIds;
import cn.lorriren.standard.ui.widget.CheckableImageView;

/** A filter panel's member item: a tap checks it, colours its name and shows its check mark; another tap undoes it. */
@RunWith(RobolectricTestRunner.class)
public class CheckableFilterGroupMemberViewTest {

    @Test
    public void aTapChecksTheItemAndASecondTapUnchecksIt() {
        Context context = RuntimeEnvironment.getApplication();
        CheckableFilterGroupMemberView item = new CheckableFilterGroupMemberView(context);
        CheckableImageView icon = new CheckableImageView(context);
        icon.setId(ViewIds.img_icon);
        TextView name = new TextView(context);
        name.setId(ViewIds.tv_name);
        item.addView(icon);
        item.addView(name);
        // The item is not inflated from XML, so onFinishInflate is called by hand for the item to
        // find its two children by id.
        item.onFinishInflate();

        item.performClick();

        assertTrue(item.isChecked());
        assertTrue(icon.isChecked());
        assertEquals(context.getResources().getColor(Color2.colorPrimary), name.getCurrentTextColor());
        // The check mark is the child after the two added views; checked shows it as VISIBLE.
        assertEquals(android.view.View.VISIBLE, item.getChildAt(2).getVisibility());

        item.performClick();

        assertFalse(item.isChecked());
        assertEquals(context.getResources().getColor(Color2.textColorPrimary), name.getCurrentTextColor());
        // Unchecked hides the mark with INVISIBLE rather than GONE, which keeps its space in the
        // layout.
        assertEquals(android.view.View.INVISIBLE, item.getChildAt(2).getVisibility());
    }
}
