/*
 * Checks that the album-name watcher keeps a dialog's confirm button in step with the typed name.
 * The watcher gets an input layout and a shown dialog. Each onTextChanged call either sets the
 * input's empty-name error and disables the positive button, or clears the error and re-enables
 * the button.
 */
package app.moment.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lorriren.standard.ui.widget.dialog.StandardDialog;

@RunWith(RobolectricTestRunner.class)
public class AlbumNameWatcherTest {

    @Test
    public void aBlankNameShowsTheErrorAndDisablesConfirmUntilTextComes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StandardDialog dialog = new StandardDialog.Builder(activity)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", null)
                .create();
        // The dialog is shown before the watcher acts, so the positive button looked up below
        // exists.
        dialog.show();
        TextInputLayout input = new TextInputLayout(activity);
        AlbumNameWatcher watcher = new AlbumNameWatcher(input, dialog);

        // Three spaces count as blank, so whitespace alone is not accepted as a name.
        watcher.onTextChanged("   ", 0, 0, 3);
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        assertEquals("相册名称不能为空", input.getError().toString());

        watcher.onTextChanged("Trip", 0, 0, 4);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Beyond re-enabling the button, valid text turns error display off rather than leaving an
        // empty error on.
        assertFalse(input.isErrorEnabled());
    }
}
