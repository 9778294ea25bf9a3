/*
 * Connects the avatar and name views of an add or minus button item to its MarkViewHolder. Both
 * lookups by id are required, so a missing or wrongly typed view fails at construction. unbind
 * clears both fields and the target, and calling it twice throws IllegalStateException.
 */
package lorriren.ui.feature.stream.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;

public class StreamSettingScreen$ItemAdapter$MarkViewHolder_ViewBinding<T extends StreamSettingScreen.ItemAdapter.MarkViewHolder> implements Unbinder {
    protected T target;

    public StreamSettingScreen$ItemAdapter$MarkViewHolder_ViewBinding(T target, View source) {
        this.target = target;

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
