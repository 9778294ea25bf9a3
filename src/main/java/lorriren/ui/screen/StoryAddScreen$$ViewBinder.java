/*
 * Connects a StoryAddScreen to its layout. bind looks up the list and title views by id and stores
 * them in the target's fields. It also wires the ok and cancel buttons to the target's click
 * handlers through debouncing listeners. unbind clears only the two view fields and leaves the
 * button listeners attached.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tc.lorriren.R;

/**
 * Binds the story picker's list and title and its ok and cancel buttons.
 */
public class StoryAddScreen$$ViewBinder<T extends StoryAddScreen> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView throws with the quoted description when the id is missing
        // from the source, so the layout must contain every id bound here.
        view = finder.findRequiredView(source, R.id.list_media, "field 'list'");
        target.list = finder.castView(view, R.id.list_media, "field 'list'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.btn_ok, "method 'onBtnOkClick'");
        // DebouncingOnClickListener drops a second tap that arrives before the first has been
        // handled, so one quick double tap calls onBtnOkClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBtnOkClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBtnCancelClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.list = null;
        target.title = null;
    }
}
