/*
 * Connects the activity's seven view fields to the views in its layout and clears them again on
 * unbind. The constructor finds each view by id under source and, for every field except
 * contactEntry, casts it to the field's type. unbind sets every field back to null, so the
 * activity no longer refers to those views.
 */
package lorriren.ui.feature.contact;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;

public class FriendsRecommendActivity_ViewBinding implements Unbinder {
  private FriendsRecommendActivity target;

  public FriendsRecommendActivity_ViewBinding(FriendsRecommendActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has a different type, and the
    // "field '…'" text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.suggestionList = Utils.findRequiredViewAsType(source, R.id.suggestion_list, "field 'suggestionList'", RecyclerView.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clearButton'", ImageView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", ImageView.class);
    target.contactEntry = Utils.findRequiredView(source, R.id.vw_contact_entry, "field 'contactEntry'");
  }

  @Override
  public void unbind() {
    FriendsRecommendActivity target = this.target;
    // Calling unbind twice throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.list = null;
    target.suggestionList = null;
    target.clearButton = null;
    target.searchInput = null;
    target.searchButton = null;
    target.contactEntry = null;
  }
}
