/*
 * Fills an AvatarViewHolder's four view fields from an inflated member tile and clears them again
 * on unbind. The constructor looks each view up by id under source. unbind nulls the fields and
 * then the stored target, so a second unbind throws.
 */
package lorriren.ui.feature.stream;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;

public class StreamSettingScreen$ItemAdapter$AvatarViewHolder_ViewBinding<T extends StreamSettingScreen.ItemAdapter.AvatarViewHolder>
        implements Unbinder {
    protected T target;

    public StreamSettingScreen$ItemAdapter$AvatarViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails when the id is absent under source or the view has another type, and
        // the quoted text names the field in that error. hint is fetched without a cast and stays
        // a plain View.
        target.avator = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avator'", RoundedImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
        target.hint = Utils.findRequiredView(source, R.id.delete_hint, "field 'hint'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.avator = null;
        target.name = null;
        target.delete = null;
        target.hint = null;

        this.target = null;
    }
}
