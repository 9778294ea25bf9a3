/*
 * Fills TimeHeaderHolder's title TextView and its see-more view from the item view. Both lookups
 * are required, so a missing id makes construction fail. The see-more view is kept as a plain View
 * because only its visibility and click listener are used.
 */
package cn.lorriren.lite.ui.moment;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

@SuppressWarnings("all")
public class MomentListAdapter$TimeHeaderHolder_ViewBinding implements Unbinder {
    public MomentListAdapter$TimeHeaderHolder_ViewBinding(MomentListAdapter.TimeHeaderHolder target, View source) {
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.btnSeeMore = Utils.findRequiredView(source, tc.lorriren.R.id.button_see_more, "field 'btnSeeMore'");
    }

    public void unbind() {
        
    }
}
