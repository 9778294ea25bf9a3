/*
 * Binds nine views of a RecommendStreamScreen from source and clears them all in unbind. Fields
 * declared as plain View take the looked-up view directly. The card, select-all button, mosaic and
 * the two text views go through castView to their declared types. No listeners are set here; the
 * screen attaches them when it receives its photos.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class RecommendStreamScreen$$ViewBinder<T extends RecommendStreamScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // No cast is needed because toolbar, cancelBtn, saveBtn and ignoreBtn are typed as View on the
    // target.
    target.toolbar = view;
    view = finder.findRequiredView(source, R.id.card, "field 'cardView'");
    // castView fails with the quoted description if the found view is not a CardView.
    target.cardView = finder.castView(view, R.id.card, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.cancel_button, "field 'cancelBtn'");
    target.cancelBtn = view;
    view = finder.findRequiredView(source, R.id.select_all_btn, "field 'selectAllBtn'");
    target.selectAllBtn = finder.castView(view, R.id.select_all_btn, "field 'selectAllBtn'");
    view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn'");
    target.saveBtn = view;
    view = finder.findRequiredView(source, R.id.ignore_btn, "field 'ignoreBtn'");
    target.ignoreBtn = view;
    view = finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'");
    target.mosaicView = finder.castView(view, R.id.mosaic_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.time_text, "field 'timeTextView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.cardView = null;
    target.cancelBtn = null;
    target.selectAllBtn = null;
    target.saveBtn = null;
    target.ignoreBtn = null;
    target.mosaicView = null;
    target.titleTextView = null;
    target.timeTextView = null;
  }
}
