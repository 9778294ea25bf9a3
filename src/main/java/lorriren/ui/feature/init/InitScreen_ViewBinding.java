/*
 * Links each annotated InitScreen field to its view in the given layout, and unbind clears those
 * links. The constructor looks up each view by id. findRequiredView fails if an id is missing, and
 * the typed variant also fails if the view is the wrong type. unbind may run once: it nulls the
 * target and every field, and a second call throws.
 */
package lorriren.ui.feature.init;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public final class InitScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private InitScreen target;

    public InitScreen_ViewBinding(InitScreen target, View source) {
        this.target = target;
        // Each id must exist in the layout. If one is missing, Utils throws an error naming the
        // field in its description string.
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
        target.progressInfo = Utils.findRequiredViewAsType(source, R.id.progress_info, "field 'progressInfo'", TextView.class);
        target.userPolicy = Utils.findRequiredViewAsType(source, R.id.user_policy,"field 'userPolicy'", TextView.class);
        target.privacyPolicy =  Utils.findRequiredViewAsType(source, R.id.privacy_policy,"field 'privacyPolicy'",TextView.class);
        target.contentView = Utils.findRequiredView(source, R.id.content_layout, "field 'contentView'");
        target.backEnableBtn = Utils.findRequiredView(source, R.id.btn, "field 'backEnableBtn'");
        target.skipBtn = Utils.findRequiredView(source, R.id.btn_skip, "field 'skipBtn'");
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.titleSwitcher = Utils.findRequiredViewAsType(source, R.id.title_switcher,"field 'titleSwitcher'",TextSwitcher.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12011, new Class[0], Void.TYPE);
            return;
        }
        InitScreen target = this.target;
        // A second unbind finds the target already null and throws rather than clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.progress = null;
        target.progressInfo = null;
        target.userPolicy = null;
        target.privacyPolicy = null;
        target.contentView = null;
        target.backEnableBtn = null;
        target.skipBtn = null;
        target.ivImage = null;
        target.titleSwitcher = null;
    }
}
