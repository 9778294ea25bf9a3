/*
 * Attaches a music row holder's name and selection-mark views, both found by id in the row view,
 * and clears both on unbind; the row view passed in must contain both ids.
 */
package lorriren.music.feature;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.music.R;

public class StoryBGMListScreen$BGMAdapter$BgmViewHolder_ViewBinding implements Unbinder {
  private StoryBGMListScreen.BGMAdapter.BgmViewHolder target;

  public StoryBGMListScreen$BGMAdapter$BgmViewHolder_ViewBinding(StoryBGMListScreen.BGMAdapter.BgmViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // Like the name lookup above, this throws if the row has no view with this id or the view is
    // not an ImageView.
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", ImageView.class);
  }

  @Override
  public void unbind() {
    StoryBGMListScreen.BGMAdapter.BgmViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.select = null;
  }
}
