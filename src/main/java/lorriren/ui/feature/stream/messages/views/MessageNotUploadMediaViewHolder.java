/*
 * Shows a text row, tinted with the font4 colour, reporting how many media items were not uploaded
 * by formatting the size of the message content into not_upload_medias.
 */
package lorriren.ui.feature.stream.messages.views;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.MessageNotUploadMedia;
import lorriren.presentation.media.MediaPresenter;
import lorriren.stream.messages.views.StreamViewHolder;
import lorriren.ImageLoader;

public class MessageNotUploadMediaViewHolder extends StreamViewHolder<MessageNotUploadMedia> {
    @BindView(R.id.text)
    TextView textView;

    public MessageNotUploadMediaViewHolder(ViewGroup parent, MediaPresenter mosaicContext, ImageLoader imageLoader) {
        super(parent, R.layout.item_stream_text, mosaicContext, imageLoader);

        ButterKnife.bind(this, itemView);
        // The colour is set once at construction, so bind only has to change the text.
        textView.setTextColor(itemView.getContext().getResources().getColor(R.color.font4));
    }

    @Override
    public void bind(MessageNotUploadMedia message) {
        // A null message or null content leaves the text as it was; an empty content list formats
        // a count of 0.
        if (message != null) {
            if (message.getContent() != null) {
                textView.setText(textView.getResources().getString(R.string.not_upload_medias, message.getContent().size()));
            }
        }
    }
}
