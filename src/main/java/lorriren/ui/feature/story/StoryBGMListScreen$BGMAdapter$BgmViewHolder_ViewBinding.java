/*
 * Binds the music row holder's name text and selection-mark image from the item layout, and nulls
 * both on unbind. Calling unbind again after the target is cleared throws IllegalStateException.
 */
package lorriren.ui.feature.story;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class StoryBGMListScreen$BGMAdapter$BgmViewHolder_ViewBinding<T extends StoryBGMListScreen.BGMAdapter.BgmViewHolder> implements Unbinder {
    protected T target;

    public StoryBGMListScreen$BGMAdapter$BgmViewHolder_ViewBinding(T target, View view) {
        this.target = target;
        target.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        // Both lookups are required, so a layout missing either id, or holding the wrong view
        // type, fails at construction.
        target.select = Utils.findRequiredViewAsType(view, R.id.select, "field 'select'", ImageView.class);
    }

    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target.name = null;
            this.target.select = null;
            this.target = null;
        }
    }
}
