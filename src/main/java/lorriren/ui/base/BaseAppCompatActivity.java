/*
 * Base activity that sets up a shared toolbar shell layout, asks a subclass-supplied
 * ActivityDelegate for the inner layout, and inflates that layout into the shell's content
 * container. It then forwards lifecycle, back-press and state-saving calls to that delegate. The
 * delegate is created once in onCreate and every later callback uses it, so createDelegate must
 * return a usable object. On API 23 (M) and later, the status bar is made translucent, with light
 * mode following the presentation theme.
 */
package lorriren.ui.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ServiceLocator2;
import lorriren.StatusBarUtils;
import lorriren.WindowUtils;
import lorriren.presentation.ActivityDelegate;
import lorriren.presentation.ActivityHost;
import lorriren.presentation.module.proxy.PresentationProxy;
import lorriren.presentation.ui.BaseActivity;

public abstract class BaseAppCompatActivity extends BaseActivity
        implements ActivityHost {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.decor_content_view) ViewGroup contentView;

    private ActivityDelegate delegate;

    /**
     * The delegate gets the first chance at back; the default handling runs only when it returns
     * false.
     */
    @Override public void onBackPressed() {
        if (!delegate.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Teardown callbacks notify the delegate before the superclass, while start and resume notify
     * it after, so the delegate runs inside the activity's active span.
     */
    @Override public void onPause() {
        delegate.onPause();
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override public Activity getActivity() {
        return this;
    }

    public abstract ActivityDelegate createDelegate();

    public boolean useToolbar() {
        return true;
    }

    @Override public void setTitle(int titleId) {
        setToolbar(true, titleId);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The shell must be set and bound before the delegate runs, because contentView comes from
        // this binding.
        setContentView(R.layout.activity_toolbar);
        ButterKnife.bind(this);

        // useToolbar is read before the delegate exists, so overrides cannot rely on it.
        boolean showToolbar = useToolbar();

        delegate = createDelegate();
        // The delegate picks its layout from the intent's data URI, its extras and any saved
        // state.
        int layoutRes = delegate.getLayoutRes(getIntent().getData(), getIntent().getExtras(), savedInstanceState);
        getLayoutInflater().inflate(layoutRes, contentView);
        delegate.onContentReady(contentView);

        WindowUtils.setup(getWindow());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarUtils.setLightMode(getWindow(), ServiceLocator2.get(PresentationProxy.class).isThemeLight());
            StatusBarUtils.setTranslucent(getWindow());
        }

        if (showToolbar) {
            setToolbar(true, -1);
        }
    }

    @Override public void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override public void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @Override public void onDestroy() {
        delegate.onDestroy();
        // Swapping in an empty View detaches the inflated hierarchy before the superclass finishes
        // destruction.
        setContentView(new View(this));
        super.onDestroy();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }
}
