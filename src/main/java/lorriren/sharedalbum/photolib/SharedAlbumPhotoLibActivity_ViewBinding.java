/*
 * Binds the activity's toolbar field: the constructor looks up R.id.toolbar in the given source
 * view and assigns it, and unbind clears it again exactly once.
 */
package lorriren.sharedalbum.photolib;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;

public class SharedAlbumPhotoLibActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedAlbumPhotoLibActivity target;

    public SharedAlbumPhotoLibActivity_ViewBinding(SharedAlbumPhotoLibActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or has another type, so the
        // layout must contain a Toolbar with this id.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,8674,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,8674,new Class[0],Void.TYPE);
        }else{
            SharedAlbumPhotoLibActivity target = this.target;
            // A second unbind finds the target already null and throws, so each binding can be
            // released only once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.toolbar = null;
        }
    }
}
