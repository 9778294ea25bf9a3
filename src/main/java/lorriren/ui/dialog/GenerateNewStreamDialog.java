/*
 * Asks the user to name a new stream. It loads suggested names for the stream and the shared
 * media, shows them in a GenerateNewStreamScreen built on the dialog's decor view, and turns each
 * name the screen selects into a feed target. The constructor starts both subscriptions and
 * dismiss releases them, while callers read the chosen targets from selectTargetEvent.
 */
package lorriren.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.presenter.GenerateNewStreamPresenter;
import lorriren.ui.screen.GenerateNewStreamScreen;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class GenerateNewStreamDialog extends Dialog {

    /**
     * A PublishSubject hands subscribers only the targets emitted after they subscribe, so callers
     * need to subscribe before a name can be picked.
     */
    PublishSubject<ShareMediaTarget> selectTargetEvent = PublishSubject.create();
    private final Subscription subscription;
    private final Subscription suggestSubscription;
    private GenerateNewStreamPresenter generateNewStreamPresenter = new GenerateNewStreamPresenter();


    GenerateNewStreamScreen generateNewStreamScreen;


    public GenerateNewStreamDialog(long streamId, ShareTarget target, Activity activity) {
        super(activity, R.style.AppTheme_Translucent);

        setContentView(R.layout.dialog_set_stream_name);

        generateNewStreamScreen = new GenerateNewStreamScreen(this, getWindow().getDecorView());


        // Suggested names are observed on the main thread because they update the screen; errors
        // go to IgnoreErrorSubscriber and are not handled here.
        suggestSubscription = generateNewStreamPresenter.loadSuggestName(streamId, target.cloudMediaIds, target.cvIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> strings) {
                        generateNewStreamScreen.setSuggestList(strings);
                    }
                });

        // Each selected string is wrapped with ShareMediaTarget.toFeed and forwarded unchanged.
        subscription = generateNewStreamScreen.selectEvent().subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                selectTargetEvent.onNext(ShareMediaTarget.toFeed(s));
            }
        });

        // Opens the soft keyboard along with the dialog and pans the window rather than resizing
        // it when the keyboard appears.
        getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        getWindow().getAttributes().windowAnimations = R.style.PopDialogAnimation;
    }

    /**
     * Returns the subject typed as a plain Observable so callers can listen but not emit;
     * getSelectTargetEvent returns the same subject with emit access.
     */
    public Observable<ShareMediaTarget> selectTargetEvent() {
        return selectTargetEvent;
    }

    public PublishSubject<ShareMediaTarget> getSelectTargetEvent() {
        return selectTargetEvent;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Dismiss releases the select-event and suggestion subscriptions.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The isUnsubscribed checks skip subscriptions that are already released, so a second
        // dismiss unsubscribes nothing again.
        if (suggestSubscription != null && !suggestSubscription.isUnsubscribed()) {
            suggestSubscription.unsubscribe();
        }
    }
}
