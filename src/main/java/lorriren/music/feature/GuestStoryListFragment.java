/*
 * Shows a guest's stories in a vertical RecyclerView, with one extra "creation" row after them.
 * Once the view exists, the fragment looks up the "guest_model" app model and subscribes to its
 * stories. Each list it receives replaces the adapter contents. The adapter turns every Story into
 * a ListItem of view type 1 and appends one item of type 2, then picks the holder class from that
 * type. Story rows load a cover and start playback of the story's share URL on click, while the
 * creation row gets a login click listener from MusicalStoryProxy.
 */
package lorriren.music.feature;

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

import lorriren.ImageLoader;
import lorriren.ServiceLocator2;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.CollectionUtils;
import lorriren.model.data.Story;
import lorriren.model.GuestModel;
import lorriren.music.R;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.ui.BaseFragment2;
import lorriren.presentation.ui.FragmentListener;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GuestStoryListFragment extends BaseFragment2 implements FragmentListener {

    private GuestModel guestModel;

    @BindView(R.id.list)
    RecyclerView storyList;

    private StoryListAdapter storyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_guest_story_list, container, false);
        // Binding must happen here, before onViewCreated, because storyList is used there and is
        // null until the ButterKnife binding fills it.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        storyList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter needs the hosting activity because both row types pass it to
        // MusicalStoryProxy from their click handlers.
        storyAdapter = new StoryListAdapter(getActivity());
        storyList.setAdapter(storyAdapter);

        guestModel = ServiceLocator.getInstance().getAppModel("guest_model");
        // With no guest model registered, setStories is never called, so the list stays fully
        // empty and shows not even the creation row.
        if (guestModel != null) {
            guestModel.getStories().a(AndroidSchedulers.a())
                    .b(new SimpleSubscriber2<List<Story>>() {
                        @Override
                        public void a_(List<Story> stories) {
                            // Each list delivered to this subscriber replaces the whole adapter
                            // contents rather than adding to them.
                            bindStories(stories);
                        }
                    });
        }
    }

    private void bindStories(List<Story> stories) {
        storyAdapter.setStories(stories);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRelease() {

    }

    /**
     * Keeps a flat list of ListItem entries, in which the view type of each entry decides the
     * holder class and how that holder is bound.
     */
    public static class StoryListAdapter extends RecyclerView.Adapter {

        private final Activity activity;
        /**
         * Starts empty, so getItemCount is 0 until setStories runs.
         */
        private List<ListItem> items = new ArrayList<>();

        public StoryListAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).viewType;
        }

        /**
         * The creation item is always appended last. With 3 stories the list holds 4 items:
         * positions 0 to 2 are type 1 and position 3 is type 2. An empty list, or one
         * CollectionUtils reports as empty, gives a single type 2 item.
         */
        public void setStories(List<Story> stories) {
            items.clear();
            if (CollectionUtils.isEmpty(stories)) {
                items.add(ListItem.ofCreation());
            } else {
                for (Story story : stories) {
                    items.add(ListItem.ofStory(story));
                }
                items.add(ListItem.ofCreation());
            }
            // A full reset is needed because the whole item list was rebuilt.
            notifyDataSetChanged();
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            // Only type 1 makes a story row, so type 2 and any other value fall through to the
            // creation row.
            switch (viewType) {
                case 1:
                    holder = new StoryViewHolder(parent);
                    break;
                default:
                    holder = new CreationViewHolder(parent);
                    break;
            }
            return holder;
        }

        public void bindHolder(BaseViewHolder holder, int index) {
            // The branch is chosen by holder class, not by item type. This relies on createHolder
            // having built the holder that matches the item's view type at this position.
            if (holder instanceof StoryViewHolder) {
                ((StoryViewHolder) holder).bind(this.items.get(index).story);
            } else {
                ((CreationViewHolder) holder).bindLoginClick();
            }
        }

        /**
         * This is an inner class and not a static one, so it can reach the adapter's activity for
         * the click handler.
         */
        public class StoryViewHolder extends BaseViewHolder {
            @BindView(R.id.cover)
            public RoundedImageView cover;
            @BindView(R.id.title)
            public TextView title;
            @BindView(R.id.info)
            public TextView info;
            @BindView(R.id.share)
            public View shareBtn;

            public StoryViewHolder(ViewGroup root) {
                super(root, R.layout.item_story);
                // The fields are bound against itemView, the row inflated from item_story by the
                // BaseViewHolder constructor.
                ButterKnife.bind(this, itemView);
            }

            public void bind(Story story) {
                // The share button is hidden on every bind, so a recycled row never shows it.
                shareBtn.setVisibility(View.GONE);
                // TextUtils.isEmpty treats null the same as "", so a story with no cover URL gets
                // the bundled login_logo drawable.
                if (TextUtils.isEmpty(story.coverUrl)) {
                    cover.setImageResource(R.drawable.login_logo);
                } else {
                    ImageLoader.load(itemView.getContext(), story.coverUrl,
                            ImageLoader.defaultOptions(), cover);
                }
                title.setText(story.title);
                info.setText(story.subtitle);
                // The listener is set again on every bind, so a recycled row starts the story it
                // now shows and not the one it showed before.
                itemView.setOnClickListener(view -> {
                    ServiceLocator2.get(MusicalStoryProxy.class)
                            .playSampleStory(activity, "list").a(story.shareUrl);
                });
            }
        }

        public class CreationViewHolder extends BaseViewHolder {
            public CreationViewHolder(ViewGroup root) {
                super(root, R.layout.item_story_creation);
            }

            public void bindLoginClick() {
                // This row shows no data of its own and only forwards clicks to the listener
                // MusicalStoryProxy supplies for this activity.
                itemView.setOnClickListener(ServiceLocator2.get(MusicalStoryProxy.class)
                        .getLoginClickListener(activity));
            }
        }

        /**
         * The value in viewType is what getItemViewType returns for the item. The story field
         * stays null for creation items.
         */
        public static class ListItem {
            public int viewType;
            public Story story;

            public static ListItem ofStory(Story story) {
                ListItem item = new ListItem();
                // Type 1 must match the case in createHolder that builds StoryViewHolder.
                item.viewType = 1;
                item.story = story;
                return item;
            }

            public static ListItem ofCreation() {
                ListItem item = new ListItem();
                // Type 2 has no case of its own in createHolder and is handled by its default
                // branch.
                item.viewType = 2;
                return item;
            }
        }
    }
}
