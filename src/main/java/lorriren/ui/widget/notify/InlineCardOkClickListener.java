/*
 * Routes a click on the card's ok button to InlineCard.dispatchOk, passing the clicked view
 * unchanged.
 */
package lorriren.ui.widget.notify;

import android.view.View;

/** The card's ok button. */
final class InlineCardOkClickListener implements View.OnClickListener {
    private final InlineCard card;

    InlineCardOkClickListener(InlineCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.dispatchOk(v);
    }
}
