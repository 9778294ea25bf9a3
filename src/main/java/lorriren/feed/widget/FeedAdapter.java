/*
 * Keeps one ordered list of cards, which setData, onCardUpdate and removeCard change, each
 * followed by the matching notify call; binding reads from that list. Each bind rebuilds the
 * card's action buttons. The events go out through two PublishSubjects, which do not replay, so a
 * subscriber only sees events that happen after it subscribes. A show event fires on every attach.
 * Clicks read the card currently bound to the holder.
 */
package lorriren.feed.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import lorriren.FeedItem;
import lorriren.feed.R;
import lorriren.model.data.Card;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The recommendation cards of a feed page: each card's cover (with its play button and badge), title and
 * subtitle, a close button and a button per primary action. It tells of each card shown, and of what the user does with a card as a
 * {@link FeedItem}: 0 close (anchored at the close button), 6 a click on the card, 7 an action started
 * and 8 the action finished, {@code success} when its URL opened.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.CardViewHolder> {
    private final Context context;
    /**
     * Positions in this list are the adapter positions, so change it only through methods that
     * also notify the RecyclerView.
     */
    private final List<Card> cards = new ArrayList<>();
    private final PublishSubject<Card> showEvents = PublishSubject.create();
    private final PublishSubject<FeedItem> actionEvents = PublishSubject.create();

    public FeedAdapter(Context context, String page) {
        this.context = context;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list show
     * nothing until setData is called again.
     */
    public void setData(List<Card> data) {
        cards.clear();
        cards.addAll(data);
        notifyDataSetChanged();
    }

    public Observable<Card> showEvents() {
        return showEvents;
    }

    public Observable<FeedItem> actionEvents() {
        return actionEvents;
    }

    /** A card saved elsewhere (1) shows as saved; one removed elsewhere (2) leaves the list. */
    public void onCardUpdate(Card.IntLongPair change) {
        // A linear scan by id that handles only the first match; for example, a change of (2, 42)
        // removes the first card with id 42 and leaves any later duplicate.
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if (card.id != change.longValue) {
                continue;
            }
            if (change.intValue == 2) {
                // The method returns right after removing, so the loop never keeps going over a
                // list that has shifted.
                removeCard(card);
            } else if (change.intValue == 1) {
                card.status = Card.STATUS_SAVED;
                // Rebinding this position disables the card's save button, as the enabled test in
                // onBindViewHolder requires.
                notifyItemChanged(i);
            }
            return;
        }
    }

    public void removeCard(Card card) {
        // indexOf compares with Card.equals; when the card is not found it returns -1 and nothing
        // changes.
        int position = cards.indexOf(card);
        if (position >= 0) {
            cards.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        Card card = cards.get(position);
        holder.card = card;
        holder.title.setText(card.title);
        holder.subtitle.setText(card.subtitle);
        holder.coverBinder.bindCover(card);
        // Holders are reused, so the buttons of the previous card are removed before this card's
        // buttons are added.
        holder.actions.removeAllViews();
        if (card.primaryActions != null) {
            for (Card.CardAction action : card.primaryActions) {
                Button button = new Button(context);
                button.setText(action.actionName);
                // A button is disabled only when the card is saved and its action is the save
                // action; on a saved card the other actions stay active.
                button.setEnabled(card.status != Card.STATUS_SAVED || !Card.ACTION_TYPE_SAVE.equals(action.actionType));
                button.setOnClickListener(v -> onActionClicked(card, action));
                holder.actions.addView(button);
            }
        }
    }

    @Override
    public void onViewRecycled(CardViewHolder holder) {
        // Clears the cover of a holder leaving the screen, so its next card does not start from
        // the old image.
        holder.coverBinder.clearCover();
    }

    @Override
    public void onViewAttachedToWindow(CardViewHolder holder) {
        // Fires again each time a holder is attached, so a card scrolled away and back is reported
        // twice; the card sent is the one from the last bind.
        showEvents.onNext(holder.card);
    }

    /**
     * The started event goes out before the URL is opened, and the finished event after, so a
     * subscriber always sees the two in that order.
     */
    final void onActionClicked(Card card, Card.CardAction action) {
        FeedItem started = new FeedItem(7, card);
        started.action = action;
        actionEvents.onNext(started);
        FeedItem finished = new FeedItem(8, card);
        finished.action = action;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.actionUrl)));
            finished.success = true;
        } catch (ActivityNotFoundException e) {
            // Set when no installed app handles the URL; the finished event still goes out.
            finished.success = false;
        }
        actionEvents.onNext(finished);
    }

    final class CardViewHolder extends RecyclerView.ViewHolder {
        final CoverBinder coverBinder;
        final TextView title;
        final TextView subtitle;
        final LinearLayout actions;
        Card card;

        CardViewHolder(View view) {
            super(view);
            // Glide is tied to the adapter's context, not to the item view.
            coverBinder = new CoverBinder(view, Glide.with(context));
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
            actions = view.findViewById(R.id.actions);
            // The listeners read the card field when the click happens, so after recycling they
            // report the card bound last.
            view.setOnClickListener(v -> actionEvents.onNext(new FeedItem(6, card)));
            view.findViewById(R.id.close).setOnClickListener(v -> {
                FeedItem close = new FeedItem(0, card);
                // The close button's view goes with the event as its anchor.
                close.anchor = v;
                actionEvents.onNext(close);
            });
        }
    }
}
