/*
 * Connects the eight ImageView fields of an EightViewModeViewHolder to views found under a given
 * layout, and releases them again. The constructor looks up each view by its id under source and
 * stores it on the holder. unbind reverses this once, nulling the holder's fields and this
 * instance's reference to it, so a second unbind throws. Construction always comes before unbind,
 * and the same instance cannot bind the holder again.
 */
package lorriren.sharedalbum;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharedAlbumItemMediaCoverAdapter$EightViewModeViewHolder_ViewBinding implements Unbinder {
    /**
     * When PatchProxy finds a replacement for unbind through this field, that replacement runs
     * instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedAlbumItemMediaCoverAdapter.EightViewModeViewHolder target;

    public SharedAlbumItemMediaCoverAdapter$EightViewModeViewHolder_ViewBinding(SharedAlbumItemMediaCoverAdapter.EightViewModeViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if iv_one is absent from source or is not an ImageView,
        // and the quoted text names the field in that error message.
        target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
        target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
        target.ivThree = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'ivThree'", ImageView.class);
        target.ivFour = Utils.findRequiredViewAsType(source, R.id.iv_four, "field 'ivFour'", ImageView.class);
        target.ivFive = Utils.findRequiredViewAsType(source, R.id.iv_five, "field 'ivFive'", ImageView.class);
        target.ivSix = Utils.findRequiredViewAsType(source, R.id.iv_six, "field 'ivSix'", ImageView.class);
        target.ivSeven = Utils.findRequiredViewAsType(source, R.id.iv_seven, "field 'ivSeven'", ImageView.class);
        target.ivEight = Utils.findRequiredViewAsType(source, R.id.iv_eight, "field 'ivEight'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8116, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8116, new Class[0], Void.TYPE);
            return;
        }
        SharedAlbumItemMediaCoverAdapter.EightViewModeViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivOne = null;
        target.ivTwo = null;
        target.ivThree = null;
        target.ivFour = null;
        target.ivFive = null;
        target.ivSix = null;
        target.ivSeven = null;
        target.ivEight = null;
    }
}
