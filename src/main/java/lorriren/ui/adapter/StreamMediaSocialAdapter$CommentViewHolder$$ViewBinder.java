/*
 * Copies the avatar, comment text and time views of a comment row from its inflated layout into
 * the holder's fields, and nulls them on unbind. Each lookup takes the view by id from the source
 * and casts it to the field's declared type. The quoted field name labels the lookup if it fails.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class StreamMediaSocialAdapter$CommentViewHolder$$ViewBinder<T extends StreamMediaSocialAdapter.CommentViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.avatar = finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'avatar'"), R.id.avatar, "field 'avatar'");
        target.commentInfo = finder.castView((View) finder.findRequiredView(source, R.id.comment_info, "field 'commentInfo'"), R.id.comment_info, "field 'commentInfo'");
        target.commentTime = finder.castView((View) finder.findRequiredView(source, R.id.comment_time, "field 'commentTime'"), R.id.comment_time, "field 'commentTime'");
    }

    @Override
    public void unbind(T target) {
        target.avatar = null;
        target.commentInfo = null;
        target.commentTime = null;
    }
}
