/*
 * Shows an invite code for a stream with its expiry text, switches between a progress view and the
 * content according to a load status, and turns share taps into events. A caller pushes data in
 * through the setters. The stream, code and token they store are read later by the click handlers,
 * which bundle them into an InviteInfo and emit it on the Weixin or QQ subject. A share is emitted
 * only once both a stream and a code have been set; otherwise a "not ready" toast is shown, while
 * the SMS button emits on a separate subject with no data.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.Stream;
import lorriren.ui.Screen;
import lorriren.ui.data.LoadStatus;
import lorriren.ui.presenter.StreamInviteCodePresenter.InviteInfo;
import lorriren.util.ErrorDisplay;

import rx.subjects.PublishSubject;

import solid.util.ToastUtils;

import tc.lorriren.R;

public class StreamInviteCodeScreen extends Screen {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.content_layout)
    View contentLayout;
    @Bind(R.id.progress)
    View progressView;
    @Bind(R.id.code)
    TextView codeTextView;
    @Bind(R.id.expire)
    TextView expire;
    @Bind(R.id.share_weixin)
    ImageButton shareWeixin;
    @Bind(R.id.share_qq)
    ImageButton shareQQ;
    @Bind(R.id.share_sms)
    ImageButton shareSms;
    /**
     * Subscribers to these public subjects receive share requests; as PublishSubjects they see
     * only events emitted after they subscribe.
     */
    public PublishSubject<InviteInfo> inviteWeixinShareEvent = PublishSubject.create();
    public PublishSubject<InviteInfo> inviteQQShareEvent = PublishSubject.create();
    public PublishSubject<Void> inviteFriendEvent = PublishSubject.create();
    Context context;
    Stream stream;

    /**
     * Both stay null until their setters run; a null inviteCode blocks sharing, while a null token
     * is passed along unchanged in InviteInfo.
     */
    String inviteCode = null;
    String token = null;

    /**
     * Views must be bound from the activity before the toolbar is touched and before bindAction
     * installs listeners on them.
     */
    public StreamInviteCodeScreen(Activity activity) {
        context = activity;
        ButterKnife.bind(this, activity);
        toolbar.setTitle(R.string.invite_code);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        bindAction();
    }

    public void setStream(Stream stream) {
        // Replaces the generic title set in the constructor with a formatted string that includes
        // the stream name.
        toolbar.setTitle(context.getString(R.string.stream_invite_code, stream.name));
        this.stream = stream;
    }

    public void setInviteCode(String code) {
        codeTextView.setText(code);
        inviteCode = code;
    }

    public void setExpire(String expireStr) {
        expire.setText(expireStr);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Status 1 shows only the progress view, 2 shows only the content, and 3 hides both and toasts
     * the error text, falling back to a fixed failure message. Any other value leaves visibility
     * as it was.
     */
    public void setLoadStatus(LoadStatus loadStatus) {
        switch (loadStatus.status) {
            case 1:
                progressView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                break;
            case 2:
                progressView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                progressView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                ToastUtils.show(context, ErrorDisplay.getHumanString(loadStatus.err,
                        context.getString(R.string.new_invite_code_fail)));
                break;
            default:
                break;

        }
    }

    private void bindAction() {
        // toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is always the activity passed to the constructor, so this check passes
                // for any instance built through it.
                if (context instanceof Activity) {
                    ((Activity)context).onBackPressed();
                }
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Builds the same InviteInfo as the Weixin button and emits it on the Weixin
                // subject, then returns true to mark the click as handled.
                if (stream == null || inviteCode ==null) {
                    ToastUtils.show(context, context.getString(R.string.share_invite_code_not_ready));
                } else {
                    InviteInfo info = new InviteInfo();
                    info.inviteCode = inviteCode;
                    info.streamName = stream.name;
                    info.token = token;
                    inviteWeixinShareEvent.onNext(info);
                }
                return true;
            }
        });

        shareSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other share buttons, this one is not gated on a code or stream being
                // present; it emits null as the Void payload.
                inviteFriendEvent.onNext(null);
            }
        });

        shareWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stream == null || inviteCode ==null) {
                    ToastUtils.show(context, context.getString(R.string.share_invite_code_not_ready));
                } else {
                    InviteInfo info = new InviteInfo();
                    info.inviteCode = inviteCode;
                    info.streamName = stream.name;
                    info.token = token;
                    inviteWeixinShareEvent.onNext(info);
                }
            }
        });

        shareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stream == null || inviteCode ==null) {
                    ToastUtils.show(context, context.getString(R.string.share_invite_code_not_ready));
                } else {
                    InviteInfo info = new InviteInfo();
                    info.inviteCode = inviteCode;
                    info.streamName = stream.name;
                    info.token = token;
                    inviteQQShareEvent.onNext(info);
                }
            }
        });
    }
}
