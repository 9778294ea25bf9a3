/*
 * Builds a share dialog screen around a pager of up to three pages: a contact picker for a new
 * stream, a searchable list of existing streams and, when showAppTab is set, a list of apps for
 * the share intent. The constructor binds views, builds the pages and adapters in init, wires
 * events in bindAction, then starts loading each page's data, so every adapter exists before a
 * subscription touches it. Picking a stream or an app sends one target through selectEvent and
 * completes it, while the new-stream button sends through the dialog's own select-target event.
 * Dismissing the dialog drops the subscriptions held in compositeSubscription.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.core.util.Pair;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.App;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.data.SingleContact;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.User;
import lorriren.presenters.Presenters;
import lorriren.ui.adapter.AppListAdapter;
import lorriren.ui.adapter.SelectContactAdapter;
import lorriren.ui.adapter.SelectStreamAdapter;
import lorriren.ui.data.DisplayResolveInfo;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.ShareToStreamDialog;
import lorriren.ui.presenter.ShareToStreamPresenter;
import lorriren.ui.widget.FuzzyGrepSearchBox2;
import lorriren.ui.widget.ViewPager;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class ShareToStreamScreen {

    /**
     * These are pager positions, and shareTarget.type uses the same values 0, 1 and 2 to choose
     * the first page.
     */
    private static final int INDEX_CONTACT_LIST = 0;
    private static final int INDEX_STREAM_LIST = 1;
    private static final int INDEX_APP_LIST = 2;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.view_pager)
    ViewPager viewPager;

    private RecyclerView contactListView;
    private RecyclerView streamListView;
    RecyclerView appListView;
    private View appListViewWrap;

    /**
     * The search box sits on the stream page and filters streamListAdapter once loadStream hands
     * it the stream list.
     */
    FuzzyGrepSearchBox2 searchBox;

    TextView newBtn;

    SelectContactAdapter contactListAdapter;
    SelectStreamAdapter streamListAdapter;
    AppListAdapter appListAdapter;

    /**
     * contact selection page inflated from layout_new_tream.xml
     */
    View newStreamView;
    private View mask;

    PublishSubject<ShareMediaTarget> selectEvent = PublishSubject.create();

    CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Decides whether the app page, its adapter and its click subscription exist; when it is
     * false, appListView, appListViewWrap and appListAdapter stay null.
     */
    boolean showAppTab = true;

    /**
     * This is kept apart from compositeSubscription, so dismissing the dialog leaves it running
     * and only onDestroy releases it.
     */
    private Subscription loadContactSubscription;
    Api api;
    SessionModel sessionModel;

    private final RequestManager requestManager;
    private final ShareToStreamPresenter presenter;

    final Activity activity;
    final ShareToStreamDialog dialog;

    public ShareToStreamScreen(Activity activity, ShareToStreamDialog dialog, View view, ShareToStreamPresenter presenter,
            RequestManager requestManager, ShareTarget shareTarget, boolean showAppTab) {
        this.activity = activity;
        this.dialog = dialog;
        this.requestManager = requestManager;
        this.presenter = presenter;

        this.showAppTab = showAppTab;

        // Both are fetched before views are bound because the constructor and the loadContactEvent
        // handler pass them to Presenters.uploadContacts.
        api = (Api) App.getInstance().getBean("api");
        sessionModel = (SessionModel) App.getInstance().getBean("session_model");

        ButterKnife.bind(this, view);
        init(shareTarget);
        bindAction();
        loadContact();
        loadStream();
        if (showAppTab) {
            loadApp();
        }
        // Contacts are uploaded at once only when the session already allows it; otherwise the
        // upload waits for the adapter's loadContactEvent.
        if (sessionModel.canLoadContact()) {
            Presenters.uploadContacts(this.activity, api, sessionModel);
        }
    }

    public Observable<ShareMediaTarget> selectEvent() {
        return selectEvent;
    }

    /**
     * This method is public and also runs again from the loadContactEvent handler, so the list
     * refreshes once contacts may be loaded; each call makes a new subscription that is not kept.
     */
    public void loadContact() {
        presenter.loadContact()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Pair<List<SingleContact>, List<User>>>() {
                    @Override
                    public void onNext(Pair<List<SingleContact>, List<User>> listListPair) {
                        // The second list (users) is passed first and the first list (contacts)
                        // second, to match the adapter's argument order.
                        contactListAdapter.update(listListPair.second, listListPair.first);
                    }
                });
    }

    /**
     * Only the contact-permission subscription is released here; the others are dropped when the
     * dialog is dismissed.
     */
    public void onDestroy() {
        if (loadContactSubscription != null) loadContactSubscription.unsubscribe();
    }

    private void init(ShareTarget shareTarget) {
        toolbar.setTitle(activity.getResources().getString(R.string.share_to));
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setBackgroundResource(0);

        LayoutInflater inflater = LayoutInflater.from(activity);

        // The page is inflated without being attached, because instantiateItem adds each page to
        // the pager itself.
        newStreamView = inflater.inflate(R.layout.layout_new_tream, viewPager, false);
        contactListView = (RecyclerView) newStreamView.findViewById(R.id.list);
        newBtn = (TextView) newStreamView.findViewById(R.id.new_btn);

        contactListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        contactListAdapter = new SelectContactAdapter(dialog.getContext(), true);
        contactListAdapter.setSearchHint(dialog.getContext().getString(R.string.new_stream_contact_hint));
        // When the adapter asks to load contacts, the session is marked as allowed, contacts are
        // uploaded and the list is reloaded.
        loadContactSubscription = contactListAdapter.loadContactEvent.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                sessionModel.setCanLoadContact(true);
                Presenters.uploadContacts(activity, api, sessionModel);
                loadContact();
            }
        });
        contactListView.setAdapter(contactListAdapter);

        // This is final so that the pager adapter below can return it for the stream position.
        final View streamView = inflater.inflate(R.layout.layout_list, viewPager, false);
        streamListView = (RecyclerView) streamView.findViewById(R.id.list);
        streamListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        streamListAdapter = new SelectStreamAdapter(dialog.getContext(), requestManager);
        streamListView.setAdapter(streamListAdapter);

        searchBox = (FuzzyGrepSearchBox2) streamView.findViewById(R.id.search_box);
        EditText searchInput = (EditText) streamView.findViewById(R.id.search_input);
        mask = streamView.findViewById(R.id.mask_layer);
        mask.requestFocus();


        // With showAppTab false, getCount returns 2, so position 2 and these null fields are never
        // reached by the pager.
        if (showAppTab) {
            appListViewWrap = inflater.inflate(R.layout.layout_list, viewPager, false);
            appListView = (RecyclerView) appListViewWrap.findViewById(R.id.list);
            appListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            appListAdapter = new AppListAdapter(dialog.getContext(), presenter.getShareIntent());
            appListView.setAdapter(appListAdapter);
        }

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return showAppTab ? 3 : 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough here.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                View view;

                // Each page view is built once in init and reused: destroyItem removes it from the
                // container, and a later call adds the same instance back.
                switch (position) {
                    case INDEX_CONTACT_LIST:
                        view = newStreamView;
                        container.addView(newStreamView);
                        break;
                    case INDEX_STREAM_LIST:
                        view = streamView;
                        container.addView(streamView);
                        break;
                    case INDEX_APP_LIST:
                        view = appListViewWrap;
                        container.addView(appListViewWrap);
                        break;
                    default:
                        // Positions are bounded by getCount, so this is reached only if the count
                        // and this switch disagree.
                        throw new IllegalArgumentException("unknown position " + position);
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        // target type 0: contacts, 1: stream, 2: app
        if (shareTarget.type == 0) {
            // A type outside 0 to 2 leaves the pager on its default page.
            viewPager.setCurrentItem(INDEX_CONTACT_LIST);
        } else if (shareTarget.type == 1) {
            viewPager.setCurrentItem(INDEX_STREAM_LIST);
        } else if (shareTarget.type == 2) {
            viewPager.setCurrentItem(INDEX_APP_LIST);
        }

        // When switching is off, the pager is disabled and the share_to title is replaced by one
        // naming the fixed target; for example, type 1 shows send_to_stream.
        if (!shareTarget.enableSwitch) {
            viewPager.setEnabled(false);
            if (shareTarget.type == 0) {
                toolbar.setTitle(R.string.send_to_friends);
            } else if (shareTarget.type == 1) {
                toolbar.setTitle(R.string.send_to_stream);
            } else if (shareTarget.type == 2) {
                toolbar.setTitle(R.string.send_to_app);
            }
        }
    }

    private void bindAction() {

        compositeSubscription.add(streamListAdapter.clickStreamEvent().subscribe(new Action1<StreamEntry>() {
            @Override
            public void call(StreamEntry streamEntry) {
                // The picked stream's id is sent, then the subject is completed so that only this
                // one target is delivered, before the dialog closes.
                selectEvent.onNext(ShareMediaTarget.toStream(streamEntry.stream.id));
                selectEvent.onCompleted();
                dialog.dismiss();
            }
        }));

        compositeSubscription.add(contactListAdapter.selectionCount.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // The label tracks how many contacts are picked: 0 shows the only-me text, while
                // for example 3 is filled into the share-with-others text.
                if (integer == 0) {
                    newBtn.setText(activity.getString(R.string.new_stream_only_me));
                }
                else {
                    newBtn.setText(activity.getString(R.string.new_stream_share_with_others, integer));
                }
            }
        }));

        // The subscription is made only when the app page exists, since appListAdapter is null
        // otherwise.
        if (showAppTab) {
            compositeSubscription.add(appListAdapter.clickAppEvent().subscribe(new Action1<Intent>() {
                @Override
                public void call(Intent intent) {
                    selectEvent.onNext(ShareMediaTarget.toApp(0, intent));
                    selectEvent.onCompleted();
                    dialog.dismiss();
                }
            }));
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Unsubscribing the composite also affects later additions, which are unsubscribed
                // at once.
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

        newBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-stream target built from the selected contacts goes to the dialog's
                // event rather than selectEvent, so selectEvent subscribers never see it and
                // selectEvent is not completed.
                dialog.getSelectTargetEvent().onNext(contactListAdapter.getShareMediaTarget());
                dialog.dismiss();
            }
        });
    }


    private void loadStream() {

        // The list is loaded on the io scheduler and delivered on the main thread; only the pair's
        // first list is shown, and the second is not used here.
        compositeSubscription.add(presenter.loadStreamList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Pair<List<StreamEntry>, List<StreamEntry>>>() {
                    @Override
                    public void onNext(Pair<List<StreamEntry>, List<StreamEntry>> listListPair) {
                        streamListAdapter.update(listListPair.first);
                        // The search box receives the full first list and calls back with the
                        // filtered list dst, which replaces the adapter contents; each new
                        // emission resets the search data.
                        searchBox.setData(listListPair.first, new FuzzyGrepSearchBox2.OnQueryChangeListener() {
                            @Override
                            public void onQueryChange(List<StreamEntry> dst) {
                                streamListAdapter.update(dst);
                            }
                        });
                    }
                }));


    }

    private void loadApp() {

        // This runs only when showAppTab is set, since it writes to appListAdapter.
        presenter.loadAppList()
                .subscribe(new IgnoreErrorSubscriber<List<DisplayResolveInfo>>() {
                    @Override
                    public void onNext(List<DisplayResolveInfo> displayResolveInfos) {
                        appListAdapter.update(displayResolveInfos);
                    }
                });
    }
}
