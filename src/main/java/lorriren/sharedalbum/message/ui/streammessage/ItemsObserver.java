package lorriren.sharedalbum.message.ui.streammessage;

import androidx.lifecycle.Observer;

import java.util.List;

/** Hands each loaded page of rows to the fragment's list. */
final class ItemsObserver implements Observer<List<StreamMessageItem>> {
    private final StreamMessageFragment fragment;

    ItemsObserver(StreamMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<StreamMessageItem> items) {
        fragment.showItems(items);
    }
}
