package lorriren.ui.screen;

import android.app.Activity;
import android.content.DialogInterface;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.App;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.data.StreamEntry;
import lorriren.presenters.Presenters;
import lorriren.ui.adapter.SelectStreamAdapter;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.dialog.Share2StreamDialog;
import lorriren.ui.presenter.Share2StreamPresenter;
import lorriren.ui.widget.FuzzyGrepSearchBox2;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

/**
 * Lets the user pick a stream as the share target. selectEvent emits one target and then
 * completes; dismissing the dialog without a pick emits neither.
 */
public class Share2StreamScreen {
    private final Activity activity;
    private final RequestManager requestManager;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.list)
    RecyclerView streamListView;
    @Bind(R.id.mask_layer)
    View mask;
    @Bind(R.id.search_box)
    FuzzyGrepSearchBox2 searchBox;

    final Share2StreamDialog dialog;
    PublishSubject<ShareMediaTarget> selectEvent = PublishSubject.create();
    SelectStreamAdapter streamListAdapter;
    CompositeSubscription compositeSubscription = new CompositeSubscription();
    private final Share2StreamPresenter presenter;
    private Api api;
    private SessionModel sessionModel;

    public Share2StreamScreen(final Activity activity,
                              Share2StreamDialog dialog,
                              View view,
                              Share2StreamPresenter presenter,
                              RequestManager requestManager) {
        this.activity = activity;
        this.dialog = dialog;
        this.requestManager = requestManager;
        this.presenter = presenter;
        this.api = (Api) App.getInstance().getBean("api");
        this.sessionModel = (SessionModel) App.getInstance().getBean("session_model");
        // Order matters here. Binding fills the view fields. init creates the adapter, which
        // bindAction subscribes to and loadStream fills.
        ButterKnife.bind(this, view);
        init();
        bindAction();
        loadStream();
        // Contacts are uploaded only when the session allows it.
        if (sessionModel.canLoadContact()) {
            Presenters.uploadContacts(activity, api, sessionModel);
        }
    }

    public Observable<ShareMediaTarget> selectEvent() {
        return selectEvent;
    }

    /**
     * Teardown lives in the dialog's dismiss listener instead.
     */
    public void onDestroy() {
        // do nothing
    }

    private void init() {
        toolbar.setTitle(activity.getResources().getString(R.string.send_to_stream));
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setBackgroundResource(0);
        streamListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        streamListAdapter = new SelectStreamAdapter(dialog.getContext(), requestManager);
        streamListView.setAdapter(streamListAdapter);
        mask.requestFocus();
    }

    private void bindAction() {
        compositeSubscription.add(streamListAdapter.clickStreamEvent().subscribe(new Action1<StreamEntry>() {
            @Override
            public void call(StreamEntry streamEntry) {
                // The target is delivered and the subject completed before dismiss runs its
                // unsubscribe. Any later onNext on the completed subject is dropped.
                selectEvent.onNext(ShareMediaTarget.toStream(streamEntry.stream.id));
                selectEvent.onCompleted();
                dialog.dismiss();
            }
        }));
        // Every dismissal path ends here: a pick, the toolbar button, or the dialog's own
        // dismissal. This stops forwarding of further stream clicks.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                compositeSubscription.unsubscribe();
                compositeSubscription.clear();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without emitting a target or completing selectEvent.
                dialog.dismiss();
            }
        });

    }

    /**
     * Loads on the io scheduler and updates the views on the main thread. Only the first list of
     * the pair is shown and searched; the second is unused.
     */
    private void loadStream() {
        compositeSubscription.add(presenter.loadStreamList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Pair<List<StreamEntry>, List<StreamEntry>>>() {
                    @Override
                    public void onNext(Pair<List<StreamEntry>, List<StreamEntry>> listListPair) {
                        streamListAdapter.update(listListPair.first);
                        searchBox.setData(listListPair.first, new FuzzyGrepSearchBox2.OnQueryChangeListener() {
                            @Override
                            public void onQueryChange(List<StreamEntry> filtered) {
                                // Each query replaces the adapter's contents with the filtered
                                // subset of the first list.
                                streamListAdapter.update(filtered);
                            }
                        });
                    }
                }));
    }
}
