/*
 * Connects OtherSettingScreen to its inflated views. The constructor looks up each required view
 * by id, stores it into the screen's package-private fields, and gives nine rows a debounced click
 * listener that calls the screen's onBtnClick. It keeps its own reference to each of those
 * clickable views so that unbind can detach the listeners and null every bound field; after that
 * the binding is spent and a second unbind throws. A missing id or a view of the wrong type fails
 * inside the constructor, so the layout and the field types must agree.
 */
package lorriren.ui.feature.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.SwitchItemLayout;

public class OtherSettingScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the constructor and nulled by unbind, which uses its null state to detect a second
     * call.
     */
    private OtherSettingScreen target;
    /**
     * Each clickable view is held here as well, because four of the rows have no field on the
     * screen and would otherwise be unreachable when the listeners are removed.
     */
    private View secretSettingView;
    private View checkMissingView;
    private View developView;
    private View resetDatabaseView;
    private View slimItemView;
    private View aboutView;
    private View checkUpdateView;
    private View recommendView;
    private View reportDiagnoseView;

    /**
     * source is the root to search; each description string ends up in the exception message if a
     * lookup or cast fails.
     */
    public OtherSettingScreen_ViewBinding(final OtherSettingScreen target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.secret_setting_item, "field 'secretSettingItem' and method 'onBtnClick'");
        // castView throws if the view found under this id is not a ViewGroup.
        target.secretSettingItem = Utils.castView(view, R.id.secret_setting_item, "field 'secretSettingItem'", ViewGroup.class);
        secretSettingView = view;
        // The debouncing listener drops taps that arrive in quick succession, so one burst of taps
        // yields one onBtnClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Each anonymous listener carries its own patch hook, separate from the outer class's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // Same redirect check as elsewhere; with no redirect, the tapped view is passed to
                // onBtnClick, which switches on its id.
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 14690, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 14690, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnClick(p0);
                }
            }
        });
        // Bound without a click listener; the screen's constructor sets a plain listener on this
        // button itself.
        target.downloadAllBtn = Utils.findRequiredView(source, R.id.alter_item_download_all, "field 'downloadAllBtn'");
        target.downloadStatusView = Utils.findRequiredViewAsType(source, R.id.alter_medium_text_download_status_view, "field 'downloadStatusView'", TextView.class);
        // The three switches get no listener here; the screen attaches checked-change listeners to
        // them after binding.
        target.streamSuggestionSwitch = Utils.findRequiredViewAsType(source, R.id.stream_suggestion_switch, "field 'streamSuggestionSwitch'", SwitchItemLayout.class);
        target.cameraSwitch = Utils.findRequiredViewAsType(source, R.id.camera_shortcut_switch, "field 'cameraSwitch'", SwitchItemLayout.class);
        target.cameraShortcut = Utils.findRequiredView(source, R.id.camera_shortcut, "field 'cameraShortcut'");
        target.screenshotShortcutSplitter = Utils.findRequiredView(source, R.id.screenshot_shortcut_splitter, "field 'screenshotShortcutSplitter'");
        target.screenshotShortcut = Utils.findRequiredView(source, R.id.screenshot_shortcut, "field 'screenshotShortcut'");
        target.screenshotSwitch = Utils.findRequiredViewAsType(source, R.id.screenshot_shortcut_switch, "field 'screenshotSwitch'", SwitchItemLayout.class);
        target.currentVersionTextView = Utils.findRequiredViewAsType(source, R.id.current_version_text, "field 'currentVersionTextView'", TextView.class);
        // Stored as a plain View, so no cast is needed before assignment.
        view = Utils.findRequiredView(source, R.id.check_miss_btn, "field 'checkMissingItem' and method 'onBtnClick'");
        target.checkMissingItem = view;
        checkMissingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 14691, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 14691, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnClick(p0);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.develop_item, "field 'developItem' and method 'onBtnClick'");
        target.developItem = Utils.castView(view, R.id.develop_item, "field 'developItem'", ViewGroup.class);
        developView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 14692, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 14692, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnClick(p0);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_database, "field 'resetDatabase' and method 'onBtnClick'");
        target.resetDatabase = view;
        resetDatabaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 14693, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 14693, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnClick(p0);
                }
            }
        });
        // No screen field for this row; the only references are the local holder and the listener.
        view = Utils.findRequiredView(source, R.id.slim_item, "method 'onBtnClick'");
        slimItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 14694, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 14694, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnClick(p0);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.about_item, "method 'onBtnClick'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 14695, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 14695, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnClick(p0);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.check_update_item, "method 'onBtnClick'");
        checkUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 14696, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 14696, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnClick(p0);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.recommend_item, "method 'onBtnClick'");
        recommendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 14697, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 14697, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnClick(p0);
                }
            }
        });
        // The last of the nine rows wired to onBtnClick, matching the ids listed in the screen's
        // @OnClick.
        view = Utils.findRequiredView(source, R.id.report_diagnose, "method 'onBtnClick'");
        reportDiagnoseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 14698, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 14698, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnClick(p0);
                }
            }
        });
    }

    /**
     * Releases the binding; after this the screen's view fields are null, so its setters must not
     * be called again.
     */
    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14689, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14689, new Class[0], Void.TYPE);
        } else {
            OtherSettingScreen target = this.target;
            // A second unbind finds target already null and throws IllegalStateException instead
            // of clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Cleared before the fields, so the already-cleared check trips on any later call even
            // though the work below continues.
            this.target = null;

            target.secretSettingItem = null;
            target.downloadAllBtn = null;
            target.downloadStatusView = null;
            target.streamSuggestionSwitch = null;
            target.cameraSwitch = null;
            target.cameraShortcut = null;
            target.screenshotShortcutSplitter = null;
            target.screenshotShortcut = null;
            target.screenshotSwitch = null;
            target.currentVersionTextView = null;
            target.checkMissingItem = null;
            target.developItem = null;
            target.resetDatabase = null;

            // Removes only the listeners this class set; the switch listeners and the download-all
            // listener set by the screen are not touched here.
            secretSettingView.setOnClickListener(null);
            secretSettingView = null;
            checkMissingView.setOnClickListener(null);
            checkMissingView = null;
            developView.setOnClickListener(null);
            developView = null;
            resetDatabaseView.setOnClickListener(null);
            resetDatabaseView = null;
            slimItemView.setOnClickListener(null);
            slimItemView = null;
            aboutView.setOnClickListener(null);
            aboutView = null;
            checkUpdateView.setOnClickListener(null);
            checkUpdateView = null;
            recommendView.setOnClickListener(null);
            recommendView = null;
            reportDiagnoseView.setOnClickListener(null);
            reportDiagnoseView = null;
        }
    }
}
