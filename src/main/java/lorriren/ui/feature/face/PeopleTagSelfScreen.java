/*
 * Builds and drives the view for tagging oneself. It shows a three-column people grid, a region
 * animation or an empty panel, depending on what the loaded data allows, and showResult picks
 * which. Tapping a person sends a face-update request that pairs that person with the current app
 * user; on success the activity finishes with RESULT_OK. The buttons on the empty and error panels
 * only emit on selectSubject or backSubject, which leaves the reload to the activity. The latest
 * backup state from the backup manager is tracked and used to choose the empty-panel message.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import android.app.ProgressDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.ErrorHandler;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import rx.subjects.PublishSubject;
import rx.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import rx.subscriptions.Subscriptions;
import lorriren.backup.BackupManager2;
import lorriren.backup.BackupStatus;
import lorriren.common.util.CollectionUtils;
import solid.infrastructure.NetworkMonitor;
import lorriren.model.FaceModel;
import lorriren.model.SessionModel;
import lorriren.model.SessionModel2;
import lorriren.model.AppModel;
import lorriren.model.data.DataStore;
import lorriren.model.data.Person;
import lorriren.model.data.Region2;
import lorriren.model.data.FaceTarget;
import lorriren.model.data.User;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.FaceRegionAnimView;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.util.List;

public class PeopleTagSelfScreen extends BaseScreen {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * selectSubject means "turn syncing on and reload", and backSubject means "reload only". Both
     * emit null.
     */
    public PublishSubject<Void> selectSubject = PublishSubject.create();
    public PublishSubject<Void> backSubject = PublishSubject.create();

    @BindView(R.id.toolbar) ExToolbar toolbar;
    @BindView(R.id.empty) EmptyView emptyView;
    @BindView(R.id.empty_layout) View emptyLayout;
    @BindView(R.id.list) public RecyclerView list;
    private PeopleListAdapter peopleAdapter;
    @BindView(R.id.region_anim_view) public FaceRegionAnimView regionAnimView;
    @BindView(R.id.region_layout) LinearLayout regionLayout;

    private Person selectedPerson;
    private User appPerson;
    private Activity activity;

    private NetworkMonitor networkMonitor;
    private SessionModel sessionModel;


    /**
     * The session model and network monitor are fetched first, because showEmpty and a read them.
     * Binding must come before initList and initToolbar, which touch the bound views.
     */
    public PeopleTagSelfScreen(Activity activity, View view) {
        this.sessionModel = (SessionModel) ServiceLocator.a().a(BeanKeys.BEAN_SESSION_MODEL);
        this.networkMonitor = (NetworkMonitor) ServiceLocator.a().a(BeanKeys.BEAN_NETWORK_MONITOR);

        this.activity = activity;
        ButterKnife.bind(this, view);

        initList();
        initToolbar();

        // The status stream is observed on the main thread. Its disposable is wrapped as a
        // subscription, so the base screen's subscription list can dispose it.
        Disposable subscription = BackupManager2.getInstance().observeStatus()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(status -> onBackupState(status));
        addSubscription(Subscriptions.create(subscription::dispose));
    }

    // Last backup state reported by the backup manager; -1 until the first update
    private int syncState = -1;

    /**
     * Only the raw state is kept. showEmpty shows the empty-people title only when this state
     * equals 1.
     */
    final void onBackupState(BackupStatus v) throws Exception {
        syncState = v.getState();
    }

    public void showResult(List<Person> peopleList, List<Region2> regionList, DataStore dataStore) {
        if (PatchProxy.isSupport(new Object[]{peopleList, regionList, dataStore}, this, changeRedirect, false, 11825, new Class[]{List.class, List.class, DataStore.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{peopleList, regionList, dataStore}, this, changeRedirect, false, 11825, new Class[]{List.class, List.class, DataStore.class}, Void.TYPE);
        } else if (peopleList.size() > 0) {
            showPeople(peopleList, 0);
        } else if (!CollectionUtils.isEmpty(regionList)) {
            showRegions(regionList);
        } else {
            showEmpty(dataStore, 0);
        }
    }

    public void showPeople(List<Person> person, int selectedIndex) {
        if (PatchProxy.isSupport(new Object[]{person, new Integer(selectedIndex)}, this, changeRedirect, false, 11826, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{person, new Integer(selectedIndex)}, this, changeRedirect, false, 11826, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        regionLayout.setVisibility(View.INVISIBLE);
        list.setVisibility(View.VISIBLE);

        // Index 0 marks the first person as selected, and notifyDataSetChanged redraws the whole
        // grid.
        peopleAdapter.setPeople(person, selectedIndex);
        peopleAdapter.notifyDataSetChanged();
    }

    public void showRegions(List<Region2> regions) {
        if (PatchProxy.isSupport(new Object[]{regions}, this, changeRedirect, false, 11827, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{regions}, this, changeRedirect, false, 11827, new Class[]{List.class}, Void.TYPE);
        } else {
            list.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            regionLayout.setVisibility(View.VISIBLE);
            // The region list goes straight to the animation view, which the activity runs only
            // between onResume and onPause.
            regionAnimView.setRegionList(regions);
        }
    }

    public void showEmpty(DataStore dataStore, int actionType) {
        if (PatchProxy.isSupport(new Object[]{dataStore, new Integer(actionType)}, this, changeRedirect, false, 11828, new Class[]{DataStore.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataStore, new Integer(actionType)}, this, changeRedirect, false, 11828, new Class[]{DataStore.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        list.setVisibility(View.GONE);
        regionLayout.setVisibility(View.INVISIBLE);

        emptyLayout.setVisibility(View.VISIBLE);
        // The panel is cleared before the branches below set their own content.
        emptyView.clear();

        // The checks run in order. With sync off, the panel offers a button to turn it on. With
        // sync on but no network, it shows a no-network title. Otherwise it shows the empty-people
        // title only when syncState is 1; in any other state the cleared panel is left without
        // content.
        if (!sessionModel.isSyncEnable()) {
            emptyView
                .setIndicatorResource(R.drawable.blank_gallery)
                .setTitleRes(R.string.people_pinnedBar_willTurnOnSyncing_title)
                .setActionRes(R.string.people_pinnedBar_willTurnOnSyncing_primaryButton)
                .setActionListener(view -> onSelectClick(view));
        } else if (!networkMonitor.isOn()) {
            emptyView
                .setIndicatorResource(R.drawable.blank_gallery)
                .setTitleRes(R.string.people_label_emptyPeopleViewNoWifi_title);
        } else if (syncState == 1) {
            emptyView
                .setIndicatorResource(R.drawable.blank_gallery)
                .setTitleRes(R.string.people_label_emptyPeopleView_title);
        }
    }

    final void onSelectClick(View v) {
        selectSubject.onNext(null);
    }

    /**
     * The error panel depends only on the sync setting. With sync off, its button emits on
     * selectSubject, so the activity turns auto backup on and reloads. With sync on, it shows a
     * check-network message whose refresh button emits on backSubject, which only reloads.
     */
    public void a(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeRedirect, false, 11829, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeRedirect, false, 11829, new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        emptyView.clear();
        regionLayout.setVisibility(View.INVISIBLE);
        list.setVisibility(View.GONE);

        if (!sessionModel.isSyncEnable()) {
            emptyView.clear()
                .setTitleRes(R.string.people_pinnedBar_willTurnOnSyncing_title)
                .setIndicatorResource(R.drawable.blank_gallery)
                .setActionRes(R.string.people_pinnedBar_willTurnOnSyncing_primaryButton)
                .setActionListener(view -> onRetryClick(view));
        } else {
            emptyView.setIndicatorResource(R.drawable.blank_nonetwork_white)
                .setTitleRes(R.string.network_toast_checkNetwork)
                .setActionRes(R.string.network_action_refresh)
                .setActionListener(view -> onBackClick(view));
        }
    }

    final void onRetryClick(View v) {
        selectSubject.onNext(null);
    }

    final void onBackClick(View v) {
        backSubject.onNext(null);
    }

    private void initList() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11830, new Class[0], Void.TYPE);
            return;
        }
        // Lays the grid out in three columns that scroll vertically and allow items of different
        // heights.
        list.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        peopleAdapter = new PeopleListAdapter(activity);
        peopleAdapter.setMode(3);
        // Person taps arrive through the adapter's click subject and are passed to
        // onPersonSelected.
        connect(peopleAdapter.getClickSubject(), createTagCallback());

        list.setAdapter(peopleAdapter);

        // appPerson must be set before any tap, because onPersonSelected builds the face target
        // from it.
        loadAppPerson();
    }

    private void initToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11831, new Class[0], Void.TYPE);
        } else {
            toolbar.setNavigationIcon(R.drawable.back_titlebar);
            toolbar.setNavigationOnClickListener(view -> onCloseClick(view));
        }
    }

    final void onCloseClick(View v) {
        activity.finish();
    }

    /**
     * Shows a progress dialog, then sends the update linking the face target to personId on an io
     * thread. doOnNext copies the returned name into selectedPerson on that thread. The result
     * then moves to the main thread, where the next action closes the activity. The ErrorHandler
     * receives the progress dialog and the failure message.
     */
    private void tagPerson(final Activity activity, long personId, FaceTarget target) {
        if (PatchProxy.isSupport(new Object[]{activity, new Long(personId), target}, this, changeRedirect, false, 11832, new Class[]{Activity.class, Long.TYPE, FaceTarget.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Long(personId), target}, this, changeRedirect, false, 11832, new Class[]{Activity.class, Long.TYPE, FaceTarget.class}, Void.TYPE);
        } else {
            FaceModel faceModel = (FaceModel) ServiceLocator.a().a(BeanKeys.BEAN_SESSION_FACE_MODEL);
            final ProgressDialog progress = new TintProgressDialog(activity);
            progress.show();

            faceModel.updatePeople(target, personId)
                .doOnNext(person -> setSelectedPersonName(person))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandler<Person>(activity, progress)
                    .setErrorMessage(R.string.general_operationfailed)
                    .setNextAction(person -> finishWithResult(activity, person)));
        }
    }

    final void setSelectedPersonName(Person person) {
        selectedPerson.name = person.name;
    }

    /**
     * This method is static, so it works only through the activity passed in. It records the
     * success, sets the session's show-tag-self flag to false, then reports RESULT_OK and
     * finishes.
     */
    final static void finishWithResult(Activity activity, Person person) {
        Analytics2.trackLabel("tagPeopleSuccess", "tagSlefInlineCard");

        SessionModel2 sessionModel = (SessionModel2) ServiceLocator.a().getSessionBean(BeanKeys.BEAN_SESSION_MODEL);
        sessionModel.setShowTagSelf(false);

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private Action1<Person> createTagCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11833, new Class[0], Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11833, new Class[0], Action1.class);
        }
        return person -> onPersonSelected(person);
    }

    final void onPersonSelected(Person person) {
        // A null person closes the screen without tagging anyone.
        if (person == null) {
            activity.finish();
        } else {
            selectedPerson = person;

            // The target is built from the app user that loadAppPerson set, which pairs the tapped
            // person with that user.
            FaceTarget target = new FaceTarget(appPerson);

            Analytics2.trackEvent(Analytics2.Category.PEOPLE, "clickTagSelf");
            tagPerson(activity, person.id, target);
        }
    }

    private void loadAppPerson() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11834, new Class[0], Void.TYPE);
        } else {
            AppModel appModel = (AppModel) ServiceLocator.a().getSessionBean(BeanKeys.BEAN_APP_MODEL);
            // Without an AppModel bean, the user id falls back to 0.
            long userId = appModel != null ? appModel.getUid() : 0;
            appPerson = new User(userId);
        }
    }
}
