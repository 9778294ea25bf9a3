/*
 * A stateless function shared through INSTANCE, applied to one message at a time.
 */
package lorriren.sharedalbum.message.ui.streammessage;

import lorriren.model.api.response.NStreamMessage;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/** Turns one message into its row (StreamMessageViewModel.toStreamItem). */
final class ListMapper implements Func1<NStreamMessage, StreamMessageItem> {
    static final ListMapper INSTANCE = new ListMapper();

    @Override
    public StreamMessageItem call(NStreamMessage message) {
        try {
            return StreamMessageViewModel.toStreamItem(message);
        } catch (Exception e) {
            // Exceptions.propagate rethrows a checked exception wrapped as unchecked, so a failed
            // conversion leaves call as an error.
            throw Exceptions.propagate(e);
        }
    }
}
