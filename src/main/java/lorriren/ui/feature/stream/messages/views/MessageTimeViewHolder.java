package lorriren.ui.feature.stream.messages.views;

import android.widget.TextView;

import butterknife.BindView;

import lorriren.R;
import lorriren.presentation.format.TimeFormatter;
import lorriren.ui.feature.stream.messages.model.TimeMessage;

public class MessageTimeViewHolder extends MessageViewHolder<TimeMessage> {
    @BindView(R.id.text)
    TextView textView;

    /**
     * Unlike the other holders, this one has no null check, so message must not be null.
     */
    @Override
    public void bind(TimeMessage message) {
        textView.setText(TimeFormatter.format(itemView.getContext(), message.getTime()));
    }

    /**
     * Binds no views itself; textView comes from MessageTimeViewHolder_ViewBinding.
     */
    protected MessageTimeViewHolder() {
        super(null, 0, null, null);
    }

}
