/*
 * Shows the relation dialog for a new person with relation labels placed in AccountManager, then
 * checks the list it builds and that tapping a label reports it through the listener and closes
 * the dialog. The labels are held by the AccountManager singleton, so they are cleared after each
 * test to keep them out of other tests.
 */
package lorriren.ui.feature.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.model.data.Person;

@RunWith(RobolectricTestRunner.class)
public class PeopleRelationDialogTest {

    @After
    public void clearRelations() {
        AccountManager.getInstance().setRelations(null);
    }

    @Test
    public void listsTheServerRelationsAndReportsTheTappedOne() {
        // The labels arrive with the server settings and are kept for the dialog.
        AccountManager.getInstance().setRelations(new String[]{"Father", "Friend"});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> selected = new ArrayList<>();
        PeopleRelationDialog dialog = new PeopleRelationDialog(activity, new Person(), new PeopleRelationDialog.RelationListener() {
            @Override public void onCancel() {
                selected.add("cancel");
            }

            @Override public void onSelect(String relation) {
                selected.add(relation);
            }
        });
        dialog.show();
        // Runs what is queued on the main looper so the dialog's views are in place before they
        // are read.
        ShadowLooper.idleMainLooper();

        LinearLayout container = dialog.findViewById(R.id.container);
        // One divider above each label.
        assertEquals(4, container.getChildCount());
        // With a divider before each label the children run divider, Father, divider, Friend, so
        // index 3 is the second label.
        TextView friend = (TextView) container.getChildAt(3);
        assertEquals("Friend", friend.getText().toString());
        assertEquals("What is TA to you?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        friend.performClick();
        assertEquals("Friend", selected.get(0));
        assertFalse(dialog.isShowing());
    }
}
