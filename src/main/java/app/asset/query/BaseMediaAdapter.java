/*
 * Abstract contract for building and filling grid rows. Each of the four row kinds (media,
 * section, header and footer) has a create method returning its own holder type. Each also has a
 * bind method that takes that holder type along with the MosaicAdapter, the item and its position.
 */
package app.asset.query;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.util.ViewPreloadSizeProvider;

public abstract class BaseMediaAdapter<MediaVH extends RecyclerView.ViewHolder, SectionVH extends RecyclerView.ViewHolder, HeaderVH extends RecyclerView.ViewHolder, FooterVH extends RecyclerView.ViewHolder> {

    public abstract MediaVH createMedia(ViewGroup view, ViewPreloadSizeProvider viewPreloadSizeProvider);

    public abstract void bindMedia(MosaicAdapter adapter, final EditInfo editInfo, MosaicAdapter.Item item,
                                   final MosaicAdapter.ItemClickListener itemClickListener, MediaVH holder, int position);

    public abstract SectionVH createSection(ViewGroup parent);

    public abstract void bindSection(MosaicAdapter adapter,
                                     SectionVH holder, MosaicAdapter.Item item, int position);

    public abstract HeaderVH createHeader(ViewGroup parent);

    public abstract void bindHeader(MosaicAdapter adapter, MosaicAdapter.Item item, HeaderVH holder, int position);

    public abstract FooterVH createFooter(ViewGroup parent);

    public abstract void bindFooter(MosaicAdapter adapter, MosaicAdapter.Item item, FooterVH holder, int position);

    public abstract void release();

    /**
     * Attachment hook given the holder and whether this is its first attachment. release frees
     * what an implementation holds, such as BackupDelegate's subscriptions.
     */
    public abstract void onViewAttached(RecyclerView.ViewHolder holder, boolean firstAttach);
}
