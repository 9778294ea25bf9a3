package lorriren.ui.feature.stream.messages.views;

import android.widget.TextView;

import butterknife.BindView;

import lorriren.R;
import lorriren.ui.feature.stream.messages.model.StreamRenameMessage;

public class MessageStreamRenameViewHolder extends MessageViewHolder<StreamRenameMessage> {
    @BindView(R.id.text)
    TextView textView;

    @Override
    public void bind(StreamRenameMessage message) {
        if (message == null) {
            return;
        }
        // rename_group receives the user's name first and the new name second.
        String s = itemView.getContext().getResources().getString(R.string.rename_group, getUserName(message.getData().user), message.getData().newName);

        textView.setText(s);
    }

    /**
     * Binds no views itself. textView must be assigned through
     * MessageStreamRenameViewHolder_ViewBinding before bind runs.
     */
    protected MessageStreamRenameViewHolder() {
        super(null, 0, null, null);
    }

}
