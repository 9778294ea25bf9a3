/*
 * Shows pending-stream cards inside a FrameLayout. Taps on each card's confirm and cancel buttons
 * reach the caller as CardAction events on a PublishSubject the caller passes in. showPendingStack
 * clears the layout, builds a PendingStreamViewHolder for each eligible item, fills it through
 * bind and adds its view. The holder's buttons emit type 1 for confirm and type 2 for cancel. The
 * item and a null bounds travel with each event to the subject's subscribers.
 */
package lorriren.stream.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.subjects.PublishSubject;
import lorriren.common.util.DensityUtils;
import lorriren.model.data.Feed;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.stream.R;
import lorriren.ui.feature.stream.GroupHeaderView;

import java.util.List;

public class CardStackView extends FrameLayout {
    public static ChangeQuickRedirect changeRedirect;

    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * If a patch is registered on changeRedirect, PatchProxy runs it and the rest of the body is
     * skipped.
     */
    public void showPendingStack(List<Feed> items, PublishSubject<CardAction> subject) {
        if (PatchProxy.isSupport(new Object[]{items, subject}, this, changeRedirect, false, 10008, new Class[]{List.class, PublishSubject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, subject}, this, changeRedirect, false, 10008, new Class[]{List.class, PublishSubject.class}, Void.TYPE);
            return;
        }
        removeAllViews();
        // The count is capped at one, so only the first item is ever considered. With three items
        // x is 1 and one card is built. With an empty list x is 0 and the view is left empty after
        // removeAllViews.
        int x = Math.min(1, items.size());
        // Card i is inset by i times 20dp on the left, right and top. Because x is at most 1, i is
        // only 0 here, so the margins stay 0.
        int offset = DensityUtils.dpToPx(getContext(), 20.0F);
        for (int i = 0; i < x; i++) {
            Feed item = items.get(i);
            // only pending stream cards are stacked
            if (item.type == 2) {
                PendingStreamViewHolder vh = new PendingStreamViewHolder(getContext(), this);
                vh.bind(item, subject);
                // The cast needs the inflated view to carry FrameLayout.LayoutParams; other params
                // would throw ClassCastException.
                FrameLayout.LayoutParams lp = (LayoutParams) vh.itemView.getLayoutParams();
                lp.leftMargin = i * offset;
                lp.rightMargin = i * offset;
                lp.topMargin = i * offset;
                // Index 0 puts each new card beneath the views already added, so an earlier item
                // draws on top.
                addView(vh.itemView, 0);
            }
        }
    }

    /**
     * Holds the views of one pending-stream card. Its annotated fields are filled by
     * ButterKnife.bind in the constructor, through
     * CardStackView$PendingStreamViewHolder_ViewBinding.
     */
    static class PendingStreamViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeRedirect;
        @BindView(R.id.image) GroupHeaderView image;
        @BindView(R.id.text_title) TextView textTitle;
        @BindView(R.id.text_update) TextView textUpdate;
        @BindView(R.id.btn_confirm) View buttonConfirm;
        @BindView(R.id.btn_cancel) View buttonCancel;

        public PendingStreamViewHolder(Context context, ViewGroup parent) {
            super(parent, R.layout.item_pending_stream);
            ButterKnife.bind(this, this.itemView);
        }

        /**
         * Fills the card from item.stream and item.updateText. The owner id goes to the header as
         * a one-element array. Both listeners capture this item and this subject, so binding again
         * replaces them with listeners for the new item.
         */
        public void bind(Feed item, PublishSubject<CardAction> subject) {
            if (PatchProxy.isSupport(new Object[]{item, subject}, this, changeRedirect, false, 10009, new Class[]{Feed.class, PublishSubject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item, subject}, this, changeRedirect, false, 10009, new Class[]{Feed.class, PublishSubject.class}, Void.TYPE);
                return;
            }
            image.setHeadUsers(new long[]{item.stream.owner}, 0);
            textTitle.setText(item.stream.name);
            textUpdate.setText(item.updateText);

            buttonConfirm.setOnClickListener(v -> onConfirm(subject, item, v));
            buttonCancel.setOnClickListener(v -> onCancel(subject, item, v));
        }

        /**
         * Pushes a cancel event (type 2, no bounds) to whoever is subscribed to the subject at tap
         * time.
         */
        static final void onCancel(PublishSubject subject, Feed item, View v) {
            subject.onNext(new CardAction(2, item, null));
        }

        static final void onConfirm(PublishSubject subject, Feed item, View v) {
            subject.onNext(new CardAction(1, item, null));
        }
    }

    /**
     * Event sent on the subject. The holder emits type 1 for confirm and 2 for cancel, and bounds
     * is null for both. item is the only field that can be reassigned.
     */
    public static class CardAction {
        public final int type;
        public Feed item;
        public final Rect bounds;

        public CardAction(int type, Feed item, Rect bounds) {
            this.type = type;
            this.item = item;
            this.bounds = bounds;
        }
    }
}
