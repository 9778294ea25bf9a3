/*
 * Binds the suggestion list's header holder to its layout with ButterKnife. bind looks up the two
 * badge text views and wires six action buttons to the holder's single onClick, which tells them
 * apart by view id. Each listener is a DebouncingOnClickListener, so rapid repeat clicks are
 * dropped. unbind releases only the two view fields.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tc.lorriren.R;

public class SuggestionAdapter$SuggestionHeaderViewHolder$$ViewBinder<T extends SuggestionAdapter.SuggestionHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when an id is absent from the inflated layout, so every id used
        // here must exist in the header layout. The quoted description is the name the error
        // reports.
        View view;
        view = finder.findRequiredView(source, R.id.clean_local_info, "field 'cleanLocalInfo'");
        // castView converts the found view to the field's declared TextView type and fails with
        // the quoted field name on a mismatch.
        target.cleanLocalInfo = finder.castView(view, R.id.clean_local_info, "field 'cleanLocalInfo'");
        view = finder.findRequiredView(source, R.id.clean_duplicate_info, "field 'cleanDuplicationInfo'");
        target.cleanDuplicationInfo = finder.castView(view, R.id.clean_duplicate_info, "field 'cleanDuplicationInfo'");
        view = finder.findRequiredView(source, R.id.action_new_story, "method 'onClick'");
        // All six listeners forward to the same target.onClick, which switches on the view id. A
        // new button therefore needs both a listener here and a case in that switch. target is
        // final because these anonymous listeners capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.action_new_stream, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.action_freespace, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.action_duplication, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.action_secret_media, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.action_recycler, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the two field references are dropped. The click listeners set in bind stay on their
     * views and still hold target.
     */
    @Override
    public void unbind(T target) {
        target.cleanLocalInfo = null;
        target.cleanDuplicationInfo = null;
    }
}
