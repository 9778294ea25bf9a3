/*
 * Hosts the video player screen. createScreen colours the status bar, sets the window format and
 * returns a new VideoPlayerScreen bound to this activity, while finish closes the activity and
 * then applies the exit transition. Each method first checks PatchProxy and, when a patch claims
 * the call, returns its result instead of running its own body.
 */
package lorriren.ui.feature.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActivityTransition;
import lorriren.R;
import lorriren.StatusBarUtils;
import lorriren.presentation.ActivityDelegate;
import lorriren.ui.base.BaseActivity;

public class VideoPlayerActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public ActivityDelegate createScreen() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15346, new Class[0], ActivityDelegate.class)) {
            return (ActivityDelegate) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15346, new Class[0], ActivityDelegate.class);
        }
        StatusBarUtils.setStatusBarColor(getWindow(), getResources().getColor(R.color.musk_foreground), this);
        getWindow().setFormat(-3);
        return new VideoPlayerScreen(this);
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15347, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15347, new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        // Runs after super.finish() so the transition follows the close request.
        ActivityTransition.exit(this);
    }
}
