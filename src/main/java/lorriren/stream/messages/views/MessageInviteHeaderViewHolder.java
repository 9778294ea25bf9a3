/*
 * Shows an invite header in a message list as a FaceInlineCard, made visible at construction and
 * filled from an InviteItem's invite info and persons on each bind. The accept and dismiss
 * callbacks given to the constructor are stored and reached only through the card's OK and cancel
 * actions, which bind wires up. After filling the card, bind tells a hosting StreamActivity that
 * something changed. bind and both listener methods first ask PatchProxy whether the static
 * redirect handles them, and if so hand the call over and skip their own body.
 */
package lorriren.stream.messages.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Callback;
import lorriren.ImageLoader;
import lorriren.InviteItem;
import lorriren.model.data.InviteInfo;
import lorriren.model.data.Media;
import lorriren.model.data.Person;
import lorriren.presentation.media.MediaPresenter;
import lorriren.stream.R;
import lorriren.stream.R;
import lorriren.stream.StreamActivity;
import lorriren.stream.widget.notify.FaceInlineCard;
import lorriren.ui.widget.notify.InlineCard;

import java.util.List;

public class MessageInviteHeaderViewHolder extends MediaViewHolder<lorriren.InviteItem> {
    public static ChangeQuickRedirect redirect;
    @BindView(R.id.inline_card)
    FaceInlineCard inlineCard;

    private Callback<Void> dismissCallback;
    private Callback<Void> acceptCallback;

    public MessageInviteHeaderViewHolder(ViewGroup parent,
                                         MediaPresenter mediaPresenter,
                                         ImageLoader imageLoader,
                                         Callback<Void> dismissCallback,
                                         Callback<Void> acceptCallback,
                                         Callback<String> hideLiveActionCallback) {
        super(parent, R.layout.layout_share_invite_header, mediaPresenter, imageLoader);
        // Fills the @BindView fields from itemView; it has to run before inlineCard is touched on
        // the next line, or inlineCard would still be null.
        ButterKnife.bind(this, this.itemView);

        inlineCard.setVisibility(View.VISIBLE);

        this.dismissCallback = dismissCallback;
        this.acceptCallback = acceptCallback;
    }

    @Override
    public Rect getTransitionBounds(Media media) {
        // Returns null for any media, so this header never supplies on-screen bounds for a
        // transition.
        return null;
    }

    @Override
    public void bind(lorriren.InviteItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, redirect, false, 8861, new Class[]{lorriren.InviteItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, redirect, false, 8861, new Class[]{lorriren.InviteItem.class}, Void.TYPE);
            return;
        }
        inlineCard.setVisibility(View.VISIBLE);
        // A new listener is installed on each bind; the callbacks it invokes are the ones captured
        // at construction, not anything taken from the item.
        inlineCard.setOnActionListener(new InlineCard.ActionListener() {
            @Override
            public void onOk() {
                if (!PatchProxy.isSupport(new Object[0], this, redirect, false, 8862, new Class[0], Void.TYPE)) {
                    acceptCallback.call(null);
                } else {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, 8862, new Class[0], Void.TYPE);
                }
            }

            @Override
            public void onCancel() {
                if (!PatchProxy.isSupport(new Object[0], this, redirect, false, 8863, new Class[0], Void.TYPE)) {
                    dismissCallback.call(null);
                } else {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, 8863, new Class[0], Void.TYPE);
                }
            }
        });

        InviteInfo inviteInfo = item.getInviteInfo();
        List<Person> persons = item.getPersons();
        inlineCard.bind(inviteInfo, persons);

        Context context = inlineCard.getContext();
        // Only a StreamActivity context is told to markChanged; any other context is left alone.
        if (context instanceof StreamActivity) {
            ((StreamActivity) context).markChanged();
        }
    }
}
