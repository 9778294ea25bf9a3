/*
 * Lists a guest's stories in a RecyclerView, always ending with a creation card that opens the
 * join prompt for the story scene. After the views are bound, onViewCreated attaches a
 * StoryListAdapter. If a GuestModel is registered under "guest_model", it also subscribes to that
 * model's stories on the main thread and passes each list it emits to setStories. The adapter
 * keeps a flat list of ListItem entries, each tagged with a view type that decides which holder is
 * created and how it is bound. Tapping a story runs the story URL action with that story's share
 * URL.
 */
package lorriren.guest.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;
import lorriren.ImageLoader;
import lorriren.common.action.GuestActions;
import lorriren.model.data.Story;
import lorriren.model.guest.GuestModel;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.BaseFragment;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.FragmentCallbacks;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import solid.rx.ActionSubscriber;
import solid.util.CollectionUtils;

public class GuestStoryListFragment extends BaseFragment implements FragmentCallbacks {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_guest_story_list, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // The layout manager and adapter are set before any data arrives, so the list shows nothing
    // until the first emission.
    storyList.setLayoutManager(new LinearLayoutManager(view.getContext()));
    adapter = new StoryListAdapter(getActivity());
    storyList.setAdapter(adapter);
    // If no model is registered, setStories is never called and the list stays completely empty,
    // without even the creation card.
    guestModel = (GuestModel) ServiceLocator.getInstance().get("guest_model");
    if (guestModel != null) {
      // observeOn moves onNext to the main thread, where adapter updates must happen. Each later
      // emission replaces the whole list.
      guestModel.getStories()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new ActionSubscriber<List<Story>>() {
            @Override public void onNext(List<Story> stories) {
              adapter.setStories(stories);
            }
          });
    }
  }

  @Override public void onFragmentShown() {
  }

  @Override public void onFragmentHidden() {
  }

  @Bind(R.id.list) RecyclerView storyList;

  private StoryListAdapter adapter;
  private GuestModel guestModel;

  public static class StoryListAdapter extends RecyclerView.Adapter {
    /**
     * These are the view type codes stored in each ListItem. createHolder matches the literal 1
     * for stories and treats every other value as the footer.
     */
    private static int TYPE_STORY = 1;
    private static int TYPE_FOOTER = 2;

    private final Activity activity;
    /**
     * The list starts empty, so getItemCount returns 0 until setStories runs.
     */
    private List<ListItem> items = new ArrayList<>();

    public StoryListAdapter(Activity activity) {
      this.activity = activity;
    }

    public static class ListItem {
      /**
       * story stays null for footer items, which are never passed to StoryViewHolder.bind.
       */
      public Story story;
      public int viewType;

      public static ListItem ofStory(Story story) {
        ListItem item = new ListItem();
        item.viewType = TYPE_STORY;
        item.story = story;
        return item;
      }

      public static ListItem ofFooter() {
        ListItem item = new ListItem();
        item.viewType = TYPE_FOOTER;
        return item;
      }
    }

    /**
     * Returns the type recorded in the item at this position, and RecyclerView passes that value
     * back to onCreateViewHolder.
     */
    @Override public int getItemViewType(int position) {
      return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }

    /**
     * Type 1 gets a story row, and any other type, including 2, gets the creation card.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
      switch (viewType) {
        case 1:
          return new StoryViewHolder(parent);
        default:
          return new CreationViewHolder(parent);
      }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * The holder's class, not the item's view type, picks the bind path. The two always agree
     * because createHolder made the holder from that same type.
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {
      if (holder instanceof StoryViewHolder) {
        ((StoryViewHolder) holder).bind(items.get(position).story);
      } else {
        ((CreationViewHolder) holder).bindClick();
      }
    }

    @Override public int getItemCount() {
      return items.size();
    }

    /**
     * Rebuilds the items from scratch. For example, three stories give four items (story, story,
     * story, footer), and a list that CollectionUtils.isEmpty reports as empty gives only the
     * footer.
     */
    public void setStories(List<Story> stories) {
      items.clear();
      // the story creation card always comes last
      if (CollectionUtils.isEmpty(stories)) {
        items.add(ListItem.ofFooter());
      } else {
        for (Story story : stories) {
          items.add(ListItem.ofStory(story));
        }
        items.add(ListItem.ofFooter());
      }
      // Every row is redrawn, because the old and new lists are not compared.
      notifyDataSetChanged();
    }

    /**
     * This is the footer row. Its click listener is set on each bind rather than in the
     * constructor.
     */
    public class CreationViewHolder extends BaseViewHolder {
      public CreationViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_story_creation);
      }

      public void bindClick() {
        // It reaches the adapter's activity through StoryListAdapter.this, which requires this
        // holder to be an inner, non-static class.
        itemView.setOnClickListener(GuestActions.clickListener(GuestActions.joinAction(StoryListAdapter.this.activity,
            R.string.guest_login_scene_story, R.string.guest_login_scene_story_description,
            R.drawable.ic_join_story, "story")));
      }
    }

    public class StoryViewHolder extends BaseViewHolder {
      @Bind(R.id.cover) public RoundedImageView cover;
      @Bind(R.id.title) public TextView title;
      @Bind(R.id.info) public TextView info;
      @Bind(R.id.share) public View shareBtn;

      public StoryViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_story);
        // The row's views are bound once, when the holder is created, and are reused on every
        // later bind.
        ButterKnife.bind(this, itemView);
      }

      public void bind(final Story story) {
        // The share button is hidden on every story row.
        shareBtn.setVisibility(View.GONE);
        // A story with no cover URL shows a bundled logo. Setting that logo on each bind also
        // replaces any image left behind by a recycled row.
        if (TextUtils.isEmpty(story.coverUrl)) {
          cover.setImageResource(R.drawable.login_logo);
        } else {
          ImageLoader.load(itemView.getContext(), story.coverUrl, ImageLoader.defaultOptions(), cover);
        }
        title.setText(story.title);
        info.setText(story.subtitle);
        // The listener is replaced on every bind, so a recycled row opens the story it now shows.
        // story is final so the anonymous listener can capture it.
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            GuestActions.storyUrlAction(StoryListAdapter.this.activity).call(story.shareUrl);
          }
        });
      }
    }
  }
}
