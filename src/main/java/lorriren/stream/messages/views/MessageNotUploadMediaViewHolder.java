/*
 * Shows a grey one-line notice giving how many media items a MessageNotUploadMedia holds. The base
 * class inflates the shared text layout, the constructor binds and colours the text view, and
 * bindData fills in the count each time the holder is reused.
 */
package lorriren.stream.messages.views;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ImageLoader;
import lorriren.MessageNotUploadMedia;
import lorriren.presentation.media.MediaPresenter;
import lorriren.stream.R;

public class MessageNotUploadMediaViewHolder extends StreamViewHolder<MessageNotUploadMedia> {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.text)
    TextView textView;

    public MessageNotUploadMediaViewHolder(ViewGroup parent, MediaPresenter ptPresenter, ImageLoader imageLoader) {
        super(parent, R.layout.item_stream_text, ptPresenter, imageLoader);
        // Binding has to come before the colour call below, since textView is only set by
        // ButterKnife.
        ButterKnife.bind(this, this.itemView);
        this.textView.setTextColor(this.itemView.getContext().getResources().getColor(R.color.font_grey));
    }

    @Override
    public void bindData(MessageNotUploadMedia messageNotUploadMedia) {
        if (PatchProxy.isSupport(new Object[]{messageNotUploadMedia}, this, patchRedirect, false, 8892, new Class[]{MessageNotUploadMedia.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageNotUploadMedia}, this, patchRedirect, false, 8892, new Class[]{MessageNotUploadMedia.class}, Void.TYPE);
        } else if (messageNotUploadMedia != null && messageNotUploadMedia.getContent() != null) {
            // Runs only when neither the message nor its content is null; otherwise the text from
            // the previous bind stays. A content list of 3 items puts 3 into the title string.
            this.textView.setText(this.textView.getResources().getString(R.string.streams_pinnedBar_syncMedia_title, new Object[]{Integer.valueOf(messageNotUploadMedia.getContent().size())}));
        }
    }
}
