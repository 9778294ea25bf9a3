/*
 * Fills a story row holder's cover, title and info fields by looking up their ids in the row view
 * and casting each view to the field's type. It sets no listeners; the row click is set up by the
 * holder itself. unbind nulls all three fields.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class StoryListScreen$StoryListAdapter$StoryViewHolder$$ViewBinder<T extends StoryListScreen.StoryListAdapter.StoryViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
        // castView fails with the quoted description if the found view is not the field's type,
        // such as a plain ImageView where a RoundedImageView is declared.
        target.cover = finder.castView(view, R.id.cover, "field 'cover'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.info, "field 'info'");
        target.info = finder.castView(view, R.id.info, "field 'info'");
    }

    @Override public void unbind(T target) {
        target.cover = null;
        target.title = null;
        target.info = null;
    }
}
