/*
 * Routes a click on the card's cancel button to InlineCard.dispatchCancel, passing the clicked
 * view unchanged.
 */
package lorriren.ui.widget.notify;

import android.view.View;

/** The card's cancel button. */
final class InlineCardCancelClickListener implements View.OnClickListener {
    private final InlineCard card;

    InlineCardCancelClickListener(InlineCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.dispatchCancel(v);
    }
}
