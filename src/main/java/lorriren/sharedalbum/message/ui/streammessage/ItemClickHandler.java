/*
 * Adapts the adapter's click callback to the fragment: each tapped item is handed to onItemClicked
 * unchanged.
 */
package lorriren.sharedalbum.message.ui.streammessage;

/** Hands a tapped row to the fragment. */
final class ItemClickHandler implements StreamMessageAdapter.ItemClickListener {
    private final StreamMessageFragment fragment;

    ItemClickHandler(StreamMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(StreamMessageItem message) {
        fragment.onItemClicked(message);
    }
}
