/*
 * Fills the avatar and forward-text fields of a forward row holder from its inflated layout, and
 * clears both on unbind.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class StreamMediaSocialAdapter$ForwardViewHolder$$ViewBinder<T extends StreamMediaSocialAdapter.ForwardViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.avatar = finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'avatar'"), R.id.avatar, "field 'avatar'");
        // forwardInfo is looked up under the comment_info id, so the forward row layout must give
        // its text view that id.
        target.forwardInfo = finder.castView((View) finder.findRequiredView(source, R.id.comment_info, "field 'forwardInfo'"), R.id.comment_info, "field 'forwardInfo'");
    }

    @Override
    public void unbind(T target) {
        target.avatar = null;
        target.forwardInfo = null;
    }
}
