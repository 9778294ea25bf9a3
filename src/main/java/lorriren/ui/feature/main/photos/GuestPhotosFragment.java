/*
 * Shows the guest's media library in two layouts: a day-sectioned mosaic and a month grid, with a
 * scale switcher to move between them. onCreateView inflates and binds the views, builds the
 * mosaic layout, creates the screen and the model, and connects the screen's click streams to
 * media, assistant, reward and backup actions. onViewCreated registers dataAction with the shared
 * data loader and starts a load. Each media list the loader delivers is turned into day sections
 * on the main thread, and into month items through a separate async task. onDestroyView
 * unregisters that same action, and later lifecycle methods assume onCreateView already created
 * screen and model.
 */
package lorriren.ui.feature.main.photos;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import rx.functions.Action1;
import lorriren.AssistantLauncher;
import lorriren.Analytics2;
import lorriren.App;
import lorriren.CloudRewardHelper;
import lorriren.DataLoader;
import lorriren.core.action.MediaActions;
import lorriren.PerfTrace;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.Logger;
import rx.subjects.PublishSubject;
import lorriren.SubscribeOptions;
import lorriren.TraceKit;
import lorriren.ui.view.ViewState;
import lorriren.model.data.Media;
import lorriren.preview.cview.PreviewSource;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.BaseFragment;
import lorriren.presentation.widget.ViewScaleSwitcher;
import lorriren.presentation.widget.mosaic.MosaicBuilder;
import lorriren.presentation.widget.mosaic.MosaicItem;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.feature.preview.PreviewFragment;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.mosaic.month.MonthMosaicAdapter;
import lorriren.ui.widget.mosaic.month.MonthMosaicView;

import java.util.ArrayList;
import java.util.List;

public class GuestPhotosFragment extends BaseFragment<GuestPhotosModel, GuestPhotosScreen> implements GuestPhotosView {
    /**
     * Created here and also handed to the screen; dataAction fills it with the month items it
     * builds.
     */
    private MonthMosaicAdapter monthAdapter;
    private DataLoader dataLoader;

    @BindView(R.id.view_scale_switcher)
    ViewScaleSwitcher switcher;
    @BindView(R.id.mosaic_view)
    MosaicView mosaicView;
    @BindView(R.id.month_mosaic_view)
    MonthMosaicView monthMosaicView;
    @BindView(R.id.fast_scroller)
    RecyclerViewFastScroller fastScroller;
    @BindView(R.id.lib_root)
    FrameLayout libRoot;

    /**
     * Passed into the screen, which can observe visibility through it.
     */
    public PublishSubject<Boolean> visibilitySubject = PublishSubject.create();

    /**
     * Built once and reused; onDestroyView must pass this same instance to unregister so the
     * loader can drop it.
     */
    private Action1<List<Media>> dataAction;
    // 1 = sorted by day, 2 = sorted by month
    private int viewMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        App.getInstance().trace("GuestPhotosFragment onCreate start");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        PerfTrace.begin("GuestPhotosFragment onCreateView");
        PerfTrace.begin("inflate");
        View root = inflater.inflate(R.layout.fragment_guest_photos, container, false);
        ButterKnife.bind(this, root);
        PerfTrace.end("inflate");

        PhotosMosaicVHDelegate mosaicVHDelegate = new PhotosMosaicVHDelegate(getContext(), mosaicView);
        MosaicLayout mosaicLayout = new MosaicBuilder.Builder(mosaicView)
                .enableSelection(false)
                .setDelegate(mosaicVHDelegate)
                .build();

        mosaicLayout.notifyItemChanged(0);

        monthAdapter = new MonthMosaicAdapter();
        PerfTrace.begin("GuestPhotosScreen");
        // The screen gets the views, the layout and the month adapter; the fragment keeps it to
        // forward lifecycle calls and to read its click streams.
        screen = new GuestPhotosScreen(
                getActivity(), this, root, mosaicLayout, mosaicView, monthAdapter, monthMosaicView, visibilitySubject);
        screen.setActionPoint(513, "");
        PerfTrace.end("GuestPhotosScreen");
        model = new GuestPhotosModel();

        fastScroller.setRecyclerView(mosaicView);
        mosaicView.attachFastScroller(fastScroller);
        // Looked up by key, so the cast fails if that key maps to some other type.
        dataLoader = (DataLoader) ServiceLocator.getInstance().get("guest_data_loader");
        subscribe(model.visibilityChanges(), createVisibilityAction());
        // Creating dataAction this early means a reload click before onViewCreated still has an
        // action to deliver data to.
        initLoadAction();

        // Ignores the list it receives and only redraws the screen.
        Action1<List<Media>> refreshAction = mediaList -> screen.refresh();
        // Reloaded data goes into the same dataAction, so it passes through the same section and
        // month building as a normal load.
        Action1<List<Media>> requestReloadAction = mediaList -> {
            Logger.log("EP_GuestPhotosFragment", "reloadAction");
            screen.refresh();
            model.reload().start(dataAction, new SubscribeOptions());
        };

        subscribe(screen.reloadClicks, MediaActions.reloadAction(getActivity(), requestReloadAction));
        subscribe(screen.assistantClicks, AssistantLauncher.openAssistant(getActivity()));
        subscribe(screen.deleteClicks, MediaActions.deleteAction(getActivity(), refreshAction, -1L, 0));
        subscribe(screen.hideClicks, MediaActions.hideAction(getActivity(), refreshAction));
        subscribe(screen.moveClicks, MediaActions.moveAction(getActivity(), refreshAction));
        subscribe(screen.rewardClicks, CloudRewardHelper.showReward(getActivity()));
        // Opening a preview passes this fragment in as the preview's host.
        subscribe(screen.mediaList.itemClicks(), pair -> {
            Analytics2.logEvent("library_clickMedia");
            AssistantLauncher.preview(getActivity(), this).start(pair);
        });
        // The banner and the screen's backup button each get their own handler instance, and both
        // instances behave the same way.
        subscribe(screen.backupClicks, createBackupClickAction());
        subscribe(screen.backupBanner.clicks, createBackupClickAction());

        startTrace(libRoot);

        // Stays disabled until the task posted below runs 100 ms later, so scale events in that
        // window are ignored.
        switcher.setEnabled(false);
        switcher.setOnScaleListener(new ViewScaleSwitcher.ScaleListener() {
            @Override
            public void onScaleChanged(float scale) {
            }

            @Override
            public void onScaleSettled(float scale) {
                // Only the exact end values 0.0 and 1.0 change the mode. A scale that settles at
                // 0.5 leaves viewMode as it was, and the screen is set to that same mode again.
                if (scale == 0.0F) {
                    Analytics2.logAction("switchViewMode", "sortByDay");
                    viewMode = 1;
                } else if (scale == 1.0F) {
                    Analytics2.logAction("switchViewMode", "sortByMonth");
                    viewMode = 2;
                }
                screen.setViewMode(viewMode);
            }
        });
        switcher.postDelayed(() -> switcher.setEnabled(true), 100);
        PerfTrace.end("GuestPhotosFragment onCreateView");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewCompat.requestApplyInsets(view);
        subscribeData();
        // Passes null, so the preview lookup below runs against this fragment's own activity.
        registerWithPreviewFragment(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        screen.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the model holds a saved view state, the scroll position and offset stored in it are
        // restored after any refresh.
        if (model.needsRefresh()) {
            screen.refresh();
        }

        ViewState state = model.getViewState();
        if (state != null) {
            screen.restoreState(state.position, state.offset);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same key and action instance as subscribeData, so the loader stops calling into
        // a fragment whose views are gone.
        dataLoader.unregister(4096, dataAction);
    }

    @Override
    public void scrollToTop() {
        mosaicView.scrollToPosition(0);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        screen.onEnter();
        Analytics2.logEvent("library_enter");
    }

    @Override
    public void onLeave() {
        super.onLeave();
    }

    @Override
    public boolean isSelectionMode() {
        return false;
    }

    @Override
    public PreviewSource getPreviewSource() {
        return screen.getPreviewSource();
    }

    public void registerWithPreviewFragment(FragmentActivity fragmentActivity) {
        // Requires the fragment to be attached, because getActivity() is dereferenced directly.
        // Only the first PreviewFragment found is wired; with none, nothing happens.
        List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof PreviewFragment) {
                    ((PreviewFragment) fragment).setPreviewHost(this);
                    return;
                }
            }
        }
    }

    private void startTrace(FrameLayout libRoot) {
        TraceKit traceKit = (TraceKit) ServiceLocator.getInstance().get("trace_kit");
        if (traceKit.isEnabled()) {
            traceKit.attach(mosaicView, libRoot);
        }
    }

    private void subscribeData() {
        if (dataAction == null) {
            initLoadAction();
        }
        // Registering before load ensures the result of this load reaches dataAction.
        dataLoader.register(4096, dataAction);
        dataLoader.load(4096);
    }

    private void initLoadAction() {
        if (dataAction == null) {
            // The lambda's parameter is the raw media list, even though it is named sections.
            dataAction = sections -> {
                model.buildSections(sections)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber2<List<MosaicSection>>() {
                            @Override
                            public void onNext(List<MosaicSection> mosaicSections) {
                                Logger.log("EP_GuestPhotosFragment", "setSectionList " + sections.size());
                                PerfTrace.begin("setSectionList");
                                screen.setSectionList(mosaicSections);
                                PerfTrace.end("setSectionList");
                            }
                        });
                // The async month build works on this copy, not on the list the loader handed in.
                final List<Media> medias = new ArrayList<>(sections.size());
                medias.addAll(sections);
                // Day sections and month items are built independently, so either one can reach
                // the screen first. Both results are applied on the main thread.
                DataLoader.runAsync(() -> {
                    model.buildMonthItems(medias)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SimpleSubscriber2<List<MosaicItem>>() {
                                @Override
                                public void onNext(List<MosaicItem> items) {
                                    monthAdapter.setItems(items);
                                }
                            });
                });
            };
        }
    }

    private Action1<? super Boolean> createVisibilityAction() {
        return isVisible -> screen.updateVisibility(isVisible);
    }

    private Action1<? super Integer> createBackupClickAction() {
        // Any point other than 513 is ignored.
        return point -> {
            // 513 is the backup action point
            if (point == 513) {
                Analytics2.logEvent("clickRegister", "backup");
                Analytics2.logEvent("library_clickBackup");
                AssistantLauncher.loginPrompt(getActivity(),
                        R.string.guest_imageAlert_cloudReward_subtitle,
                        R.drawable.ic_join_backup,
                        "backup").start(null);
            }
        };
    }
}
