/*
 * Fills a MarkViewHolder's avatar and name fields from an add or remove tile by id, and unbind
 * later nulls both fields and the stored target. Calling unbind twice throws, because the null
 * target is checked first.
 */
package lorriren.ui.feature.stream;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;

public class StreamSettingScreen$ItemAdapter$MarkViewHolder_ViewBinding<T extends StreamSettingScreen.ItemAdapter.MarkViewHolder>
        implements Unbinder {
    protected T target;

    public StreamSettingScreen$ItemAdapter$MarkViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Fails if the id is missing under source or the view there is not a RoundedImageView.
        target.avator = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avator'", RoundedImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.avator = null;
        target.name = null;

        this.target = null;
    }
}
