/*
 * Renders a group rename event as text by filling the rename_group format string with the content
 * user's display name and the new name from the message content.
 */
package lorriren.ui.feature.stream.messages.views;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ImageLoader;
import lorriren.MessageStreamRename;
import lorriren.presentation.media.MediaPresenter;
import lorriren.stream.messages.views.StreamViewHolder;

public class MessageStreamRenameViewHolder extends StreamViewHolder<MessageStreamRename> {
    @BindView(R.id.text)
    TextView textView;

    @Override
    public void bind(MessageStreamRename message) {
        // Only null messages are skipped; the content itself is read without a check, so it must
        // be present.
        if (message == null) {
            return;
        }
        String s = itemView.getContext().getResources().getString(R.string.rename_group, getUserName(message.getContent().user), message.getContent().newName);

        textView.setText(s);
    }

    public MessageStreamRenameViewHolder(ViewGroup parent, MediaPresenter mediaPresenter, ImageLoader imageLoader) {
        super(parent, R.layout.item_stream_text, mediaPresenter, imageLoader);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Passes a null parent, layout 0 and null collaborators to StreamViewHolder, and binds no
     * views.
     */
    protected MessageStreamRenameViewHolder() {
        super(null, 0, null, null);
    }

}
