/*
 * Shows a vertical list of background-music items with one selected row, and reports user actions
 * through four PublishSubjects that callers subscribe to. The constructor binds the list view,
 * gives it a vertical layout and installs a BGMAdapter. The adapter keeps its own copy of the
 * items and a selectedPosition index that its row holders share. A row click moves the index,
 * redraws the old and new rows and emits events. Binding a row compares its adapter position with
 * the index to choose its style, and the OK and cancel buttons emit on okClicks and cancelClicks.
 */
package lorriren.ui.feature.slideshow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ColorUtils3;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.model.data.BgmItem;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.tint.TintUtils;

import java.util.ArrayList;
import java.util.List;

public class SlideBGMListScreen extends BaseScreen {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Each subject emits null as a bare signal, since Void has no values, so subscribers learn
     * only that the event happened.
     */
    public PublishSubject<Void> okClicks = PublishSubject.create();
    public PublishSubject<Void> cancelClicks = PublishSubject.create();
    /**
     * selectionChanged fires only when a click lands on a row other than the current selection,
     * while itemSelected fires on every row click, after the selection has moved.
     */
    public PublishSubject<Void> selectionChanged = PublishSubject.create();
    public PublishSubject<Void> itemSelected = PublishSubject.create();
    @BindView(R.id.list)
    public RecyclerView list;
    public BGMAdapter adapter;

    public SlideBGMListScreen(View parent) {
        // This must come first, because it fills list; without it the next line would dereference
        // a null list.
        ButterKnife.bind(this, parent);
        list.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new BGMAdapter();
        list.setAdapter(adapter);
    }

    @OnClick(R.id.btn_ok)
    public void onBtnOkClick(View v) {
        // When patchRedirect holds a patch for this method, PatchProxy runs that instead and
        // okClicks is not emitted here; the other methods with this guard follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 14995, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 14995, new Class[]{View.class}, Void.TYPE);
        } else {
            okClicks.onNext(null);
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancleClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 14996, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 14996, new Class[]{View.class}, Void.TYPE);
        } else {
            cancelClicks.onNext(null);
        }
    }

    public class BGMAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * getItems hands out this same list, so a caller that edits it changes the adapter's rows
         * without any notify call.
         */
        List<BgmItem> items = new ArrayList<>();
        /**
         * Starts at 0, so the first row is shown as selected once items arrive; bind reads it and
         * the row click handler writes it.
         */
        private int selectedPosition;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindBgmViewHolder((BgmViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBgmViewHolder(parent, viewType);
        }

        public BgmItem getSelectedItem() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14997, new Class[0], BgmItem.class)) {
                return (BgmItem) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14997, new Class[0], BgmItem.class);
            } else {
                // Returns null when the list is empty or has fewer than selectedPosition + 1
                // items.
                if (selectedPosition >= items.size()) {
                    return null;
                }
                return items.get(selectedPosition);
            }
        }

        public void setSelectedPosition(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 14998, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 14998, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // The whole list is rebound because both the old and the new selected rows must change
            // their highlight.
            selectedPosition = position;
            this.notifyDataSetChanged();
        }

        public List<BgmItem> getItems() {
            return items;
        }

        public void setItems(List<BgmItem> items) {
            if (PatchProxy.isSupport(new Object[]{items}, this, patchRedirect, false, 14999, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{items}, this, patchRedirect, false, 14999, new Class[]{List.class}, Void.TYPE);
                return;
            }
            // The elements are copied into the adapter's own list, so later changes to the
            // caller's list are not seen. selectedPosition is kept while it still points into
            // the new list; otherwise it goes back to 0.
            this.items.clear();
            this.items.addAll(items);
            // For example, with selectedPosition 4, a new list of 3 items resets it to 0, while a
            // list of 5 items keeps it at 4.
            if (selectedPosition >= this.items.size()) {
                selectedPosition = 0;
            }
            this.notifyDataSetChanged();
        }

        public BgmViewHolder createBgmViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 15000, new Class[]{ViewGroup.class, Integer.TYPE}, BgmViewHolder.class)) {
                return (BgmViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 15000, new Class[]{ViewGroup.class, Integer.TYPE}, BgmViewHolder.class);
            } else {
                return new BgmViewHolder(parent);
            }
        }

        public void bindBgmViewHolder(BgmViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 15001, new Class[]{BgmViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 15001, new Class[]{BgmViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // RecyclerView passes only positions below getItemCount, and a null element from
            // setItems reaches bind as a null item.
            final BgmItem item = items.get(position);
            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15002, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15002, new Class[0], Integer.TYPE);
            } else {
                return items.size();
            }
        }

        public class BgmViewHolder extends BaseViewHolder {
            public static ChangeQuickRedirect patchRedirect;
            @BindView(R.id.name)
            public TextView nameView;
            @BindView(R.id.select)
            public ImageView selectIcon;

            public BgmViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_story_bgm);
                ButterKnife.bind(this, itemView);
                // The tinted icon is set once, when the holder is created, and bind only toggles
                // its visibility.
                selectIcon.setImageBitmap(TintUtils.createTintedBitmap(parent.getContext()));
                // The listener is attached once per holder; because onItemClick reads
                // getAdapterPosition at click time, a recycled holder reports the row it currently
                // shows.
                itemView.setOnClickListener(new BgmItemClickListener());
            }

            final void onItemClick(View view) {
                // lastPosition must be read before selectedPosition is overwritten, or the old row
                // would not be redrawn and would keep its highlight. For example, with row 2
                // selected, a click on row 5 emits selectionChanged, sets the index to 5, redraws
                // rows 2 and 5 and emits itemSelected. A second click on row 5 emits only
                // itemSelected and redraws row 5 twice.
                int lastPosition = selectedPosition;
                if (getAdapterPosition() != selectedPosition) {
                    selectionChanged.onNext(null);
                }
                selectedPosition = getAdapterPosition();
                // Redraw both the previously and the newly selected rows
                BGMAdapter.this.notifyItemChanged(lastPosition);
                BGMAdapter.this.notifyItemChanged(selectedPosition);
                itemSelected.onNext(null);
            }

            class BgmItemClickListener implements View.OnClickListener {

                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            }

            public void bind(BgmItem item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 15003, new Class[]{BgmItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 15003, new Class[]{BgmItem.class}, Void.TYPE);
                } else {
                    // A null item shows the stories_kind_none text instead of a name.
                    if (item == null) {
                        nameView.setText(R.string.stories_kind_none);
                    } else {
                        nameView.setText(item.name);
                    }
                    // The highlight follows the row index compared with the shared
                    // selectedPosition, not the item itself.
                    if (getAdapterPosition() == selectedPosition) {
                        selectIcon.setVisibility(View.VISIBLE);
                        nameView.setTextColor(ColorUtils3.getColor(nameView.getContext(), R.color.colorAccent));
                    } else {
                        selectIcon.setVisibility(View.GONE);
                        nameView.setTextColor(itemView.getResources().getColor(R.color.font_black));
                    }
                }
            }
        }
    }
}
