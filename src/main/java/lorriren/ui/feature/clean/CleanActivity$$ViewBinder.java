/*
 * Wires CleanActivity's view fields to the inflated layout and clears them again. bind looks up
 * each id under source through the Finder, which fails with the given field description when a
 * view is missing, then casts it to the field's declared type. Fields declared as plain View are
 * assigned directly, without a cast. unbind nulls the same fields so the activity stops holding
 * its views. bind only works once the layout exists, which CleanActivity.onCreate ensures by
 * calling ButterKnife.bind right after setContentView.
 */
package lorriren.ui.feature.clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaView;

public class CleanActivity$$ViewBinder<T extends CleanActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup; each description string is only used in the error
    // raised when a view is missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.clean_history, "field 'cleanHistoryTextView'");
    target.cleanHistoryTextView = finder.castView(view, R.id.clean_history, "field 'cleanHistoryTextView'");
    view = finder.findRequiredView(source, R.id.clean_stop, "field 'cleanStopTextView'");
    target.cleanStopTextView = finder.castView(view, R.id.clean_stop, "field 'cleanStopTextView'");
    view = finder.findRequiredView(source, R.id.clean_button, "field 'cleanButton'");
    target.cleanButton = finder.castView(view, R.id.clean_button, "field 'cleanButton'");
    view = finder.findRequiredView(source, R.id.now_check_text, "field 'nowCheckTextView'");
    target.nowCheckTextView = finder.castView(view, R.id.now_check_text, "field 'nowCheckTextView'");
    // nowCheck is declared as a plain View, so the found view is assigned without castView;
    // backupCheckItemView, the boards, settingsButton, rootView and syncItem follow the same
    // pattern below.
    view = finder.findRequiredView(source, R.id.now_check, "field 'nowCheck'");
    target.nowCheck = view;
    view = finder.findRequiredView(source, R.id.backup_check_text, "field 'backupCheckTextView'");
    target.backupCheckTextView = finder.castView(view, R.id.backup_check_text, "field 'backupCheckTextView'");
    view = finder.findRequiredView(source, R.id.clean_info, "field 'cleanInfoTextView'");
    target.cleanInfoTextView = finder.castView(view, R.id.clean_info, "field 'cleanInfoTextView'");
    view = finder.findRequiredView(source, R.id.clean_info_unit, "field 'cleanInfoUnitTextView'");
    target.cleanInfoUnitTextView = finder.castView(view, R.id.clean_info_unit, "field 'cleanInfoUnitTextView'");
    view = finder.findRequiredView(source, R.id.backup_check, "field 'backupCheckView'");
    target.backupCheckView = finder.castView(view, R.id.backup_check, "field 'backupCheckView'");
    view = finder.findRequiredView(source, R.id.backup_check_item, "field 'backupCheckItemView'");
    target.backupCheckItemView = view;
    view = finder.findRequiredView(source, R.id.clean_info_board, "field 'cleanInfoBoard'");
    target.cleanInfoBoard = view;
    view = finder.findRequiredView(source, R.id.clean_check_board, "field 'cleanCheckBoard'");
    target.cleanCheckBoard = view;
    view = finder.findRequiredView(source, R.id.welcome_board, "field 'welcomeBoard'");
    target.welcomeBoard = view;
    view = finder.findRequiredView(source, R.id.clean_board, "field 'cleanBoard'");
    target.cleanBoard = view;
    view = finder.findRequiredView(source, R.id.clean_color_board, "field 'cleanColorBoard'");
    target.cleanColorBoard = view;
    view = finder.findRequiredView(source, R.id.settings_btn, "field 'settingsButton'");
    target.settingsButton = view;
    view = finder.findRequiredView(source, R.id.clean_empty_text, "field 'cleanEmptyTextView'");
    target.cleanEmptyTextView = finder.castView(view, R.id.clean_empty_text, "field 'cleanEmptyTextView'");
    view = finder.findRequiredView(source, R.id.sync_text, "field 'syncTextView'");
    target.syncTextView = finder.castView(view, R.id.sync_text, "field 'syncTextView'");
    view = finder.findRequiredView(source, R.id.sync_right, "field 'syncRightTextView'");
    target.syncRightTextView = finder.castView(view, R.id.sync_right, "field 'syncRightTextView'");
    view = finder.findRequiredView(source, R.id.clean_progress, "field 'cleanProgressTextView'");
    target.cleanProgressTextView = finder.castView(view, R.id.clean_progress, "field 'cleanProgressTextView'");
    view = finder.findRequiredView(source, R.id.welcome_button, "field 'welcomeButton'");
    target.welcomeButton = finder.castView(view, R.id.welcome_button, "field 'welcomeButton'");
    view = finder.findRequiredView(source, R.id.welcome_board_toolbar, "field 'welcomeBoardToolbar'");
    target.welcomeBoardToolbar = finder.castView(view, R.id.welcome_board_toolbar, "field 'welcomeBoardToolbar'");
    view = finder.findRequiredView(source, R.id.slim_check, "field 'welcomeSlimCheck'");
    target.welcomeSlimCheck = finder.castView(view, R.id.slim_check, "field 'welcomeSlimCheck'");
    // The root is bound like any other id; CleanActivity keeps it hidden until its first refresh
    // has a state to draw.
    view = finder.findRequiredView(source, R.id.root, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.sync_item, "field 'syncItem'");
    target.syncItem = view;
    view = finder.findRequiredView(source, R.id.state_sync_icon, "field 'syncImage'");
    target.syncImage = finder.castView(view, R.id.state_sync_icon, "field 'syncImage'");
  }

  /**
   * Clears every field that bind set, in the same order, so code running after unbind sees null
   * instead of a stale view; a field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.cleanHistoryTextView = null;
    target.cleanStopTextView = null;
    target.cleanButton = null;
    target.nowCheckTextView = null;
    target.nowCheck = null;
    target.backupCheckTextView = null;
    target.cleanInfoTextView = null;
    target.cleanInfoUnitTextView = null;
    target.backupCheckView = null;
    target.backupCheckItemView = null;
    target.cleanInfoBoard = null;
    target.cleanCheckBoard = null;
    target.welcomeBoard = null;
    target.cleanBoard = null;
    target.cleanColorBoard = null;
    target.settingsButton = null;
    target.cleanEmptyTextView = null;
    target.syncTextView = null;
    target.syncRightTextView = null;
    target.cleanProgressTextView = null;
    target.welcomeButton = null;
    target.welcomeBoardToolbar = null;
    target.welcomeSlimCheck = null;
    target.rootView = null;
    target.syncItem = null;
    target.syncImage = null;
  }
}
