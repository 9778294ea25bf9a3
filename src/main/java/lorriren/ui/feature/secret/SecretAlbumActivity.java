/*
 * Hosts the secret album screen behind a secured window. Creation binds the views, then
 * loadSession runs setupFragment either at once or after a session LibModel finishes loading.
 * setupFragment reuses or adds the content fragment, links settings verification to opening
 * settings, configures the toolbar and starts the session tracker, whose stop value is reported
 * when the activity is destroyed. Pause and resume are passed on to the fragment when it is a
 * ResumableView, and every resume also settles any pending Touch ID setup.
 */
package lorriren.ui.feature.secret;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.R;
import lorriren.model.LibModel;
import lorriren.model.data.LocalMedia;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.base.ContentFragment;
import lorriren.ui.feature.smartalbum.SmartAlbumFragment;
import lorriren.ui.widget.ResumableView;
import lorriren.util.AppActivity;
import lorriren.Navigator;
import lorriren.util.analytics.Analytics;
import lorriren.util.analytics.Analytics3;
import lorriren.util.analytics.SessionTracker;
import solid.util.DialogUtils;
import solid.util.Logger;
import solid.util.Toaster;

import rx.Subscriber;

public class SecretAlbumActivity extends AppActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.settings_btn) View menu;

    /**
     * Started at the end of setupFragment and stopped in onDestroy, where the value returned by
     * stop is sent to analytics.
     */
    SessionTracker lockHelper = new SessionTracker();

    private Fragment fragment;
    /**
     * Stays null until setupFragment finds a ResumableView fragment, and also during session
     * loading, which is why onPause and onResume check it.
     */
    private ResumableView screen;

    /**
     * When a Touch ID setup is pending, enabling it is attempted and a toast reports the outcome.
     * The pending flag is reset on every call, pending or not.
     */
    public void checkTouchId() {
        if (SecretManager.getInstance().isTouchIdPending()) {
            if (SecretManager.getInstance().enableTouchId(true)) {
                Toaster.show(this, R.string.auth_toast_didSetupTouchId);
            } else {
                Toaster.show(this, R.string.auth_toast_didNotSetupTouchId);
            }
        }
        SecretManager.getInstance().resetTouchIdPending();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE is set before any content exists, so the album is kept out of screenshots
        // and non-secure displays from the start.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_secret_album);
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind because setupFragment, reached from here, uses the bound
        // toolbar and menu.
        loadSession();
    }

    @Override protected void onPause() {
        super.onPause();
        if (screen != null) {
            screen.pause();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (screen != null) {
            screen.resume();
        }

        // Called on every resume, so a Touch ID setup marked pending elsewhere is finished when
        // the user returns here.
        checkTouchId();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override protected void onDestroy() {
        // The tracker is stopped here, before super.onDestroy, and its result is reported once per
        // activity instance.
        Analytics3.trackSecretAlbumStay(lockHelper.stop());
        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for request code 1 that returned RESULT_OK calls onVerified. Every result
        // is still passed to super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            SecretAuthHelper.of(this).onVerified();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called only when R.id.content holds no fragment yet.
     */
    protected Fragment createFragment() {
        return SmartAlbumFragment.newInstance(101);
    }

    private void setupFragment() {
        try {
            // An existing fragment, for example one restored after recreation, is reused so that a
            // second copy is not added.
            fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragment == null) {
                fragment = createFragment();
                // Committing now attaches the fragment synchronously, so the instanceof checks and
                // setupToolbar below see it. Allowing state loss avoids the exception a commit
                // would throw after the state is saved.
                getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitNowAllowingStateLoss();
            }

            if (fragment instanceof ResumableView) {
                screen = (ResumableView) fragment;
            }

            // The result passed to c is cast to Void and handed to openSettings.
            SecretAuthHelper.verify(this).c((Object result) -> openSettings((Void) result));

            setupToolbar();

            lockHelper.start();
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.d("SecretAlbumActivity", e.toString());
            }
        }
    }

    void openSettings(Void v) {
        Navigator.toSecretSettings(this);
        Analytics.clickSecretSettings();
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.secret_album);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        // The settings button is always made visible, but it only gets a click listener when the
        // fragment is a ContentFragment.
        menu.setVisibility(View.VISIBLE);
        if (fragment instanceof ContentFragment) {
            menu.setOnClickListener(v -> onMenuClick(v));
        }
    }

    void onNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * The cast depends on setupToolbar attaching this listener only for a ContentFragment.
     */
    void onMenuClick(View v) {
        ((ContentFragment) fragment).showMenu(v);
    }

    /**
     * If a model is registered under "session_lib_model", a progress dialog that ignores outside
     * touches is shown and the fragment is set up from the n_ or a callback. Without such a model,
     * setup happens immediately.
     */
    private void loadSession() {
        // Yields null when no model is registered under the key. The else branch then sets up the
        // fragment at once.
        LibModel libModel = (LibModel) ServiceLocator.getInstance().get("session_lib_model");
        if (libModel != null) {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(App.getInstance().getApplicationContext().getString(R.string.general_loading));
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);

            libModel.load(this)
                    .b(rx.schedulers.Schedulers.b())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .b(new Subscriber<LocalMedia>() {
                        // Loaded items are ignored. Only the end of the stream matters here.
                        @Override public void a_(LocalMedia localMedia) {

                        }

                        @Override public void n_() {
                            DialogUtils.dismiss(progressDialog);
                            setupFragment();
                        }

                        // The error path also dismisses the dialog and sets up the fragment, so
                        // the album still appears when the session load fails.
                        @Override public void a(Throwable e) {
                            DialogUtils.dismiss(progressDialog);
                            setupFragment();
                        }
                    });
        } else {
            setupFragment();
        }
    }
}
