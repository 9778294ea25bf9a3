/*
 * Shows the media library page in two layouts: a day grid (mosaicView) and a month mosaic,
 * switched by a pinch on ViewScaleSwitcher or from the popup menu. onCreateView inflates and binds
 * the views, then builds both adapters, the LibScreen and the presenter, and connects each screen
 * or presenter event stream to a handler action. onViewCreated subscribes three actions to the
 * activity's MainDataLoader under keys 4096, 4098 and 4099, and onDestroyView removes those same
 * instances. Media-list data goes through presenter.loadSectionList into the screen, filtered by
 * the shared currentTagId; setTag and completed deletes or encryptions rerun key 4096. Several
 * steps wait for a MainPresenter.doPostInit callback.
 */
package lorriren.ui.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.activity.MainActivity;
import lorriren.model.SessionModel;
import lorriren.model.data.LibState;
import lorriren.model.data.Media;
import lorriren.model.data.MediaDir;
import lorriren.model.event.LocalMediaUploadEvent;
import lorriren.presenters.LibPresenters;
import lorriren.presenters.Presenters;
import lorriren.ui.AbsPageFragment;
import lorriren.ui.GlideActivity;
import lorriren.TraceKit;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.GenerateNewStreamDialog;
import lorriren.ui.dialog.Share2StreamDialog;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.ViewScaleSwitcher;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.ui.widget.mosaic.month.MonthMosaicAdapter;
import lorriren.ui.widget.mosaic.month.MonthMosaicView;
import lorriren.ui.widget.mosaic.month.YearMediaSection;
import lorriren.util.NavUtils;
import lorriren.util.ShareUtils;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.FileUtils;
import solid.util.L;
import solid.util.Lists;
import solid.util.TimeLogger;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class LibFragment extends AbsPageFragment<LibPresenter, LibScreen> implements SessionUI {

    /**
     * Set to the month or day value only when a pinch ends at progress exactly 1 or 0, or directly
     * by switchMode. showMenu reads it to pick the title of the mode menu item.
     */
    @ViewMode
    int mode = MODE_DAY;
    public static final int MODE_DAY = 1;
    public static final int MODE_MONTH = 2;
    /**
     * These stay null until ButterKnife.bind runs in onCreateView, so nothing that touches them
     * may run before that.
     */
    @Bind(R.id.view_scale_switcher) ViewScaleSwitcher switcher;
    @Bind(R.id.mosaic_view) MosaicView mosaicView;
    @Bind(R.id.month_mosaic_view) MonthMosaicView monthMosaicView;
    @Bind(R.id.fast_scroller) RecyclerViewFastScroller fastScroller;
    @Bind(R.id.lib_root)
    FrameLayout libRoot;

    LibAdapter adapter;
    MonthMosaicAdapter monthMosaicAdapter;

    SessionModel sessionModel;

    /**
     * Comes from MainActivity and is shared with the rest of that activity. Each int key carries
     * one kind of data, and the actions below subscribe to those keys.
     */
    MainDataLoader loader;

    /**
     * Handed to LibScreen at construction. It is public so code outside this class can push
     * edit-mode changes into the screen.
     */
    public PublishSubject<Boolean> editEvent = PublishSubject.create();
    TabLibFragment tabLibFragment;

    /**
     * Kept as fields so that onDestroyView can pass the exact instances given to loader.subscribe
     * back to loader.unsubscribe.
     */
    private Action1<List<Media>> mediaListDataAction;
    private Action1<Pair> cleanInfoDataAction;
    private Action1<List<MediaDir>> tbdMediaDirDataAction;

    public LibFragment() {
    }

    /**
     * Must be called before the user taps title function 514, because that branch calls
     * tabLibFragment without a null check.
     */
    public void setLibFragment(TabLibFragment tabLibFragment) {
        this.tabLibFragment = tabLibFragment;
    }

    @Override @Nullable public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i("TimeLogger", "new LibFragment: " + (System.currentTimeMillis() - App.getInstance().appStartTime));
        // The super result is dropped, and this fragment inflates its own layout below.
        super.onCreateView(inflater, container, savedInstanceState);
        TimeLogger.begin("LibFragment onCreateView");

        TimeLogger.begin("inflate");
        View rootView = inflater.inflate(R.layout.fragment_lib, container, false);
        ButterKnife.bind(this, rootView);
        TimeLogger.end("inflate");
        // The host must be a MainActivity, or this cast throws. The loader taken from it is used
        // by every later data step.
        MainActivity activity = (MainActivity) getActivity();
        loader = activity.getDataLoader();

        // Needs mosaicView's grid info, which is why ButterKnife.bind has to come before this
        // line.
        adapter = new LibAdapter(rootView.getContext(), mosaicView.getGridInfo(), getRequestManager());
        monthMosaicAdapter = new MonthMosaicAdapter(getRequestManager());

        TimeLogger.begin("LibScreen");
        // The screen gets both adapters and both mosaic views, so the adapters must exist first.
        screen = new LibScreen(activity, rootView, adapter, mosaicView, monthMosaicAdapter, monthMosaicView, editEvent);
        TimeLogger.end("LibScreen");

        presenter = new LibPresenter(getActivity());

        // The fast scroller is tied only to the day grid, not to the month mosaic.
        fastScroller.setRecyclerView(mosaicView);

        sessionModel = (SessionModel) App.getInstance().getBean("session_model");

        connect(presenter.uploadStateEvent(), provideUploadStateChangeAction());
        connect(presenter.uploadMediaEvent(), provideMediaUploadStateChangeAction());
        connect(presenter.debugMediaEvent(), provideDebugMediaChangeAction());
        connect(screen.batchDownloadMediaEvent, provideDownloadMediaAction());
        // The action given here runs after a delete or an encryption finishes. It calls
        // loadSectionList, which reruns key 4096 so the grid rebuilds without the affected media.
        connect(screen.deleteMediaEvent, provideDeleteMediaAction(getActivity(),
                new Action1<List<Media>>() {
                    @Override public void call(List<Media> mediaList) {
                        loadSectionList();
                    }
                }));
        connect(screen.encryptedMediaEvent, provideEncryptedMediaAction(getActivity(),
                new Action1<List<Media>>() {
                    @Override
                    public void call(List<Media> mediaList) {
                        loadSectionList();
                    }
                }));
        // Sharing is wired only for a GlideActivity host, because the dialog branches of
        // provideShareAction need one.
        if (getActivity() instanceof GlideActivity) {
            connect(screen.shareEvent, provideShareAction());
        }
        connect(screen.viewMediaEvent(), provideViewMediaAction());
        connect(screen.clickTitleFunctionEvent(), provideClickTitleFunctionAction());
        connect(screen.newStoryEvent, provideNewStoryAction());

        screen.filterCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Closing the filter goes through setTag(0), which also reloads key 4096 and
                // updates the screen. After that the header height is reset.
                setTag(0);
                adapter.setLibHeadHeight(false);
            }
        });

        if (L.enable()) {
            // The trace overlay is attached only when logging is enabled.
            setListLoaderMonitor(libRoot);
        }

        // Pinch switching is blocked until MainPresenter runs the post-init callback below, which
        // turns it back on.
        switcher.setEnable(false);
        switcher.setOnScaleListener(new ViewScaleSwitcher.OnScaleListener() {
            @Override public void onScaleStart(float progress) {

            }

            // A gesture that ends between 0 and 1 leaves mode unchanged.
            @Override public void onScaleEnd(float progress) {
                if (progress == 0.0f) {
                    mode = MODE_DAY;
                } else if (progress == 1.0f) {
                    mode = MODE_MONTH;
                }
            }
        });

        MainPresenter.doPostInit(new MainPresenter.OnPostInitListener() {
            @Override public void onPost() {
                switcher.setEnable(true);
            }
        });

        TimeLogger.end("LibFragment onCreateView");
        return rootView;
    }

    @NonNull
    private Action1<List<Media>> provideNewStoryAction() {
        return new Action1<List<Media>>() {
            @Override
            public void call(List<Media> mediaList) {
                // Builds one string key per selected media, in list order. An empty selection
                // gives an empty array.
                String[] keyList = new String[mediaList.size()];
                for (int i = 0, n = mediaList.size(); i < n; ++i) {
                    keyList[i] = mediaList.get(i).getKey().toString();
                }
                NavUtils.gotoNewStory(getActivity(), keyList);
                // Editing ends right after navigation starts, so the selection is gone when the
                // user comes back.
                screen.stopEditing();
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TimeLogger.begin("LibFragment onViewCreated");
        // This runs after onCreateView, so screen, presenter and loader are already set.
        screen.updateEditToolbar();
        screen.setSyncEnabled(presenter.isSyncEnabled());

        // Only the media-list observer requests its data at once, through loader.update(4096).
        // Keys 4098 and 4099 are requested from onShow and onResume.
        observeMediaListData();
        observeCleanInfoData();
        observeTbdMediaDirData();

        TimeLogger.end("LibFragment onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.setSyncEnabled(presenter.isSyncEnabled());
        // Restores an edit session the presenter kept, such as one left while previewing, and
        // reapplies both the editing flag and the selected items.
        EditLibInfo editInfo = presenter.getRestoreEditInfo();
        if (editInfo != null) {
            screen.setSelection(editInfo.editing, editInfo.selection);
        }
        MainPresenter.doPostInit(new MainPresenter.OnPostInitListener() {
            @Override public void onPost() {
                // Reruns key 4099 on each resume once post-init has happened, so the header entry
                // for 514 reflects the current directory list.
                loader.run(4099);
            }
        });
    }

    @Override public void onShow() {
        super.onShow();
        screen.updateEditToolbar();
        screen.setSyncEnabled(presenter.isSyncEnabled());
        MainPresenter.doPostInit(new MainPresenter.OnPostInitListener() {
            @Override public void onPost() {
                // Each time the page is shown it asks for both header data keys. onResume, by
                // contrast, calls run for 4099 only.
                loader.update(4098);
                loader.update(4099);
            }
        });
    }

    @Override public void onHide() {
        super.onHide();
    }

    /**
     * The cast requires mosaicView to use a LinearLayoutManager. When the first visible item is
     * past 30, it first jumps to item 30, so the smooth scroll animates over at most 30 items. For
     * example, if item 400 is showing, the view jumps to 30 and then scrolls smoothly to 0.
     */
    @Override public void goTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mosaicView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first > 30) {
            mosaicView.scrollToPosition(30);
        }
        mosaicView.smoothScrollToPosition(0);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The keys and instances here match those used in the three observe methods, so each
        // subscription is removed.
        loader.unsubscribe(4096, mediaListDataAction);
        loader.unsubscribe(4098, cleanInfoDataAction);
        loader.unsubscribe(4099, tbdMediaDirDataAction);
    }

    public void encryptSelectedMedia(){
        screen.encryptSelectedMedia();
    }

    /**
     * Read by mediaListDataAction each time it builds sections. Tag 0 is what closing the filter
     * sets.
     */
    long currentTagId = 0;

    public void setTag(long tag) {
        // The tag is stored before loader.run(4096), so the action that runs for that key reads
        // the new value.
        currentTagId = tag;
        loader.run(4096);
        screen.setTag(tag);
    }

    public int getMode() {
        return mode;
    }

    public void switchMode() {
        // mode changes at once, before the animation plays. onScaleEnd sets it again only if the
        // animation reports an end progress of exactly 0 or 1.
        if (mode == MODE_DAY) {
            mode = MODE_MONTH;
            switcher.scaleUp();
        } else if (mode == MODE_MONTH) {
            mode = MODE_DAY;
            switcher.scaleDown();
        }
    }

    @Override public boolean hasMenu() {
        return true;
    }

    @Override
    public void showMenu() {
        // The popup is anchored to the activity's more_btn view, so that view must exist in the
        // host layout.
        PopupMenu popupMenu = new PopupMenu(getActivity(), getActivity().findViewById(R.id.more_btn));
        popupMenu.inflate(R.menu.lib_more);
        MenuItem modeMenuItem = popupMenu.getMenu().findItem(R.id.action_view_mode);
        // The title names the layout the user would switch to, not the one currently shown.
        modeMenuItem.setTitle(getMode() == MODE_DAY ? R.string.month_view : R.string.day_view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_view_photo:
                        // Photo and video filters set tags 1 and 3 through setTag, which reloads
                        // the grid. Every click, even one on an item not listed, returns true.
                        setTag(1L);
                        break;
                    case R.id.action_view_video:
                        setTag(3L);
                        break;
                    case R.id.action_view_mode:
                        switchMode();
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @NonNull @Override protected String pageName() {
        return "MediaTime";
    }

    private void setListLoaderMonitor(FrameLayout libRoot) {
        // The TraceKit bean attaches a monitor to the day grid inside libRoot. It is only called
        // when logging is enabled.
        TraceKit traceKit = (TraceKit) App.getInstance()
                .getBean("trace_kit");
        traceKit.attach(mosaicView, libRoot);
    }


    private void observeMediaListData() {
        mediaListDataAction = new Action1<List<Media>>() {
            // Runs for each media list that key 4096 delivers. The day sections are built by the
            // presenter and handed to the screen on the main thread.
            @Override public void call(final List<Media> mediaList) {
                presenter.loadSectionList(mediaList, currentTagId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new IgnoreErrorSubscriber<List<MediaSection>>() {
                            @Override public void onNext(List<MediaSection> mediaSectionList) {
                                // The count is the size of the whole delivered list, taken before
                                // any tag filtering, so it feeds setMediaCount and the fast-load
                                // switch even while a filter is active. The switch turns on above
                                // 500000 items.
                                int imageCount = mediaList.size();
                                adapter.setMediaCount(imageCount);
                                screen.setFastLoad(imageCount > 500000);
                                TimeLogger.begin("setSectionList");
                                screen.setSectionList(mediaSectionList);
                                TimeLogger.end("setSectionList");
                                // isInitDone is static, so initDoneEvent is emitted only for the
                                // first section list delivered in the process, not once per
                                // fragment.
                                if (!MainPresenter.isInitDone) {
                                    MainPresenter.isInitDone = true;
                                    L.i("TimeLogger", "initDoneEvent: " + (System.currentTimeMillis() - App.getInstance().appStartTime));
                                    MainPresenter.initDoneEvent.onNext(null);
                                }
                            }
                        });
                // The month sections are built only after post-init, and this happens again for
                // every delivery. currentTagId is read when this callback runs, so a tag changed
                // in between is the one applied.
                MainPresenter.doPostInit(new MainPresenter.OnPostInitListener() {
                    @Override public void onPost() {
                        presenter.loadMonthSectionList(mediaList, currentTagId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new IgnoreErrorSubscriber<List<YearMediaSection>>() {
                                    @Override
                                    public void onNext(List<YearMediaSection> sectionList) {
                                        monthMosaicAdapter.setSectionList(sectionList);
                                    }
                                });
                    }
                });
            }
        };
        // Subscribing comes before update, so this action is in place when the current data is
        // pushed.
        loader.subscribe(4096, mediaListDataAction);
        loader.update(4096);
    }

    private void observeCleanInfoData() {
        cleanInfoDataAction = new Action1<Pair>() {
            @Override public void call(Pair pair) {
                // Only pair.first is used, and it must be a CleanInfo. For example, 600 MB of data
                // with the last prompt click 20 days ago shows head function 515 with the
                // formatted size. Clicking 515 stores the click time, which hides the prompt for
                // the next period.
                LibPresenters.CleanInfo info = (LibPresenters.CleanInfo) pair.first;
                // prompt only above 500 MB and at most once every 14 days after a click
                if (info.size > 500L * 1024L * 1024L
                        && sessionModel.getCleanPromptClickTime() + 1209600000L < System.currentTimeMillis()) {
                    screen.addHeadFunction(515, FileUtils.getFileSizeString(info.size));
                }
            }
        };
        loader.subscribe(4098, cleanInfoDataAction);
    }

    private void observeTbdMediaDirData() {
        tbdMediaDirDataAction = new Action1<List<MediaDir>>() {
            @Override public void call(List<MediaDir> dirList) {
                // No directories to handle removes header entry 514. Otherwise the entry shows the
                // count as text, so three directories give "3".
                if (Lists.isEmpty(dirList)) {
                    screen.removeHeadFunction(514);
                } else {
                    screen.addHeadFunction(514, "" + dirList.size());
                }
            }
        };
        loader.subscribe(4099, tbdMediaDirDataAction);
    }

    /**
     * Reruns key 4096. Deletes and encryptions call this through their completion actions to
     * rebuild the sections.
     */
    final void loadSectionList() {
        loader.run(4096);
    }

    @IntDef({MODE_DAY, MODE_MONTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewMode {
    }

    private Action1<? super Pair<ShareTarget, ? extends Collection<Media>>>
    provideShareAction() {
        // A direct-share target goes straight to ShareUtils. Otherwise target.type picks the
        // dialog: 5 opens GenerateNewStreamDialog, 1 opens Share2StreamDialog, and any other value
        // opens ShareToAppDialog. Each send makes a new ArrayList from the collection.
        return new Action1<Pair<ShareTarget, ? extends Collection<Media>>>() {
            @Override
            public void call(Pair<ShareTarget, ? extends Collection<Media>> pair) {
                final ShareTarget target = pair.first;
                final Collection<Media> mediaList = pair.second;
                if (target.isDirectShare()) {
                    ShareUtils.shareMedia(getActivity(), new ArrayList<>(mediaList), target.appIntent);
                    screen.stopEditing();
                } else if (getActivity() instanceof GlideActivity) {
                    final GlideActivity activity = (GlideActivity) getActivity();
                    if (target.type == 5) {
                        GenerateNewStreamDialog dialog = new GenerateNewStreamDialog(0, target, activity);
                        dialog.getSelectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                            @Override
                            public void call(ShareMediaTarget target) {
                                // For the stream dialogs, editing stops in onCompleted, that is,
                                // only after the share observable finishes.
                                presenter.shareTo(activity, target, new ArrayList<>(mediaList))
                                        .subscribe(new EmptySubscriber<Object>() {
                                            @Override
                                            public void onCompleted() {
                                                screen.stopEditing();
                                            }
                                        });
                            }
                        });
                        dialog.show();
                    } else if (target.type == 1) {
                        Share2StreamDialog dialog = new Share2StreamDialog(0, activity,
                                activity.getRequestManager(), false);
                        dialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                            @Override
                            public void call(ShareMediaTarget target) {
                                presenter.shareTo(activity, target, new ArrayList<>(mediaList))
                                        .subscribe(new EmptySubscriber<Object>() {
                                            @Override
                                            public void onCompleted() {
                                                screen.stopEditing();
                                            }
                                        });
                            }
                        });
                        dialog.show();
                    } else {
                        ShareToAppDialog dialog = new ShareToAppDialog(activity);
                        dialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                            @Override
                            public void call(ShareMediaTarget target) {
                                ShareUtils.shareMedia(getActivity(), new ArrayList<>(mediaList), target.appIntent);
                                screen.stopEditing();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        };
    }

    private Action1<? super List<Media>> provideEncryptedMediaAction(
            final Activity activity,  final Action1<List<Media>> action
    ) {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> mediaList) {
                // The confirmation dialog's emission carries the media to encrypt.
                // Presenters.encryptedMedias drives the subscriber, and its onNext values are
                // ignored.
                ExDialogObservable.encryptedMediaDialog(activity, mediaList)
                        .subscribe(new IgnoreErrorSubscriber<Collection<Media>>() {
                            @Override
                            public void onNext(final Collection<Media> medias) {
                                Observable
                                        .create(new Observable.OnSubscribe<Object>() {
                                            @Override
                                            public void call(
                                                    Subscriber<? super Object> subscriber) {
                                                Presenters.encryptedMedias(subscriber,
                                                        activity, medias);
                                            }
                                        })
                                        .subscribe(new ToastErrorSubscriber<Object>(activity) {
                                            @Override
                                            public void onNext(Object result) {
                                            }

                                            // On completion it leaves edit mode, passes the
                                            // original mediaList (not medias) to the reload
                                            // action, and shows a success toast. In that order the
                                            // grid reloads before the toast appears.
                                            @Override public void onCompleted() {
                                                super.onCompleted();
                                                screen.stopEditing();
                                                action.call(mediaList);
                                                ToastUtils.shortShow(activity, activity.getString(R.string.encrypt_success));
                                            }
                                        });
                            }
                        });
            }
        };
    }

    private Action1<? super List<Media>> provideDownloadMediaAction() {
        return new Action1<List<Media>>() {
            @Override
            public void call(List<Media> mediaList) {
                // The download is handed to the presenter, and edit mode ends at once without
                // waiting for the download to finish.
                presenter.batchDownload(mediaList);
                screen.stopEditing();
            }
        };
    }

    private Action1<? super List<Media>> provideDeleteMediaAction(
            final Activity activity, final Action1<List<Media>> action) {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> mediaList) {
                SessionModel sessionModel = (SessionModel)
                        App.getInstance().getBean("session_model");
                // The one-time intro dialog is marked as shown before it opens, so it will not
                // appear again even if the user dismisses it. The delete confirmation opens only
                // after the intro dialog emits.
                if (sessionModel.isRecyclerFirstDialog()) {
                    sessionModel.setRecyclerFirstDialogHide();
                    ExDialogObservable.recycleFirstDialog(activity).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            recyclerMediaDialog(activity, mediaList, action);
                        }
                    });
                } else {
                    recyclerMediaDialog(activity, mediaList, action);
                }
            }
        };
    }

    final void recyclerMediaDialog(final Context context, final List<Media> mediaList,
                             final Action1<List<Media>> action) {
        // After the confirmation dialog emits, a progress dialog that cannot be dismissed by
        // touching outside it stays up while presenter.recycle runs. ProgressDialogSubscriber gets
        // the success and fail messages.
        ExDialogObservable.recyclerMediaDialog(context, mediaList)
                .subscribe(new IgnoreErrorSubscriber<Collection<Media>>() {
                    @Override
                    public void onNext(Collection<Media> confirmed) {
                        ProgressDialog progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage(getString(R.string.deleting));
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        presenter.recycle(mediaList)
                                .subscribe(new ProgressDialogSubscriber(context, progressDialog)
                                        .success(R.string.delete_success)
                                        .fail(R.string.delete_fail)
                                        .complete(new Action0() {
                                            @Override
                                            public void call() {
                                                // On completion it leaves edit mode and passes the
                                                // original mediaList to the reload action, which
                                                // reruns key 4096.
                                                screen.stopEditing();
                                                action.call(mediaList);
                                            }
                                        })
                                        .error(new Action0() {
                                            @Override
                                            public void call() {

                                            }
                                        }));
                    }
                });
    }

    private Action1<? super LocalMediaUploadEvent> provideMediaUploadStateChangeAction() {
        return new Action1<LocalMediaUploadEvent>() {
            @Override public void call(LocalMediaUploadEvent event) {
                screen.updateMediaUploadState(event);
            }
        };
    }

    private Action1<? super Media> provideViewMediaAction() {
        return new Action1<Media>() {
            @Override
            public void call(Media media) {
                // The preview gets the whole current media list and the edit state along with the
                // tapped item, so it can page through the list and keep the selection.
                presenter.gotoPreview(screen.getMediaList(), screen.getEditInfo(), media);
            }
        };
    }

    private Action1<? super Boolean> provideDebugMediaChangeAction() {
        return new Action1<Boolean>() {
            @Override public void call(Boolean debugMedia) {
                screen.setDebugMedia(debugMedia);
            }
        };
    }

    private Action1<? super LibState> provideUploadStateChangeAction() {
        return new Action1<LibState>() {
            @Override public void call(LibState libState) {
                screen.setUploadState(libState);
            }
        };
    }

    private Action1<? super Integer> provideClickTitleFunctionAction() {
        // The activity is captured when the action is created, which happens in onCreateView. The
        // 515 branch, by contrast, calls getActivity() when it runs.
        final FragmentActivity activity = getActivity();
        return new Action1<Integer>() {
            @Override public void call(Integer func) {
                // func must be non-null, because comparing it with an int literal unboxes it.
                // Values other than 513, 514, 515 and 516 are ignored.
                if (func == 513) {
                    ExDialogObservable.confirmEnableSync(activity)
                            .subscribe(new Action1<Boolean>() {
                                @Override public void call(Boolean isOk) {
                                    if (isOk) {
                                        presenter.enableSync();
                                        screen.setSyncEnabled(true);
                                    }
                                }
                            });
                } else if (func == 515) {
                    // Storing the click time is what the size check in observeCleanInfoData
                    // compares against, so the clean prompt stays hidden for the period after a
                    // click.
                    sessionModel.setCleanPromptClickTime(System.currentTimeMillis());
                    screen.removeHeadFunction(515);
                    NavUtils.gotoClean(getActivity());
                } else if (func == 514) {
                    // Marks key 4099 dirty and clears the unread state before switching the tab to
                    // position 4, so later requests for 4099 reflect the cleared state.
                    loader.dirty(4099);
                    presenter.clearLocalDirUnreadState();
                    tabLibFragment.setCurrentPosition(4);
                } else if (func == 516) {
                    presenter.gotoBackupDir();
                }
            }
        };
    }
}
