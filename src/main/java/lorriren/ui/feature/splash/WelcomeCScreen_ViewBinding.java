/*
 * ButterKnife binder that looks up WelcomeCScreen's four view fields by ID in the source view and
 * clears them again on unbind. It sets no listeners.
 */
package lorriren.ui.feature.splash;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class WelcomeCScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private WelcomeCScreen target;

    public WelcomeCScreen_ViewBinding(WelcomeCScreen target, View source) {
        this.target = target;

        // Each lookup throws if its ID is missing. Only the video is also type-checked, as a
        // VideoView.
        target.rootView = Utils.findRequiredView(source, R.id.fl_welcome, "field 'rootView'");
        target.videoView_original = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView_original'", VideoView.class);
        target.placeHolderView = Utils.findRequiredView(source, R.id.placeholder_view, "field 'placeHolderView'");
        target.skipBtn_original = Utils.findRequiredView(source, R.id.skip, "field 'skipBtn_original'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15314, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15314, new Class[0], Void.TYPE);
            return;
        }
        WelcomeCScreen target = this.target;
        // Only one unbind is allowed. A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the screen drop its views once unbound.
        target.rootView = null;
        target.videoView_original = null;
        target.placeHolderView = null;
        target.skipBtn_original = null;
    }
}
