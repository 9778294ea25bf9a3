/*
 * Shows a list of stream message items, one row per item, all inflated from the same row layout.
 * The fragment supplies the list through setItems, which redraws every row. onBindViewHolder hands
 * each item to its holder's bind, which fills the text fields and loads both images. The holder
 * also attaches a click listener for its current item, and clicks reach the adapter's
 * ItemClickListener through onItemClick.
 */
package lorriren.sharedalbum.message.ui.streammessage;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ImageLoader;
import rx.subjects.PublishSubject;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.sharedalbum.R;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class StreamMessageAdapter extends LoadMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> {

	public static ChangeQuickRedirect changeQuickRedirect;

	public PublishSubject<Long> loadMoreSubject = PublishSubject.create();
	public PublishSubject<Long> retrySubject = PublishSubject.create();

	private final Context context;
	private final ItemClickListener clickListener;
	/**
	 * The list starts empty, so the row count is 0 until setItems runs; setItems keeps the
	 * caller's list itself, and a null list would make getItemCount throw.
	 */
	private List<StreamMessageItem> items = new ArrayList<>();

	public StreamMessageAdapter(Context context, ItemClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// When a Robust patch is installed for this method, PatchProxy runs it instead of the body
		// below; the other methods here use the same check.
		if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8630, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8630, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        } else {
            // The viewType is ignored, so a type 1 row and any other row share one holder class
            // and layout and differ only in what bind shows.
            return new ItemViewHolder(parent);
        }
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8631, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8631, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
        } else {
            ((ItemViewHolder) holder).bind(items.get(position));
        }
	}

	@Override public int getItemViewType(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8632, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8632, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            // The item's own type field is reported as the view type, so rows of different types
            // are recycled in separate pools even though they share a layout.
            return items.get(position).type;
        }
	}

	public void setItems(List<StreamMessageItem> items) {
		if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 8633, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 8633, new Class[]{List.class}, Void.TYPE);
        } else {
            this.items = items;
            // Every row is rebound; the fragment turns off the item animator, so the swap happens
            // without change animations.
            notifyDataSetChanged();
        }
	}

	@Override
	public int getItemCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8634, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8634, new Class[0], Integer.TYPE)).intValue();
        } else {
            return items.size();
        }
	}

	/**
	 * An inner class, so bind can use the adapter's context for image loading and its
	 * clickListener for clicks.
	 */
	class ItemViewHolder extends BaseViewHolder {

		public static ChangeQuickRedirect changeQuickRedirect;
		@BindView(R.id.title) TextView title;
		@BindView(R.id.content) TextView content;
		@BindView(R.id.time) TextView time;
		@BindView(R.id.avatar) ImageView avatar;
		@BindView(R.id.image) ImageView image;
		@BindView(R.id.like) View like;

		public ItemViewHolder(ViewGroup parent) {
			super(parent, R.layout.item_stream_message);
			// Fills the six @BindView fields from the inflated row, so it must run before bind
			// uses them.
			ButterKnife.bind(this, itemView);
		}

		void bind(StreamMessageItem item) {
			if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8635, new Class[]{StreamMessageItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8635, new Class[]{StreamMessageItem.class}, Void.TYPE);
            } else {
                title.setText(item.title);
                // type 1 shows the like icon instead of the text
                if (item.type == 1) {
                    // INVISIBLE rather than GONE keeps the text's space in the layout, so rows of
                    // both kinds keep the same height.
                    content.setVisibility(View.INVISIBLE);
                    like.setVisibility(View.VISIBLE);
                } else {
                    // Both views are set on each branch because holders are reused: a row last
                    // bound to a type 1 item would otherwise keep showing the like icon.
                    content.setVisibility(View.VISIBLE);
                    like.setVisibility(View.INVISIBLE);
                    content.setText(item.content);
                }
                time.setText(item.time);
                // A recycled row would still show the previous item's avatar, so the old bitmap is
                // cleared first; the load call below still runs with the empty URL.
                if (TextUtils.isEmpty(item.avatarUrl)) {
                    avatar.setImageBitmap(null);
                }
                ImageLoader.load(context, item.avatarUrl, ImageLoader.defaultOptions(), avatar);
                if (TextUtils.isEmpty(item.imageUrl)) {
                    image.setImageBitmap(null);
                }
                ImageLoader.load(context, item.imageUrl, ImageLoader.defaultOptions(), image);
                // A new listener is built from this holder and the current item on each bind, so a
                // recycled row reports the item it now shows and not the one it showed before.
                itemView.setOnClickListener(new ViewClickListener(this, item));
            }
		}

		/**
		 * Forwards the item to the listener given to the adapter's constructor; the fragment
		 * passes one that handles the click.
		 */
		final void onItemClick(StreamMessageItem item, View view) {
			clickListener.onItemClick(item);
		}
	}

	public interface ItemClickListener {
		void onItemClick(StreamMessageItem message);
	}
}
