/*
 * Shows the people and people-cluster lists with an empty view and a status line, and a
 * face-change event on the screen is forwarded to the presenter. Data arrives by one of two paths,
 * chosen once set-up has run through MainPresenter.doPostInit. Inside MainActivity, a shared
 * MainDataLoader callback is registered under key 12290 and poked on resume and show. Anywhere
 * else, loadData pulls the lists from the presenter itself. The presenter's refresh event and the
 * screen's sync switch both rerun loadState, which picks the status text from the session's sync
 * and upload state.
 */
package lorriren.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.appcompat.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.data.Person;
import lorriren.model.data.PeopleCluster;
import lorriren.ui.AbsPageFragment;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.main.MainDataLoader;
import lorriren.ui.main.MainPresenter;
import lorriren.ui.presenter.PeopleClusterListPresenter;
import lorriren.ui.screen.PeopleClusterListScreen;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class PeopleClusterListFragment
        extends AbsPageFragment<PeopleClusterListPresenter, PeopleClusterListScreen>
        implements SessionUI {
    /**
     * Stays null until the post-init callback finds a MainActivity host, so the null checks in
     * onResume, onShow and onDestroyView skip the shared loader on the other path.
     */
    MainDataLoader loader;
    /**
     * Kept in a field so onDestroyView can hand the very same instance back to loader.unsubscribe.
     */
    Action1<Pair<List<Person>, List<PeopleCluster>>> action;

    /**
     * Only the loadData path sets this; each new load cancels the previous one so an older result
     * cannot land after a newer one.
     */
    Subscription loadSubscription;

    /**
     * Handed to the screen in onViewCreated; nothing in this class emits on it.
     */
    public PublishSubject<Boolean> editEvent = PublishSubject.create();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_cluster_list, container, false);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Presenter and screen are built here because the screen needs the inflated view, and both
        // must exist before the connect calls below.
        presenter = new PeopleClusterListPresenter(getActivity());
        screen = new PeopleClusterListScreen(getActivity(), view, editEvent);

        connect(presenter.refreshDataEvent, refreshAction());
        connect(screen.modifiedFaceEvent(), presenter.modifyFaceAction());
        connect(screen.turnOnSyncEvent, turnOnSyncAction());


        if(!isFromHolder()) {
            screen.hideToolbar();
        }

        // Loader lookup and first load wait until post-init, since the MainActivity data loader is
        // only asked for inside this callback.
        MainPresenter.doPostInit(new MainPresenter.OnPostInitListener() {
            @Override
            public void onPost() {
                if (getActivity() instanceof MainActivity) {
                    loader = ((MainActivity) getActivity()).getDataLoader();
                    action = new Action1<Pair<List<Person>, List<PeopleCluster>>>() {
                        @Override
                        public void call(Pair<List<Person>, List<PeopleCluster>> listListPair) {
                            // The empty view appears only when both lists are empty; for example,
                            // 0 people and 3 clusters still shows the list.
                            boolean isEmpty = listListPair.first.size()==0 && listListPair.second.size() == 0;
                            if(isEmpty){
                                screen.emptyView.setVisibility(View.VISIBLE);
                                screen.list.setVisibility(View.GONE);
                            } else {
                                screen.emptyView.setVisibility(View.GONE);
                                screen.list.setVisibility(View.VISIBLE);
                            }
                            // The pair holds people first and clusters second, but setAdapterData
                            // takes clusters first, so the order is swapped on purpose.
                            screen.setAdapterData(listListPair.second, listListPair.first);
                        }
                    };
                    // Registers under key 12290; the same key is used for update in onResume and
                    // onShow and for unsubscribe in onDestroyView.
                    loader.subscribe(12290, action);
                } else {
                    // Without a MainActivity host there is no shared loader, so the presenter is
                    // queried directly.
                    loadData();
                }
                loadState();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MainPresenter.doPostInit(new MainPresenter.OnPostInitListener() {
            @Override
            public void onPost() {
                // When the fragment is not shown from a holder, onShow is not run here, so only
                // the loader update below refreshes data.
                if(isFromHolder()) {
                    onShow();
                }
                if (loader != null) {
                    loader.update(12290);
                }
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        screen.updateEditToolbar();
        MainPresenter.doPostInit(new MainPresenter.OnPostInitListener() {
            @Override
            public void onPost() {
                if (loader != null) {
                    loader.update(12290);
                }
                loadState();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the loader registration and cancels any pending direct load, so neither path can
        // touch the screen after its view is gone.
        if (loader != null) {
            loader.unsubscribe(12290, action);
        }
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void goTop() {
        screen.list.smoothScrollToPosition(0);
    }

    public void startEdit() {
        screen.setEditable(true, false);
    }

    @Override
    public void showMenu() {
        // The anchor is looked up in the host activity's layout, not in this fragment's view, so
        // the host must contain R.id.more_btn.
        PopupMenu popupMenu = new PopupMenu(getActivity(), getActivity().findViewById(R.id.more_btn));
        popupMenu.inflate(R.menu.face_cluster);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_show_hide_people:
                        startEdit();
                        break;
                }
                // Returns true for every item, so any click is reported as handled even when it is
                // not the show/hide entry.
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public boolean hasMenu() {
        return true;
    }

    @NonNull
    @Override
    protected String pageName() {
        return "MediaPeople";
    }

    private Action1<? super Void> turnOnSyncAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // loadState runs again right after, so the status line shows the new sync setting.
                presenter.turnOnSyncAction();
                loadState();
            }
        };
    }

    private Action1 <PeopleClusterListScreen.MergeData> refreshAction(){
        return new Action1<PeopleClusterListScreen.MergeData>() {
            @Override
            public void call(PeopleClusterListScreen.MergeData mergeData) {
                // The MergeData value is not read; a refresh always loads through the presenter
                // with loadData, even when a shared loader is registered.
                screen.setEditable(false, true);
                loadData();
                loadState();
            }
        };
    }

    final void loadData() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // Results are delivered on the main thread because onNext changes views.
        loadSubscription = presenter.loadFaceList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Pair<List<Person>, List<PeopleCluster>>>(){
                    @Override
                    public void onNext(Pair<List<Person>, List<PeopleCluster>> listListPair) {
                        boolean isEmpty = listListPair.first.size()==0 && listListPair.second.size() == 0;
                        if(isEmpty){
                            screen.emptyView.setVisibility(View.VISIBLE);
                            screen.list.setVisibility(View.GONE);
                        } else {
                            screen.emptyView.setVisibility(View.GONE);
                            screen.list.setVisibility(View.VISIBLE);
                        }
                        screen.setAdapterData(listListPair.second, listListPair.first);
                    }
                });

    }

    final void loadState() {
        // The session beans are read on an IO thread and the text is applied on the main thread.
        // Sync being off wins over uploading: with sync off during an upload, the open-sync
        // message is shown, and an empty string is emitted when neither applies.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                LibModel libModel = (LibModel)App.getInstance().getBean("session_lib_model");
                SessionModel sessionModel = (SessionModel)App.getInstance().getBean("session_model");
                if (!sessionModel.isSyncEnable()){
                    subscriber.onNext(getString(R.string.open_sync_for_people));
                    subscriber.onCompleted();
                } else if (libModel.getLibState().isUploading()) {
                    subscriber.onNext(getString(R.string.uploading_for_people_cv));
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext("");
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new IgnoreErrorSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        screen.setState(s);
                    }
                }
        );
    }
}
