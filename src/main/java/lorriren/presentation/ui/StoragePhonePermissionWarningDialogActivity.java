/*
 * Shows a non-cancelable dialog asking for storage write permission, and on any dialog action
 * launches RequestPermissionActivity for it. A denied result shows the dialog again, so the
 * activity stays open until permission is granted. On a grant, if the app model reports a
 * logged-in user and the session's init phase is 100, it requests a sync on an IO thread and then,
 * on the main thread, marks device media as changed with the PERMISSION_GRANTED reason. In every
 * granted case the activity then closes.
 */
package lorriren.presentation.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.SimpleSubscriber2;
import lorriren.BeanKeys;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.WindowUtils;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.data.TriggerReason;
import lorriren.service.SyncManager;
import lorriren.string_resources.R;

public class StoragePhonePermissionWarningDialogActivity extends Activity {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * This is the only permission requested. RequestPermissionActivity drops it from the request if
   * it is already granted.
   */
  private static final String[] storagePermissions = new String[] {
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
  };

  @Override public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 6403,
        new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 6403,
          new Class[]{Bundle.class}, Void.TYPE);
      return;
    }
    super.onCreate(savedInstanceState);
    // This sets up the activity's own window; showPermissionDialog sets up the dialog's window
    // separately, after show.
    WindowUtils.prepareDialogWindow(getWindow());
    showPermissionDialog();
  }

  private void showPermissionDialog() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 6404, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 6404, new Class[0],
          Void.TYPE);
      return;
    }
    // cancelable(false) stops back-press and outside-touch dismissal, so the dialog can only be
    // left through one of its actions.
    MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.permission)
        .content(R.string.permission_request_content)
        .positiveText(R.string.permission_request_confirm)
        .onAny(new DialogCallback(this))
        .cancelable(false)
        .build();
    dialog.show();
    WindowUtils.prepareDialogWindow(dialog.getWindow());
  }

  /**
   * The button pressed is ignored; every action leads to the permission request.
   */
  final void onDialogAction(MaterialDialog dialog, DialogAction which) {
    requestStoragePermission();
  }

  private void requestStoragePermission() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 6405, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 6405, new Class[0],
          Void.TYPE);
      return;
    }
    startActivity(
        RequestPermissionActivity.createIntent(this, storagePermissions, new PermissionResultCallback(this)));
  }

  /**
   * A denial shows the dialog again instead of closing, which repeats the ask-and-request cycle
   * until the user grants.
   */
  final void onPermissionResult(boolean granted) {
    if (!granted) {
      showPermissionDialog();
    } else {
      if (((AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL)).hasLoggedIn()) {
        SessionModel sessionModel = (SessionModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL);
        SyncManager syncSpirit = (SyncManager) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_SYNC_SPIRIT);
        // Any init phase other than 100 closes the activity without syncing.
        if (sessionModel.getInitPhase() != 100) {
          onBackPressed();
          return;
        }
        // The callable runs on an IO thread and onNext arrives on the main thread. The activity
        // closes right after subscribing, without waiting for this chain to finish.
        createSyncObservable(syncSpirit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
          public static ChangeQuickRedirect quickRedirect;

          @Override
          public void onNext(Object obj) {
            onSyncComplete((Void) obj);
          }

          public void onSyncComplete(Void aVoid) {
            if (PatchProxy.isSupport(new Object[]{aVoid}, this, quickRedirect, false, 6410,
                new Class[]{Void.class}, Void.TYPE)) {
              PatchProxy
                  .accessDispatch(new Object[]{aVoid}, this, quickRedirect, false, 6410,
                      new Class[]{Void.class}, Void.TYPE);
            } else {
              syncSpirit.setDeviceMediaChanged(TriggerReason.PERMISSION_GRANTED);
            }
          }
        });
      }
      onBackPressed();
    }
  }

  private Observable<Void> createSyncObservable(final SyncManager syncSpirit) {
    if (PatchProxy.isSupport(new Object[]{syncSpirit}, this, quickRedirect, false, 6406,
        new Class[]{SyncManager.class}, Observable.class)) {
      return (Observable) PatchProxy
          .accessDispatch(new Object[]{syncSpirit}, this, quickRedirect, false, 6406,
              new Class[]{SyncManager.class}, Observable.class);
    }
    return Observable.fromCallable(new SyncCallable(syncSpirit));
  }

  /**
   * Returns null because the Observable is typed Void; the only work is requestSync with the
   * PERMISSION_GRANTED reason.
   */
  static final Void startSync(SyncManager syncSpirit) {
    syncSpirit.requestSync(TriggerReason.PERMISSION_GRANTED);
    return null;
  }

  /**
   * Both overloads are empty and do not call super, so this activity saves no state.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
  }
}
