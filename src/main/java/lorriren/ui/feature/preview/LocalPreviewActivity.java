/*
 * Opens a preview of local media in a dialog configured from intent extras. onCreate reads the
 * extras first. It then optionally lets the window show over the lock screen, with a receiver that
 * finishes on screen off, and optionally forces full brightness, all before calling
 * super.onCreate. The dialog is shown at once when storage permission is granted; otherwise it is
 * deferred to a permission request screen. onDestroy unregisters the screen-off receiver, and
 * finish logs the stack of whoever called it.
 */
package lorriren.ui.feature.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.App;
import lorriren.PermissionChecker;
import lorriren.StatusBarUtils;
import lorriren.common.util.Logger2;
import lorriren.presentation.ui.BaseActivity;
import lorriren.presentation.ui.RequestPermissionActivity;

import java.util.List;

public class LocalPreviewActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Wall time of the latest onCreate; because it is static, all instances share it.
     */
    static long createTime = 0L;
    /**
     * Permission set sent to the request screen when PermissionChecker reports it missing.
     */
    private static final String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private boolean imageOnly = false;
    private List<String> previewDirs = null;
    private boolean showAllMedias = false;
    private boolean showCurrentOnly = false;
    /**
     * Stays -1 only when the intent has no extras; when extras are present, a missing time_since
     * reads as 0, since getLong defaults to 0.
     */
    private long captureTime = -1L;
    private int sortType = -1;
    /**
     * Set only by the VIEW_WHEN_LOCKED action; it controls both the lock screen flag and the
     * registration of screenOffReceiver.
     */
    private boolean finishOnScreenOff;
    private LocalPreviewActivity.AutoFinishReceiver screenOffReceiver;
    private boolean maxBrightness;
    private String action = "";

    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13414, new Class[0], Void.TYPE);
        } else {
            // Finishes directly with no prompt; the overridden finish below still logs.
            this.finish();
        }
    }

    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13415, new Class[0], Void.TYPE);
        } else {
            // super.finish runs before the log. The exception is built only to capture a stack
            // trace and is never thrown.
            super.finish();
            // Logs the call site of finish()
            Logger2.log("EP_LocalPrActivity", String.format("finish in stacktrace: %s", Log.getStackTraceString(new RuntimeException("SelfTest"))));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 13416, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 13416, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            App.getInstance().log("LocalPreviewActivity.onCreate start");
            createTime = System.currentTimeMillis();
            // Extras are read first because the window flags and brightness below depend on them,
            // and those window changes are made before super.onCreate.
            this.readIntentExtras();
            if (this.finishOnScreenOff) {
                // Show over the lock screen and close once the screen turns off
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                this.screenOffReceiver = new LocalPreviewActivity.AutoFinishReceiver();
                // Registered only in screen-off mode; onDestroy unregisters it under the same
                // condition.
                this.registerReceiver(this.screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
            }

            if (this.maxBrightness) {
                WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
                // BRIGHTNESS_OVERRIDE_FULL sets full brightness for this window only, leaving the
                // system setting unchanged.
                attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
                this.getWindow().setAttributes(attrs);
            }

            App.getInstance().log("LocalPreviewActivity.onCreate before super.onCreate");
            super.onCreate(savedInstanceState);
            App.getInstance().log("LocalPreviewActivity.onCreate after super.onCreate");
            StatusBarUtils.setLightStatusBar(this.getWindow(), false);
            Runnable showPreviewAction = new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13420, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13420, new Class[0], Void.TYPE);
                    } else {
                        GuestPreviewDialog dialog = new GuestPreviewDialog();
                        // The dialog receives every value read from the extras, including the
                        // screen-off flag.
                        dialog.setup(LocalPreviewActivity.this, LocalPreviewActivity.this.action, LocalPreviewActivity.this.imageOnly, LocalPreviewActivity.this.previewDirs, LocalPreviewActivity.this.showAllMedias, LocalPreviewActivity.this.showCurrentOnly, LocalPreviewActivity.this.sortType, LocalPreviewActivity.this.captureTime, LocalPreviewActivity.this.finishOnScreenOff);
                        dialog.show(LocalPreviewActivity.this.getSupportFragmentManager(), "guest_preview");
                        // The close listener is attached after show and is given this activity.
                        dialog.setOnCloseListener(new GuestPreviewCallback(LocalPreviewActivity.this));
                    }
                }

                final void finishActivity() {
                    LocalPreviewActivity.this.finish();
                }
            };
            // Without the permission the preview is not shown now; instead the runnable goes into
            // a PermissionGrantCallback that is passed to the request screen.
            if (!PermissionChecker.checkPermissions(this)) {
                this.startActivity(RequestPermissionActivity.createIntent(this, storagePermissions, new PermissionGrantCallback(this, showPreviewAction)));
            } else {
                showPreviewAction.run();
            }

            App.getInstance().log("LocalPreviewActivity.onCreate end");
        }
    }

    /**
     * A true result runs the deferred action, and a false result finishes the activity instead.
     */
    final void runOrFinish(Runnable action, boolean result) {
        if (result) {
            action.run();
        } else {
            this.finish();
        }

    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13417, new Class[0], Void.TYPE);
        } else {
            // Both checks are needed: the receiver exists only in screen-off mode, and nulling it
            // prevents a second unregister.
            if (this.finishOnScreenOff && this.screenOffReceiver != null) {
                this.unregisterReceiver(this.screenOffReceiver);
                this.screenOffReceiver = null;
            }

            super.onDestroy();
        }
    }

    @Override
    public boolean needCheckStoragePermission() {
        return false;
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13418, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13418, new Class[0], Void.TYPE);
        } else {
            Bundle extras = this.getIntent().getExtras();
            // With no extras or an empty bundle, every field keeps its declared default and action
            // stays empty.
            if (extras != null && extras.size() > 0) {
                this.action = this.getIntent().getAction();
                // getAction may return null, and TextUtils.isEmpty catches that before equals is
                // called.
                if (!TextUtils.isEmpty(this.action) && this.action.equals("com.obtatec.gallery.intent.action.VIEW_WHEN_LOCKED")) {
                    this.finishOnScreenOff = true;
                }

                this.imageOnly = extras.getInt("gallery_type") > 0;
                this.previewDirs = extras.getStringArrayList("gallery_directories");
                // gallery_all_medias is three-way: above 0 shows all medias, below 0 only the
                // current one, and 0 leaves both false, so the two flags are never true together.
                this.showAllMedias = extras.getInt("gallery_all_medias") > 0;
                this.showCurrentOnly = extras.getInt("gallery_all_medias") < 0;
                // A missing gallery_sort keeps -1, while a missing gallery_type reads as 0,
                // meaning not image only.
                this.sortType = extras.getInt("gallery_sort", -1);
                this.captureTime = extras.getLong("time_since");
                this.maxBrightness = extras.getBoolean("set_max_brightness", false);
                Logger2.log("EP_LocalPrActivity", String.format("imageOnly=%s, previewDirs=%s, showAllMedias=%s,showCurrentOnly=%s, sortType=%s and screeOffCaptureTime=%s", this.imageOnly, this.previewDirs == null ? "null" : this.previewDirs.toString(), this.showAllMedias, this.showCurrentOnly, this.sortType, this.captureTime));
            }
        }
    }

    class AutoFinishReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect patchRedirect;

        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, patchRedirect, false, 13422, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, patchRedirect, false, 13422, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                LocalPreviewActivity.this.finish();
            }

        }
    }
}
