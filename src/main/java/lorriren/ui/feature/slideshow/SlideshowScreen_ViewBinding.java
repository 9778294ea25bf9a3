/*
 * Connects a SlideshowScreen to its layout. The constructor looks up each required view by id in
 * source, casts it, and stores it in the screen's public fields; it throws with a message naming
 * the field or method if a view is absent or of the wrong type. Four views also get click
 * listeners that forward to the screen's handlers. The View references kept in fields exist so
 * unbind can later detach those listeners, and unbind may run only once per binding.
 */
package lorriren.ui.feature.slideshow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.ScreenNailDraweeView;

public class SlideshowScreen_ViewBinding implements Unbinder {
    /**
     * Same redirect mechanism as in SlideshowScreen: when PatchProxy.isSupport succeeds, the
     * guarded body is skipped and the call goes to accessDispatch.
     */
    public static ChangeQuickRedirect changeRedirect;
    private SlideshowScreen target;
    /**
     * These are held only so unbind can remove the click listeners. close and music have no field
     * on the screen, so these are the only references to them.
     */
    private View switcherView;
    private View playView;
    private View closeView;
    private View musicView;

    public SlideshowScreen_ViewBinding(final SlideshowScreen target, View source) {
        this.target = target;
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.switcher, "field 'switcher' and method 'onSwitcherClicked'");
        target.switcher = Utils.castView(view, R.id.switcher, "field 'switcher'", ViewAnimator.class);
        switcherView = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the
        // main thread, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 15086, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 15086, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                target.onSwitcherClicked();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.first = Utils.findRequiredViewAsType(source, R.id.first, "field 'first'", ScreenNailDraweeView.class);
        target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", ScreenNailDraweeView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", FrameLayout.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onPlayClick'");
        target.playBtn = Utils.castView(view, R.id.play_btn, "field 'playBtn'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 15087, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 15087, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // castParam checks that the clicked view is an ImageView before passing it on, and
                // throws with the method names if it is not.
                target.onPlayClick(Utils.<ImageView>castParam(v, "doClick", 0, "onPlayClick", 0, ImageView.class));
            }
        });
        // The message names only the method because close has no matching field on the screen.
        view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 15088, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 15088, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                target.onCloseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.music, "method 'onAddMusicClicked'");
        musicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 15089, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 15089, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                target.onAddMusicClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15085, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15085, new Class[0], Void.TYPE);
            return;
        }
        SlideshowScreen target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tip = null;
        target.switcher = null;
        target.title = null;
        target.first = null;
        target.second = null;
        target.toolbar = null;
        target.bottomBar = null;
        target.progress = null;
        target.playBtn = null;

        switcherView.setOnClickListener(null);
        switcherView = null;
        playView.setOnClickListener(null);
        playView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        musicView.setOnClickListener(null);
        musicView = null;
    }
}
