/*
 * Shows a translucent share dialog whose content is run by a Share2StreamScreen built over the
 * dialog's decor view, with a Share2StreamPresenter for the given asset. Each selection from the
 * screen is relayed into selectTargetEvent, which callers subscribe to. The dialog also listens on
 * that subject itself and passes any attached user list to the presenter. setContentView runs
 * before the screen is built because the screen receives the inflated decor view. dismiss tears
 * down the screen and both subscriptions.
 */
package lorriren.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import com.bumptech.glide.RequestManager;

import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.presenter.Share2StreamPresenter;
import lorriren.ui.screen.Share2StreamScreen;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class Share2StreamDialog extends Dialog {

    private final Subscription selectTargetEventSubscription;
    private final Subscription selectSubscription;
    /**
     * As a PublishSubject it delivers only items emitted after a subscriber attaches, so callers
     * should subscribe before the user can select.
     */
    PublishSubject<ShareMediaTarget> selectTargetEvent = PublishSubject.create();
    Share2StreamPresenter share2StreamPresenter;
    private Share2StreamScreen share2StreamScreen;

    public Share2StreamDialog(long assetId, Activity activity, RequestManager requestManager, boolean fromFeed) {
        super(activity, R.style.AppTheme_Translucent);
        share2StreamPresenter = new Share2StreamPresenter(assetId, fromFeed);
        setContentView(R.layout.dialog_share_2_stream);

        share2StreamScreen = new Share2StreamScreen(activity, this, getWindow().getDecorView(),
                share2StreamPresenter, requestManager);

        // Relays screen selections so outside code never subscribes to the screen directly.
        selectSubscription = share2StreamScreen.selectEvent()
                .subscribe(new Action1<ShareMediaTarget>() {
                    @Override
                    public void call(ShareMediaTarget shareTarget) {
                        selectTargetEvent.onNext(shareTarget);
                    }
                });

        selectTargetEventSubscription = selectTargetEvent.subscribe(new Action1<ShareMediaTarget>() {
            @Override
            public void call(ShareMediaTarget mediaTarget) {
                // Targets without a user list leave the presenter unchanged but still reach every
                // other subscriber of the subject.
                if (mediaTarget.userList != null) {
                    share2StreamPresenter.updateFriends(mediaTarget.userList);
                }

            }
        });
        // ADJUST_PAN pans the window so the focused field stays visible while the keyboard is
        // open.
        getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        getWindow().getAttributes().windowAnimations = R.style.PopDialogAnimation;
    }

    public Observable<ShareMediaTarget> selectTargetEvent() {
        return selectTargetEvent;
    }

    /**
     * Same subject as selectTargetEvent(), typed as PublishSubject so callers can also push
     * targets into it with onNext.
     */
    public PublishSubject<ShareMediaTarget> getSelectTargetEvent() {
        return selectTargetEvent;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (share2StreamScreen != null) {
            share2StreamScreen.onDestroy();
        }

        // The isUnsubscribed checks keep a second dismiss from unsubscribing twice.
        if (selectSubscription != null && !selectSubscription.isUnsubscribed()) {
            selectSubscription.unsubscribe();
        }

        if (selectTargetEventSubscription != null && !selectTargetEventSubscription.isUnsubscribed()) {
            selectTargetEventSubscription.unsubscribe();
        }
    }
}
