/*
 * Shows suggestion cards built from the item_pending_stream card layout, filled either from
 * pending streams or from feeds. Each call clears the frame and adds a fresh card whose head
 * image, title and text come from the item. The card's confirm and cancel buttons push an event
 * with action 1 or 2, together with the item, onto the subject passed in. CardAction carries
 * pending-stream clicks and CardEvent carries feed or introduction clicks; the code here always
 * leaves their screen rectangle null.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.R;
import lorriren.model.data.Feed;
import lorriren.model.data.Introduction;
import lorriren.model.data.PendingStream;
import lorriren.model.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.feature.stream.GroupHeaderView;

import java.util.List;

import lorriren.common.util.DensityUtils;

public class CardStackView extends FrameLayout {
    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showStreams(List<PendingStream> itemList, final rx.subjects.PublishSubject<CardAction> onClick) {
        removeAllViews();

        int insetPadding = DensityUtils.dpToPx(getContext(), 20.0F);
        // size is at most 1, so the loop only ever looks at the first item with i = 0, and the
        // margins computed below come out as 0.
        int size = Math.min(1, itemList.size());
        for (int i = 0; i < size; i++) {
            final PendingStream item = itemList.get(i);
            // Only items with status 2 get a card; any other first item leaves the frame empty.
            if (item.status == 2) {
                PendingStreamViewHolder holder = new PendingStreamViewHolder(getContext(), this);
                holder.bindItem(item, onClick);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.itemView.getLayoutParams();
                params.leftMargin = i * insetPadding;
                params.rightMargin = i * insetPadding;
                params.topMargin = i * insetPadding;
                // Index 0 places the card beneath any views already in the frame, although
                // removeAllViews has just emptied it.
                addView(holder.itemView, 0);
            }
        }
    }


    /**
     * The stream list's form of showStreams: a card for the first feed, whose buttons send accept
     * (1) or decline (2) with that feed; an empty list leaves the view empty.
     */
    public void setFeedList(List<Feed> feedList, MediaLoader mediaLoader, RequestManager requestManager,
            final rx.subjects.PublishSubject<CardEvent> cardEvent) {
        removeAllViews();
        if (feedList.isEmpty()) {
            return;
        }
        final Feed feed = feedList.get(0);
        PendingStreamViewHolder holder = new PendingStreamViewHolder(getContext(), this);
        // A feed without a user passes id 0 as its only head user.
        holder.image.setHeadUsers(new long[]{feed.user == null ? 0 : feed.user.id}, 1);
        holder.textTitle.setText(feed.title);
        holder.textUpdate.setText(feed.reason);
        holder.buttonConfirm.setOnClickListener(v -> cardEvent.onNext(new CardEvent(1, feed, null)));
        holder.buttonCancel.setOnClickListener(v -> cardEvent.onNext(new CardEvent(2, feed, null)));
        addView(holder.itemView);
    }
    static class PendingStreamViewHolder extends BaseViewHolder {
        @BindView(R.id.image)
        GroupHeaderView image;

        @BindView(R.id.text_title)
        TextView textTitle;

        @BindView(R.id.text_update)
        TextView textUpdate;

        @BindView(R.id.btn_confirm)
        View buttonConfirm;

        @BindView(R.id.btn_cancel)
        View buttonCancel;

        public PendingStreamViewHolder(Context context, ViewGroup parent) {
            super(parent, R.layout.item_pending_stream);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the card from a pending stream, with the stream owner as the only head user, and
         * wires both buttons to push a CardAction carrying this item onto onClick.
         */
        public void bindItem(PendingStream item, final rx.subjects.PublishSubject<CardAction> onClick) {
            image.setHeadUsers(new long[]{item.stream.owner}, 0);
            textTitle.setText(item.stream.name);
            textUpdate.setText(item.updateText);
            // action 1 = confirm, 2 = cancel
            buttonConfirm.setOnClickListener(v -> onClick.onNext(new CardAction(1, item, null)));
            buttonCancel.setOnClickListener(v -> onClick.onNext(new CardAction(2, item, null)));
        }
    }

    /**
     * A click on a pending-stream card, where action is 1 for confirm or 2 for cancel, as sent by
     * bindItem.
     */
    public static class CardAction {
        public final int action;
        public final Rect bounds;
        public PendingStream item;

        public CardAction(int action, PendingStream item, Rect viewBounds) {
            this.action = action;
            this.item = item;
            this.bounds = viewBounds;
        }
    }

    /** What was done on a suggestion card: the action code and the card's feed or introduction. */
    public static class CardEvent {
        /**
         * Each constructor sets exactly one of feed and introduction and leaves the other null, so
         * a receiver can tell the source by which one is non-null.
         */
        public final int action;
        public final Feed feed;
        public final Introduction introduction;
        public final Rect rectOnScreen;

        public CardEvent(int action, Feed feed, Rect rectOnScreen) {
            this.action = action;
            this.feed = feed;
            this.introduction = null;
            this.rectOnScreen = rectOnScreen;
        }

        public CardEvent(int action, Introduction introduction, Rect rectOnScreen) {
            this.action = action;
            this.feed = null;
            this.introduction = introduction;
            this.rectOnScreen = rectOnScreen;
        }
    }
}
