/*
 * Binds a PersonalHeaderViewHolder to its header layout. The constructor looks up the title and
 * date text views, the icon image and the cover MediaView under source and stores each in the
 * holder's public field. unbind nulls those fields again. Every lookup is required, so a layout
 * without one of these ids fails when the binding is constructed instead of failing later in bind.
 */
package lorriren.ui.feature.personalalbum;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.MediaView;

/**
 * View binding for PersonalHeaderViewHolder
 */
 public class PersonalAlbumMosaicVHDelegate$PersonalHeaderViewHolder_ViewBinding implements Unbinder {
   private PersonalAlbumMosaicVHDelegate.PersonalHeaderViewHolder target;

   public PersonalAlbumMosaicVHDelegate$PersonalHeaderViewHolder_ViewBinding(
       PersonalAlbumMosaicVHDelegate.PersonalHeaderViewHolder target, View source) {
     this.target = target;

     target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
     target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
     target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
     target.mvCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mvCover'", MediaView.class);
   }

   @Override
   public void unbind() {
     // When PatchProxy reports that patchRedirect supports this call, accessDispatch runs in its
     // place and the clearing below is skipped.
     if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12992, new Class[0], Void.TYPE)) {
       PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12992, new Class[0], Void.TYPE);
       return;
     }
     PersonalAlbumMosaicVHDelegate.PersonalHeaderViewHolder target = this.target;
     // target is nulled on the first call, so a second unbind on the same binding throws here.
     if (target == null) throw new IllegalStateException("Bindings already cleared.");
     this.target = null;

     target.tvTitle = null;
     target.ivIcon = null;
     target.tvDate = null;
     target.mvCover = null;
   }

   public static ChangeQuickRedirect patchRedirect;
 }
