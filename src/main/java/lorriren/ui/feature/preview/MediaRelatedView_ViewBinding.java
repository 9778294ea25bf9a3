/*
 * Wires the six views of the media detail panel, covering remark text and container, related-album
 * title and list, and info title and exif block, into a MediaRelatedView, and releases them again.
 * Every lookup by id runs in the constructor and fails there if the view is absent; both title
 * views are stored as plain View without a type check. unbind clears the target reference before
 * the fields, so a repeat call throws.
 */
package lorriren.ui.feature.preview;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class MediaRelatedView_ViewBinding implements Unbinder {
  private MediaRelatedView target;

  public MediaRelatedView_ViewBinding(MediaRelatedView target, View source) {
    this.target = target;

    target.remarkContentView = Utils.findRequiredViewAsType(source, R.id.remark_content_view, "field 'remarkContentView'", TextView.class);
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark_view, "field 'remarkView'", LinearLayout.class);
    target.relatedTitleView = Utils.findRequiredView(source, R.id.related_title_view, "field 'relatedTitleView'");
    target.relatedAlbumView = Utils.findRequiredViewAsType(source, R.id.related_album_view, "field 'relatedAlbumView'", RecyclerView.class);
    target.infoTitleView = Utils.findRequiredView(source, R.id.info_title_view, "field 'infoTitleView'");
    target.exifInfoView = Utils.findRequiredViewAsType(source, R.id.exif_info_view, "field 'exifInfoView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  // A supported patch takes over the call through patchRedirect, and the local release is skipped.
  if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13560, new Class[0], Void.TYPE))
  {
    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13560, new Class[0], Void.TYPE);
    return;
  }
    MediaRelatedView target = this.target;
    // A null target means this binding has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remarkContentView = null;
    target.remarkView = null;
    target.relatedTitleView = null;
    target.relatedAlbumView = null;
    target.infoTitleView = null;
    target.exifInfoView = null;
  }
  public static ChangeQuickRedirect patchRedirect;
}
