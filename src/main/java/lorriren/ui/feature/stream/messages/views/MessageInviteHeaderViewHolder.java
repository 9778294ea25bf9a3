/*
 * Shows a single inline card at the head of a stream's message list and forwards its two actions
 * as events on the submit and dismiss subjects the caller passes in. For a family stream, the card
 * invites family members to join and puts the stream name in the subtitle. The result of
 * c(subtitleSetter) on buttonTitleSetSubject is kept as the holder's only subscription. For other
 * streams that allow invites, the card shows a generic invite text. Each bind first clears any
 * subscription left from an earlier bind.
 */
package lorriren.ui.feature.stream.messages.views;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.presentation.mosaic.core.MosaicContext;
import lorriren.ui.feature.stream.messages.model.InviteHeaderItem;
import lorriren.ui.widget.notify.InlineCard;
import lorriren.ImageLoader;

public class MessageInviteHeaderViewHolder extends MessageViewHolder<InviteHeaderItem> {
    @BindView(R.id.inline_card)
    InlineCard inlineCard;
    private rx.subjects.PublishSubject<Void> dismissSubject;
    private rx.subjects.PublishSubject<Void> submitSubject;
    private rx.subjects.PublishSubject<String> buttonTitleSetSubject;
    private rx.Subscription subscription;
    /**
     * Formats a given string into the family invite subtitle, using the same string resource that
     * bind fills with the stream name, and writes it to the card. It reads inlineCard, so it only
     * works after the constructor has bound the views.
     */
    private rx.functions.Action1<String> subtitleSetter = new rx.functions.Action1<String>() {
        @Override
        public void a(String value) {
            inlineCard.setDescription(itemView.getResources().getString(R.string.streams_inlineCard_inviteFamilyToJoin_subtitle, value));
        }
    };

    public MessageInviteHeaderViewHolder(ViewGroup parent,
                                         MosaicContext mosaicContext,
                                         ImageLoader imageLoader,
                                         rx.subjects.PublishSubject<Void> dismissSubject,
                                         rx.subjects.PublishSubject<Void> submitSubject,
                                         rx.subjects.PublishSubject<String> buttonTitleSetSubject) {
        super(parent, R.layout.layout_share_invite_header, mosaicContext, imageLoader);
        ButterKnife.bind(this, itemView);
        this.inlineCard.setVisibility(View.VISIBLE);
        this.dismissSubject = dismissSubject;
        this.submitSubject = submitSubject;
        this.buttonTitleSetSubject = buttonTitleSetSubject;

    }

    /**
     * The header shows no media, so no rectangle is ever reported.
     */
    @Override
    public Rect getMediaRect(Media media) {
        return null;
    }

    @Override
    public void bind(final InviteHeaderItem item) {
        // A recycled holder may still hold the subscription from an earlier bind, so d() is called
        // on it and the field is cleared before anything new is kept.
        if (subscription != null) {
            subscription.d();
            subscription = null;
        }

        // Visibility is set here as well as in the constructor, so every bind leaves the card
        // shown.
        inlineCard.setVisibility(View.VISIBLE);
        // The listener is replaced on every bind. Each action emits null, so subscribers learn
        // only that the action happened.
        inlineCard.setOnActionListener(new InlineCard.OnActionListener() {
            @Override
            public void onSubmit() {
                submitSubject.a_(null);
            }

            @Override
            public void onDismiss() {
                dismissSubject.a_(null);
            }
        });

        Stream stream = item.getStream();
        if (stream.isFamily()) {
            // Only family streams keep a subscription. For any other stream, the field stays null
            // after the reset above.
            subscription = buttonTitleSetSubject.c(subtitleSetter);
            inlineCard.setDescription(itemView.getResources().getString(R.string
                    .streams_inlineCard_inviteFamilyToJoin_subtitle, stream.getName()));
            inlineCard.setTitle(R.string.streams_inlineCard_inviteFamilyToJoin_title);
            inlineCard.setSubmitText(R.string.streams_inlineCard_inviteFamilyToJoin_button);
            inlineCard.setImageResource(R.drawable.ic_share_tips);
        } else if (stream.canInvite()) {
            inlineCard.setDescription(R.string.stream_header_invite_desc);
            inlineCard.setTitle(R.string.stream_header_invite_title);
            inlineCard.setSubmitText(R.string.stream_invite_short);
            inlineCard.setImageResource(R.drawable.ic_share_tips);
        }
    }
}
