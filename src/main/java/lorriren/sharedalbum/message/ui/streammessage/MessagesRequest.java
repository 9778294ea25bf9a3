/*
 * Defers the request: nothing is fetched until call runs, and every call asks the view model anew.
 */
package lorriren.sharedalbum.message.ui.streammessage;

import java.util.List;
import java.util.concurrent.Callable;

import lorriren.model.api.response.NStreamMessage;

/** Asks the server for the view model's current page of messages. */
final class MessagesRequest implements Callable<List<NStreamMessage>> {
    private final StreamMessageViewModel viewModel;

    MessagesRequest(StreamMessageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<NStreamMessage> call() throws Exception {
        // Exceptions from fetchMessages leave call unwrapped, for whoever runs it to handle.
        return viewModel.fetchMessages();
    }
}
