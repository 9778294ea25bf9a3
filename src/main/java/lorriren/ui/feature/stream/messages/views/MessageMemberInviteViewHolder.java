/*
 * Renders a member-invite message as one line of text: the content user's name, the invite string,
 * the invitee names joined by the separator string, then the closing join string.
 */
package lorriren.ui.feature.stream.messages.views;

import android.widget.TextView;

import butterknife.BindView;

import lorriren.App;
import lorriren.R;
import lorriren.model.api.response.NUser;
import lorriren.MemberInviteMessage;
import lorriren.stream.messages.views.StreamViewHolder;

public class MessageMemberInviteViewHolder extends StreamViewHolder<MemberInviteMessage> {
    @BindView(R.id.text)
    TextView textView;

    @Override
    public void bind(MemberInviteMessage message) {
        // A null message leaves the TextView's previous text in place.
        if (message == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getUserName(message.getContent().user));
        sb.append(App.getResString(R.string.stream_message_invite_withspace));
        NUser[] invitees = message.getContent().invitees;
        // With null invitees the sentence still has the user name and both fixed strings, just no
        // names between them.
        if (invitees != null) {
            for (int i = 0; i < invitees.length; i++) {
                if (i != 0) {//第一个前面不要逗号
                    sb.append(App.getResString(R.string.stream_message_invite_seprator));
                }
                sb.append(getUserName(invitees[i]));
            }
        }
        sb.append(App.getResString(R.string.stream_message_invitejoin_withspace));

        textView.setText(sb.toString());
    }

    protected MessageMemberInviteViewHolder() {
        super(null, 0, null, null);
    }

}
