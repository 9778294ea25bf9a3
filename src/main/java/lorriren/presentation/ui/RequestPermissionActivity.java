/*
 * Shows a short-lived activity that asks for a set of runtime permissions and reports one
 * granted-or-denied verdict back to the caller. createIntent puts the permission names and a
 * Messenger into the Intent; the Messenger wraps a main-looper Handler that turns the reply's arg1
 * into a PermissionCallback.onResult call. onCreate narrows the names to those not yet granted and
 * stores them in pendingPermissions, then either requests them or reports granted at once.
 * onRequestPermissionsResult folds the per-permission answers into one verdict. Each reporting
 * path sends one message through the Messenger and then closes the activity via onBackPressed.
 */
package lorriren.presentation.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PersistableBundle;
import android.os.RemoteException;
import androidx.core.app.ActivityCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import lorriren.WindowUtils;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.ToastUtils;

import java.util.List;

public class RequestPermissionActivity extends Activity {

  /**
   * PatchProxy.isSupport reads this at the top of each method; when it reports a redirect, the
   * call goes to PatchProxy.accessDispatch and the method's own body is skipped.
   */
  public static ChangeQuickRedirect quickRedirect;
  /**
   * onCreate fills this with the requested names that are not granted yet, and
   * requestMissingPermissions reads it, so it must be set before that call.
   */
  private String[] pendingPermissions;

  /**
   * The callback is not written into the Intent; the anonymous Handler captures it, and only the
   * Messenger travels as a Parcelable extra. The result comes back as a Message whose arg1 is 1
   * for granted and 0 for denied.
   */
  public static Intent createIntent(Context context, String[] permissions,
      final PermissionCallback callback) {
    if (PatchProxy.isSupport(new Object[]{context, permissions, callback}, null, quickRedirect, true, 6390,
        new Class[]{Context.class, String[].class, PermissionCallback.class}, Intent.class)) {
      return (Intent) PatchProxy
          .accessDispatch(new Object[]{context, permissions, callback}, null, quickRedirect, true,
              6390, new Class[]{Context.class, String[].class, PermissionCallback.class},
              Intent.class);
    }
    Intent intent = new Intent(context, RequestPermissionActivity.class);
    intent.putExtra("messenger", new Messenger(new Handler(Looper.getMainLooper()) {
      public static ChangeQuickRedirect quickRedirect;

      @Override
      public void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, 6396,
            new Class[]{Message.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, 6396,
              new Class[]{Message.class}, Void.TYPE);
        } else {
          super.handleMessage(msg);
          // Any arg1 other than 1 counts as denied. notifyPermissionDenied sends 0 and
          // notifyPermissionGranted sends 1.
          callback.onResult(msg.arg1 == 1);
        }
      }
    }));
    intent.putExtra("permissions", permissions);
    return intent;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 6391,
        new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 6391,
          new Class[]{Bundle.class}, Void.TYPE);
    } else {
      super.onCreate(savedInstanceState);
      WindowUtils.preparePermissionWindow(getWindow());
      // Keep only the permissions that are not granted yet.
      Observable.from(getIntent().getStringArrayExtra("permissions")).filter(
          new Func1() {
            public static ChangeQuickRedirect quickRedirect;

            public Boolean isMissing(String permission) {
              if (PatchProxy.isSupport(new Object[]{permission}, this, quickRedirect, false, 6398,
                  new Class[]{String.class}, Boolean.class)) {
                return (Boolean) PatchProxy
                    .accessDispatch(new Object[]{permission}, this, quickRedirect, false, 6398,
                        new Class[]{String.class}, Boolean.class);
              }
              // For example, if two permissions are requested and the first is already granted,
              // only the second passes the filter and reaches pendingPermissions.
              return ActivityCompat
                  .checkSelfPermission(RequestPermissionActivity.this, permission)
                  != PackageManager.PERMISSION_GRANTED;
            }

            // The raw Func1 hands in Object, so call casts to String and delegates to isMissing.
            @Override public Object call(Object obj) {
              return isMissing((String) obj);
            }
          }).toList().subscribe(new Action1() {
        public static ChangeQuickRedirect quickRedirect;

        public void storeMissingPermissions(List<String> permissions) {
          if (PatchProxy
              .isSupport(new Object[]{permissions}, this, quickRedirect, false, 6397,
                  new Class[]{List.class}, Void.TYPE)) {
            PatchProxy
                .accessDispatch(new Object[]{permissions}, this, quickRedirect, false, 6397,
                    new Class[]{List.class}, Void.TYPE);
          } else {
            // Observable.from over an array with no scheduler emits on the calling thread, so this
            // assignment finishes before subscribe returns and before requestMissingPermissions
            // runs. When every permission is already granted, the result is an empty array rather
            // than null.
            RequestPermissionActivity.this.pendingPermissions = permissions.toArray(new String[0]);
          }
        }

        @Override public void call(Object obj) {
          storeMissingPermissions((List) obj);
        }
      });
      // Runtime permission requests exist only from API 23. Below that, the permissions were
      // granted at install, so nothing is requested and granted is reported at once.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        requestMissingPermissions();
      } else {
        notifyPermissionGranted();
        onBackPressed();
      }
    }
  }

  /**
   * Reports granted and closes at once when every requested permission was already granted,
   * because the list is empty then.
   */
  @TargetApi(23) private void requestMissingPermissions() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 6392, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 6392, new Class[0],
          Void.TYPE);
    } else if (!CollectionUtils.isEmpty(this.pendingPermissions)) {
      // The request code 111 must match the check in onRequestPermissionsResult; with any other
      // code, every answer would be reported as denied.
      requestPermissions(this.pendingPermissions, 111);
    } else {
      notifyPermissionGranted();
      onBackPressed();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (PatchProxy
        .isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this,
            quickRedirect, false, 6393, new Class[]{Integer.TYPE, String[].class, int[].class},
            Void.TYPE)) {
      PatchProxy
          .accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this,
              quickRedirect, false, 6393,
              new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
      return;
    }
    // The loop runs only for our request code and a non-empty result; anything else falls through
    // to the denied path at the end.
    if (requestCode == 111 && grantResults.length != 0) {
      int i = 0;
      int length = grantResults.length;
      // With grantResults {GRANTED, DENIED}, the loop stops at index 1, reports denied and
      // returns. With {GRANTED, GRANTED}, it runs to the end and reports granted.
      while (i < length) {
        // One denied entry makes the whole request count
        // as denied. Granted is reported only if every entry is granted.
        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
          super.onRequestPermissionsResult(requestCode, permissions, grantResults);
          notifyPermissionDenied();
          onBackPressed();
          return;
        }
        i++;
      }
      notifyPermissionGranted();
      onBackPressed();
      return;
    }
    // Reached when the request code differs or grantResults is empty; both cases are reported as
    // denied.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    notifyPermissionDenied();
    onBackPressed();
  }

  private void notifyPermissionDenied() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 6394, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 6394, new Class[0],
          Void.TYPE);
      return;
    }
    // Only the denied path shows a toast; the granted path reports silently.
    ToastUtils.show(this, "获取权限失败");
    // This reads the Messenger extra stored by createIntent. If send throws, the exception is only
    // printed and the caller's callback never runs for this request.
    Messenger messenger = (Messenger) getIntent().getParcelableExtra("messenger");
    Message message = Message.obtain();
    message.arg1 = 0;
    try {
      messenger.send(message);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  private void notifyPermissionGranted() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 6395, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 6395, new Class[0],
          Void.TYPE);
      return;
    }
    Messenger messenger = (Messenger) getIntent().getParcelableExtra("messenger");
    Message message = Message.obtain();
    message.arg1 = 1;
    try {
      messenger.send(message);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Both overloads are left empty without calling super, so no instance state is written for this
   * activity.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
  }

  /**
   * onResult runs on the main thread, because the Handler built in createIntent is bound to the
   * main looper.
   */
  public interface PermissionCallback {
    void onResult(boolean granted);
  }
}
