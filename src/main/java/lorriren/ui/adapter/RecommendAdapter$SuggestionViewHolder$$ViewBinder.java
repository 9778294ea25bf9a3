/*
 * Binds the six views of a suggestion card to the holder's fields by id, and sets all six back to
 * null on unbind. Each lookup is required, so a layout missing any of these ids fails when binding
 * instead of leaving a null field. The title, time and image fields are also cast to their
 * declared types.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class RecommendAdapter$SuggestionViewHolder$$ViewBinder<T extends RecommendAdapter$SuggestionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // cardView, buttonConfirm and buttonCancel are plain View fields, so they are assigned without
    // a cast step.
    view = finder.findRequiredView(source, R.id.card, "field 'cardView'");
    target.cardView = view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.text_time, "field 'textTime'");
    target.textTime = finder.castView(view, R.id.text_time, "field 'textTime'");
    view = finder.findRequiredView(source, R.id.images, "field 'feedMultiImageView'");
    target.feedMultiImageView = finder.castView(view, R.id.images, "field 'feedMultiImageView'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'buttonConfirm'");
    target.buttonConfirm = view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'buttonCancel'");
    target.buttonCancel = view;
  }

  @Override public void unbind(T target) {
    target.cardView = null;
    target.textTitle = null;
    target.textTime = null;
    target.feedMultiImageView = null;
    target.buttonConfirm = null;
    target.buttonCancel = null;
  }
}
