/*
 * Lets a ViewModelProvider build the view model with the album id and owner flag given here.
 */
package lorriren.sharedalbum.message.ui.streammessage;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Makes the view model of one album's messages. */
final class StreamMessageViewModelFactory implements ViewModelProvider.Factory {
    private final long albumId;
    private final boolean isOwner;

    StreamMessageViewModelFactory(long albumId, boolean isOwner) {
        this.albumId = albumId;
        this.isOwner = isOwner;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored, so any class asked for gets a StreamMessageViewModel; the cast
        // holds only when that type is requested.
        return (T) new StreamMessageViewModel(albumId, isOwner);
    }
}
