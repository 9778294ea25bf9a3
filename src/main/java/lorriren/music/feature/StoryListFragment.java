/*
 * Shows the user's stories in a RecyclerView, loads more pages on scroll, and falls back to sample
 * stories when the first page is empty. The first call to onShown starts loadStories, and after
 * that each emission of the repository's stories stream reloads the list. loadNextPage is driven
 * by the screen's load-more subject and appends a page only while nextPageToken is non-empty and
 * no page request is pending. The repository, screen, presenter and indicators are set up in
 * onViewCreated, so the load methods depend on it having run first. Results are observed on the
 * main thread before they touch views.
 */
package lorriren.music.feature;

import android.app.Activity;
import android.os.Bundle;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.ActivitySubscriber;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.ImageLoader;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import rx.Subscriber;
import rx.Subscription;
import lorriren.common.util.CollectionUtils;
import lorriren.model.StoryRepository;
import lorriren.model.data.Pagination;
import lorriren.model.data.Story;
import lorriren.music.R;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.ui.BaseFragment;
import lorriren.presentation.ui.ContentFragment;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.indicator.BaseIndicator;
import lorriren.presentation.widget.indicator.NoNetworkIndicator;
import lorriren.presentation.widget.indicator.ProgressIndicator;

import java.util.ArrayList;
import java.util.List;

public class StoryListFragment extends BaseFragment<StoryListPresenter, StoryListScreen> implements ContentFragment {

    private BaseIndicator loadingIndicator;
    private BaseIndicator noNetworkIndicator;
    private StoryRepository storyModel;
    /**
     * Names the next page to request; null or empty means there are no more pages, which makes
     * loadNextPage do nothing.
     */
    private String nextPageToken;
    /**
     * Set while a next-page request is pending, so repeated load-more signals do not start
     * overlapping requests; it is reset on success and on error.
     */
    private boolean loadingMore;
    /**
     * Lets onShown load and track only on its first call.
     */
    private boolean firstVisitHandled;
    /**
     * Holds the latest first-page subscription so onDestroy can cancel it.
     */
    private Subscription storiesSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_story_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        storyModel = (StoryRepository) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_STORY_MODEL);
        screen = new StoryListScreen(view);
        presenter = new StoryListPresenter();

        loadingIndicator = new ProgressIndicator(this);
        noNetworkIndicator = new NoNetworkIndicator(this);
        // Retry reloads the first page and hides the offline indicator.
        noNetworkIndicator.setRetryListener(this::retryLoad);

        subscribe(screen.loadMoreSubject, this::loadNextPage);
        subscribe(screen.addStorySubject, this::onNewStoryClicked);
        // Each emission of the repository's stories stream reloads the first page through
        // onRefresh, delivered on the main thread.
        subscribe(storyModel.stories.observeOn(AndroidSchedulers.mainThread()), this::onRefresh);
    }

    final void retryLoad(View v) {
        loadStories();
        noNetworkIndicator.hide();
    }

    /**
     * Example: after a first page whose pagination next is "p2", a load-more signal fetches "p2".
     * If that page's hasMore is false, the token becomes null and later signals do nothing.
     */
    final void loadNextPage(Void v) {
        if (!loadingMore && !TextUtils.isEmpty(nextPageToken)) {
            loadingMore = true;

            storyModel.loadPage(nextPageToken).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Pair<List<Story>, Pagination>>() {
                        @Override
                        public void onNext(Pair<List<Story>, Pagination> pair) {
                            onPageLoaded(pair);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The token is left as it was, so the next load-more signal asks for
                            // the same page again.
                            loadingMore = false;
                            loadingIndicator.hide();
                        }

                        @Override
                        public void onCompleted() {
                        }

                        public void onPageLoaded(Pair<List<Story>, Pagination> pair) {
                            loadingMore = false;
                            // The token moves forward only when the server reports more pages;
                            // clearing it ends paging.
                            if (pair.second.hasMore) {
                                nextPageToken = pair.second.next;
                            } else {
                                nextPageToken = null;
                            }

                            screen.adapter.appendStories(pair.first);
                            loadingIndicator.hide();
                        }
                    });
        }
    }

    final void onNewStoryClicked(Void v) {
        ServiceLocator2.get(MusicalStoryProxy.class).gotoNewStory(getContext());
    }

    final void onRefresh(Void nothing) {
        loadStories();
    }

    /**
     * Shows the progress indicator until the first page or an error arrives, and replaces
     * storiesSubscription with the new request.
     */
    private void loadStories() {
        loadingIndicator.show();
        storiesSubscription = storyModel.loadStories().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<List<Story>, Pagination>>() {
                    @Override
                    public void onNext(Pair<List<Story>, Pagination> pair) {
                        onPageLoaded(pair);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed first page replaces the progress indicator with the offline
                        // indicator and its retry action, and hides the add-story control.
                        loadingIndicator.hide();
                        noNetworkIndicator.show();
                        screen.addNewStory.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    public void onPageLoaded(Pair<List<Story>, Pagination> pair) {
                        // An empty first page shows the sample stories instead. nextPageToken
                        // is cleared so that no further pages are requested.
                        if (CollectionUtils.isEmpty(pair.first)) {
                            nextPageToken = null;
                            loadSampleStories();
                            screen.addNewStory.setVisibility(View.VISIBLE);
                        } else {
                            // The token is taken straight from pagination.next, and a null or
                            // empty value is what stops loadNextPage.
                            nextPageToken = pair.second.next;
                            // Sets the main adapter again, since an earlier empty result may have
                            // left the sample adapter on the list.
                            screen.list.setAdapter(screen.adapter);
                            screen.adapter.setStories(pair.first);

                            // Reports how many stories the first page held, under the "local"
                            // event.
                            Analytics2.track("local", pair.first.size());

                            if (pair.first.size() == 0) {
                                screen.empty.setVisibility(View.VISIBLE);
                                screen.addNewStory.setVisibility(View.GONE);
                            } else {
                                screen.empty.setVisibility(View.GONE);
                                screen.addNewStory.setVisibility(View.VISIBLE);
                            }
                        }
                        // Reached in both branches, so the progress indicator is hidden even while
                        // sample stories are still loading.
                        loadingIndicator.hide();
                    }
                });
    }

    /**
     * Each call builds a new SampleStoryListAdapter for the fetched samples, stores it in
     * screen.sampleAdapter and puts it on the list.
     */
    private void loadSampleStories() {
        storyModel.loadSampleStories().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivitySubscriber<List<Story>>(getActivity()) {
                    @Override
                    public void onNext(List<Story> stories) {
                        onStoriesLoaded(stories);
                    }

                    public void onStoriesLoaded(List<Story> stories) {
                        screen.sampleAdapter = new SampleStoryListAdapter(StoryListFragment.this.getActivity());
                        screen.sampleAdapter.setStories(stories);

                        screen.list.setAdapter(screen.sampleAdapter);
                    }
                });
    }

    /**
     * Each Story becomes a StoryItem, and the item's viewType chooses which holder its row uses.
     */
    public static class SampleStoryListAdapter extends RecyclerView.Adapter {
        private final Activity activity;
        private List<StoryItem> items;

        public SampleStoryListAdapter(Activity activity) {
            items = new ArrayList<>();
            this.activity = activity;
        }

        /**
         * Type T_STORY gets a story row; any other type gets the story-creation row.
         */
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case StoryItem.T_STORY:
                    return new StoryViewHolder(parent);
                default:
                    return new NewStoryViewHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Only story rows need binding, because the creation row sets its click handler in its
         * constructor.
         */
        public void bindViewHolder(BaseViewHolder viewHolder, int position) {
            if (viewHolder instanceof StoryViewHolder) {
                ((StoryViewHolder) viewHolder).bind(items.get(position).story);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).viewType;
        }

        /**
         * Replaces all items and redraws the whole list; an empty list gives zero rows.
         */
        public void setStories(List<Story> stories) {
            items.clear();
            for (Story story : stories) {
                items.add(StoryItem.fromStory(story));
            }
            notifyDataSetChanged();
        }

        /**
         * Pairs a view type with the Story shown in that row.
         */
        public static class StoryItem {
            public static final int T_STORY = 1;

            public int viewType;
            public Story story;

            public static StoryItem fromStory(Story story) {
                StoryItem item = new StoryItem();
                item.viewType = T_STORY;
                item.story = story;
                return item;
            }
        }

        public class StoryViewHolder extends BaseViewHolder {
            @BindView(R.id.cover)
            public RoundedImageView cover;
            @BindView(R.id.title)
            public TextView title;
            @BindView(R.id.info)
            public TextView info;

            public StoryViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_story);
                // Fills the annotated fields through the ViewBinding class above.
                ButterKnife.bind(this, itemView);
            }

            /**
             * A missing cover URL uses the default cover directly; otherwise ImageLoader fetches
             * the URL, with the default cover as placeholder.
             */
            public void bind(Story story) {
                if (TextUtils.isEmpty(story.coverUrl)) {
                    cover.setImageResource(R.drawable.story_list_default_cover);
                } else {
                    ImageLoader.display(itemView.getContext(), story.coverUrl,
                            ImageLoader.options().placeholder(R.drawable.story_list_default_cover), cover);
                }
                title.setText(story.title);
                info.setText(story.subtitle);
                // The listener is set again on every bind, so a recycled row plays the story it
                // now shows.
                itemView.setOnClickListener(view -> playStory(story, view));
            }

            /**
             * Plays the sample through its share URL, passing the adapter's activity and
             * "toolpad".
             */
            final void playStory(Story story, View v) {
                MusicalStoryProxy proxy = ServiceLocator2.get(MusicalStoryProxy.class);
                proxy.playSampleStory(activity, "toolpad").call(story.shareUrl);
            }
        }

        public class NewStoryViewHolder extends BaseViewHolder {
            public NewStoryViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_story_creation);
                itemView.setOnClickListener(v -> {
                    MusicalStoryProxy proxy = ServiceLocator2.get(MusicalStoryProxy.class);
                    proxy.gotoNewStory(v.getContext());
                });
            }
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // Only the first showing loads stories and records a visit; later refreshes come from the
        // stories stream.
        if (!firstVisitHandled) {
            firstVisitHandled = true;
            loadStories();
            Analytics2.track("visit", "toolpad", "myalbum");
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    @Override
    public void onDestroy() {
        // Cancels a first-page load that is still pending, so its callbacks do not touch views
        // after destruction.
        if (storiesSubscription != null) {
            storiesSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void scrollToTop() {
        // Scrolls whichever adapter is set, main or sample, back to its first row.
        screen.list.smoothScrollToPosition(0);
    }
}
