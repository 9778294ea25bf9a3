/*
 * Shows a full-screen, see-through dialog telling a member that their remaining membership time
 * must be converted to a higher membership before that plan can be bought, and reports the answer
 * through UpgradeListener. The constructor only stores the names, durations, auto-renew flag and
 * listener. onCreate wraps the inflated layout in a FrameLayout, pads it below the status bar,
 * binds its views and fills in the texts, and onAttachedToWindow stretches the window and makes
 * the system bars translucent. The action button reports true and onCancelClicked reports false,
 * and each also closes the dialog through onBackPressed.
 */
package lorriren.ui.feature.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class VipMemberUpgradeDialog extends Dialog {
    /**
     * Static hook passed to every PatchProxy call in this class; what it holds decides whether a
     * method runs its own body or hands the call off.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;
    private String memberName;
    private String upgradeName;
    /**
     * Shown exactly as given, after a label, and coloured by buildHighlightedText; nothing here
     * parses or checks them.
     */
    private String currentDuration;
    private String targetDuration;
    /**
     * Decides whether the second, auto-renewal paragraph is added to the description in onCreate.
     */
    private boolean autoRenew;
    /**
     * Must be non-null, because both the action button and onCancelClicked call it without a
     * check.
     */
    private UpgradeListener upgradeListener;
    private FrameLayout container;

    /**
     * ButterKnife.bind in onCreate fills these fields, so they are null until onCreate has run.
     */
    @BindView(R.id.action_btn) View actionButton;
    @BindView(R.id.action_cancel) View cancelButton;
    @BindView(R.id.cur_member_till) TextView curMemberTillView;
    @BindView(R.id.target_member_till) TextView targetMemberTillView;
    @BindView(R.id.tv_upgrade_desc) TextView tvUpgradeDescView;

    /**
     * Created with the dialog, before any view exists, and attached to cancelButton only in
     * onCreate.
     */
    private View.OnClickListener cancelClickListener = new CancelClickListener(this);

    public VipMemberUpgradeDialog(Context context, String memberName, String upgradeName,
            String currentDuration, String targetDuration,
            boolean autoRenew, UpgradeListener upgradeListener) {
        super(context, R.style.DialogTheme_Translucent);
        // The cast requires the given context to be an Activity; any other Context makes the
        // constructor throw ClassCastException.
        this.activity = (Activity) context;
        this.memberName = memberName;
        this.upgradeName = upgradeName;
        this.currentDuration = currentDuration;
        this.targetDuration = targetDuration;
        this.autoRenew = autoRenew;
        this.upgradeListener = upgradeListener;
    }

    @Override
    public void onAttachedToWindow() {
        // When PatchProxy reports a replacement for this method, the replacement runs and the body
        // below is skipped; the other methods open with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15443, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // The window has to fill the screen so that the layout built in onCreate can extend under
        // the status bar and be padded down from it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A fully transparent background means only the inflated layout's own backgrounds are
        // drawn, with no default dialog frame around them.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        // The translucent bar flags exist only from API 19 (KITKAT); older versions keep opaque
        // bars, but the status bar padding from onCreate is still applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15444, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15444, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // A bare FrameLayout as root lets the inflated layout keep the size and gravity given in
        // its own XML.
        container = new FrameLayout(getContext());
        setContentView(container,
                new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT));

        // Passing container as parent with attachToRoot false makes the XML attributes produce
        // FrameLayout.LayoutParams, which the cast below relies on.
        View inflate = getLayoutInflater().inflate(R.layout.dialog_vip_member_upgrade, container, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inflate.getLayoutParams();

        int statusBarHeight = getStatusBarHeight(getContext());
        // Because onAttachedToWindow makes the status bar translucent, content would start under
        // it; the top padding moves it down. When getStatusBarHeight returns 0, no padding is
        // added.
        inflate.setPadding(0, statusBarHeight, 0, 0);

        container.addView(inflate, params);
        // Binding has to come after inflation, since the button fields used just below are null
        // until it runs.
        ButterKnife.bind(this, inflate);

        cancelButton.setOnClickListener(cancelClickListener);
        actionButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15448, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15448, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The listener hears true before the dialog closes; onCancelClicked closes first
                // and then reports false.
                upgradeListener.onResult(true);
                onBackPressed();
            }
        });
        // Addresses the member by memberName and says the remaining memberName time must be
        // converted to upgradeName time before the upgradeName plan can be bought; each name fills
        // two of the four %s slots.
        final String upgradeDesc2 = String.format("尊敬的%s，您剩余的%s时长需兑换为%s时长，才可继续购买%s套餐", memberName, memberName, upgradeName, upgradeName);
        // Starts with two line breaks so that, when appended, it reads as a separate paragraph
        // saying that later auto-renewed memberName time will be converted to upgradeName
        // automatically.
        String upgradeDesc3 = String.format("\n\n若您是自动续费的%s后续续费的%s时长系统将自动兑换为%s时长", memberName, memberName, upgradeName);
        // For example, with autoRenew false the view shows only the first paragraph; with true it
        // shows both.
        final String renewDesc = autoRenew ? (upgradeDesc2 + upgradeDesc3) : upgradeDesc2;
        tvUpgradeDescView.setText(renewDesc);
        final Spannable currentDurationString = buildHighlightedText("当前剩余" + memberName + "时长：", currentDuration);
        curMemberTillView.setText(currentDurationString);
        final Spannable newDurationString = buildHighlightedText("可升级为" + upgradeName + "时长：", targetDuration);
        targetMemberTillView.setText(newDurationString);
    }

    /**
     * Joins prefix and highlightString and colours only the highlightString part with 0xFFFF6947.
     * For example, prefix "Left: " (6 chars) and "30 days" (7 chars) give a span from 6 to 13.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured. highlightString must
     * be non-null, because its length() is read.
     */
    private Spannable buildHighlightedText(String prefix, String highlightString) {
        if (PatchProxy.isSupport(new Object[]{prefix, highlightString}, this, changeQuickRedirect, false, 15445, new Class[]{String.class, String.class}, Spannable.class)) {
            return (Spannable) PatchProxy.accessDispatch(new Object[]{prefix, highlightString}, this, changeQuickRedirect, false, 15445, new Class[]{String.class, String.class}, Spannable.class);
        }
        final String originText = prefix + highlightString;
        final Spannable spannable = new SpannableString(originText);
        spannable.setSpan(new ForegroundColorSpan(0xFFFF6947), prefix.length(), prefix.length() + highlightString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private int getStatusBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15446, new Class[]{Context.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15446, new Class[]{Context.class}, Integer.TYPE);
        }
        // Looks up the platform dimension status_bar_height by name; getIdentifier returns 0 when
        // no such resource exists, and the method then falls through to return 0.
        final int statusBarHeightResId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightResId > 0) {
            return context.getResources().getDimensionPixelSize(statusBarHeightResId);
        }
        return 0;
    }

    /**
     * Does nothing unless the dialog is showing, so a repeated call after it has closed reports
     * nothing; otherwise it closes first and then tells the listener false.
     */
    final void onCancelClicked(View view) {
        if (isShowing()) {
            onBackPressed();
            upgradeListener.onResult(false);
        }
    }

    /**
     * Receives true from the action button and false from onCancelClicked.
     */
    public interface UpgradeListener {
        void onResult(boolean success);
    }
}
