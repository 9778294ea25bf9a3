/*
 * Shows the user's stories in a paged list and falls back to a list of sample stories when the
 * first page is empty. onViewCreated looks up the story model, builds the screen and presenter,
 * and routes the screen's load-more, share and add subjects into this fragment's handlers.
 * onLoadData starts the first load once, then reloads whenever the model's storyUpdates emits.
 * nextCursor and loading are shared state: loadStories sets the cursor, loadMore reads and
 * advances it, and a null or empty cursor ends paging. Each request shows or hides the loading
 * indicator, and a failed first load shows the no-network indicator.
 */
package lorriren.ui.feature.story;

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

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.StoryModel;
import lorriren.model.data.Pagination;
import lorriren.model.data.Story;
import lorriren.presentation.ServiceLocator;
import lorriren.ImageLoader;
import lorriren.presentation.share.ShareOutcome;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.base.ContentFragment;
import lorriren.ui.feature.share.ShareDialog;
import lorriren.ui.widget.ResumableView;
import lorriren.ui.widget.indicator.BaseIndicator;
import lorriren.ui.widget.indicator.LoadingIndicator;
import lorriren.ui.widget.indicator.NoNetworkIndicator;
import lorriren.Navigator;
import lorriren.util.ShareHelper;
import lorriren.util.dialog.CleanDialog;
import lorriren.util.rx.subscriber.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;

import solid.util.CollectionUtils;

public class StoryListFragment
    extends ContentFragment<StoryListPresenter, StoryListScreen>
    implements ResumableView {
  private StoryModel storyModel;
  /**
   * Cursor for the next page. A null or empty value makes loadMore return without a request.
   */
  private String nextCursor;
  /**
   * Only the first-page request is stored, so onDestroy can cancel it. Load-more and sample
   * requests are not kept.
   */
  private Subscription storiesSubscription;
  /**
   * Makes onLoadData run the first load and the storyUpdates subscription once per fragment
   * instance.
   */
  private boolean hasLoaded;
  private BaseIndicator loadingIndicator;
  private BaseIndicator noNetworkIndicator;
  /**
   * True while a load-more request is running, so repeated end-of-list signals do not start
   * parallel page requests.
   */
  private boolean loading;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_story_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The model is fetched by key from the service locator. The cast assumes the object registered
    // under that key is a StoryModel.
    storyModel = (StoryModel) ServiceLocator.getInstance().get("session_story_model");

    screen = new StoryListScreen(view);
    presenter = new StoryListPresenter();

    loadingIndicator = new LoadingIndicator(this);
    noNetworkIndicator = new NoNetworkIndicator(this);
    noNetworkIndicator.setClickListener(this::onRetryClicked);

    // The screen emits on loadMoreSubject on every scroll event while the last item is reached, so
    // loadMore must drop repeats.
    subscribe(screen.loadMoreSubject, this::loadMore);

    subscribe(screen.shareSubject, this::shareStory);

    subscribe(screen.addClickSubject, this::onCreateStoryClicked);
  }

  /**
   * Runs the first load again. loadStories shows the loading indicator itself, so only the
   * no-network indicator needs hiding here.
   */
  void onRetryClicked(View view) {
    loadStories();
    noNetworkIndicator.hide();
  }

  void loadMore(Void v) {
    // Both guards are needed. Scrolling can emit many times while a page is pending, and after the
    // last page nextCursor is null, so reaching the end of the final page does nothing.
    if (loading || TextUtils.isEmpty(nextCursor)) return;

    loading = true;

    storyModel.getMoreStories(nextCursor).a(AndroidSchedulers.mainThread()).b(new Subscriber<Pair<List<Story>, Pagination>>() {
      @Override
      public void onNext(Pair<List<Story>, Pagination> pack) {
        loading = false;
        // The cursor is kept only while the pagination reports more pages. Otherwise it is
        // cleared, which ends paging.
        if (pack.second.hasMore) {
          nextCursor = pack.second.next;
        } else {
          nextCursor = null;
        }
        // New items are added after the existing ones on the main adapter; nothing is replaced.
        screen.adapter.appendStories(pack.first);
        loadingIndicator.hide();
      }

      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        // Clearing loading on error as well lets the next scroll to the end try the same cursor
        // again.
        loading = false;
        loadingIndicator.hide();
      }
    });
  }

  void shareStory(Story story) {
    // The current user's id is looked up here and passed to doShareStory as its comment argument.
    AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
    String myUserId = appModel.getCurrentUser().id;

    ShareDialog.show(getActivity(), ShareHelper.getShareChannels(), "",
        outcome -> doShareStory(story, myUserId, outcome));
  }

  void doShareStory(Story story, String comment, ShareOutcome outcome) {
    ShareHelper.shareStory(getActivity(), story, comment, outcome.channel, outcome.extra);
  }

  void onCreateStoryClicked(Void v) {
    Navigator.toStoryCreation(getContext());
  }

  /**
   * Loads the first page. Each call resets nextCursor and the list content, so it also serves as
   * the reload for the retry button and for storyUpdates.
   */
  private void loadStories() {
    loadingIndicator.show();
    storiesSubscription = this.storyModel.getStories().a(AndroidSchedulers.mainThread())
        .b(new Subscriber<Pair<List<Story>, Pagination>>() {
          @Override
          public void onNext(Pair<List<Story>, Pagination> result) {
            // A null or empty first page switches the list to the sample adapter instead of the
            // main one.
            if (CollectionUtils.isEmpty(result.first)) {
              // No further pages are requested for the sample list.
              nextCursor = null;
              loadSampleStories();
            } else {
              // Here the cursor is taken as given in the pagination, without checking hasMore.
              nextCursor = result.second.next;
              // The main adapter is set again because an earlier load may have replaced it with
              // the sample adapter.
              screen.list.setAdapter(screen.adapter);
              screen.adapter.setStories(result.first);
              if (result.first.size() == 0) {
                screen.empty.setVisibility(View.VISIBLE);
              } else {
                screen.empty.setVisibility(View.GONE);
              }
            }

            loadingIndicator.hide();
          }

          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            loadingIndicator.hide();
            // The no-network indicator's click leads to onRetryClicked, which calls loadStories
            // again.
            noNetworkIndicator.show();
          }
        });
  }

  /**
   * Builds a new SampleStoryListAdapter on every call and puts it on the list. Errors are handled
   * by ResultSubscriber, which is given the activity.
   */
  private void loadSampleStories() {
    this.storyModel.getSampleStories().a(AndroidSchedulers.mainThread()).b(new ResultSubscriber<List<Story>>(
        getActivity()) {
      @Override
      public void onNext(List<Story> samples) {
        screen.sampleAdapter = new SampleStoryListAdapter(getActivity());
        screen.sampleAdapter.setStories(samples);
        screen.list.setAdapter(screen.sampleAdapter);
      }
    });
  }

  @Override
  public void onDestroy() {
    if (storiesSubscription != null) {
      storiesSubscription.unsubscribe();
    }
    super.onDestroy();
  }

  @Override
  public void onLoadData() {
    super.onLoadData();

    if (hasLoaded) return;

    hasLoaded = true;

    loadStories();

    // Each emission of storyUpdates reloads the first page from scratch.
    subscribe(storyModel.storyUpdates.a(AndroidSchedulers.mainThread()), this::onReloadSignal);
  }

  void onReloadSignal(Void v) {
    loadStories();
  }

  @Override
  public void scrollToTop() {
    screen.list.b(0);
  }

  /**
   * Shows sample stories followed by one creation placeholder. items holds the ListItem entries in
   * display order, and each entry's viewType picks the holder.
   */
  public static class SampleStoryListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Activity activity;
    private List<ListItem> items = new ArrayList<>();

    public SampleStoryListAdapter(Activity activity) {
      this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      BaseViewHolder holder;
      // Any view type other than TYPE_STORY, including unknown ones, gets a CreationViewHolder.
      switch (viewType) {
        case ListItem.TYPE_STORY:
          holder = new StoryViewHolder(viewGroup);
          break;
        case ListItem.TYPE_PLACEHOLDER:
        default:
          holder = new CreationViewHolder(viewGroup);
          break;
      }
      return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
      // Placeholders have nothing to bind, because CreationViewHolder sets its click listener in
      // its constructor.
      if (holder instanceof StoryViewHolder) {
        StoryViewHolder vh = (StoryViewHolder) holder;
        vh.bind(items.get(position).story);
      }
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override public int getItemViewType(int position) {
      return items.get(position).viewType;
    }

    /**
     * Rebuilds items so the placeholder is always last. For example, two samples give three items:
     * story, story, placeholder. A null or empty list gives the placeholder alone.
     */
    public void setStories(List<Story> stories) {
      items.clear();

      if (CollectionUtils.isEmpty(stories)) {
        items.add(ListItem.placeholder());
      } else {
        for (Story s : stories) {
          items.add(ListItem.of(s));
        }
        items.add(ListItem.placeholder());
        notifyDataSetChanged();
      }
    }

    /**
     * One row of the sample list. story is set only for TYPE_STORY rows and stays null for
     * placeholders.
     */
    static public class ListItem {
      public static final int TYPE_PLACEHOLDER = 2;
      public static final int TYPE_STORY = 1;

      public int viewType;
      public Story story;

      public static ListItem of(Story story) {
        ListItem li = new ListItem();
        li.viewType = TYPE_STORY;
        li.story = story;

        return li;
      }

      public static ListItem placeholder() {
        ListItem li = new ListItem();
        li.viewType = TYPE_PLACEHOLDER;
        return li;
      }
    }

    /**
     * Its cover, title and info fields are filled by
     * StoryListFragment$SampleStoryListAdapter$StoryViewHolder_ViewBinding when ButterKnife.bind
     * runs in the constructor.
     */
    public class StoryViewHolder extends BaseViewHolder {
      @BindView(R.id.cover) public RoundedImageView cover;
      @BindView(R.id.title) public TextView title;
      @BindView(R.id.info) public TextView info;

      public StoryViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_story);
        ButterKnife.bind(this, a);
      }

      public void bind(Story s) {
        // Without a cover URL, the login_logo drawable is shown in place of a remote image.
        if (TextUtils.isEmpty(s.coverUrl)) {
          cover.setImageResource(R.drawable.login_logo);
        } else {
          ImageLoader.load(a.getContext(), s.coverUrl, ImageLoader.getDefaultOptions(), cover);
        }
        title.setText(s.title);
        info.setText(s.subtitle);
        // The click listener is replaced on each bind, so a recycled row always acts on the story
        // it now shows.
        a.setOnClickListener(view -> onShareClick(s, view));
      }

      void onShareClick(Story s, View v) {
        // Clicking a sample row opens a CleanDialog created with the "list" argument and shows it
        // with the story's share URL.
        CleanDialog.create(activity, "list").show(s.shareUrl);
      }
    }

    public class CreationViewHolder extends BaseViewHolder {
      public CreationViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_story_creation);
        // The placeholder row always opens story creation from its own context.
        a.setOnClickListener(view -> Navigator.toStoryCreation(view.getContext()));
      }
    }
  }
}
