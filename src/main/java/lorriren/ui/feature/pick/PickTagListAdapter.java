/*
 * Holds the rows of a tag picker list. loadDefaultTags seeds them with one library row of type 2
 * and three category rows of type 1, and addTag appends more. Each entry's type is also its view
 * type: types 0 and 2 get a holder with the image hidden, and type 1 shows it. Adapter and holders
 * share selectedPosition. A row click moves it, redraws the old and new rows and emits the entry.
 * Only refresh notifies after changing the list, so callers of loadDefaultTags or addTag must
 * trigger the redraw themselves.
 */
package lorriren.ui.feature.pick;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ColorUtils3;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.model.data.TagItem;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for the pick tag list. Each TagEntry's type is also its view type. selectedPosition marks
 * the single highlighted row, and row clicks are pushed to selectSubject.
 */
public class PickTagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Every PatchProxy.isSupport check in this class, the inner holder's included, reads this
	 * field; a method runs its own body only when that check returns false.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private final Context context;
	/**
	 * List order is adapter position order; getItemViewType and onBindViewHolder both index it
	 * directly, so an index outside the list throws.
	 */
	private List<TagEntry> items = new ArrayList<>();
	public PublishSubject<TagEntry> selectSubject = PublishSubject.create();
	/**
	 * Starts at 0, the first row; of the code here, only getSelectedItem compares it with the list
	 * size.
	 */
	private int selectedPosition = 0;
	
	public PickTagListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * type feeds getItemViewType, and onCreateViewHolder accepts only 0, 1 or 2; count and tag
	 * stay mutable after construction.
	 */
	public static final class TagEntry {
		public final int type;
		public final String name;
		public int count;
		public TagItem tag;

		private TagEntry(int type, String name, int count, TagItem tag) {
			this.type = type;
			this.name = name;
			this.count = count;
			this.tag = tag;
		}
		
		/**
		 * Leaves tag null; loadDefaultTags builds all its rows with this constructor.
		 */
		private TagEntry(int type, String name, int count) {
			this.type = type;
			this.name = name;
			this.count = count;
		}
	}
	
	/**
	 * loadDefaultTags clears the list first, so rows added through addTag are dropped;
	 * selectedPosition is left as it was.
	 */
	public void refresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13225, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13225, new Class[0], Void.TYPE);
			return;
		}
		loadDefaultTags();
		notifyDataSetChanged();
	}

	/**
	 * The old row is notified so it loses its highlight and the new row so it gains it; if both
	 * are the same index, that row is notified twice. The index is not checked here.
	 */
	public void setSelectedPosition(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13226, new Class[]{int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13226, new Class[]{int.class}, Void.TYPE);
			return;
		}
		int oldPosition = this.selectedPosition;
		this.selectedPosition = position;
		notifyItemChanged(oldPosition);
		notifyItemChanged(position);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Does not notify the adapter. Result: position 0 is the library row with type 2 and count 0,
	 * and positions 1 to 3 are people, things and places with type 1 and counts 10000, 11000 and
	 * 12000.
	 */
	public void loadDefaultTags() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13227, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13227, new Class[0], Void.TYPE);
			return;
		}
		items.clear();
		items.add(new TagEntry(2, context.getString(R.string.general_library), 0));
		items.add(new TagEntry(1, context.getString(R.string.tags_type_people), 10000));
		items.add(new TagEntry(1, context.getString(R.string.tags_type_things), 11000));
		items.add(new TagEntry(1, context.getString(R.string.tags_type_places), 12000));
	}

	/**
	 * Appends at the end without notifying, so the new row shows only after the caller triggers a
	 * redraw.
	 */
	public void addTag(int type, String name, int count, TagItem tag) {
		if (PatchProxy.isSupport(new Object[]{new Integer(type), name, new Integer(count), tag}, this, changeQuickRedirect, false, 13228, new Class[]{int.class, String.class, int.class, TagItem.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(type), name, new Integer(count), tag}, this, changeQuickRedirect, false, 13228, new Class[]{int.class, String.class, int.class, TagItem.class}, Void.TYPE);
			return;
		}
		items.add(new TagEntry(type, name, count, tag));
	}
	
	public void addTag(int type, String name, int count) {
		if (PatchProxy.isSupport(new Object[]{new Integer(type), name, new Integer(count)}, this, changeQuickRedirect, false, 13229, new Class[]{int.class, String.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(type), name, new Integer(count)}, this, changeQuickRedirect, false, 13229, new Class[]{int.class, String.class, int.class}, Void.TYPE);
			return;
		}
		items.add(new TagEntry(type, name, count));
	}

	/**
	 * With the default rows this creates one imageless holder for position 0 and image holders for
	 * positions 1 to 3; any type other than 0, 1 or 2 throws.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 13230, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 13230, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
		}
		if (viewType == 2) {
			return new PickListExpandViewHolder(parent, selectSubject, false);
		} else if (viewType == 0) {
			return new PickListExpandViewHolder(parent, selectSubject, false);
		} else if (viewType == 1) {
			return new PickListExpandViewHolder(parent, selectSubject, true);
		}
		throw new IllegalArgumentException("unknown view type of " + viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13231, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13231, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
			return;
		}
		// onCreateViewHolder returns only this holder type or throws, so for this adapter the
		// check always passes.
		if (holder instanceof PickListExpandViewHolder) {
			PickListExpandViewHolder h = (PickListExpandViewHolder) holder;
			h.setHighlighted(position == selectedPosition, items.get(position));
			h.bind(items.get(position));
		}
	}

	@Override
	public int getItemCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13232, new Class[0], int.class)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13232, new Class[0], int.class)).intValue();
		}
		return items.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13233, new Class[]{int.class}, int.class)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13233, new Class[]{int.class}, int.class)).intValue();
		}
		return items.get(position).type;
	}
	
	/**
	 * A side effect of reading: an out-of-range index is reset to 0 without notifying. For
	 * example, selectedPosition 7 with four rows becomes 0 and returns the library row. With an
	 * empty list, items.get(0) throws.
	 */
	public TagEntry getSelectedItem() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13234, new Class[0], TagEntry.class)) {
			return (TagEntry) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13234, new Class[0], TagEntry.class);
		}
		TagEntry ret;
		if (selectedPosition >= 0 && selectedPosition < items.size()) {
			ret = items.get(selectedPosition);
		} else {
			// out-of-range selection falls back to the first item
			selectedPosition = 0;
			ret = items.get(0);
		}
		return ret;
	}

	/**
	 * Declared as an inner class so the click listener can read and write the adapter's
	 * selectedPosition and call its notifyItemChanged.
	 */
	class PickListExpandViewHolder extends BaseViewHolder  {

		@BindView(R.id.image)
		ImageView image;

		private PublishSubject<TagEntry> clickSubject;
		/**
		 * Last highlight state this holder applied, so setHighlighted recolours only on a change.
		 * It starts false, so a new holder bound to the selected row is recoloured on its first
		 * bind.
		 */
		private boolean selected;

		@BindView(R.id.name)
		TextView name;
		
		/**
		 * showImage is fixed for the holder's life; RecyclerView reuses a holder only for the view
		 * type it was created for.
		 */
		PickListExpandViewHolder(ViewGroup parent, PublishSubject<TagEntry> clickSubject, boolean showImage) {
			super(parent, R.layout.item_pick_list_expand);
			ButterKnife.bind(this, itemView);
			this.clickSubject = clickSubject;
			if (showImage) {
				image.setVisibility(View.VISIBLE);
			} else {
				image.setVisibility(View.GONE);
			}
		}

		void bind(final TagEntry item) {
			if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 13235, new Class[]{TagEntry.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 13235, new Class[]{TagEntry.class}, Void.TYPE);
				return;
			}
			name.setText(item.name);
			// Registered again on each bind so the lambda captures the entry currently shown. The
			// old row is notified before selectedPosition is overwritten, then the new one, so
			// both redraw. getAdapterPosition is read at click time, not at bind time, and the
			// entry is emitted only after the selection has moved.
			itemView.setOnClickListener(view -> {
				notifyItemChanged(selectedPosition);
				selectedPosition = getAdapterPosition();
				notifyItemChanged(selectedPosition);
				clickSubject.onNext(item);
			});
		}

		void setHighlighted(boolean highlighted, TagEntry item) {
			if (PatchProxy.isSupport(new Object[]{new Byte(highlighted ? (byte) 1 : (byte) 0), item}, this, changeQuickRedirect, false, 13236, new Class[]{boolean.class, TagEntry.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Byte(highlighted ? (byte) 1 : (byte) 0), item}, this, changeQuickRedirect, false, 13236, new Class[]{boolean.class, TagEntry.class}, Void.TYPE);
				return;
			}
			// Type 1 rows never change colour, so only type 0 and 2 rows show the highlight.
			// Example: a new holder bound at position 0 while selectedPosition is 0 has selected
			// false and highlighted true, so the name turns colorAccent.
			if (item.type != 1 && selected != highlighted) {
				selected = highlighted;

				if (selected) {
					name.setTextColor(ColorUtils3.getColor(PickTagListAdapter.this.context, R.color.colorAccent));
				} else {
					name.setTextColor(ColorUtils3.getColor(PickTagListAdapter.this.context, R.color.textColorPrimary));
				}
			}
		}
	}

}
