/*
 * Holder for the card-stack row. It shows pending feeds, or an entry point to all suggestions when
 * there are none. update picks one of two containers by list size, takes the section title from
 * the first feed's type, hands the list to the CardStackView and sets the stacked-card backdrop by
 * count. Both click paths publish the same CardEvent on the subject passed in, so the adapter's
 * cardEvent subscribers receive them.
 */
package lorriren.ui.adapter;

import android.content.Context;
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

import java.util.List;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

    class AbsStreamListAdapter$PendingStreamsViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.all_suggestions_entry)
        View allSuggestionEntry;
        @Bind(R.id.pending_container)
        View pendingContainer;
        @Bind(R.id.section)
        TextView section;
        @Bind(R.id.section_action)
        TextView sectionAction;
        @Bind(R.id.card_stack)
        CardStackView stackView;
        @Bind(R.id.more_card_bottom)
        View moreCardBottom;

        private Context context;

        public AbsStreamListAdapter$PendingStreamsViewHolder(Context context, ViewGroup parent) {
            super(parent, R.layout.item_card_stack_view);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        public void update(List<Feed> feedList, final PublishSubject<CardStackView.CardEvent> cardEvent, MediaLoader mediaLoader, RequestManager requestManager) {
            // An empty list takes the else branch; a null list throws here.
            if (feedList.size() > 0) {
                allSuggestionEntry.setVisibility(View.GONE);
                pendingContainer.setVisibility(View.VISIBLE);

                //set title
                Feed feed = feedList.get(0);
                if (feed.type == 2) {
                    section.setText(R.string.unconfirm_stream_section);
                    // INVISIBLE rather than GONE keeps the action's space in the header row.
                    sectionAction.setVisibility(View.INVISIBLE);
                } else if (feed.type == 3) {
                    section.setText(R.string.pending_suggestion_section);
                    sectionAction.setVisibility(View.VISIBLE);
                    sectionAction.setText(R.string.view_all_suggestion);
                    // Each update replaces any earlier listener, so rebinding a recycled holder
                    // does not stack listeners.
                    sectionAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           cardEvent.onNext(new CardStackView.CardEvent(5, (Feed) null, null));
                        }
                    });
                }

                stackView.setFeedList(feedList, mediaLoader, requestManager, cardEvent);
                // The backdrop depends on the count: three or more feeds use bg_card3, exactly two
                // use bg_card2, and one feed clears the background with 0 while the view stays
                // visible.
                if (feedList.size() > 2) {
                    moreCardBottom.setVisibility(View.VISIBLE);
                    moreCardBottom.setBackgroundResource(R.drawable.bg_card3);
                } else if (feedList.size() > 1) {
                    moreCardBottom.setVisibility(View.VISIBLE);
                    moreCardBottom.setBackgroundResource(R.drawable.bg_card2);
                } else {
                    moreCardBottom.setVisibility(View.VISIBLE);
                    moreCardBottom.setBackgroundResource(0);
                }
            } else {
                allSuggestionEntry.setVisibility(View.VISIBLE);
                pendingContainer.setVisibility(View.GONE);
                // This emits the same event as the view-all action in the type-3 branch, so
                // subscribers handle both the same way.
                allSuggestionEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardEvent.onNext(new CardStackView.CardEvent(5, (Feed) null, null));
                    }
                });
            }
        }
    }
