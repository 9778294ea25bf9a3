/*
 * Binds the category header holder's name text view from the item layout and clears it on unbind.
 * A second unbind throws IllegalStateException because the target is already null.
 */
package lorriren.ui.feature.story;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class StoryBGMListScreen$BGMAdapter$BgmStyleViewHolder_ViewBinding<T extends StoryBGMListScreen.BGMAdapter.BgmStyleViewHolder> implements Unbinder {
    protected T target;

    public StoryBGMListScreen$BGMAdapter$BgmStyleViewHolder_ViewBinding(T target, View view) {
        this.target = target;
        // Throws if R.id.name is absent or is not a TextView.
        target.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
    }

    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target.name = null;
            this.target = null;
        }
    }
}
