/*
 * Wires WelcomeAScreen's five view fields and four click handlers to views found in a source
 * layout, and tears both down on unbind. The weixin, QQ and later buttons are required, while
 * login_btn is bound only if the layout has it. The button views are kept in fields so that unbind
 * can detach their listeners after clearing the screen's fields.
 */
package lorriren.ui.feature.splash;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.CircleIndicator;

public class WelcomeAScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until the first unbind; it marks whether the bindings are still
     * active.
     */
    private WelcomeAScreen target;
    /**
     * Held only so unbind can remove this button's listener.
     */
    private View weixinBtnView;
    private View qqLoginBtnView;
    private View loginBtnView;
    private View laterBtnView;

    public WelcomeAScreen_ViewBinding(final WelcomeAScreen target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is absent or the view is of another type, and
        // the message names the field.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.logo_view, "field 'logoView'", ImageView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
        target.placeHolderView = Utils.findRequiredView(source, R.id.placeholder_view, "field 'placeHolderView'");
        // For buttons, the message names the handler method instead of a field.
        view = Utils.findRequiredView(source, R.id.weixin_btn, "method 'onClickWeixinBtn'");
        weixinBtnView = view;
        // The debouncing listener ignores further clicks on any debounced view until the main
        // thread has run the re-enable it posts, and then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clickedView) {
                // As elsewhere, a runtime patch registered through PatchProxy replaces this
                // dispatch when present.
                if (PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, 15069, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{clickedView}, this, changeQuickRedirect, false, 15069, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClickWeixinBtn();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_login_btn, "method 'onClickQQBtn'");
        qqLoginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clickedView) {
                if (PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, 15070, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{clickedView}, this, changeQuickRedirect, false, 15070, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClickQQBtn();
                }
            }
        });

        // The login button is optional in the layout
        view = source.findViewById(R.id.login_btn);
        // findViewById returns null when the layout lacks the button; loginBtnView then stays
        // null, which unbind checks.
        if (view != null) {
            loginBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doClick(View clickedView) {
                    if (PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, 15071, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{clickedView}, this, changeQuickRedirect, false, 15071, new Class[]{View.class}, Void.TYPE);
                    } else {
                        target.onClickLoginBtn();
                    }
                }
            });
        }
        // Required like the first two buttons, so a layout without tv_later fails here.
        view = Utils.findRequiredView(source, R.id.tv_later, "method 'onClickLaterBtn'");
        laterBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clickedView) {
                if (PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, 15072, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{clickedView}, this, changeQuickRedirect, false, 15072, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClickLaterBtn();
                }
            }
        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15068, new Class[0], Void.TYPE);
            return;
        }
        WelcomeAScreen target = this.target;
        // A second unbind fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the five view fields are nulled; the subjects and other state on the screen are
        // left as they are.
        target.viewPager = null;
        target.videoView = null;
        target.logoView = null;
        target.indicator = null;
        target.placeHolderView = null;

        // Detaching the listeners drops their captured reference to the screen.
        weixinBtnView.setOnClickListener(null);
        weixinBtnView = null;
        qqLoginBtnView.setOnClickListener(null);
        qqLoginBtnView = null;
        if (loginBtnView != null) {
            loginBtnView.setOnClickListener(null);
            loginBtnView = null;
        }
        laterBtnView.setOnClickListener(null);
        laterBtnView = null;
    }
}
