/*
 * Generic holder that shows any MessageContent subtype as plain text, taking the string from the
 * message itself with the item's context. It inflates the shared text item layout and binds
 * textView once in the constructor.
 */
package lorriren.stream.messages.views;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ImageLoader;
import lorriren.MessageContent;
import lorriren.presentation.media.MediaPresenter;
import lorriren.stream.R;

public class MessageTextViewHolder<Message extends MessageContent> extends StreamViewHolder<Message> {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.text)
    TextView textView;

    public MessageTextViewHolder(ViewGroup parent, MediaPresenter ptPresenter, ImageLoader imageLoader) {
        super(parent, R.layout.item_stream_text, ptPresenter, imageLoader);
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void bindData(Message message) {
        // The patch lookup passes MessageContent.class because the type parameter Message erases
        // to its bound.
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 8896, new Class[]{MessageContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 8896, new Class[]{MessageContent.class}, Void.TYPE);
        } else if (message != null) {
            // A null message skips this and keeps the previous bind's text.
            this.textView.setText(message.getText(this.itemView.getContext()));
        }
    }
}
