/*
 * Binds a TravelSectionViewHolder to its section layout. The constructor stores the date text, the
 * place text and the date row container found under source in the holder's fields. unbind nulls
 * them, and it can run only once per binding.
 */
package lorriren.ui.feature.personalalbum;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

/**
 * View binding for TravelSectionViewHolder
 */
public class PersonalAlbumMosaicVHDelegate$TravelSectionViewHolder_ViewBinding implements Unbinder {
  private PersonalAlbumMosaicVHDelegate.TravelSectionViewHolder target;

  public PersonalAlbumMosaicVHDelegate$TravelSectionViewHolder_ViewBinding(
      PersonalAlbumMosaicVHDelegate.TravelSectionViewHolder target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    // llDate is the row that holds tvDate; bindSections hides this container, not only the text,
    // when there is no date.
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A supported patch in patchRedirect takes over the call through accessDispatch and skips the
    // body.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12994, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12994, new Class[0], Void.TYPE);
      return;
    }
    PersonalAlbumMosaicVHDelegate.TravelSectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above and throw.
    this.target = null;

    target.tvDate = null;
    target.tvPlace = null;
    target.llDate = null;
  }

  public static ChangeQuickRedirect patchRedirect;
}
