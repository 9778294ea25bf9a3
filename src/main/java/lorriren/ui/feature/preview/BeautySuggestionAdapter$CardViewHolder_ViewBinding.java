/*
 * Binds the card holder's cover image and name views from its item view. On unbind it clears those
 * fields and its own target reference, so the holder no longer keeps the views.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

// Generated code from Butter Knife. Do not modify!
public class BeautySuggestionAdapter$CardViewHolder_ViewBinding implements Unbinder {
  private BeautySuggestionAdapter.CardViewHolder target;

  public BeautySuggestionAdapter$CardViewHolder_ViewBinding(BeautySuggestionAdapter.CardViewHolder target, View source) {
    this.target = target;

    target.albumCover = Utils.findRequiredViewAsType(source, R.id.album_img, "field 'albumCover'", ImageView.class);
    target.suggestionName = Utils.findRequiredViewAsType(source, R.id.suggestion_name, "field 'suggestionName'", TextView.class);
  }

  @Override
  public void unbind() {
    BeautySuggestionAdapter.CardViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumCover = null;
    target.suggestionName = null;
  }
}
