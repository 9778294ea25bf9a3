/*
 * A stateless function shared through INSTANCE; it returns the Observable that fromList builds
 * from one fetched list.
 */
package lorriren.sharedalbum.message.ui.streammessage;

import java.util.List;

import lorriren.model.api.response.NStreamMessage;
import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/** Turns a page of messages into its messages one by one (StreamMessageViewModel.fromList). */
final class ResponseMapper implements Func1<List<NStreamMessage>, Observable<NStreamMessage>> {
    static final ResponseMapper INSTANCE = new ResponseMapper();

    @SuppressWarnings("unchecked")
    @Override
    public Observable<NStreamMessage> call(List<NStreamMessage> messages) {
        try {
            return StreamMessageViewModel.fromList(messages);
        } catch (Exception e) {
            // Func1.call declares no checked exceptions, so any failure while building the
            // Observable is rethrown unchecked through Exceptions.propagate.
            throw Exceptions.propagate(e);
        }
    }
}
