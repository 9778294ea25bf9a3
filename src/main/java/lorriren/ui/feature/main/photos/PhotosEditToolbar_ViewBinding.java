/*
 * Binds PhotosEditToolbar's back button as a plain View and its title as a TextView. unbind clears
 * both fields and throws if called a second time.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class PhotosEditToolbar_ViewBinding implements Unbinder {
    private PhotosEditToolbar target;

    public PhotosEditToolbar_ViewBinding(PhotosEditToolbar target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back_btn, "field 'back'");
        target.title = Utils.findRequiredViewAsType(source, R.id.select_count_title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        PhotosEditToolbar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
    }
}
