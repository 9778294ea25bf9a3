/*
 * Builds one of two layouts depending on the target type. For type 5 it shows a naming screen that
 * lists names suggested by the presenter and turns the chosen name into a feed target. For any
 * other type it shows a ShareToStreamScreen whose selections are relayed and whose user lists
 * update the presenter's friends. Both paths emit into selectTargetEvent, which callers subscribe
 * to. fromFeedSetting goes to the presenter and fromFeed only to the stream screen. dismiss
 * cancels the suggestion load and destroys the stream screen when either exists.
 */
package lorriren.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import com.bumptech.glide.RequestManager;

import java.util.List;

import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.presenter.ShareToStreamPresenter;
import lorriren.ui.screen.SetStreamNameScreen;
import lorriren.ui.screen.ShareToStreamScreen;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class ShareToStreamDialog extends Dialog {

    private Subscription userDaoSubscription;
    PublishSubject<ShareMediaTarget> selectTargetEvent = PublishSubject.create();
    ShareToStreamPresenter shareToStreamPresenter;
    private ShareToStreamScreen shareToStreamScreen;
    SetStreamNameScreen setStreamNameScreen;

    public ShareToStreamDialog(long assetId, ShareTarget target, Activity activity,
                               RequestManager requestManager, boolean fromFeed, boolean fromFeedSetting) {
        super(activity, R.style.AppTheme_Translucent);
        // Created before the branch because both layouts use the same presenter.
        shareToStreamPresenter = new ShareToStreamPresenter(assetId, fromFeedSetting);
        // type 5: a new stream has to be named first
        if (target.type == 5) {
            // In this branch shareToStreamScreen stays null, which is why dismiss checks it.
            setContentView(R.layout.dialog_set_stream_name);
            setStreamNameScreen = new SetStreamNameScreen(this, getWindow().getDecorView());

            // observeOn moves delivery to the Android main thread so setSuggestList can update
            // views; the subscription is kept so dismiss can cancel a load still in flight.
            userDaoSubscription = shareToStreamPresenter.loadSuggestName(assetId, target.cloudMediaIds, target.cvIds)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new IgnoreErrorSubscriber<List<String>>() {
                        @Override
                        public void onNext(List<String> nameList) {
                            setStreamNameScreen.setSuggestList(nameList);
                        }
                    });

            setStreamNameScreen.selectEvent()
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String name) {
                            // The typed name is wrapped by ShareMediaTarget.toFeed, so subscribers
                            // get the same target type as in the other branch.
                            selectTargetEvent.onNext(ShareMediaTarget.toFeed(name));
                        }
                    });

            // The flags are combined with bitwise OR: the window pans for the keyboard, and
            // STATE_VISIBLE asks for the keyboard to show at once so the name can be typed right
            // away.
            getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        } else {
            setContentView(R.layout.dialog_share_to_stream);

            // Only this branch receives the asset target, request manager and fromFeed flag.
            shareToStreamScreen = new ShareToStreamScreen(activity, this, getWindow().getDecorView(),
                    shareToStreamPresenter, requestManager, target, fromFeed);

            shareToStreamScreen.selectEvent()
                    .subscribe(new Action1<ShareMediaTarget>() {
                        @Override
                        public void call(ShareMediaTarget shareTarget) {
                            selectTargetEvent.onNext(shareTarget);
                        }
                    });

            // Registered only in this branch, so on the naming path no user list is forwarded to
            // the presenter.
            selectTargetEvent.subscribe(new Action1<ShareMediaTarget>() {
                @Override
                public void call(ShareMediaTarget shareMediaTarget) {
                    if (shareMediaTarget.userList != null) {
                        shareToStreamPresenter.updateFriends(shareMediaTarget.userList);
                    }

                }
            });
            getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        }
        // Set after the branch so both layouts share the same pop animation.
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
        super.dismiss();
        // userDaoSubscription is assigned only on the type 5 path and shareToStreamScreen only on
        // the other path, so at most one of these two steps acts.
        if (userDaoSubscription != null) {
            userDaoSubscription.unsubscribe();
        }
        if (shareToStreamScreen != null) {
            shareToStreamScreen.onDestroy();
        }
    }
}
