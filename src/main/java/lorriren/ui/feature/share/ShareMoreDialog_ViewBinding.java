/*
 * Connects a ShareMoreDialog's fields and click handlers to the views in its layout, in the
 * pattern ButterKnife uses for its bindings. The constructor finds each required view by id and
 * stores four item views and two text views on the target. It also wires six views to debounced
 * click listeners that call the target's handler methods, and keeps its own references to those
 * clickable views. unbind clears the target's fields and detaches the listeners. It may run only
 * once, because it nulls target and throws on a second call.
 */
package lorriren.ui.feature.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;

public class ShareMoreDialog_ViewBinding<T extends ShareMoreDialog> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here marks the binding as already
   * cleared.
   */
  protected T target;

  /**
   * Clickable views are held here only so unbind can remove their listeners later.
   */
  private View removeItemView;

  private View backupItemView;

  private View noAutoSyncItemView;

  private View noBackupItemView;

  private View slideShowView;

  private View mediaLockView;

  /**
   * Each lookup throws if the id is missing from source, naming the field or method in the
   * message. A layout lacking any of these views therefore fails at bind time, not on the first
   * click.
   */
  public ShareMoreDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.media_remove, "field 'removeItem' and method 'onRemove'");
    target.removeItem = view;
    removeItemView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a quick double tap calls onRemove only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRemove();
      }
    });
    target.removeBtn = Utils.findRequiredViewAsType(source, R.id.remove_btn, "field 'removeBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backup_btn, "field 'backupItem' and method 'backup'");
    target.backupItem = view;
    backupItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backup();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_auto_sync_btn, "field 'noAutoSyncItem' and method 'noAutoSync'");
    target.noAutoSyncItem = view;
    noAutoSyncItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.noAutoSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_backup_btn, "field 'noBackupItem' and method 'noBackup'");
    target.noBackupItem = view;
    noBackupItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.noBackup();
      }
    });
    target.encrypedTv = Utils.findRequiredViewAsType(source, R.id.encryped_tv, "field 'encrypedTv'", TextView.class);
    // These two views are bound only for clicks. No target field receives them, so unbind has no
    // target field to null for them.
    view = Utils.findRequiredView(source, R.id.slide_show_btn, "method 'slideMedias'");
    slideShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.slideMedias();
      }
    });
    view = Utils.findRequiredView(source, R.id.media_lock_btn, "method 'lockMedia'");
    mediaLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.lockMedia();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind lands here, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.removeItem = null;
    target.removeBtn = null;
    target.backupItem = null;
    target.noAutoSyncItem = null;
    target.noBackupItem = null;
    target.encrypedTv = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture target.
    removeItemView.setOnClickListener(null);
    removeItemView = null;
    backupItemView.setOnClickListener(null);
    backupItemView = null;
    noAutoSyncItemView.setOnClickListener(null);
    noAutoSyncItemView = null;
    noBackupItemView.setOnClickListener(null);
    noBackupItemView = null;
    slideShowView.setOnClickListener(null);
    slideShowView = null;
    mediaLockView.setOnClickListener(null);
    mediaLockView = null;

    this.target = null;
  }
}
