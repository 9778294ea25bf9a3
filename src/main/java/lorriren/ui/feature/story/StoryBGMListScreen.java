/*
 * Shows background music choices as one vertical list: a fixed default entry first, then music
 * grouped under category header rows, with one selected row highlighted. Tapping a music row moves
 * selectedIndex and redraws the old and new rows. It then emits on selectionChanges (only when the
 * row changes) and on selectedChanges (the music id). OK and Cancel emit on their own subjects.
 * getSelectedBgm reads items at selectedIndex, so it needs setData to have filled the list first.
 */
package lorriren.ui.feature.story;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.App;
import lorriren.R;
import lorriren.model.data.StoryBgm;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.base.BaseScreen;

import java.util.ArrayList;
import java.util.List;

public class StoryBGMListScreen extends BaseScreen {
    public rx.subjects.PublishSubject<Void> okClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> cancelClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Integer> selectedChanges = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> selectionChanges = rx.subjects.PublishSubject.create();

    @BindView(R.id.list)
    public RecyclerView list;

    public final BGMAdapter adapter;

    public StoryBGMListScreen(View root) {
        ButterKnife.bind(this, root);
        list.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new BGMAdapter();
        list.setAdapter(adapter);
    }


    public static class CategoryItem {
        public String name;

        public CategoryItem(String name) {
            this.name = name;
        }
    }

    /**
     * type 0 is a music row holding bgm and type 1 is a header holding category; the same value
     * serves as the RecyclerView view type.
     */
    public static class ListItem {
        public int type = 0;
        public StoryBgm bgm;
        public CategoryItem category;

        public ListItem(StoryBgm bgm) {
            this.bgm = bgm;
        }

        public ListItem(CategoryItem category) {
            type = 1;
            this.category = category;
        }
    }

    public class BGMAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ListItem> items = new ArrayList<>();
        /**
         * Index into items, starting at 0, which after setData is the default entry.
         */
        private int selectedIndex = 0;

        /**
         * Rebuilds the list from scratch: the default entry, with id -1 and a localized title,
         * always comes first, then the grouped rows. When withDefault is false, the first music
         * row whose id is 0 is dropped, and the break ends the loop right after that removal.
         * selectedIndex is left unchanged.
         */
        public void setData(List<StoryBgm> bgmList, boolean withDefault) {
            items.clear();
            StoryBgm defBgm = new StoryBgm();
            defBgm.id = -1;
            defBgm.title = App.getResString(R.string.story_bgm_default_music);
            items.add(new ListItem(defBgm));
            List<ListItem> listItems = buildItems(bgmList);
            if (!withDefault) {
                for (ListItem item : listItems) {
                    if (item.type == 0 && item.bgm.id == 0) {
                        listItems.remove(item);
                        break;
                    }
                }
            }
            items.addAll(listItems);
            notifyDataSetChanged();
        }

        /**
         * Inserts a header whenever a music item's tag differs from the previous item's, so input
         * must be ordered by tag for each category to appear once. lastTag starts at the
         * uncategorized label, so leading items with that tag get no header. Example: tags A, A, B
         * yield header A, two rows, header B, one row.
         */
        public List<ListItem> buildItems(List<StoryBgm> bgmList) {
            String defaultTag = App.getResString(R.string.story_bgm_uncategorized);
            String lastTag = defaultTag;
            List<ListItem> listItems = new ArrayList<>();
            for (StoryBgm bgm : bgmList) {
                if (!bgm.tag.equals(lastTag)) {
                    lastTag = bgm.tag;
                    listItems.add(new ListItem(new CategoryItem(lastTag)));
                }
                listItems.add(new ListItem(bgm));
            }
            return listItems;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }

        /**
         * Only acts when requestId is 0. Selects and scrolls to the first music row with the given
         * id; an id not in the list changes nothing.
         */
        public void selectById(int id, int requestId) {
            if (requestId != 0)
                return;
            for (int i = 0; i < items.size(); i++) {
                ListItem item = items.get(i);
                if (item.type == 0 && item.bgm.id == id) {
                    setSelectedIndex(i);
                    StoryBGMListScreen.this.list.scrollToPosition(i);
                    break;
                }
            }
        }

        /**
         * Returns null when the selected row is a category header.
         */
        public StoryBgm getSelectedBgm() {
            return items.get(selectedIndex).type == 0 ? items.get(selectedIndex).bgm : null;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == 0)
                holder = new BgmViewHolder(parent);
            else if (viewType == 1)
                holder = new BgmStyleViewHolder(parent);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each holder class is checked against the row type before binding, so a holder never
            // receives the other type's data.
            if (holder instanceof BgmViewHolder) {
                if (items.get(position).type == 0) {
                    ((BgmViewHolder) holder).bind(items.get(position).bgm);
                }
            } else if (holder instanceof BgmStyleViewHolder) {
                if (items.get(position).type == 1) {
                    ((BgmStyleViewHolder) holder).bind(items.get(position).category);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class BgmViewHolder extends BaseViewHolder {
            @BindView(R.id.select)
            public ImageView select;
            @BindView(R.id.name)
            public TextView name;

            public BgmViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_story_bgm);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this::onClick);
            }

            /**
             * Taps that arrive while the holder has no adapter position are ignored. lastIdx is
             * saved before selectedIndex moves, so both the old and new rows are redrawn. Tapping
             * the row that is already selected redraws it and emits only selectedChanges.
             */
            void onClick(View view) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                int lastIdx = selectedIndex;
                if (getAdapterPosition() != selectedIndex) {
                    selectionChanges.onNext(null);
                }
                selectedIndex = getAdapterPosition();
                BGMAdapter.this.notifyItemChanged(lastIdx);
                BGMAdapter.this.notifyItemChanged(selectedIndex);

                ListItem item = items.get(getAdapterPosition());
                if (item.type == 0)
                    selectedChanges.onNext(item.bgm.id);
            }

            /**
             * Also sets the selection state. The row at selectedIndex shows the select image and
             * the highlight color, and every other row hides the image and uses the normal font
             * color. A null bgm shows the no-music string.
             */
            public void bind(StoryBgm bgm) {
                if (bgm == null) {
                    name.setText(R.string.music_none);
                } else {
                    name.setText(bgm.title);
                }
                if (getAdapterPosition() == selectedIndex) {
                    select.setVisibility(View.VISIBLE);
                    name.setTextColor(itemView.getResources().getColor(R.color.color2_normal));
                } else {
                    select.setVisibility(View.GONE);
                    name.setTextColor(itemView.getResources().getColor(R.color.font2));
                }
            }
        }

        public class BgmStyleViewHolder extends BaseViewHolder {
            @BindView(R.id.name)
            public TextView name;

            public BgmStyleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_story_bgm_style);
                ButterKnife.bind(this, itemView);
            }

            /**
             * A null category shows the no-music string instead of a name.
             */
            public void bind(CategoryItem item) {
                if (item == null) {
                    name.setText(R.string.music_none);
                } else {
                    name.setText(item.name);
                }
            }
        }
    }

    @OnClick(R.id.btn_ok)
    public void onBtnOkClick(View view) {
        okClicks.onNext(null);
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClick(View view) {
        cancelClicks.onNext(null);
    }
}
