/*
 * Fills three fields of MomentHolder from its item view: the cover as a ProportionImageView, and
 * the title and subtitle as TextViews. Each lookup is required, so a layout that lacks one of
 * these ids, or holds a different view type there, fails when the holder is constructed.
 */
package cn.lorriren.lite.ui.moment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.lorriren.standard.ui.widget.ProportionImageView;

import butterknife.internal.Utils;

import tc.lorriren.R;

@SuppressWarnings("all")
public class MomentListAdapter$MomentHolder_ViewBinding implements Unbinder {
    public MomentListAdapter$MomentHolder_ViewBinding(MomentListAdapter.MomentHolder target, View source) {
        target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", ProportionImageView.class);
        target.momentTitleView = Utils.findRequiredViewAsType(source, R.id.moment_title, "field 'momentTitleView'", TextView.class);
        target.momentSubTitleView = Utils.findRequiredViewAsType(source, R.id.moment_sub_title, "field 'momentSubTitleView'", TextView.class);
    }

    public void unbind() {
        
    }
}
