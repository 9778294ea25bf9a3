/*
 * Shows duplicate media grouped into sections and lets the user recycle either every listed item
 * or one section. onCreate builds the presenter and screen, connects the screen and adapter events
 * to the action factories below, then loads the first page. Each later page is fetched with the
 * cursor kept in next, which both loaders update from the Pagination that comes with each page.
 * Cleaning asks for confirmation first, then recycles through the presenter under a progress
 * dialog and removes the items from the screen once the recycle completes.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import androidx.core.util.Pair;

import lorriren.model.data.Media;
import lorriren.model.data.Pagination;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.dialog.CleanDuplicatePreviewDialog;
import lorriren.ui.presenter.CleanDuplicatePresenter;
import lorriren.ui.screen.CleanDuplicateScreen;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class CleanDuplicateActivity extends MvpGlideActivity<CleanDuplicatePresenter, CleanDuplicateScreen>
        implements SessionUI {
    /**
     * Paging cursor passed to loadDuplicateList on load-more; the first load passes "" instead,
     * and a page whose Pagination is null leaves the previous value in place.
     */
    String next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_duplicate);

        // Both fields must be set before the connect calls, because connect reads events off
        // screen and the first load calls presenter straight away.
        presenter = new CleanDuplicatePresenter();
        screen = new CleanDuplicateScreen(this, getRequestManager());
        // Clean-all and clean-section share one action; the flag only picks which analytics event
        // is sent.
        connect(screen.cleanAllEvent, provideCleanAllAction(false));
        connect(screen.adapter.cleanSectionEvent, provideCleanSectionAction());
        connect(screen.loadMoreEvent, provideLoadMoreAction());
        connect(screen.adapter.viewEvent, provideViewAction());

        loadDuplicateMedia();
    }

    private Action1<? super Media> provideViewAction() {
        return new Action1<Media>() {
            @Override
            public void call(final Media media) {
                // Flattens every section into one list, so the preview dialog can move across all
                // duplicates starting at the tapped media; if no section holds items, no dialog is
                // shown.
                List<Media> list = new ArrayList<>();
                for (MediaSection section : screen.adapter.sections) {
                    list.addAll(section.items);
                }
                if (list.size() > 0) {
                    CleanDuplicatePreviewDialog dialog =
                            new CleanDuplicatePreviewDialog(CleanDuplicateActivity.this, getRequestManager(),
                                    list, media, screen.adapter.getSelectionKeys());
                    dialog.show();
                    // The dialog starts from the adapter's selection keys, and on dismiss its keys
                    // are written back, so choices made while previewing carry over to the list.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            screen.adapter.setSelection(((CleanDuplicatePreviewDialog) dialog).getSelectionKeys());
                        }
                    });
                }
            }
        };
    }

    private Action1<? super List<Media>> provideCleanSectionAction() {
        return provideCleanAllAction(true);
    }

    /**
     * Sends the analytics event with the item count and the inverse of isSmart, shows the
     * confirmation dialog, and on confirmation recycles the list this action was called with.
     * Success and failure toasts come from the ProgressDialogSubscriber.
     */
    private Action1<? super List<Media>> provideCleanAllAction(final boolean isCleanSection) {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> list) {
                if (isCleanSection) {
                    AnalyticKit.samePhotoCleanSection(list.size(), !screen.isSmart());
                } else {
                    AnalyticKit.samePhotoCleanAll(list.size(), !screen.isSmart());
                }
                ExDialogObservable.recyclerMediaDialog(CleanDuplicateActivity.this, list)
                        .subscribe(new IgnoreErrorSubscriber<Collection<Media>>() {
                            @Override
                            public void onNext(Collection<Media> toBeDeleted) {
                                final ProgressDialog progressDialog = new ProgressDialog(CleanDuplicateActivity.this);
                                progressDialog.show();
                                presenter.recycle(list)
                                        .subscribe(new ProgressDialogSubscriber(CleanDuplicateActivity.this, progressDialog)
                                                .success(R.string.delete_success)
                                                .fail(R.string.delete_fail)
                                                .complete(new Action0() {
                                                    @Override
                                                    public void call() {
                                                        // The screen is only updated if the field is still
                                                        // set when the recycle completes.
                                                        if (screen != null) {
                                                            screen.remove(list);
                                                        }
                                                    }
                                                }));
                            }
                        });
            }
        };
    }

    /**
     * Loads the first page. The displayed total is Pagination.total when a Pagination is present,
     * otherwise the number of sections received. For example, 3 sections with a null Pagination
     * give 3, and 3 sections with a total of 40 give 40.
     */
    private void loadDuplicateMedia() {
        presenter.loadDuplicateList("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Pair<Pagination, List<MediaSection>>>() {
                    @Override
                    public void onNext(Pair<Pagination, List<MediaSection>> pair) {
                        if (screen != null) {
                            int total = pair.second.size();
                            if (pair.first != null) {
                                total = pair.first.total;
                            }
                            // A zero total is reported to analytics as an empty suggestion before
                            // the empty list is shown.
                            if (total == 0) {
                              AnalyticKit.suggestionSamePhotoEmpty();
                            }
                            screen.setSectionList(pair.second, total, true);
                            // hasMore starts false, so a page without Pagination also marks the
                            // list as complete.
                            boolean hasMore = false;
                            if (pair.first != null) {
                                next = pair.first.next;
                                hasMore = pair.first.hasMore;
                            }
                            if (!hasMore) {
                                screen.setNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("CleanDuplicateActivity", "Duplicate scan failed", e);
                        if (screen != null) {
                            // On error the screen is shown an empty list with a total of 0, the
                            // same as a result with no sections, and a toast tells of the failure.
                            screen.setSectionList(new ArrayList<MediaSection>(), 0, true);
                        }
                        ToastUtils.show(CleanDuplicateActivity.this, R.string.general_data_load_failed);
                    }
                });
    }

    /**
     * Handles a load-more event by fetching from next and appending to the sections already shown.
     * The cursor and no-more-data handling are the same as on the first load.
     */
    private Action1<? super Void> provideLoadMoreAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.loadDuplicateList(next)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new IgnoreErrorSubscriber<Pair<Pagination, List<MediaSection>>>() {
                            @Override
                            public void onNext(Pair<Pagination, List<MediaSection>> pair) {
                                screen.appendSectionList(pair.second);
                                boolean hasMore = false;
                                if (pair.first != null) {
                                    next = pair.first.next;
                                    hasMore = pair.first.hasMore;
                                }
                                if (!hasMore) {
                                    screen.setNoMoreData();
                                }
                            }
                        });
            }
        };
    }

}
