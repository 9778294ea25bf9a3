/*
 * Once the view exists, builds the presenter and the screen, subscribes reload to the screen's
 * refresh and empty-list signals, and starts the first load. The host can also call reload,
 * refresh, onStreamRenamed and setStream at any time. Every subscription goes into one
 * CompositeSubscription that onDestroyView clears, and the screen is dropped there too. Calls made
 * while no view exists therefore only store the stream and otherwise do nothing.
 */
package lorriren.stream.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.api.response.NActivity;
import lorriren.model.data.InviteInfo;
import lorriren.preview.cview.TransitionCallback;
import lorriren.stream.R;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The messages of one stream (argument "stream_id"): the newest page of its activities as the server
 * lists them, loaded again on refresh.
 */
public class StreamMessagesFragment extends Fragment {
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private MessagesPresenter presenter;
    private MessagesScreen screen;
    /**
     * Kept outside the screen, so a stream set before the view exists, or before the view is made
     * again, is handed to the new screen.
     */
    private InviteInfo stream;

    public static StreamMessagesFragment newInstance(long streamId) {
        StreamMessagesFragment fragment = new StreamMessagesFragment();
        Bundle args = new Bundle();
        args.putLong("stream_id", streamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stream_messages, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the fragment has no arguments, and a missing key reads as
        // 0.
        long streamId = requireArguments().getLong("stream_id");
        long userId = ((AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).getUid();
        presenter = new MessagesPresenter(streamId);
        screen = new MessagesScreen(this, presenter, view, userId);
        subscribe(screen.refreshSignal.asObservable(), ignored -> reload());
        subscribe(screen.emptyClickSignal.asObservable(), ignored -> reload());
        // A stream that setStream received before the view existed is replayed here, with an empty
        // list as the second argument.
        if (stream != null) {
            screen.setStream(stream, Collections.emptyList());
        }
        // The first load starts only after both signal subscriptions are in place.
        reload();
    }

    /** Loads the first page again, in place of what the list shows. */
    public void reload() {
        if (screen == null) {
            return;
        }
        // The presenter runs the load on the io scheduler, and the result is switched back to the
        // main thread, where the screen may be touched.
        subscribe(presenter.loadFirstPage().observeOn(AndroidSchedulers.mainThread()), this::showFirstPage);
    }

    /** The stream as its page loaded it, for the invite row above the messages. */
    public void setStream(InviteInfo stream) {
        this.stream = stream;
        if (screen != null) {
            screen.setStream(stream, Collections.emptyList());
        }
    }

    public void refresh() {
        reload();
    }

    /** A new name is one more message of the stream. */
    public void onStreamRenamed() {
        reload();
    }

    public TransitionCallback getTransitionCallback() {
        return screen != null ? screen.getPreviewCallback() : null;
    }

    private void showFirstPage(List<NActivity> activities) {
        screen.prependActivities(activities);
    }

    private <T> void subscribe(Observable<T> observable, Action1<? super T> onNext) {
        // Any error, whether from a load or a signal, only turns off the load-more indicator. The
        // error itself is dropped, and that subscription ends.
        Subscription subscription = observable.subscribe(onNext, error -> {
            if (screen != null) {
                screen.setLoadingMore(false);
            }
        });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        // clear is used instead of unsubscribe, so the same CompositeSubscription still accepts
        // new subscriptions when the view is made again.
        subscriptions.clear();
        if (screen != null) {
            screen.destroy();
            // With the screen gone, reload and setStream do nothing beyond storing the stream, and
            // getTransitionCallback returns null, until onViewCreated runs again.
            screen = null;
        }
        super.onDestroyView();
    }
}
