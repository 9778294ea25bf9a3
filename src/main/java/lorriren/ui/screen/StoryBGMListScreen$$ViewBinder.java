/*
 * Connects a StoryBGMListScreen to its layout. bind stores the list view in the target and hooks
 * the ok and cancel buttons to handlers that receive the tapped view. unbind clears the list field
 * only.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tc.lorriren.R;

/**
 * Binds the music list's list and its ok and cancel buttons.
 */
public class StoryBGMListScreen$$ViewBinder<T extends StoryBGMListScreen> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        view = finder.findRequiredView(source, R.id.btn_ok, "method 'onBtnOkClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // Unlike the story picker's handlers, these receive the tapped button as their
                // argument.
                target.onBtnOkClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBtnCancelClick(p0);
            }
        });
    }

    /**
     * The button listeners set in bind stay attached; only the field reference is dropped.
     */
    @Override public void unbind(T target) {
        target.list = null;
    }
}
