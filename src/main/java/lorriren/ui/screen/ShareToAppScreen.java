/*
 * Shows a dialog screen listing the apps that can take the presenter's share intent, and reports
 * the app picked. The constructor binds views, then init builds the list and its adapter,
 * bindAction wires clicks and dismissal, and loadApp fills the adapter. This order matters because
 * bindAction and loadApp both use the adapter that init creates. A click sends one target through
 * selectEvent, completes it and closes the dialog, and the dismiss listener then drops the click
 * subscription.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.ui.adapter.AppListAdapter;
import lorriren.ui.data.DisplayResolveInfo;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.presenter.ShareToAppPresenter;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class ShareToAppScreen {

    @Bind(R.id.list)
    RecyclerView appListView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.mask_layer)
    View mask;

    /**
     * Delivers at most one ShareMediaTarget, because the click handler completes it right after
     * the first value. Being a PublishSubject, it does not replay, so callers must subscribe
     * before a click.
     */
    PublishSubject<ShareMediaTarget> selectEvent = PublishSubject.create();

    /**
     * Holds the adapter click subscription so that the dismiss listener can drop it in one call.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();


    private final ShareToAppPresenter presenter;
    AppListAdapter appListAdapter;

    private final Activity activity;
    final ShareToAppDialog dialog;

    public ShareToAppScreen(Activity activity, ShareToAppDialog dialog, View view, ShareToAppPresenter presenter) {
        this.activity = activity;
        this.dialog = dialog;

        this.presenter = presenter;

        ButterKnife.bind(this, view);
        init();
        bindAction();
        loadApp();
    }

    public Observable<ShareMediaTarget> selectEvent() {
        return selectEvent;
    }


    private void init() {

        // This title is replaced by send_to_app at the end of init, so only the later title shows.
        toolbar.setTitle(activity.getResources().getString(R.string.share_to));
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setBackgroundResource(0);
        mask.requestFocus();

        appListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        appListAdapter = new AppListAdapter(dialog.getContext(), presenter.getShareIntent());
        appListView.setAdapter(appListAdapter);
        toolbar.setTitle(R.string.send_to_app);

    }

    private void bindAction() {
        compositeSubscription.add(appListAdapter.clickAppEvent().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                // Index 0 is passed together with the intent of the app that was clicked.
                selectEvent.onNext(ShareMediaTarget.toApp(0, intent));
                selectEvent.onCompleted();
                dialog.dismiss();
            }
        }));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Once the composite is unsubscribed, it stays that way, and any subscription
                // added to it later is unsubscribed at once.
                compositeSubscription.unsubscribe();
                compositeSubscription.clear();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    private void loadApp() {

        presenter.loadAppList()
                .subscribe(new IgnoreErrorSubscriber<List<DisplayResolveInfo>>() {
                    @Override
                    public void onNext(List<DisplayResolveInfo> displayResolveInfos) {
                        appListAdapter.update(displayResolveInfos);
                    }
                });
    }

}
