/*
 * Fills NewStreamScreen's view fields with views found by id under a source view, then clears them
 * on unbind. The constructor sets each of the twelve fields and fails on the first required view
 * that is absent or of the wrong class. unbind nulls every field and drops the screen reference,
 * and it must run only once.
 */
package lorriren.stream;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewStreamScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private NewStreamScreen target;

    /**
     * The lookups happen eagerly, so any missing view makes construction fail before the screen
     * can use partly bound fields.
     */
    public NewStreamScreen_ViewBinding(NewStreamScreen target, View source) {
        this.target = target;

        // Typed lookups also check the view's class; arrowView and babyBirthdayLayout use the
        // untyped form because they are plain View fields.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.streamNameView = Utils.findRequiredViewAsType(source, R.id.stream_name, "field 'streamNameView'", EditText.class);
        target.normal = Utils.findRequiredViewAsType(source, R.id.normal, "field 'normal'", ViewGroup.class);
        target.normalAvatar = Utils.findRequiredViewAsType(source, R.id.normal_avatar, "field 'normalAvatar'", ImageView.class);
        target.travel = Utils.findRequiredViewAsType(source, R.id.travel, "field 'travel'", ViewGroup.class);
        target.travelAvatar = Utils.findRequiredViewAsType(source, R.id.travel_avatar, "field 'travelAvatar'", ImageView.class);
        target.baby = Utils.findRequiredViewAsType(source, R.id.baby, "field 'baby'", ViewGroup.class);
        target.babyAvatar = Utils.findRequiredViewAsType(source, R.id.baby_avatar, "field 'babyAvatar'", ImageView.class);
        target.arrowView = Utils.findRequiredView(source, R.id.description_arrow, "field 'arrowView'");
        target.streamTypeDescriptionView = Utils.findRequiredViewAsType(source, R.id.stream_type_description, "field 'streamTypeDescriptionView'", TextView.class);
        target.babyBirthdayLayout = Utils.findRequiredView(source, R.id.baby_stream_birthday_layout, "field 'babyBirthdayLayout'");
        target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    }

    @Override
    public void unbind() {
        // When the patch proxy reports support for this method, the call goes to it and no field
        // is cleared here.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9210, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9210, new Class[0], Void.TYPE);
        } else {
            NewStreamScreen target = this.target;
            if (target == null) {
                // A second call finds target already null and throws, which makes double unbinding
                // visible rather than silent.
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Clearing target first marks the binding as finished before the twelve view
                // fields are nulled, so the screen no longer keeps the views of this source.
                this.target = null;
                target.toolbar = null;
                target.streamNameView = null;
                target.normal = null;
                target.normalAvatar = null;
                target.travel = null;
                target.travelAvatar = null;
                target.baby = null;
                target.babyAvatar = null;
                target.arrowView = null;
                target.streamTypeDescriptionView = null;
                target.babyBirthdayLayout = null;
                target.timeView = null;
            }
        }
    }
}
