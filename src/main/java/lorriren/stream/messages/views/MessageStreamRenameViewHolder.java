/*
 * Renders a stream-rename event as one line of text built from the renaming user's name and the
 * new name. The constructor inflates the shared text item layout and binds textView, and bindData
 * rewrites the text for each message.
 */
package lorriren.stream.messages.views;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ImageLoader;
import lorriren.MessageStreamRename;
import lorriren.presentation.media.MediaPresenter;
import lorriren.stream.R;

public class MessageStreamRenameViewHolder extends StreamViewHolder<MessageStreamRename> {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.text)
    TextView textView;

    @Override
    public void bindData(MessageStreamRename message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 8894, new Class[]{MessageStreamRename.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 8894, new Class[]{MessageStreamRename.class}, Void.TYPE);
        } else if (message != null) {
            // The display name comes from getUserName in the base class. It and newName fill the
            // two placeholders of the rename info string.
            this.textView.setText(this.itemView.getContext().getResources().getString(R.string.streams_action_renameStream_info, new Object[]{getUserName(message.getContent().user), message.getContent().newName}));
        }
    }

    public MessageStreamRenameViewHolder(ViewGroup parent, MediaPresenter mediaPresenter, ImageLoader imageLoader) {
        super(parent, R.layout.item_stream_text, mediaPresenter, imageLoader);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Passes null and 0 to the base constructor and never calls ButterKnife.bind, so this
     * constructor does not set textView.
     */
    protected MessageStreamRenameViewHolder() {
        super(null, 0, null, null);
    }
}
