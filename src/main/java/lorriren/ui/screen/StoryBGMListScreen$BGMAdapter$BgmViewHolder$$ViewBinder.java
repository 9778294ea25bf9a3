/*
 * Binds each music row by finding the name and select views inside the row's view and storing them
 * in the holder's fields. unbind nulls both fields so the holder stops referring to the row's
 * views.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

/**
 * Binds a music row's name and its check mark.
 */
public class StoryBGMListScreen$BGMAdapter$BgmViewHolder$$ViewBinder<T extends StoryBGMListScreen.BGMAdapter.BgmViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.select, "field 'select'");
        target.select = finder.castView(view, R.id.select, "field 'select'");
    }

    @Override public void unbind(T target) {
        target.name = null;
        target.select = null;
    }
}
