/*
 * Header delegate for the recommended-moment row. createHeader inflates the layout into a
 * RecommendMomentHolder, which looks up the horizontal memory list and the close button. A tap on
 * the close button is forwarded to the adapter's closeListener.
 */
package app.moment.ui3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.asset.query.BackupDelegate;
import app.asset.query.MosaicAdapter;
import app.asset.query.MosaicContext;
import app.space.SpaceContext;

import tc.lorriren.R;

public class RecommendMomentAdapter extends BackupDelegate {
    public CloseListener closeListener;

    public RecommendMomentAdapter(SpaceContext spaceContext, MosaicContext sectionTag) {
        super(spaceContext, sectionTag);

    }

    @Override
    public RecyclerView.ViewHolder createHeader(ViewGroup viewGroup) {
        // Passing false for attachToRoot lets RecyclerView attach the view itself, while the
        // parent still supplies the layout params.
        return new RecommendMomentHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photolib_recommand_moment_item, viewGroup, false));
    }

    @Override
    public void bindHeader(MosaicAdapter mosaicAdapter, MosaicAdapter.Item adapterItem, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendMomentHolder) {
            RecommendMomentHolder momentHolder = (RecommendMomentHolder) holder;
        }
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * This is an inner, non-static class, so its click handler can read the enclosing adapter's
     * closeListener.
     */
    public class RecommendMomentHolder extends RecyclerView.ViewHolder {
        public final ViewGroup memoryList;
        public final ImageView closeButton;
        public boolean expanded;

        public RecommendMomentHolder(View view) {
            super(view);
            this.expanded = false;
            this.memoryList = (ViewGroup) view.findViewById(R.id.horizontal_memory_list);
            this.closeButton = (ImageView) view.findViewById(R.id.btn_close_moments);
            // closeListener is read at click time rather than at construction, so a listener set
            // after the holder exists still gets clicks; while it is null, a click does nothing.
            this.closeButton.setOnClickListener(v -> {
                if (closeListener != null) closeListener.onClose();
            });


        }
    }
}
