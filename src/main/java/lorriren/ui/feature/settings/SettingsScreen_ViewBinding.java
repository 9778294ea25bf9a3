/*
 * Connects a SettingsScreen to its layout. The constructor looks up each required view by id,
 * stores it in the screen's package-visible fields, and gives nine clickable views a debouncing
 * listener that forwards to onBtnClick. ButterKnife.bind(screen, activity) finds this class by its
 * name. The clickable views are also kept here because unbind must remove their listeners after it
 * nulls the screen's fields, and unbind can run only once.
 */
package lorriren.ui.feature.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.RatioRoundedImageView;

public class SettingsScreen_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, which is how a repeated unbind is detected.
     */
    private SettingsScreen target;

    /**
     * Kept only so unbind can remove the listeners; the recycler, backup setting, consistency,
     * secret, logout, other setting and feedback rows have no field on the screen, so these are
     * the only references to them here.
     */
    private View backupStatusView;
    private View imgVipView;
    private View recyclerItemView;
    private View backupSettingView;
    private View consistencyItemView;
    private View secretItemView;
    private View logoutItemView;
    private View otherSettingView;
    private View feedbackItemView;

    public SettingsScreen_ViewBinding(final SettingsScreen target, View source) {
        this.target = target;

        // Reused for each clickable view in turn; each one is copied into its own field before the
        // next lookup replaces it.
        View view;
        target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.bottomLy = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLy'");
        target.buildTextView = Utils.findRequiredViewAsType(source, R.id.build, "field 'buildTextView'", TextView.class);
        target.uidInfo = Utils.findRequiredViewAsType(source, R.id.uid_info, "field 'uidInfo'", TextView.class);
        target.statusIcon = Utils.findRequiredViewAsType(source, R.id.iv_status_icon, "field 'statusIcon'", ImageView.class);
        // The text names both the field and the method, and it appears in the exception thrown
        // when the id is missing.
        view = Utils.findRequiredView(source, R.id.alter_item_backup_status_card, "field 'backupStatusCard' and method 'onBtnClick'");
        // castView checks the found view against BackupStatusCardView and throws, naming the
        // field, if the view is another type.
        target.backupStatusCard = Utils.castView(view, R.id.alter_item_backup_status_card, "field 'backupStatusCard'", BackupStatusCardView.class);
        backupStatusView = view;
        // ButterKnife's debouncing listener shares one enabled flag among all its instances and
        // re-enables it on the next main-thread post, so a second quick tap on any bound row is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });
        target.statusDes = Utils.findRequiredViewAsType(source, R.id.tv_status_title, "field 'statusDes'", TextView.class);
        target.statusSubDes = Utils.findRequiredViewAsType(source, R.id.tv_status_sub_title, "field 'statusSubDes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_vip, "field 'imgVip' and method 'onBtnClick'");
        target.imgVip = Utils.castView(view, R.id.img_vip, "field 'imgVip'", RatioRoundedImageView.class);
        imgVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });
        target.feedbackRedDot = Utils.findRequiredView(source, R.id.feedback_red_dot, "field 'feedbackRedDot'");
        // Rows bound only for their click have no screen field; the view still reaches onBtnClick,
        // which picks the event by the view's id.
        view = Utils.findRequiredView(source, R.id.recycler_item, "method 'onBtnClick'");
        recyclerItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.backup_setting_item, "method 'onBtnClick'");
        backupSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.consistency_item, "method 'onBtnClick'");
        consistencyItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.secret_item, "method 'onBtnClick'");
        secretItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.logout_item, "method 'onBtnClick'");
        logoutItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.other_setting_item, "method 'onBtnClick'");
        otherSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_item, "method 'onBtnClick'");
        feedbackItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsScreen target = this.target;
        // Fails fast on a second call instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the screen's view fields; the header's fields are cleared by its own binding
        // class.
        target.toolbar = null;
        target.bottomLy = null;
        target.buildTextView = null;
        target.uidInfo = null;
        target.statusIcon = null;
        target.backupStatusCard = null;
        target.statusDes = null;
        target.statusSubDes = null;
        target.imgVip = null;
        target.feedbackRedDot = null;

        // Each listener is removed before its field is nulled, since the call needs the view; once
        // the listener is gone, the view no longer holds the screen through the anonymous class.
        backupStatusView.setOnClickListener(null);
        backupStatusView = null;
        imgVipView.setOnClickListener(null);
        imgVipView = null;
        recyclerItemView.setOnClickListener(null);
        recyclerItemView = null;
        backupSettingView.setOnClickListener(null);
        backupSettingView = null;
        consistencyItemView.setOnClickListener(null);
        consistencyItemView = null;
        secretItemView.setOnClickListener(null);
        secretItemView = null;
        logoutItemView.setOnClickListener(null);
        logoutItemView = null;
        otherSettingView.setOnClickListener(null);
        otherSettingView = null;
        feedbackItemView.setOnClickListener(null);
        feedbackItemView = null;
    }
}
