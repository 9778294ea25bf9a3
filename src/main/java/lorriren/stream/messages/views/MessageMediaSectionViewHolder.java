/*
 * Renders one slice of a post's media: a MediaSection supplies the post, a start index and a
 * count, and bind fills a square grid with that many thumbnails from the post's full media list
 * beginning at the start index. When the section has more, the last slot becomes a "more" tile
 * that reports the section id instead of opening media. Media clicks hand over the full list
 * together with the clicked media. getMediaRect maps a media back to its grid cell using the item
 * stored by bind.
 */
package lorriren.stream.messages.views;

import android.graphics.Rect;
import androidx.core.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Callback;
import lorriren.ImageLoader;
import lorriren.stream.messages.MediaSection;
import lorriren.model.data.Media;
import lorriren.presentation.media.MediaPresenter;
import lorriren.stream.R;
import lorriren.ui.widget.MediaView;
import lorriren.ui.widget.SquareGridLayout;

import java.util.List;

public class MessageMediaSectionViewHolder extends MediaViewHolder<MediaSection> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set by bind and read by getMediaRect, which calls its methods without a null check, so bind
     * must run before getMediaRect.
     */
    MediaSection item;
    private Callback<Long> clickCallback;
    private boolean alignRight;

    @BindView(R.id.container)
    SquareGridLayout container;

    /**
     * One layout serves both sides; alignRight puts a dp64 margin on the right or on the left of
     * the grid, and bind also passes it to the grid's alignment.
     */
    public MessageMediaSectionViewHolder(ViewGroup container, MediaPresenter mediaPresenter, ImageLoader ui, Callback<Pair<List<Media>, Media>> clickCallback, Callback<Long> moreClickCallback, boolean alignRight) {
        super(container, R.layout.item_stream_message_section, mediaPresenter, ui, clickCallback);
        ButterKnife.bind(this, itemView);
        this.alignRight = alignRight;
        this.clickCallback = moreClickCallback;
        this.container.setSpacing((int) container.getContext().getResources().getDimension(R.dimen.dp2));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.container.getLayoutParams();
        int space = (int) itemView.getResources().getDimension(R.dimen.dp64);
        if (alignRight) {
            lp.rightMargin = space;
        } else {
            lp.leftMargin = space;
        }
    }

    @Override
    public void bind(MediaSection item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 8883, new Class[]{MediaSection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 8883, new Class[]{MediaSection.class}, Void.TYPE);
            return;
        }
        this.item = item;
        container.removeAllViews();
        container.setAlignRight(alignRight);

        List<Media> medias = item.getPostItem().getAllMedias();
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        int startIndex = item.getStartIndex();
        // Slot i shows medias.get(startIndex + i), so startIndex + getCount() must not exceed the
        // full list's size.
        for (int i = 0; i < item.getCount(); i++) {
            if (i == item.getCount() - 1 && item.hasMore()) {
                View more = inflater.inflate(R.layout.item_media_post_more, this.container, false);
                this.container.addView(more);
                TextView m = more.findViewById(R.id.more_count);
                // For example, mediaCount 30, start index 18 and slot 8 show 4.
                m.setText(String.format("%d", item.getPostItem().getPost().mediaCount - startIndex - i));
                more.setOnClickListener(view -> onMoreClick(item, more, view));
                MediaView iv = more.findViewById(R.id.image);
                // The "more" tile shows its slot's image but gets no media click.
                iv.bindMedia(getMediaPresenter(), medias.get(startIndex + i));
            } else {
                MediaView iv = (MediaView) inflater.inflate(R.layout.item_media_post, this.container, false);
                iv.bindMedia(getMediaPresenter(), medias.get(startIndex + i));
                // The whole post's list is passed, not only this section's range.
                bindMediaClick(iv, medias, medias.get(startIndex + i));
                this.container.addView(iv);
            }
        }
    }

    /**
     * Reports the section id through the more-click callback, if present, then removes the
     * listener so the tile fires at most once per bind.
     */
    final void onMoreClick(MediaSection item, View more, View view) {
        if (clickCallback != null) {
            clickCallback.call(item.getId());
        }
        more.setOnClickListener(null);
    }

    @Override
    public Rect getMediaRect(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, patchRedirect, false, 8884, new Class[]{Media.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{media}, this, patchRedirect, false, 8884, new Class[]{Media.class}, Rect.class);
        }
        // Only this section's range is searched; grid child i corresponds to medias.get(rangeStart
        // + i), including the "more" tile, and the first equal media wins.
        int rangeStart = item.getStartIndex();
        List<Media> medias = item.getPostItem().getAllMedias();
        for (int i = 0; i < item.getCount(); i++) {
            if (medias.get(rangeStart + i).equals(media)) {
                int[] position = new int[2];
                View view = container.getChildAt(i);
                view.getLocationOnScreen(position);
                return new Rect(position[0], position[1], position[0] + view.getWidth(), position[1] + view.getHeight());
            }
        }
        return null;
    }
}
