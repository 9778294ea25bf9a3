package lorriren.ui.feature.stream.messages.views;

import android.widget.TextView;

import butterknife.BindView;

import lorriren.R;
import lorriren.MessageStreamRename;
import lorriren.stream.messages.views.StreamViewHolder;

public class MessageStreamRenameViewHolder extends StreamViewHolder<MessageStreamRename> {
    @BindView(R.id.text)
    TextView textView;

    @Override
    public void bind(MessageStreamRename message) {
        if (message == null) {
            return;
        }
        // rename_group receives the user's name first and the new name second.
        String s = itemView.getContext().getResources().getString(R.string.rename_group, getUserName(message.getContent().user), message.getContent().newName);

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
