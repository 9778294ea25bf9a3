/*
 * Shows a vertical, scrollable list of stories and asks for more through loadMoreEvent when the
 * last row comes fully into view. The constructor binds the views first, then attaches the layout
 * manager and adapter, and only then adds the scroll listener. The scroll listener reads the
 * adapter's item count, so it needs the adapter in place. The adapter keeps its own list, which
 * setStories replaces and addStories appends to. Each row holder loads the cover image, shows the
 * title and subtitle, and opens playback for its story when tapped. Tapping the empty view opens
 * the new-story flow.
 */
package lorriren.ui.screen;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import lorriren.model.data.Story;
import lorriren.ui.Screen;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.util.NavUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class StoryListScreen extends Screen {

    @Bind(R.id.list)
    public RecyclerView list;
    @Bind(R.id.empty)
    public View empty;

    public StoryListAdapter adapter;

    /**
     * PublishSubject reaches only the observers subscribed when onNext runs, so a caller must
     * subscribe before scrolling starts or it misses load requests.
     */
    public PublishSubject<Void> loadMoreEvent = PublishSubject.create();

    public StoryListScreen(View view) {
        // Binding must come first, because the next lines use list, which is null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);

        adapter = new StoryListAdapter();
        list.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Ask for more stories once the last item is fully visible
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // onScrolled fires on every scroll step, so the event can repeat many times while
                // the bottom stays in view. Subscribers have to ignore requests that are already
                // in flight. If this runs while the list is empty, both sides are -1 and an event
                // is still sent.
                boolean isBottom = layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1;
                if (isBottom) {
                    loadMoreEvent.onNext(null);
                }
            }
        });
    }

    @OnClick(R.id.empty)
    public void onEmptyClick(View view) {
        // Whether the empty view is visible is not decided here; this only handles the tap.
        NavUtils.gotoNewStory(view.getContext());
    }

    public class StoryListAdapter extends RecyclerView.Adapter<StoryListAdapter.StoryViewHolder> {

        /**
         * A list owned by the adapter. Callers' lists are copied into it, so later changes to a
         * caller's list do not reach the rows.
         */
        List<Story> stories = new ArrayList<>();

        public StoryListAdapter() {
            super();
        }

        @Override
        public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoryViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(StoryViewHolder holder, int position) {
            holder.update(stories.get(position));
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }

        public void setStories(List<Story> stories) {
            this.stories.clear();
            // Clearing before adding makes this a full replacement. Passing an empty list leaves
            // zero rows, and passing null throws.
            this.stories.addAll(stories);
            notifyDataSetChanged();
        }

        public void addStories(List<Story> stories) {
            this.stories.addAll(stories);
            // The whole list is redrawn even though only the tail is new. Duplicates are kept as
            // separate rows.
            notifyDataSetChanged();
        }

        public class StoryViewHolder extends AbsLayoutIdRecyclerViewHolder {

            @Bind(R.id.cover)
            public RoundedImageView cover;

            @Bind(R.id.title)
            public TextView title;

            @Bind(R.id.info)
            public TextView info;


            public StoryViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_story);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION comes back while the row is being removed or an adapter
                        // change is pending. Reading stories at that moment could pick the wrong
                        // item or go out of range.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The story is looked up at tap time rather than captured when the row was
                        // built, because a recycled holder shows different stories over time.
                        Story story = stories.get(position);
                        NavUtils.gotoStoryPlay(view.getContext(), story.storyId);
                    }
                });
            }

            public void update(Story story) {
                // TextUtils.isEmpty is true for both null and "", so a story without a cover shows
                // the logo with no network request.
                if (TextUtils.isEmpty(story.coverUrl)) {
                    cover.setImageResource(R.drawable.login_logo);
                } else {
                    // The logo is the placeholder while the image loads and the fallback if it
                    // fails. into(cover) also replaces any earlier request on this recycled view.
                    Picasso.with(itemView.getContext())
                            .load(story.coverUrl)
                            .error(R.drawable.login_logo)
                            .placeholder(R.drawable.login_logo)
                            .into(cover);
                }
                title.setText(story.title);
                info.setText(story.subtitle);
            }
        }
    }
}
