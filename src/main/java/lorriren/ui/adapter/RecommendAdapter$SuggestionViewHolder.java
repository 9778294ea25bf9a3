/*
 * Shows one recommended feed as a card and turns button and card taps into events on a shared
 * subject. The constructor inflates the card layout and binds its views. update is called on each
 * bind to fill the title, time line and images and to replace the three click listeners. Each
 * event carries the feed and the card's on-screen bounds, which getCardRect reads at click time
 * rather than at bind time.
 */
package lorriren.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.Feed;
import lorriren.model.media.MediaLoader;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.CardStackView;
import lorriren.ui.widget.FeedMultiImageView;
import lorriren.util.DateUtils;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

class RecommendAdapter$SuggestionViewHolder extends AbsLayoutIdRecyclerViewHolder {
    private Context context;
    @Bind(R.id.card)
    View cardView;
    @Bind(R.id.text_title)
    TextView textTitle;
    @Bind(R.id.text_time)
    TextView textTime;
    @Bind(R.id.images)
    FeedMultiImageView feedMultiImageView;
    @Bind(R.id.btn_confirm)
    View buttonConfirm;
    @Bind(R.id.btn_cancel)
    View buttonCancel;

    public RecommendAdapter$SuggestionViewHolder(Context context, ViewGroup parent) {
        super(parent, R.layout.item_suggestion_multi);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void update(final Feed feed, final PublishSubject<CardStackView.CardEvent> eventSubject,
                       final MediaLoader mediaLoader,
                       RequestManager requestManager) {

        textTitle.setText(feed.title);
        // When the feed has no reason, the line shows the formatted creation time and the media
        // count through a string resource. Otherwise the reason text replaces both.
        if (TextUtils.isEmpty(feed.reason)) {
            textTime.setText(context.getString(R.string.suggestion_time_label,
                    DateUtils.formatFeedTime(context, feed.createdAt), feed.mediaCount));
        } else {
            textTime.setText(feed.reason);
        }

        // A null media list skips image loading entirely and hides the image view.
        if (feed.mediaList != null) {
            feedMultiImageView.setVisibility(View.VISIBLE);
            feedMultiImageView.setImages(mediaLoader,
                    requestManager,
                    new FeedMultiImageView.ImageGroup(feed.mediaList, feed.mediaCount));
        } else {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            feedMultiImageView.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on every update, so a recycled holder reports its current feed
        // and not the one it showed before. The confirm, cancel and whole-card taps emit codes 3,
        // 4 and 6.
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventSubject.onNext(new CardStackView.CardEvent(3, feed, getCardRect()));
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventSubject.onNext(new CardStackView.CardEvent(4, feed, getCardRect()));
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventSubject.onNext(new CardStackView.CardEvent(6, feed, getCardRect()));
            }
        });
    }

    /**
     * Returns the card's bounds in screen pixels. For example, a card at screen position (40, 300)
     * sized 600 by 400 gives left 40, top 300, right 640 and bottom 700.
     */
    final Rect getCardRect() {
        Rect rect = new Rect();
        int[] position = new int[2];
        cardView.getLocationOnScreen(position);
        rect.left = position[0];
        rect.top = position[1];
        rect.right = rect.left + cardView.getWidth();
        rect.bottom = rect.top + cardView.getHeight();
        return rect;
    }
}
