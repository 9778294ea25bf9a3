/*
 * Shows an invite message as one line of text: the inviter's name, an invite phrase, the invitee
 * names joined by a separator, and a closing join phrase. Each phrase is a string resource read
 * from the application that ServiceLocator returns through StreamProxy.
 */
package lorriren.stream.messages.views;

import android.widget.TextView;

import butterknife.BindView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ServiceLocator;
import lorriren.MemberInviteMessage;
import lorriren.model.api.response.NUser;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.stream.R;

public class MessageMemberInviteViewHolder extends StreamViewHolder<MemberInviteMessage> {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.text)
    TextView textView;

    protected MessageMemberInviteViewHolder() {
        super(null, 0, null, null);
    }

    @Override
    public void bind(MemberInviteMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 8890, new Class[]{MemberInviteMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 8890, new Class[]{MemberInviteMessage.class}, Void.TYPE);
            return;
        }
        // A null message returns without touching the text view, which keeps any earlier text.
        if (message == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(getUserName(message.getContent().user))
                .append(ServiceLocator.get(StreamProxy.class).provideApplication().getString(R.string.streams_action_inviteToJoinStream2));

        // With null invitees, the invite phrase is followed directly by the join phrase.
        NUser[] users = message.getContent().invitees;
        if (users != null) {
            for (int i = 0; i < users.length; i++) {
                // A separator goes before every name except the first: three invitees give A,
                // separator, B, separator, C.
                if (i != 0) {
                    builder.append(ServiceLocator.get(StreamProxy.class).provideApplication().getString(R.string.streams_message_invite_seprator));
                }
                builder.append(getUserName(users[i]));
            }
        }
        builder.append(ServiceLocator.get(StreamProxy.class).provideApplication().getString(R.string.streams_action_joinStream));
        textView.setText(builder.toString());
    }
}
