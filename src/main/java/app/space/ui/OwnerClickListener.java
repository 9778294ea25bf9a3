/*
 * Click listener that is built with a FeedAdapter. Setting it on a view makes that view clickable,
 * even though onClick is empty.
 */
package app.space.ui;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {
    private final FeedAdapter owner;

    public OwnerClickListener(FeedAdapter owner) {
        this.owner = owner;
    }

    // Clicks are consumed without any action.
    @Override
    public final void onClick(View v) {
    }
}
