/*
 * Binds the pending-stream holder's fields to views found by id in the given source, and clears
 * them again on unbind. Every lookup uses findRequiredView, so binding fails if any id is missing
 * from the layout. The two TextViews and the card stack also go through castView, while the three
 * plain View fields take the found view as is. unbind nulls all six fields so the holder no longer
 * references the views.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class AbsStreamListAdapter$PendingStreamsViewHolder$$ViewBinder<T extends AbsStreamListAdapter$PendingStreamsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_suggestions_entry, "field 'allSuggestionEntry'");
    target.allSuggestionEntry = view;
    view = finder.findRequiredView(source, R.id.pending_container, "field 'pendingContainer'");
    target.pendingContainer = view;
    view = finder.findRequiredView(source, R.id.section, "field 'section'");
    // castView is needed here because the field is typed TextView, unlike the plain View fields
    // above.
    target.section = finder.castView(view, R.id.section, "field 'section'");
    view = finder.findRequiredView(source, R.id.section_action, "field 'sectionAction'");
    target.sectionAction = finder.castView(view, R.id.section_action, "field 'sectionAction'");
    view = finder.findRequiredView(source, R.id.card_stack, "field 'stackView'");
    target.stackView = finder.castView(view, R.id.card_stack, "field 'stackView'");
    view = finder.findRequiredView(source, R.id.more_card_bottom, "field 'moreCardBottom'");
    target.moreCardBottom = view;
  }

  @Override public void unbind(T target) {
    target.allSuggestionEntry = null;
    target.pendingContainer = null;
    target.section = null;
    target.sectionAction = null;
    target.stackView = null;
    target.moreCardBottom = null;
  }
}
