/*
 * Shows a single time line in the message stream, formatting the MessageTime's value through
 * DateUtils with the item view's context. Views are bound once at construction, and bindData
 * replaces the text on every bind.
 */
package lorriren.stream.messages.views;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ImageLoader;
import lorriren.util.DateUtils;
import lorriren.presentation.media.MediaPresenter;
import lorriren.MessageTime;
import lorriren.stream.R;

public class MessageTimeViewHolder extends StreamViewHolder<MessageTime> {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.text)
    TextView textView;

    @Override
    public void bindData(MessageTime message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 8898, new Class[]{MessageTime.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 8898, new Class[]{MessageTime.class}, Void.TYPE);
        } else {
            // message must be non-null here, since getTime is called on it directly.
            this.textView.setText(DateUtils.formatTime(this.itemView.getContext(), message.getTime()));
        }
    }

    public MessageTimeViewHolder(ViewGroup parent, MediaPresenter mediaPresenter, ImageLoader imageLoader) {
        super(parent, R.layout.item_stream_text, mediaPresenter, imageLoader);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The base constructor gets null and 0 and no bind runs, so holders made this way leave
     * textView null.
     */
    protected MessageTimeViewHolder() {
        super(null, 0, null, null);
    }
}
