/*
 * Base for auth scene views that switch between a progress view and a content view, hide and show
 * the soft keyboard, and hold the scene's RxJava subscriptions. ButterKnife fills progress and
 * contentView in onFinishInflate, so the show and hide methods need inflation to have finished.
 * Subclasses start work with showProgress or startAction and return to the form with showContent.
 * A back press while progress is visible returns to the content instead of leaving. Detaching from
 * the window unsubscribes every request added through addSubscription. Each method with a
 * PatchProxy check hands the call to a registered Robust patch and then skips its own body.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BackPressHandler;
import lorriren.R;
import lorriren.presentation.widget.BaseSceneView;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class AbsActionSceneView extends BaseSceneView implements BackPressHandler {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Both MediaItem subclasses read this and post to it only when it is not null.
     */
    protected Handler handler = new WeakReference<>(new Handler()).get();

    protected MediaItem mediaItem;

    /** The scene's requests, dropped when the scene leaves the window. */
    private final CompositeSubscription sceneSubscriptions = new CompositeSubscription();

    @BindView(R.id.progress)
    View progress;

    @BindView(R.id.content)
    View contentView;

    public AbsActionSceneView(Context context) {
        super(context);
        // The keyboard helper shows the keyboard either after a delay through handler or at once
        // through showKeyBoard. Both constructors build the same helper, each with its own patch
        // id.
        mediaItem = new MediaItem() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            void showKeyboardDelayed(EditText text) {
                if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, 10468, new Class[]{EditText.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, 10468, new Class[]{EditText.class}, Void.TYPE);
                } else if (AbsActionSceneView.this.handler != null) {
                    // Give the edit text time to be laid out before the keyboard is requested
                    AbsActionSceneView.this.handler.postDelayed(new ContextShowKeyboardRunnable(this, text), 100L);
                }
            }

            final void showKeyboardNow(EditText text) {
                AbsActionSceneView.this.showKeyBoard(text);
            }
        };
    }

    public AbsActionSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mediaItem = new MediaItem() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            void showKeyboardDelayed(EditText text) {
                if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, 10470, new Class[]{EditText.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, 10470, new Class[]{EditText.class}, Void.TYPE);
                } else if (AbsActionSceneView.this.handler != null) {
                    // Give the edit text time to be laid out before the keyboard is requested
                    AbsActionSceneView.this.handler.postDelayed(new ContextShowKeyboardRunnable(this, text), 100L);
                }
            }

            final void showKeyboardNow(EditText text) {
                AbsActionSceneView.this.showKeyBoard(text);
            }
        };
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10462, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10462, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Every unpatched back press hides the keyboard. While progress is showing, for example
        // during a pending request, the press is consumed by going back to the content. Returning
        // false lets the caller handle the press.
        hideKeyBoard();
        if (progress.getVisibility() == VISIBLE) {
            showContent();
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10463, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // progress and contentView stay null until this runs.
        ButterKnife.bind(this);
    }

    public void showContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10464, new Class[0], Void.TYPE);
            return;
        }
        // showContent and showProgress keep the two views exclusive, so exactly one of them is
        // VISIBLE.
        progress.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
    }

    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10465, new Class[0], Void.TYPE);
            return;
        }
        progress.setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
    }

    public void hideKeyBoard() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10466, new Class[0], Void.TYPE);
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard of this view's window, whichever field has focus.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void showKeyBoard(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 10467, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 10467, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Any failure from the input method manager is printed and swallowed, so callers never get
        // an exception from here.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alias of showContent; showLoading, hideLoading and hideKeyboard below forward in the same
     * way.
     */
    public void hideProgress() {
        showContent();
    }

    /** Starts the scene's action: its progress shows until the action answers. */
    public void startAction() {
        showProgress();
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        showContent();
    }

    public void hideKeyboard() {
        hideKeyBoard();
    }

    /**
     * Each request of the scene must be added here so that detaching the view can cancel it.
     */
    public void addSubscription(Subscription subscription) {
        sceneSubscriptions.add(subscription);
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear() unsubscribes and drops every added subscription, so no callback reaches a
        // detached view. Unlike unsubscribe(), it leaves the composite open, so a view that is
        // attached again can add new ones.
        sceneSubscriptions.clear();
        super.onDetachedFromWindow();
    }
}
