/*
 * Hosts a ShareToAppScreen in a translucent dialog with its own ShareToAppPresenter. Each
 * selection the screen emits is relayed into selectTargetEvent, the subject callers subscribe to.
 * Unlike the stream dialogs, no presenter update happens here; selections are only forwarded.
 */
package lorriren.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.presenter.ShareToAppPresenter;
import lorriren.ui.screen.ShareToAppScreen;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class ShareToAppDialog extends Dialog {

    /**
     * A PublishSubject replays nothing, so a subscriber added after a selection misses it.
     */
    PublishSubject<ShareMediaTarget> selectTargetEvent = PublishSubject.create();
    private ShareToAppScreen shareToAppScreen;
    private ShareToAppPresenter shareToAppPresenter = new ShareToAppPresenter();
    private Subscription shareToAppSubscription;

    public ShareToAppDialog(Activity activity) {
        super(activity, R.style.AppTheme_Translucent);
        setContentView(R.layout.dialog_share_to_app);
        // The screen needs the decor view, so it is built only after setContentView has inflated
        // the layout.
        shareToAppScreen = new ShareToAppScreen(activity, this, getWindow().getDecorView(),
                shareToAppPresenter);
        shareToAppSubscription = shareToAppScreen.selectEvent()
                .subscribe(new Action1<ShareMediaTarget>() {
                    @Override
                    public void call(ShareMediaTarget target) {
                        selectTargetEvent.onNext(target);
                    }
                });

        // ADJUST_PAN keeps a focused field visible when the keyboard opens.
        getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        getWindow().getAttributes().windowAnimations = R.style.PopDialogAnimation;
    }

    public Observable<ShareMediaTarget> selectTargetEvent() {
        return selectTargetEvent;
    }

    public PublishSubject<ShareMediaTarget> getSelectTargetEvent() {
        return selectTargetEvent;
    }

    @Override
    public void dismiss() {
        // After this the screen's selections no longer reach selectTargetEvent; subscribers that
        // callers attached to the subject stay attached.
        super.dismiss();
        if (shareToAppSubscription != null) {
            shareToAppSubscription.unsubscribe();
        }

    }
}
