/*
 * Tests CreateAlbumDialog by showing it on a plain activity, clicking its views and reading what
 * it exposes. typeSubject reports each way the dialog closes: in these tests create sends 1, and
 * close and back each send 0. getAvatarType follows the avatar button clicked last, and the create
 * button is enabled only while a name is present.
 */
package lorriren.ui.feature.personalalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CreateAlbumDialogTest {

    private static CreateAlbumDialog show(String name, int type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CreateAlbumDialog dialog = new CreateAlbumDialog(activity, name, type, true);
        dialog.setDialogTitle("New album");
        dialog.setCreateText("Create");
        dialog.show();
        // Runs work posted while the dialog was shown, so its views are ready before the test
        // reads them.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void namingAnAlbumAndPickingTheBabyAvatarReportsCreate() {
        CreateAlbumDialog dialog = show("", 0);
        List<Integer> actions = new ArrayList<>();
        dialog.typeSubject.subscribe(actions::add);
        assertEquals("New album", dialog.titleView.getText().toString());
        // With an empty initial name, create starts disabled and turns on once text is typed.
        assertFalse(dialog.create.isEnabled());

        dialog.edit.setText("Trip");
        assertTrue(dialog.create.isEnabled());
        dialog.baby.performClick();
        dialog.create.performClick();

        assertEquals("Trip", dialog.getInputName());
        assertEquals(2, dialog.getAvatarType());
        // Exactly one event is sent: the create click.
        assertEquals(List.of(1), actions);
    }

    @Test
    public void closeAndBackReportCancelAndAnInitialNameEnablesCreate() {
        CreateAlbumDialog dialog = show("Family", 2);
        List<Integer> actions = new ArrayList<>();
        dialog.typeSubject.subscribe(actions::add);
        assertTrue(dialog.create.isEnabled());
        assertEquals(2, dialog.getAvatarType());

        // Clicking normal replaces the initial avatar type 2 with 0.
        dialog.normal.performClick();
        assertEquals(0, dialog.getAvatarType());
        dialog.close.performClick();
        dialog.onBackPressed();
        // Close and back each send 0, giving two events in all.
        assertEquals(List.of(0, 0), actions);
    }
}
