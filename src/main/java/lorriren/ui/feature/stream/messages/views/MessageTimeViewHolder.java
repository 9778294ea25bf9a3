/*
 * Shows a message's time as text formatted by DateUtils.formatTime against the item view's
 * context.
 */
package lorriren.ui.feature.stream.messages.views;

import android.widget.TextView;

import butterknife.BindView;

import lorriren.R;
import lorriren.MessageTime;
import lorriren.stream.messages.views.StreamViewHolder;
import lorriren.util.DateUtils;

public class MessageTimeViewHolder extends StreamViewHolder<MessageTime> {
    @BindView(R.id.text)
    TextView textView;

    @Override
    public void bind(MessageTime message) {
        // The message must be non-null; its getTime is read directly.
        textView.setText(DateUtils.formatTime(itemView.getContext(), message.getTime()));
    }

    protected MessageTimeViewHolder() {
        super(null, 0, null, null);
    }

}
