/*
 * Shows the secret album screen. onCreate sets the layout and toolbar, binds the views, and calls
 * loadSession. loadSession either waits behind a progress dialog for the session library model's
 * local files, or goes straight to initContentFragment when there is no model. initContentFragment
 * reuses or adds the content fragment, registers a SecretEventListener with AlbumHelper, shows the
 * menu and starts the stay timer. onDestroy reports the timer's duration and clears that listener.
 * Pause and resume are forwarded to the fragment when it is a ContentFragment, and every resume
 * also runs checkAuthSetup. Most methods first let PatchProxy run a patch in place of their body.
 */
package lorriren.secret.feature;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.BeanKeys;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.StayTimer;
import rx.Subscriber;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.ToastUtils;
import lorriren.model.LibraryModel;
import lorriren.model.data.LocalFileMedia;
import lorriren.presentation.module.proxy.SecretProxy;
import lorriren.presentation.ui.BaseActivity;
import lorriren.presentation.ui.BaseFragment;
import lorriren.presentation.ui.ContentFragment;
import lorriren.secret.R;
import lorriren.ui.feature.secret.SecretManager;

public class SecretAlbumActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when the current fragment is a ContentFragment. It stays null during loading or for
     * other fragment types, so pause and resume forwarding is skipped.
     */
    private ContentFragment contentFragment;
    /**
     * The fragment in R.id.content, found or created in initContentFragment. onMenuClick casts it
     * to BaseFragment.
     */
    private Fragment currentFragment;
    /**
     * Started only in initContentFragment, and read in onDestroy for the stay event.
     */
    StayTimer stayTimer = new StayTimer();

    /**
     * Filled by ButterKnife.bind in onCreate; the generated binding looks these views up by
     * R.id.toolbar and R.id.settings_btn.
     */
    @BindView(2131494269)
    Toolbar toolbar;

    @BindView(2131494120)
    View menu;

    /**
     * Called on every resume. A toast appears only when a fingerprint setup is pending, and the
     * pending flag is cleared in both branches.
     */
    public void checkAuthSetup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7529, new Class[0], Void.TYPE);
        } else if (SecretManager.getInstance().isFingerprintPending()) {
            // setFingerprintEnabled(true) reports whether enabling worked, and that result picks
            // which toast is shown.
            if (SecretManager.getInstance().setFingerprintEnabled(true)) {
                ToastUtils.showToast(this, R.string.auth_toast_didSetupTouchId);
            } else {
                ToastUtils.showToast(this, R.string.auth_toast_didNotSetupTouchId);
            }
            SecretManager.getInstance().clearFingerprintPending();
        } else {
            SecretManager.getInstance().clearFingerprintPending();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7530, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7530, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // A pause can arrive while files are still loading, before contentFragment is set, so the
        // null check is needed.
        if (this.contentFragment != null) {
            this.contentFragment.onHostPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7531, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7531, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (this.contentFragment != null) {
            this.contentFragment.onHostResume();
        }
        // Runs after the fragment has been resumed, on every resume, including the first one after
        // onCreate.
        checkAuthSetup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7532, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7532, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_album);
        setToolbar(true, R.string.secret_album);
        // Binding must follow setContentView so the views exist. loadSession depends on it,
        // because showMenu uses the bound menu view.
        ButterKnife.bind(this);
        // Content setup starts here, either at once or after the local files finish loading.
        loadSession();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 7533, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 7533, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7534, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7534, new Class[0], Void.TYPE);
            return;
        }
        // If the screen closes while still loading, initContentFragment never ran, so the timer
        // was never started.
        Analytics2.track("secret_album_stay", this.stayTimer.getDuration());
        // Drops the listener that holds this screen, so AlbumHelper's weak entry for it can go.
        AlbumHelper.events(this).register(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7535, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7535, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Only requestCode 1 with RESULT_OK reloads the album. Every result still reaches
        // super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AlbumHelper.getInstance(this).reload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Fragment createContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7536, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7536, new Class[0], Fragment.class);
        }
        // Asks the SecretProxy service for a tag grid fragment with argument 101. Whether the
        // result is a ContentFragment or a BaseFragment decides pause/resume forwarding and the
        // menu listener.
        return ServiceLocator2.getService(SecretProxy.class).providerTagGridFragment(101);
    }

    private void initContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7537, new Class[0], Void.TYPE);
            return;
        }
        try {
            // A fragment already in R.id.content, such as one restored after recreation, is reused
            // instead of adding a second one.
            this.currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (this.currentFragment == null) {
                this.currentFragment = createContentFragment();
                // The commit is synchronous, so the instanceof checks below already see the new
                // fragment. It is allowed after state is saved, which matters because this can run
                // from the async load callback.
                getSupportFragmentManager().beginTransaction().add(R.id.content, this.currentFragment).commitNowAllowingStateLoss();
            }
            if (this.currentFragment instanceof ContentFragment) {
                this.contentFragment = (ContentFragment) this.currentFragment;
            }
            // Registers a new listener each time this runs; onDestroy registers null to drop it.
            AlbumHelper.events(this).register(new SecretEventListener(this));
            showMenu();
            this.stayTimer.start();
        } catch (Exception e) {
            Logger2.error("EP_SecAlbumActivity", Log.getStackTraceString(e));
        }
    }

    /**
     * The Void argument is unused; the method opens the set-password screen through SecretProxy.
     */
    final void gotoSetPassword(Void v) {
        ServiceLocator2.getService(SecretProxy.class).gotoSetPasswordActivity(this);
    }

    private void showMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7538, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7538, new Class[0], Void.TYPE);
            return;
        }
        // The button shows even when no click listener is set.
        this.menu.setVisibility(View.VISIBLE);
        // The listener is attached only for a BaseFragment, because onMenuClick casts
        // currentFragment to that type.
        if (this.currentFragment instanceof BaseFragment) {
            this.menu.setOnClickListener(new MenuClickListener(this));
        }
    }

    /**
     * Called only through the listener that showMenu attaches, which happens only when
     * currentFragment is a BaseFragment, so the cast holds.
     */
    final void onMenuClick(View v) {
        ((BaseFragment) this.currentFragment).onMenuClick(v);
    }

    private void loadSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7539, new Class[0], Void.TYPE);
            return;
        }
        // With no session library model registered, the content is set up at once and no dialog is
        // shown.
        LibraryModel libraryModel = (LibraryModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        if (libraryModel != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(ServiceLocator2.getService(SecretProxy.class).provideApplication().getApplicationContext().getString(R.string.general_loading));
            progressDialog.show();
            // Taps outside the dialog do not dismiss it; it goes away only when loading completes
            // or fails.
            progressDialog.setCanceledOnTouchOutside(false);
            // The content is set up once loading ends, whether it succeeded or not.
            connect(libraryModel.getLocalFiles().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new Subscriber() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Items are ignored; only the end of the stream matters here.
                public void onItem(LocalFileMedia localFileMedia) {
                }

                @Override
                public void onNext(Object item) {
                    onItem((LocalFileMedia) item);
                }

                @Override
                public void onCompleted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7542, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7542, new Class[0], Void.TYPE);
                        return;
                    }
                    // Runs on the main thread because of observeOn, so the dialog and the fragment
                    // transaction are handled on the UI thread.
                    DialogUtils.dismiss(progressDialog);
                    SecretAlbumActivity.this.initContentFragment();
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 7543, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 7543, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    // The error itself is neither logged nor shown to the user.
                    DialogUtils.dismiss(progressDialog);
                    SecretAlbumActivity.this.initContentFragment();
                }
            });
            // Returns so that initContentFragment runs once, from a subscriber callback, rather
            // than also here.
            return;
        }
        initContentFragment();
    }
}
