/*
 * Drives the list of the user's stories: a vertical RecyclerView of story rows, an add button and
 * an empty-state view. Outside code consumes the two PublishSubjects: loadMoreSubject asks for the
 * next page and addStorySubject reports a tap on the add button. Data flows in through
 * StoryListAdapter.setStories for a fresh list or addStories for a further page. Each
 * StoryViewHolder draws one Story and opens playback of it when tapped.
 */
package lorriren.music.feature;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import com.bumptech.glide.load.model.GlideUrl;
import lorriren.ImageLoader;
import lorriren.ServiceLocator2;
import rx.subjects.PublishSubject;
import lorriren.TitleFilters;
import lorriren.TransitionOptions;
import lorriren.common.util.ViewUtils2;
import lorriren.model.data.Story;
import lorriren.music.R;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StoryListScreen extends BaseScreen {

  /**
   * Emits whenever scrolling leaves the last item fully visible; subscribers fetch the next page
   * and pass it to adapter.addStories.
   */
  public PublishSubject<Void> loadMoreSubject = PublishSubject.create();
  /**
   * Emits on each tap of the add-story button; the subscriber decides what happens next.
   */
  public PublishSubject<Void> addStorySubject = PublishSubject.create();
  @BindView(R.id.list)
  public RecyclerView list;
  @BindView(R.id.add_story)
  public View addNewStory;
  @BindView(R.id.empty) public View empty;
  public StoryListAdapter adapter;
  public StoryListFragment.SampleStoryListAdapter sampleAdapter;

  public StoryListScreen(View v) {
    ButterKnife.bind(this, v);

    // With clipping off, rows can be drawn into the list's padding area while scrolling.
    list.setClipToPadding(false);
    adapter = new StoryListAdapter();
    list.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.VERTICAL, false));
    list.setAdapter(adapter);
    // Request the next page once the last item is completely visible.
    list.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This runs on every scroll callback, so a single fling that reaches the end can emit
        // several times. On an empty list the layout manager reports -1 and getItemCount() - 1 is
        // also -1, so any scroll callback then requests more.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition()
            == adapter.getItemCount() - 1) {
          loadMoreSubject.onNext(null);
        }
      }
    });

    addNewStory.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewUtils2.handleViewClick(v);
        onAddNewStoryClick(v);
      }
    });
  }

  /**
   * The add-button listener calls this after ViewUtils2.handleViewClick, so subscribers are
   * notified only after that call returns.
   */
  final void onAddNewStoryClick(View v) {
    addStorySubject.onNext(null);
  }

  /**
   * Reached through the debouncing listener that StoryListScreen_ViewBinding sets on the empty
   * view; it opens the new-story screen directly and does not use addStorySubject.
   */
  @OnClick(R.id.empty)
  public void onEmptyClick(View v) {
    ServiceLocator2.get(MusicalStoryProxy.class).gotoNewStory(v.getContext());
  }

  public class StoryListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list; callers' lists are copied in, so later changes to them do not
     * affect what is shown.
     */
    private List<Story> stories = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createStoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindStory((StoryViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
      return stories.size();
    }

    public StoryViewHolder createStoryViewHolder(ViewGroup parent, int viewType) {
      return new StoryViewHolder(parent);
    }

    public void bindStory(StoryViewHolder holder, int position) {
      holder.bind(stories.get(position));
    }

    /**
     * Replaces the whole content, for example a first page of 10 stories after a refresh, and
     * redraws every row.
     */
    public void setStories(List<Story> stories) {
      this.stories.clear();
      this.stories.addAll(stories);
      notifyDataSetChanged();
    }

    /**
     * Appends a further page, so 10 shown plus 10 loaded gives 20 rows; duplicates are not
     * filtered out.
     */
    public void addStories(List<Story> stories) {
      this.stories.addAll(stories);
      notifyDataSetChanged();
    }

    public class StoryViewHolder extends BaseViewHolder {
      @BindView(R.id.cover)
      public RoundedImageView cover;
      @BindView(R.id.title)
      public TextView title;
      @BindView(R.id.info)
      public TextView info;

      private Story story;

      public StoryViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_story);
        ButterKnife.bind(this, itemView);

        // The default cover is set at creation so a fresh row never shows an empty image before
        // bind() runs.
        cover.setImageResource(R.drawable.story_list_default_cover);
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onItemClick(v);
          }
        });
        // Only TitleFilters.titleFilter is installed, which replaces any filters the layout may
        // declare for the title.
        title.setFilters(new InputFilter[]{TitleFilters.titleFilter});
      }

      final void onItemClick(View v) {
        // getAdapterPosition() returns -1 while the holder is not bound to an item, for example
        // during removal; the check keeps stories.get from being called with -1.
        if (getAdapterPosition() >= 0) {
          ServiceLocator2.get(MusicalStoryProxy.class).gotoStoryPlay(v.getContext(), stories.get(getAdapterPosition()).storyId, false, "toolpad");
        }
      }

      public void bind(Story story) {
        this.story = story;
        // A null or empty URL gets the default cover at once, because a recycled row could
        // otherwise still show the previous story's image.
        if (TextUtils.isEmpty(story.coverUrl)) {
          cover.setImageResource(R.drawable.story_list_default_cover);
        } else {
          // The default cover is passed as both placeholder and error image, so a failed download
          // still leaves the row with the standard cover, and the image is shown with a 300 ms
          // transition.
          Glide.with(itemView.getContext())
              .a(new GlideUrl(story.coverUrl))
              .a(ImageLoader.requestOptions().placeholder(R.drawable.story_list_default_cover).error(R.drawable.story_list_default_cover))
              .a(new TransitionOptions().duration(300))
              .a(cover);
        }
        title.setText(story.title);
        info.setText(story.subtitle);
      }
    }
  }
}
