/*
 * Shows the guest's stories in a vertical RecyclerView, followed by a trailing row that opens a
 * join prompt. After the view is created, the fragment takes the guest model registered under
 * "guest_model" in the ServiceLocator. If that model exists, the fragment subscribes to its
 * stories and hands each delivered list to the adapter. The adapter flattens the list into
 * StoryListItem entries tagged STORY or CREATION, and that tag picks which holder is created and
 * bound. Tapping a story row shares the story's URL through CleanDialog, and tapping the creation
 * row opens the join dialog.
 */
package lorriren.ui.feature.story;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import lorriren.model.GuestModel;
import lorriren.model.data.Story;
import lorriren.presentation.ServiceLocator;
import lorriren.ImageLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.base.BaseFragment;
import lorriren.ui.widget.ResumableView;
import lorriren.util.ui.CleanDialog;

import rx.android.schedulers.AndroidSchedulers;

import solid.rx.ValueSubscriber;
import solid.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GuestStoryListFragment extends BaseFragment implements ResumableView {

  private StoryListAdapter adapter;
  private GuestModel guestModel;
  @BindView(R.id.list) RecyclerView storyList;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_guest_story_list, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  /**
   * The loading and empty-state callbacks are left empty. The list shows whatever setStories last
   * supplied, and an empty result still shows the creation row.
   */
  @Override public void showLoading() {

  }

  @Override public void hideLoading() {

  }

  @Override public void showEmptyState() {

  }

  /**
   * Runs after onCreateView, so ButterKnife has already bound storyList. The adapter is attached
   * before subscribing, so the first setStories call has an adapter to fill.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    storyList.setLayoutManager(new LinearLayoutManager(view.getContext()));
    adapter = new StoryListAdapter(getActivity());
    storyList.setAdapter(adapter);

    // getOrNull lets the screen open without a registered guest model. In that case setStories
    // never runs, and the list has no rows at all, not even the creation row.
    guestModel = (GuestModel) ServiceLocator.getInstance().getOrNull("guest_model");
    if (guestModel != null) {
      guestModel.getStories().a(AndroidSchedulers.mainThread()).b(new ValueSubscriber<List<Story>>() {
        @Override
        public void a_(List<Story> stories) {
          adapter.setStories(stories);
        }
      });
    }
  }

  public static class StoryListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<StoryListItem> items = new ArrayList<>();
    private final Activity activity;

    public StoryListAdapter(Activity activity) {
      this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      BaseViewHolder holder;
      // Any view type other than STORY, which here can only be CREATION, gets the creation holder.
      switch (viewType) {
        case StoryListItem.STORY:
          holder = new StoryViewHolder(parent);
          break;
        default:
          holder = new CreationViewHolder(parent);
          break;
      }
      return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
      // The holder's class decides the bind path. It agrees with getItemViewType because
      // onCreateViewHolder built the holder from the same type value.
      if (holder instanceof StoryViewHolder) {
        ((StoryViewHolder) holder).bindStory(items.get(position).story);
      }
      else {
        ((CreationViewHolder) holder).bindCreationButton();
      }
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public int getItemViewType(int position) {
      return items.get(position).type;
    }

    /**
     * Rebuilds the whole list each time. For three stories the items become STORY, STORY, STORY,
     * CREATION, which is four rows. For null or empty input only the CREATION row remains.
     * notifyDataSetChanged then redraws every row.
     */
    public void setStories(List<Story> stories) {
      items.clear();
      if (CollectionUtils.isEmpty(stories)) {
        items.add(StoryListItem.createCreationItem());
      }
      else {
        for (Story story : stories) {
          items.add(StoryListItem.createStoryItem(story));
        }
        items.add(StoryListItem.createCreationItem());
      }
      notifyDataSetChanged();
    }

    public class StoryViewHolder extends BaseViewHolder {
      @BindView(R.id.share) public View shareBtn;
      @BindView(R.id.cover) public RoundedImageView cover;
      @BindView(R.id.title) public TextView title;
      @BindView(R.id.info) public TextView info;

      public StoryViewHolder(ViewGroup container) {
        super(container, R.layout.item_story);
        ButterKnife.bind(this, itemView);
      }

      /**
       * The share button is always hidden, and the whole row acts as the share target instead. An
       * empty coverUrl falls back to the bundled login_logo drawable; otherwise ImageLoader loads
       * the URL into cover.
       */
      public void bindStory(Story story) {
        shareBtn.setVisibility(View.GONE);
        if (TextUtils.isEmpty(story.coverUrl)) {
          cover.setImageResource(R.drawable.login_logo);
        }
        else {
          ImageLoader.load(itemView.getContext(), story.coverUrl, ImageLoader.getDefaultOptions(), cover);
        }
        title.setText(story.title);
        info.setText(story.subtitle);
        // The listener is reset on each bind, so a recycled holder shares the story it shows now,
        // not one it showed before.
        itemView.setOnClickListener(view -> onShareClick(story, view));
      }

      void onShareClick(Story story, View view) {
        // Uses the adapter's activity, passing "list" as the label for the share action.
        CleanDialog.shareAction(StoryListAdapter.this.activity, "list").share(story.shareUrl);
      }
    }

    public class CreationViewHolder extends BaseViewHolder {

      public CreationViewHolder(ViewGroup container) {
        super(container, R.layout.item_story_creation);
      }

      public void bindCreationButton() {
        itemView.setOnClickListener(CleanDialog.asClickListener(CleanDialog.joinDialogAction(StoryListAdapter.this.activity,
            R.string.storeis_imageAlert_storiesLogin_subtitle, R.drawable.ic_join_story, "story")));
      }
    }

    /**
     * One row of the list. type is STORY or CREATION, and story is set only for STORY rows; it
     * stays null for the creation row.
     */
    public static class StoryListItem {
      public static final int CREATION = 2;
      public static final int STORY = 1;

      public Story story;

      public int type;

      public static StoryListItem createStoryItem(Story story) {
        StoryListItem item = new StoryListItem();
        item.type = STORY;
        item.story = story;
        return item;
      }

      public static StoryListItem createCreationItem() {
        StoryListItem item = new StoryListItem();
        item.type = CREATION;
        return item;
      }
    }
  }
}
