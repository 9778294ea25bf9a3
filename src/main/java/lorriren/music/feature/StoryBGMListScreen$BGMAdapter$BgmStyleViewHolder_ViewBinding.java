/*
 * Attaches a header row holder's name TextView, found by id in the row view, and detaches it again
 * on unbind.
 */
package lorriren.music.feature;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.music.R;

public class StoryBGMListScreen$BGMAdapter$BgmStyleViewHolder_ViewBinding implements Unbinder {
  private StoryBGMListScreen.BGMAdapter.BgmStyleViewHolder target;

  public StoryBGMListScreen$BGMAdapter$BgmStyleViewHolder_ViewBinding(StoryBGMListScreen.BGMAdapter.BgmStyleViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    StoryBGMListScreen.BGMAdapter.BgmStyleViewHolder target = this.target;
    // Because target is nulled right after this check, any second unbind call fails loudly instead
    // of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
