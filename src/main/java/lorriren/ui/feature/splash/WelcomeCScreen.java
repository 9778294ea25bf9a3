/*
 * Screen holding a video, a skip button, a placeholder and a root view bound by ID. On stop, it
 * runs the base class stop and then stops the video.
 */
package lorriren.ui.feature.splash;

import android.view.View;
import android.widget.VideoView;

import butterknife.BindView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.presentation.ui.BaseScreen;

public class WelcomeCScreen extends BaseScreen {

    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.video)
    VideoView videoView_original;

    @BindView(R.id.skip)
    View skipBtn_original;

    @BindView(R.id.placeholder_view)
    View placeHolderView;

    @BindView(R.id.fl_welcome)
    View rootView;

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15309, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15309, new Class[0], Void.TYPE);
        } else {
            super.onStop();
            // stopPlayback releases the player, so playing again would require setting the video
            // source anew.
            videoView_original.stopPlayback();
        }
    }
}
