/*
 * Connects StreamRecommendHeaderVH's eight view fields to children of its header view, and
 * releases them. The constructor is reached from ButterKnife.bind in the holder's constructor; it
 * looks up each child by id and casts the typed ones. unbind clears the target reference and then
 * nulls the same eight fields, so calling it twice throws.
 */
package lorriren.stream.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class StreamRecommendHeaderVH_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private StreamRecommendHeaderVH target;

    /**
     * A missing id makes the lookup throw, and the error names the field. The avatar stub is bound
     * as a ViewStub here, and bindAvatars later hands it to AvatarStackHelper.
     */
    public StreamRecommendHeaderVH_ViewBinding(StreamRecommendHeaderVH target, View source) {
        this.target = target;
        target.nameContainer = Utils.findRequiredView(source, R.id.name_container, "field 'nameContainer'");
        target.promoteView = Utils.findRequiredViewAsType(source, R.id.promote, "field 'promoteView'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
        target.pickerDivider = Utils.findRequiredView(source, R.id.date_pick_divider, "field 'pickerDivider'");
        target.pickerItem = Utils.findRequiredView(source, R.id.date_pick_item, "field 'pickerItem'");
        target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
        target.avatarsStub = Utils.findRequiredViewAsType(source, R.id.stub_avatars, "field 'avatarsStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        // If a patch is registered on changeRedirect, PatchProxy runs it and the normal body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 10042, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 10042, new Class[0], Void.TYPE);
            return;
        }
        StreamRecommendHeaderVH target = this.target;
        // A null target means unbind already ran, so the repeat call fails loudly.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.nameContainer = null;
        target.promoteView = null;
        target.titleView = null;
        target.editText = null;
        target.pickerDivider = null;
        target.pickerItem = null;
        target.dateView = null;
        target.avatarsStub = null;
    }
}
