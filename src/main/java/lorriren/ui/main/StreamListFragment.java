/*
 * Stream list page shown inside MainActivity. Once the view exists, it builds the presenter and
 * screen, takes the activity's shared MainDataLoader, and waits for MainPresenter's post-init
 * signal. After that signal it connects screen and presenter events to small action classes and
 * subscribes to the loader's two lists. onShow and a delayed refresh on resume re-request both
 * lists, while accept, decline and add-friend results reload the pending list. onDestroy releases
 * the presenter and both loader subscriptions.
 */
package lorriren.ui.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorriren.activity.MainActivity;
import lorriren.model.data.Feed;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.User;
import lorriren.ui.AbsPageFragment;
import lorriren.ui.dialog.StreamGuideDialog;
import lorriren.ui.widget.CardStackView;
import lorriren.util.NavUtils;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import solid.util.TimeLogger;

import tc.lorriren.R;

public class StreamListFragment extends AbsPageFragment<StreamListPresenter, StreamListScreen> {
    /**
     * Bound to the looper of the thread that constructs the fragment; StreamListFragment$2 posts
     * the delayed list refresh on it.
     */
    Handler handler = new Handler();

    /**
     * Taken from MainActivity in onViewCreated and null before that, which is why
     * StreamListFragment$2$1 and onDestroy check it.
     */
    MainDataLoader loader;
    /**
     * Kept so that onDestroy can unsubscribe the exact instances; they stay null until the
     * post-init callback subscribes them.
     */
    private Action1<List<StreamEntry>> streamEntryListAction;
    private Action1<List<Feed>> pendingStreamAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stream_list, parent, false);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        // Built here rather than in onCreate because the screen wraps the inflated root view.
        presenter = new StreamListPresenter(getActivity());
        screen = new StreamListScreen(root, getRequestManager());

        // The host must be a MainActivity; any other activity makes this cast throw.
        loader = ((MainActivity) getActivity()).getDataLoader();

        // Wiring waits for the post-init signal; StreamListFragment$1 then calls init and both
        // observe methods, in that order.
        MainPresenter.doPostInit(new StreamListFragment$1(this));
    }

    @Override
    public void onShow() {
        super.onShow();

        // 8192: stream list, 8193: pending stream list
        loader.update(8192);
        loader.run(8193);

        // The guide opens on show only when the list is empty and it has never been shown;
        // showStreamGuide records that it was shown.
        if (screen.isEmpty() && !presenter.isStreamGuideShowed()) {
            showStreamGuide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume queues a refresh of both lists through the post-init path, 500 ms after init
        // has completed.
        MainPresenter.doPostInit(new StreamListFragment$2(this));
    }

    @Override
    public void onDestroy() {
        // presenter and loader are null if the view was never created.
        if (presenter != null) {
            presenter.onDestroy();
        }

        // The actions passed are the same instances
        // subscribed earlier, so the loader can match them.
        if (loader != null) {
            loader.unsubscribe(8192, streamEntryListAction);
            loader.unsubscribe(8193, pendingStreamAction);
        }

        super.onDestroy();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void goTop() {
        screen.listView.smoothScrollToPosition(0);
    }

    @NonNull
    @Override
    protected String pageName() {
        return "StreamList";
    }

    final void showStreamGuide() {
        StreamGuideDialog dialog = new StreamGuideDialog(getActivity());
        // StreamListFragment$4 releases this subscription on dismiss, however the dialog is
        // dismissed.
        Subscription s = dialog.createStreamEvent.subscribe(new StreamListFragment$3(this, dialog));
        dialog.setOnDismissListener(new StreamListFragment$4(this, s));
        // Not cancelable, so the back key does not close the guide.
        dialog.setCancelable(false);
        dialog.show();
        // The flag is recorded when the guide opens, not when it closes, so a guide the user
        // ignores is not reopened by onShow.
        presenter.setStreamGuideShowed();
    }

    /**
     * Reads presenter and screen, so it must run after onViewCreated; StreamListFragment$1 calls
     * it on post-init.
     */
    final void init() {
        connect(presenter.debugStreamChangeEvent(), provideDebugStreamChangeAction());

        connect(screen.clickStreamEvent(), provideClickStreamAction());
        connect(screen.newStreamEvent, provideCreateStreamEvent());
        connect(screen.newStoryEvent, provideCreateMStreamEvent());
        connect(screen.clickCreateStreamLinkEvent(), provideShowStreamGuideAction());
        connect(screen.joinStreamEvent, provideJoinStreamEvent());
        connect(screen.clickNotificationCenterEvent, provideClickNotificationCenter());
        // The activity is captured here and serves later as context for the confirm dialogs and
        // the friend prompt.
        connect(screen.confirmStreamEvent(), provideConfirmAction(getActivity()));

        connect(presenter.signalNotificationChangeEvent(), screen.notificationPointView.getAction());
    }

    final void observeStreamList() {
        streamEntryListAction = new StreamListFragment$5(this);

        // Stored before subscribing so that onDestroy unsubscribes the same object.
        loader.subscribe(8192, streamEntryListAction);
    }

    final void observePendingStreamList() {
        pendingStreamAction = new StreamListFragment$6(this);

        loader.subscribe(8193, pendingStreamAction);
    }

    /**
     * Reloads the pending list directly through the presenter instead of the loader; the accept
     * and decline follow-ups call it.
     */
    final void loadPendingStreamList() {
        TimeLogger.begin("loadPendingStreamList");

        presenter.loadPendingStreamList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StreamListFragment$7(this));
    }

    final void joinStream() {
        final FragmentActivity activity = getActivity();
        // One dialog serves the whole join: StreamListFragment$11 shows it when a link arrives,
        // and the progress subscriber receives it as well.
        final ProgressDialog dialog = new ProgressDialog(activity);

        // The join prompt emits a link, and StreamListFragment$11 maps it to the join request.
        // Results arrive on the main thread, StreamListFragment$10 opens the joined stream, and on
        // error StreamListFragment$8 reopens the prompt.
        ExDialogObservable.joinStreamDialog(activity)
                .flatMap(new StreamListFragment$11(this, dialog))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber(
                        activity, dialog)
                        .next(new StreamListFragment$10(this))
                        .success(R.string.join_success)
                        .complete(new StreamListFragment$9(this))
                        .fail(R.string.join_fail)
                        .error(new StreamListFragment$8(this)));
    }

    private Action1<? super Long> provideClickStreamAction() {
        return new StreamListFragment$12(this);
    }

    private Action1<? super Boolean> provideDebugStreamChangeAction() {
        return new StreamListFragment$13(this);
    }

    private Action1<? super Void> provideCreateStreamEvent() {
        return new StreamListFragment$14(this);
    }

    private Action1<? super Void> provideCreateMStreamEvent() {
        return new StreamListFragment$15(this);
    }

    private Action1<? super Void> provideJoinStreamEvent() {
        return new StreamListFragment$16(this);
    }

    private Action1<CardStackView.CardEvent> provideConfirmAction(
            final Context context) {
        // The context is fixed when init runs, so later confirm dialogs use the activity from that
        // moment.
        return new StreamListFragment$17(this, context);
    }

    final void addFriend(final Context context, final User user) {
        // Asks first through a dialog that names the user; StreamListFragment$18 then sends the
        // request, and StreamListFragment$18$1 refreshes the pending list through the loader.
        ExDialogObservable.addFriendDialog(context, user.name)
                .subscribe(new StreamListFragment$18(this, user));
    }

    private Action1<Void> provideClickNotificationCenter() {
        return new StreamListFragment$19(this);
    }

    private Action1<? super Void> provideShowStreamGuideAction() {
        return new StreamListFragment$20(this);
    }

    final void newStream() {
        // Shared by the new-stream event and the guide dialog's create action.
        NavUtils.gotoNewStream(getActivity());
    }

}
