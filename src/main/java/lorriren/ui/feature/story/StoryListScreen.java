/*
 * Holds the story list's views and the subjects through which they report user actions to
 * StoryListFragment. The constructor binds the views and puts the main StoryListAdapter on a
 * vertical list. It emits on loadMoreSubject when scrolling reaches the last item. The fab emits
 * on addClickSubject, and each row's share button emits its story on shareSubject. The fragment
 * may later put sampleAdapter on the same list.
 */
package lorriren.ui.feature.story;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melnykov.fab.FloatingActionButton;

import lorriren.R;
import lorriren.model.data.Story;
import lorriren.ImageLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.base.BaseScreen;
import lorriren.Navigator;

import java.util.ArrayList;
import java.util.List;

public class StoryListScreen extends BaseScreen {
  /**
   * These fields are filled by StoryListScreen_ViewBinding when ButterKnife.bind runs in the
   * constructor.
   */
  @BindView(R.id.list) public RecyclerView list;
  @BindView(R.id.empty) public View empty;
  @BindView(R.id.fab_add) FloatingActionButton fab;

  /**
   * PublishSubjects pass on only the events that arrive after a subscription. The fragment must
   * therefore subscribe before the user can scroll or tap.
   */
  public rx.subjects.PublishSubject<Void> loadMoreSubject = rx.subjects.PublishSubject.create();
  public rx.subjects.PublishSubject<Story> shareSubject = rx.subjects.PublishSubject.create();
  public rx.subjects.PublishSubject<Void> addClickSubject = rx.subjects.PublishSubject.create();
  public StoryListAdapter adapter;
  /**
   * Stays null until the fragment loads sample stories.
   */
  public StoryListFragment.SampleStoryListAdapter sampleAdapter;

  public StoryListScreen(View rootView) {
    ButterKnife.bind(this, rootView);

    adapter = new StoryListAdapter();
    list.setLayoutManager(
        new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
    list.setAdapter(adapter);
    // Ask for the next page once the last item is reached
    list.a(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastPosition = manager.o();
        // Compares lastPosition from o() with the last index of the main adapter, even while the
        // sample adapter is shown. For example, with 10 stories it emits whenever lastPosition is
        // 9, once per scroll event.
        if (lastPosition == (adapter.getItemCount() - 1)) {
          loadMoreSubject.onNext(null);
        }
      }
    });

    fab.attachToRecyclerView(list);
    fab.setOnClickListener(this::onFabClick);
  }

  void onFabClick(View v) {
    addClickSubject.onNext(null);
  }

  /**
   * Tapping the empty view opens story creation directly, without going through a subject.
   */
  @OnClick(R.id.empty) public void onEmptyClick(View v) {
    Navigator.toStoryCreation(v.getContext());
  }

  public class StoryListAdapter extends RecyclerView.Adapter<StoryListAdapter.StoryViewHolder> {
    private List<Story> stories = new ArrayList<>();

    @Override public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new StoryViewHolder(parent);
    }

    @Override public void onBindViewHolder(StoryViewHolder holder, int position) {
      holder.bind(stories.get(position));
    }

    @Override public int getItemCount() {
      return stories.size();
    }

    /**
     * Replaces all stories. appendStories below only adds to the end.
     */
    public void setStories(List<Story> stories) {
      this.stories.clear();
      this.stories.addAll(stories);
      notifyDataSetChanged();
    }

    public void appendStories(List<Story> stories) {
      this.stories.addAll(stories);
      notifyDataSetChanged();
    }

    public class StoryViewHolder extends BaseViewHolder {
      @BindView(R.id.cover) public RoundedImageView cover;
      @BindView(R.id.title) public TextView title;
      @BindView(R.id.info) public TextView info;
      /**
       * Story from the last bind, read when the share button is clicked.
       */
      private Story story;

      public StoryViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_story);
        ButterKnife.bind(this, a);
        a.setOnClickListener(this::onItemClick);
      }

      void onItemClick(View view) {
        // Navigates only when e() returns a non-negative value, which then serves as the index
        // into stories.
        if (e() >= 0) {
          Navigator.toStoryPlay(view.getContext(), stories.get(e()).storyId, false, "list");
        }
      }

      @OnClick(R.id.share) public void onShareClicked() {
        // Sends the last bound story; StoryListFragment answers by opening the share dialog.
        shareSubject.onNext(story);
      }

      public void bind(Story s) {
        this.story = s;

        if (TextUtils.isEmpty(s.coverUrl)) {
          cover.setImageResource(R.drawable.login_logo);
        } else {
          ImageLoader.load(a.getContext(), s.coverUrl, ImageLoader.getDefaultOptions(), cover);
        }
        title.setText(s.title);
        info.setText(s.subtitle);
      }
    }
  }
}
