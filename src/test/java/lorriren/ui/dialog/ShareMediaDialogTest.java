/*
 * Inflates the share menu resource into the dialog, checks that one button is shown per menu item,
 * and clicks the third button.
 */
package lorriren.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorriren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share sheet shows its menu as buttons; a tap reports the item and closes the sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareMediaDialogTest {

    @Test
    public void tappingAButtonReportsItsItemAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareMediaDialog dialog = new ShareMediaDialog(activity);
        List<MenuItem> clicked = new ArrayList<>();
        dialog.setOnMenuItemClickListener(item -> clicked.add(item));
        dialog.inflateMenu(R.menu.share_media_actions);
        dialog.show();

        ViewGroup buttons = dialog.findViewById(R.id.inner_share_layout);
        // The menu resource gives five buttons, and the third shows its item's title in
        // share_text.
        assertEquals(5, buttons.getChildCount());
        assertEquals("Share to qq friend", ((TextView) buttons.getChildAt(2).findViewById(R.id.share_text)).getText().toString());
        // The reported item's id must be the third menu item's id, and the dialog must close.
        buttons.getChildAt(2).performClick();

        assertEquals(R.id.action_share_to_qq_friend, clicked.get(0).getItemId());
        assertFalse(dialog.isShowing());
    }
}
