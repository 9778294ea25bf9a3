/*
 * Turns a list of StoryBgm records into a flat RecyclerView row list and reports what the user
 * picks. updateBgms rebuilds the rows: a default entry with id -1 first, then the records, with a
 * header row inserted wherever the tag changes. The adapter keeps one selectedPosition shared with
 * its row holders, which read it to draw the highlight and write it on click. Row taps and the OK
 * and cancel buttons are pushed onto the public subjects for outside subscribers, and updateBgms
 * should run before getSelectedBgm or scrollToBgm are used.
 */
package lorriren.music.feature;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.ServiceLocator2;
import rx.subjects.PublishSubject;
import lorriren.model.data.StoryBgm;
import lorriren.music.R;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing story background music, with tag header rows between groups. User actions are
 * exposed as PublishSubject streams rather than callbacks.
 */
public class StoryBGMListScreen extends BaseScreen {

    @BindView(R.id.list) public RecyclerView list;

    public final BGMAdapter adapter;

    public PublishSubject<Void> okClicks = PublishSubject.create();

    public PublishSubject<Void> cancelClicks = PublishSubject.create();

    /**
     * Emits the id of the tapped music row on every tap, including a tap on the row that is
     * already selected.
     */
    public PublishSubject<Integer> bgmSelected = PublishSubject.create();

    /**
     * Emits only when a tap moves the selection to a different row; setSelectedPosition and
     * scrollToBgm change the selection without emitting.
     */
    public PublishSubject<Void> selectionChanged = PublishSubject.create();

    public StoryBGMListScreen(View root) {
        super();

        ButterKnife.bind(this, root);
        list.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new BGMAdapter();
        list.setAdapter(adapter);
    }

    @OnClick(R.id.btn_ok) public void onBtnOkClick(View v) {
        okClicks.onNext(null);
    }

    @OnClick(R.id.btn_cancel) public void onBtnCancelClick(View v) {
        cancelClicks.onNext(null);
    }

    public class BGMAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Row model backing the adapter; each entry is either a music row or a tag header, and
         * indexes here are adapter positions.
         */
        private List<ListItem> items = new ArrayList<>();

        /**
         * Index into items, not a bgm id; 0 is the default entry that updateBgms always puts
         * first.
         */
        private int selectedPosition = 0;

        public void updateBgms(List<StoryBgm> storyBgms, boolean hasBGM) {
            items.clear();
            StoryBgm emptyBgm = new StoryBgm();
            // The id -1 marks this default entry, which is kept at position 0 ahead of all grouped
            // rows.
            emptyBgm.id = -1;
            emptyBgm.title = ServiceLocator2.get(MusicalStoryProxy.class)
                    .provideApplication()
                    .getString(R.string.stories_type_defaultBgm);
            items.add(new ListItem(emptyBgm));
            List<ListItem> groupedByTag = groupByTag(storyBgms);
            // Without hasBGM, the first entry with id 0 is left out
            if (!hasBGM) {
                for (ListItem item : groupedByTag) {
                    // Header rows have a null bgm and are skipped; breaking right after remove
                    // keeps the for-each iterator from advancing over the changed list.
                    if (item.bgm != null && item.bgm.id == 0) {
                        groupedByTag.remove(item);
                        break;
                    }
                }
            }
            items.addAll(groupedByTag);
            notifyDataSetChanged();
        }

        public List<ListItem> groupByTag(List<StoryBgm> storyBgms) {
            // curTag starts as the uncategorized label, so records before the first real tag,
            // whether their tag is null or equal to that label, get no header.
            String curTag = ServiceLocator2.get(MusicalStoryProxy.class)
                    .provideApplication()
                    .getString(R.string.stories_type_uncategorized);
            List<ListItem> items = new ArrayList<>();
            for (StoryBgm thisBgm : storyBgms) {
                if (thisBgm == null) { continue; }
                // A header row is inserted whenever the tag changes
                if (thisBgm.tag != null && !thisBgm.tag.equals(curTag)) {
                    curTag = thisBgm.tag;
                    items.add(new ListItem(new StyleTag(curTag)));
                }
                items.add(new ListItem(thisBgm));
            }
            return items;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            // A full refresh is used because both the old and the new highlighted rows must
            // redraw, and only the new index is kept.
            notifyDataSetChanged();
        }

        public void scrollToBgm(int id, int preBgmId) {
            // Nothing happens unless preBgmId is 0; then the first music row with the given id is
            // selected and scrolled into view, and an id with no match leaves the selection
            // unchanged.
            if (preBgmId == 0) {
                for (int i = 0; i < items.size(); i++) {
                    ListItem item = items.get(i);
                    if (item.kind == ListItem.ITEM_KIND_BGM && item.bgm.id == id) {
                        setSelectedPosition(i);
                        list.scrollToPosition(i);
                        break;
                    }
                }
            }
        }

        public StoryBgm getSelectedBgm() {
            // Returns null when the selected index is a header row; items must be non-empty, which
            // holds after any updateBgms call.
            if (items.get(selectedPosition).kind == ListItem.ITEM_KIND_BGM) {
                return items.get(selectedPosition).bgm;
            } else {
                return null;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).kind;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ListItem.ITEM_KIND_BGM) {
                return new BgmViewHolder(parent);
            } else if (viewType == ListItem.ITEM_KIND_STYLE) {
                return new BgmStyleViewHolder(parent);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BgmViewHolder && items.get(position).kind == ListItem.ITEM_KIND_BGM) {
                ((BgmViewHolder) holder).bindBgm(items.get(position).bgm);
            } else if (holder instanceof BgmStyleViewHolder && items.get(position).kind == ListItem.ITEM_KIND_STYLE) {
                ((BgmStyleViewHolder) holder).bindStyle(items.get(position).styleTag);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class BgmViewHolder extends BaseViewHolder {

            @BindView(R.id.name) public TextView name;
            @BindView(R.id.select) public ImageView select;

            public BgmViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_story_bgm);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(v -> onClick(v));
            }

            final void onClick(View v) {
                // A holder being removed or not yet laid out has no position; returning here keeps
                // items.get from being called with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) { return; }
                // The old index is saved so that both the previous and the new row are redrawn
                // with their highlight switched.
                int ovp = selectedPosition;
                if (getAdapterPosition() != selectedPosition) {
                    selectionChanged.onNext(null);
                }
                selectedPosition = getAdapterPosition();
                notifyItemChanged(ovp);
                notifyItemChanged(selectedPosition);

                ListItem item = items.get(getAdapterPosition());
                if (item.kind == ListItem.ITEM_KIND_BGM) {
                    bgmSelected.onNext(item.bgm.id);
                }
            }

            public void bindBgm(StoryBgm bgm) {
                if (bgm == null) {
                    name.setText(R.string.stories_kind_none);

                } else {
                    name.setText(bgm.title);
                }
                // The highlight comes from comparing this row's position with the shared
                // selectedPosition, so a row only changes look after a notify call rebinds it.
                if (getAdapterPosition() == selectedPosition) {
                    select.setVisibility(View.VISIBLE);
                    name.setTextColor(itemView.getResources().getColor(R.color.colorAccent));
                } else {
                    select.setVisibility(View.GONE);
                    name.setTextColor(itemView.getResources().getColor(R.color.font_black));
                }
            }
        }

        public class BgmStyleViewHolder extends BaseViewHolder {

            @BindView(R.id.name) public TextView name;

            public BgmStyleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_story_bgm_style);
                ButterKnife.bind(this, itemView);
            }

            public void bindStyle(StyleTag styleTag) {
                if (styleTag == null) {
                    name.setText(R.string.stories_kind_none);
                } else {
                    name.setText(styleTag.tag);
                }
            }
        }
    }

    /**
     * One row of the list; kind decides which of styleTag or bgm is set, and the other stays null.
     */
    public static class ListItem {

        private static final int ITEM_KIND_BGM = 0;
        private static final int ITEM_KIND_STYLE = 1;

        public int kind = 0;
        public StyleTag styleTag;
        public StoryBgm bgm;

        public ListItem(StoryBgm bgm) {
            this.kind = ITEM_KIND_BGM;
            this.bgm = bgm;
        }

        public ListItem(StyleTag styleTag) {
            this.kind = ITEM_KIND_STYLE;
            this.styleTag = styleTag;
        }
    }

    public static class StyleTag {
        public String tag;
        public StyleTag(String tag) {
            this.tag = tag;
        }
    }
}
