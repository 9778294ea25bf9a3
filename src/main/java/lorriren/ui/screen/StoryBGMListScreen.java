/*
 * Shows background-music choices in a vertical list with a single selected row. It reports OK,
 * cancel, selection changes and play requests through public subjects. The adapter puts a built-in
 * default entry with id -1 at index 0, ahead of the loaded tracks, so every selection index counts
 * that entry. Tapping a row moves the selection mark and redraws the old and new rows. A tap fires
 * changedEvent only when the selection actually moves, then always fires playEvent with that row's
 * url.
 */
package lorriren.ui.screen;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.model.data.StoryBgm;
import lorriren.ui.Screen;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class StoryBGMListScreen extends Screen {
    @Bind(R.id.list)
    public RecyclerView list;

    public final BGMAdapter adapter;

    public PublishSubject<Void> okClickEvent = PublishSubject.create();
    public PublishSubject<Void> cancelClickEvent = PublishSubject.create();
    public PublishSubject<String> playEvent = PublishSubject.create();
    /**
     * playEvent carries the tapped entry's url and also fires when the already-selected row is
     * tapped again; changedEvent fires only when the tapped row differs from the current
     * selection.
     */
    public PublishSubject<Void> changedEvent = PublishSubject.create();

    public StoryBGMListScreen(View root) {
        // Binding must come before the list is configured, because list is null until then.
        ButterKnife.bind(this, root);

        list.setLayoutManager(new LinearLayoutManager(root.getContext(),
                LinearLayoutManager.VERTICAL, false));
        adapter = new BGMAdapter();
        list.setAdapter(adapter);
    }

    @OnClick(R.id.btn_ok)
    public void onBtnOkClick(View view) {
        okClickEvent.onNext(null);
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClick(View view) {
        cancelClickEvent.onNext(null);
    }

    public class BGMAdapter extends RecyclerView.Adapter<BGMAdapter.BgmViewHolder> {

        /**
         * selected is an index into data, including the default entry, so its starting value 0
         * selects the default entry.
         */
        List<StoryBgm> data = new ArrayList<>();
        int selected = 0;

        public BGMAdapter() {
        }

        /**
         * Replaces every entry, but selected is left unchanged, so it keeps the same index in the
         * new list.
         */
        public void setData(List<StoryBgm> data) {
            this.data.clear();
            // the first entry is the default background music
            StoryBgm bgm = new StoryBgm();
            bgm.id = -1;
            bgm.title = "默认";
            this.data.add(bgm);
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * position counts only the loaded tracks; the +1 skips the default entry, so position 2
         * selects data index 3.
         */
        public void setSelected(int position) {
            selected = position + 1;
            notifyDataSetChanged();
        }

        /**
         * New tracks go after the existing ones, no second default entry is added, and the current
         * selection index is kept.
         */
        public void addData(List<StoryBgm> data) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Requires setData to have run first: data is empty until then, and get(selected) would
         * throw.
         */
        public StoryBgm getSelect() {
            return data.get(selected);
        }

        @Override
        public BgmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgmViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(BgmViewHolder holder, int position) {
            holder.update(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class BgmViewHolder extends AbsLayoutIdRecyclerViewHolder {

            @Bind(R.id.name)
            public TextView name;

            @Bind(R.id.select)
            public ImageView select;

            public BgmViewHolder(ViewGroup container){
                super(container, R.layout.item_story_bgm);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while the row has no adapter position, such as during
                        // removal or a pending layout.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The old index is saved before selected is overwritten, so both rows
                        // redraw; moving from 0 to 3 refreshes rows 0 and 3, and tapping the same
                        // row refreshes it twice.
                        int old = selected;
                        if (getAdapterPosition() != selected) {
                            changedEvent.onNext(null);
                        }
                        selected = getAdapterPosition();
                        notifyItemChanged(old);
                        notifyItemChanged(selected);
                        playEvent.onNext(data.get(getAdapterPosition()).url);
                    }
                });
            }

            public void update(StoryBgm bgm) {
                // A null entry shows a fallback label instead of a title.
                if(bgm == null) {
                    name.setText("无");
                } else {
                    name.setText(bgm.title);
                }

                // The check icon and highlight colour follow whether this row's adapter position
                // equals selected, which is why both changed rows are notified on each tap.
                if(getAdapterPosition() == selected) {
                    select.setVisibility(View.VISIBLE);
                    name.setTextColor(itemView.getResources().getColor(R.color.color2_normal));
                }else {
                    select.setVisibility(View.GONE);
                    name.setTextColor(itemView.getResources().getColor(R.color.font2));
                }
            }
        }
    }
}
