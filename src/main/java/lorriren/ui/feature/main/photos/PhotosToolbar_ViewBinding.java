/*
 * Assigns PhotosToolbar's search field, select button and status icon from the given root by id,
 * checking each one's type. A missing view fails while binding. unbind drops all three references
 * and throws on a second call, because the stored target is cleared first.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class PhotosToolbar_ViewBinding implements Unbinder {
    private PhotosToolbar target;

    public PhotosToolbar_ViewBinding(PhotosToolbar target, View source) {
        this.target = target;

        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
        target.selectBtn = Utils.findRequiredViewAsType(source, R.id.select_btn, "field 'selectBtn'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    }

    @Override
    public void unbind() {
        PhotosToolbar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.search = null;
        target.selectBtn = null;
        target.ivStatus = null;
    }
}
