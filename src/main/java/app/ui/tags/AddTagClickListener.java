/*
 * Dialog button listener that creates a tag named after the text field's content, through
 * TagsActivity.createTag.
 */
package app.ui.tags;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.lorriren.presentation.ui.albums.TagsActivity;

public class AddTagClickListener implements DialogInterface.OnClickListener {
    public final TagsActivity activity;
    public final EditText input;

    public AddTagClickListener(TagsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read when the button is clicked, not when the listener is created, so it
        // holds whatever was typed by then.
        String name = input.getText().toString();
        TagsActivity.createTag(activity, name);
    }
}
