/*
 * Shows a full-screen prompt with a transparent background that invites a partner to join a
 * stream. The title depends on the current profile's gender, and the description is built from the
 * given name. The constructor stores the stream id and name. onCreate then inflates the layout
 * into a FrameLayout root, pads it down by the status bar height, binds the views and wires the
 * back and invite clicks. Tapping invite opens the invite screen for the stored stream id through
 * Navigator, then dismisses the dialog.
 */
package lorriren.ui.feature.stream.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.presentation.ServiceLocator;
import lorriren.Navigator;

public class BabyStreamInviteTipDialog extends Dialog {

    @BindView(R.id.back_item)
    View backView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.description)
    TextView descriptionView;

    @BindView(R.id.invite)
    View inviteView;

    private FrameLayout rootLayout;
    private Activity activity;
    private long streamId;
    private String name;

    public BabyStreamInviteTipDialog(Context context, long streamId, String name) {
        super(context, R.style.DialogTheme_NoTitle);
        // The cast requires the context to be an Activity, and any other Context throws
        // ClassCastException here. This Activity is what Navigator.openInvite later receives.
        this.activity = (Activity) context;
        this.streamId = streamId;
        this.name = name;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once the window is attached, so the window fills the screen. With the transparent
        // background, and on KitKat and later the translucent status and navigation bars, the
        // layout can draw behind the system bars.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootLayout = new FrameLayout(getContext());
        // -1 is MATCH_PARENT for both width and height.
        setContentView(rootLayout, new WindowManager.LayoutParams(-1, -1));

        // Inflating with rootLayout as parent but without attaching gives rootView
        // FrameLayout.LayoutParams read from its XML. The cast below relies on that before the
        // view is added.
        View rootView = getLayoutInflater()
                .inflate(R.layout.dialog_baby_stream_invite_tip, rootLayout, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        // Top padding equal to the status bar height keeps the content out from under the
        // translucent status bar.
        rootView.setPadding(0, getStatusBarHeight(getContext()), 0, 0);
        rootLayout.addView(rootView, layoutParams);
        // Binding must come before the listeners and texts below, because the @BindView fields
        // stay null until then.
        ButterKnife.bind(this, rootView);
        backView.setOnClickListener(backClickListener);
        inviteView.setOnClickListener(this::onInviteClick);
        AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
        // Gender 1 selects the invite-mom title, 2 the invite-dad title, and any other value the
        // invite-partner title.
        switch (appModel.getProfile().gender) {
            case 1:
                titleView.setText(R.string.streams_nav_inviteMomToJoin_title);
                break;
            case 2:
                titleView.setText(R.string.streams_nav_inviteDadToJoin_title);
                break;
            default:
                titleView.setText(R.string.streams_nav_invitePartnerToJoin_title);
        }
        descriptionView.setText(getContext()
                .getString(R.string.streams_nav_invitePartnerToJoin_subtitle, name));
    }

    /**
     * Looks up the platform dimension status_bar_height by name. If the lookup returns 0 the
     * method returns 0, so no top padding is added.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private View.OnClickListener backClickListener = this::onBackClick;

    /**
     * Forwards to onBackPressed only while the dialog is showing, so a click arriving after
     * dismissal does nothing.
     */
    void onBackClick(View view) {
        if (isShowing()) {
            onBackPressed();
        }
    }

    /**
     * Navigation runs before dismiss and uses the Activity captured in the constructor, not the
     * dialog's own context.
     */
    void onInviteClick(View view) {
        navigateToStream(streamId);
        dismiss();
    }

    private void navigateToStream(long streamId) {
        Navigator.openInvite(activity, streamId, 0);
    }

}
