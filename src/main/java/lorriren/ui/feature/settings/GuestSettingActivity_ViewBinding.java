/*
 * Looks up views by ID inside a source view and stores them on a GuestSettingActivity. It also
 * attaches debounced click handlers to three items, and each handler calls a method on that
 * activity. The constructor does all the binding, and unbind undoes it: it nulls every field it
 * set and detaches the three listeners. The binding keeps its own references to the clicked views
 * because the activity's fields do not include the feedback and about items, and unbind needs
 * those views to remove their listeners.
 */
package lorriren.ui.feature.settings;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.SwitchItemLayout;

public class GuestSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected and rejected.
   */
  private GuestSettingActivity target;

  /**
   * Views that received a click listener are kept here only so unbind can remove those listeners
   * later.
   */
  private View developItem;

  private View feedbackItem;

  private View aboutItem;

  public GuestSettingActivity_ViewBinding(GuestSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent from source, and the quoted text names the field
    // in that error.
    target.backupSettingItem = Utils.findRequiredView(source, R.id.backup_setting_item, "field 'backupSettingItem'");
    target.checkUpdateItem = Utils.findRequiredView(source, R.id.check_update_item, "field 'checkUpdateItem'");
    // The AsType variant also casts the found view to the given class, so a layout element of
    // another type fails here instead of at first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.currentVersionTextView = Utils.findRequiredViewAsType(source, R.id.current_version_text, "field 'currentVersionTextView'", TextView.class);
    target.tvFeedbackInfo = Utils.findRequiredViewAsType(source, R.id.tv_feedback_info, "field 'tvFeedbackInfo'", TextView.class);
    target.buildTextView = Utils.findRequiredViewAsType(source, R.id.build, "field 'buildTextView'", TextView.class);
    target.sloganTextView = Utils.findRequiredViewAsType(source, R.id.slogan, "field 'sloganTextView'", TextView.class);
    target.fastCvSwitch = Utils.findRequiredViewAsType(source, R.id.fast_cv_switch, "field 'fastCvSwitch'", SwitchItemLayout.class);
    target.cameraShortSwitch = Utils.findRequiredViewAsType(source, R.id.camera_shortcut_switch, "field 'cameraShortSwitch'", SwitchItemLayout.class);
    target.cameraShort = Utils.findRequiredView(source, R.id.camera_shortcut, "field 'cameraShort'");
    target.cameraShortDivider = Utils.findRequiredView(source, R.id.camera_shortcut_divider, "field 'cameraShortDivider'");
    target.screenshotShortcutSplitter = Utils.findRequiredView(source, R.id.screenshot_shortcut_splitter, "field 'screenshotShortcutSplitter'");
    target.screenshotShortcut = Utils.findRequiredView(source, R.id.screenshot_shortcut, "field 'screenshotShortcut'");
    target.screenshotShortSwitch = Utils.findRequiredViewAsType(source, R.id.screenshot_shortcut_switch, "field 'screenshotShortSwitch'", SwitchItemLayout.class);
    // This view is both an activity field and a click target, so it is stored twice: on the
    // activity and in this binding.
    view = Utils.findRequiredView(source, R.id.develop_item, "field 'developItem' and method 'developSection'");
    target.developItem = view;
    developItem = view;
    // The debouncing listener drops rapid repeat clicks, so developSection is not triggered
    // several times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.developSection();
      }
    });
    target.wechatPublicAccount = Utils.findRequiredViewAsType(source, R.id.wechat_public_account, "field 'wechatPublicAccount'", TextView.class);
    // Only a click target: the activity gets no field for this view, so the binding's own field is
    // the only reference unbind can use.
    view = Utils.findRequiredView(source, R.id.feedback_item, "method 'clickFeedback'");
    feedbackItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_item, "method 'clickAbout'");
    aboutItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAbout();
      }
    });
  }

  @Override
  public void unbind() {
    GuestSettingActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a call that reaches this point once can never
    // run again.
    this.target = null;

    // Every field the constructor filled is nulled, so the activity no longer holds views from the
    // old layout.
    target.backupSettingItem = null;
    target.checkUpdateItem = null;
    target.toolbar = null;
    target.currentVersionTextView = null;
    target.tvFeedbackInfo = null;
    target.buildTextView = null;
    target.sloganTextView = null;
    target.fastCvSwitch = null;
    target.cameraShortSwitch = null;
    target.cameraShort = null;
    target.cameraShortDivider = null;
    target.screenshotShortcutSplitter = null;
    target.screenshotShortcut = null;
    target.screenshotShortSwitch = null;
    target.developItem = null;
    target.wechatPublicAccount = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable.
    developItem.setOnClickListener(null);
    developItem = null;
    feedbackItem.setOnClickListener(null);
    feedbackItem = null;
    aboutItem.setOnClickListener(null);
    aboutItem = null;
  }
}
