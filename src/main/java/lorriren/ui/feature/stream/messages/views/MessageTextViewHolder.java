/*
 * Generic text row for any MessageContent subtype: it inflates item_stream_text, binds its text
 * view and shows whatever text the message produces for the item view's context.
 */
package lorriren.ui.feature.stream.messages.views;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.MessageContent;
import lorriren.presentation.media.MediaPresenter;
import lorriren.stream.messages.views.StreamViewHolder;
import lorriren.ImageLoader;

public class MessageTextViewHolder<Message extends MessageContent> extends StreamViewHolder<Message> {
    @BindView(R.id.text)
    TextView textView;

    public MessageTextViewHolder(ViewGroup parent, MediaPresenter mosaicContext, ImageLoader imageLoader) {
        super(parent, R.layout.item_stream_text, mosaicContext, imageLoader);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Message message) {
        if (message == null) {
            return;
        }

        // The message decides its own wording from the Context, so one holder serves every
        // text-like message type.
        textView.setText(message.getText(itemView.getContext()));
    }
}
