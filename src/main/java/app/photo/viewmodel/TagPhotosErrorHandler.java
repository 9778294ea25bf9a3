/*
 * Shared error consumer that sends each received Throwable to Logger2.errorReport under the
 * TagPhotosViewModel tag; an item that is not a Throwable fails the cast.
 */
package app.photo.viewmodel;

import app.util3.Logger2;

import io.reactivex.functions.Consumer;

public final class TagPhotosErrorHandler implements Consumer {
    public static final TagPhotosErrorHandler INSTANCE = new TagPhotosErrorHandler();

    private TagPhotosErrorHandler() {
    }

    @Override
    public final void accept(Object obj) {
        Logger2.errorReport("TagPhotosViewModel", (Throwable) obj);
    }
}
