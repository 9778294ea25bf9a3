/*
 * Assigns TitleHolder.title from the item view, and fails if the title id is absent or is not a
 * TextView.
 */
package cn.lorriren.lite.ui.moment;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

@SuppressWarnings("all")
public class MomentListAdapter$TitleHolder_ViewBinding implements Unbinder {
    public MomentListAdapter$TitleHolder_ViewBinding(MomentListAdapter.TitleHolder target, View source) {
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    public void unbind() {
        
    }
}
