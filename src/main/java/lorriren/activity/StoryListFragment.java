/*
 * Shows stories from storyModel in a paged list. The first page replaces the adapter contents, and
 * each load-more event appends the page named by the prev cursor. The loading flag, the cursor and
 * the pending load-more subscription are shared by both loads. A full reload, which also runs on
 * storyChangeEvent, cancels any load-more still pending.
 */
package lorriren.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorriren.App;
import lorriren.model.StoryModel;
import lorriren.model.data.Pagination;
import lorriren.model.data.Story;
import lorriren.ui.BaseFragment;
import lorriren.ui.presenter.StoryListPresenter;
import lorriren.ui.screen.StoryListScreen;
import lorriren.ui.widget.Page;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import tc.lorriren.R;

public class StoryListFragment extends BaseFragment<StoryListPresenter, StoryListScreen> implements Page {
    StoryModel storyModel;
    /**
     * Cursor for the next page, taken from Pagination.next; null or empty means there are no more
     * pages and load-more does nothing.
     */
    String prev;
    /**
     * Set while a load-more request is in flight so repeated scroll events start only one; cleared
     * on success, error or a full reload.
     */
    boolean loading;
    /**
     * Kept so a full reload can unsubscribe a pending load-more whose page would otherwise be
     * appended after the reset.
     */
    Subscription loadMoreSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_story_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        storyModel = (StoryModel) App.getInstance().getBean("session_story_model");

        screen = new StoryListScreen(view);
        presenter = new StoryListPresenter();

        connect(screen.loadMoreEvent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Skips the request while one is running or when there is no next cursor.
                if (!loading && !TextUtils.isEmpty(prev)) {
                    loading = true;
                    loadMoreSubscription = storyModel.getStoryList(prev)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ToastErrorSubscriber<Pair<List<Story>, Pagination>>(getContext()) {
                                @Override
                                public void onNext(Pair<List<Story>, Pagination> result) {
                                    loading = false;
                                    prev = result.second.next;
                                    screen.adapter.addStories(result.first);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Clearing the flag before the error toast lets the next
                                    // load-more event retry the same cursor.
                                    loading = false;
                                    super.onError(e);
                                }
                            });
                }
            }
        });
        // Any story change reloads from the first page, replacing whatever pages were appended.
        connect(storyModel.storyChangeEvent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadStoryList();
            }
        });

        loadStoryList();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
    }

    @Override
    public void goTop() {
        screen.list.smoothScrollToPosition(0);
    }

    final void loadStoryList() {
        storyModel
                .getStoryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastErrorSubscriber<Pair<List<Story>, Pagination>>(getContext()) {
                    @Override
                    public void onNext(Pair<List<Story>, Pagination> result) {
                        // Cancels a pending load-more so its older page is not appended after the
                        // fresh first page.
                        if (loadMoreSubscription != null) {
                            loadMoreSubscription.unsubscribe();
                        }
                        loading = false;
                        prev = result.second.next;
                        screen.adapter.setStories(result.first);
                        // An empty first page shows the empty view instead of the list contents.
                        if (result.first.size() == 0) {
                            screen.empty.setVisibility(View.VISIBLE);
                        } else {
                            screen.empty.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
