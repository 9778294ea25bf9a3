/*
 * ButterKnife binder that fills WelcomeBScreen's view fields by ID from the content view and
 * routes start-button clicks to onClickStartBtn. unbind undoes both and can run only once.
 */
package lorriren.ui.feature.splash;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.CircleIndicator;

public class WelcomeBScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private WelcomeBScreen target;

    private View startButton;

    public WelcomeBScreen_ViewBinding(WelcomeBScreen target, View source) {
        this.target = target;

        // Each required lookup throws if the ID is missing, and the AsType variants also throw if
        // the view is not of the given class.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
        target.placeHolderView = Utils.findRequiredView(source, R.id.placeholder_view, "field 'placeHolderView'");
        target.startBtnLy = Utils.findRequiredView(source, R.id.start_ly, "field 'startBtnLy'");
        target.startBtnBg = Utils.findRequiredView(source, R.id.start_bg, "field 'startBtnBg'");

        // The start button is kept only so unbind can remove its listener; it is not assigned to
        // the screen.
        startButton = Utils.findRequiredView(source, R.id.start_btn, "method 'onClickStartBtn'");
        // DebouncingOnClickListener suppresses rapid repeat clicks before they reach
        // onClickStartBtn.
        startButton.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 15303, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 15303, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClickStartBtn();
                }
            }
        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15302, new Class[0], Void.TYPE);
            return;
        }
        WelcomeBScreen target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.videoView = null;
        target.indicator = null;
        target.placeHolderView = null;
        target.startBtnLy = null;
        target.startBtnBg = null;

        // Clearing the listener stops the button from holding a reference to this binding and the
        // screen.
        startButton.setOnClickListener(null);
        startButton = null;
    }
}
