/*
 * Hosts a WelcomeAScreen inside a widget view and moves its pager forward as each page completes.
 * The screen is built in onFinishInflate, and onAttachedToWindow subscribes to its completion and
 * fling streams, so inflation must finish before attachment. A fling sets a flag that stops
 * auto-advance for the rest of this view's life. pause() and resume() forward to the screen's stop
 * and replay calls.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.widget.BaseWidgetView;
import lorriren.ui.feature.splash.WelcomeAScreen;

public class NewAccountVideoSceneView extends BaseWidgetView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by any fling emission and never cleared here.
     */
    private boolean finished = false;
    private WelcomeAScreen welcomeScreen;
    private Context context;

    public NewAccountVideoSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10571, new Class[0], Void.TYPE)) {
            super.onFinishInflate();
            ButterKnife.bind(this);
            // Created here rather than in the constructor; onAttachedToWindow dereferences it.
            welcomeScreen = new WelcomeAScreen(this.context, this, 1);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10571, new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10572, new Class[0], Void.TYPE)) {
            super.onAttachedToWindow();
            // Each attach adds both subscriptions through addSubscription.
            addSubscription(welcomeScreen.completionSubject.subscribe(i -> onPageAdvance(i)));
            addSubscription(welcomeScreen.flingSubject.subscribe(s -> markFinished(s)));
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10572, new Class[0], Void.TYPE);
        }
    }

    // Moves to the next of the first pages until auto-advance has been stopped
    final void onPageAdvance(Integer i) {
        // With the index cap, completions of pages 0 to 3 advance: completing page 3 moves to page
        // 4, and completing page 4 or later changes nothing.
        if (!finished && i < 4) {
            welcomeScreen.getViewPager().setCurrentItem(i.intValue() + 1);
        }
    }

    final void markFinished(Integer i) {
        // The emitted value is not used; any emission counts.
        finished = true;
    }

    public void pause() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10573, new Class[0], Void.TYPE)) {
            welcomeScreen.onSceneStop();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10573, new Class[0], Void.TYPE);
        }
    }

    public void resume() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10574, new Class[0], Void.TYPE)) {
            welcomeScreen.replayCurrentVideo();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10574, new Class[0], Void.TYPE);
        }
    }
}
