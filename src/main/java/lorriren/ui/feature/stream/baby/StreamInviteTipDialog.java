/*
 * Shows a full-screen prompt asking others to join a stream; its content slides up on open and
 * down on close. onAttachedToWindow makes the window full size and transparent, and from KitKat on
 * it draws under translucent system bars, so onCreate pads the content by the status bar height.
 * onCreate picks the title, description and image by stream kind, and for baby streams by profile
 * role, then logs the variant shown. Invite registers a dismiss listener that starts StreamInviter
 * for the stream id; the overridden dismiss animates first and only then really dismisses.
 */
package lorriren.ui.feature.stream.baby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.StreamInviter;
import lorriren.model.data.Stream;
import lorriren.presentation.ServiceLocator;
import lorriren.util.analytics.Analytics;

public class StreamInviteTipDialog extends Dialog {

    @BindView(R.id.back_item)
    View backView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.description)
    TextView descriptionView;

    @BindView(R.id.invite_image)
    ImageView inviteImageView;

    @BindView(R.id.invite)
    TextView inviteView;

    private Stream streamInfo;

    private FrameLayout contentLayout;

    private Activity activity;

    /**
     * The context must be an Activity, since it is cast here and later handed to StreamInviter.
     */
    public StreamInviteTipDialog(Context context, Stream streamInfo) {
        super(context, R.style.DialogTheme);
        this.activity = (Activity) context;
        this.streamInfo = streamInfo;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentLayout = new FrameLayout(getContext());
        // super.setContentView installs the wrapper FrameLayout; the animations move this wrapper,
        // not the inflated layout inside it.
        super.setContentView(contentLayout, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));

        View contentView = getLayoutInflater().inflate(R.layout.dialog_baby_stream_invite_tip, contentLayout, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

        // Top padding equals the status bar height because the translucent status bar lets the
        // window draw beneath it.
        contentView.setPadding(0, getStatusBarHeight(getContext()), 0, 0);

        contentLayout.addView(contentView, layoutParams);

        // Binding runs after the layout is added and before any bound field is used below.
        ButterKnife.bind(this, contentView);

        backView.setOnClickListener(backClickListener);
        inviteView.setOnClickListener(v -> onInviteClicked(v));

        if (streamInfo.isBaby()) {
            AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
            // Role 1 and role 2 each get their own title; any other role falls to the default
            // title.
            switch (appModel.getProfile().role) {
                case 1: {
                    titleView.setText(R.string.streams_nav_inviteMomToJoin_title);
                    break;
                }

                case 2: {
                    titleView.setText(R.string.streams_nav_inviteDadToJoin_title);
                    break;
                }

                default: {
                    titleView.setText(R.string.streams_nav_invitePartnerToJoin_title);
                    break;
                }
            }

            descriptionView.setText(R.string.streams_nav_invitePartnerToJoin_subtitle);
            inviteImageView.setImageResource(R.drawable.img_stream_baby_invite);
            Analytics.track("suggestInvitingMembers", "baby");
        } else if (streamInfo.isJourney()) {
            titleView.setText(getContext().getResources().getString(R.string.streams_info_inviteFriendsToJourneyStreams_title));
            descriptionView.setText(getContext().getResources().getString(R.string.streams_info_inviteFriendsToJourneyStreams_subtitle));
            inviteImageView.setImageResource(R.drawable.img_stream_group_invite);
            Analytics.track("suggestInvitingMembers", "journey");
        } else {
            titleView.setText(getContext().getResources().getString(R.string.streams_info_inviteFriendsToStreams_title));
            descriptionView.setText(getContext().getResources().getString(R.string.streams_info_inviteFriendsToStreams_subtitle));
            inviteImageView.setImageResource(R.drawable.img_stream_group_invite);
            Analytics.track("suggestInvitingMembers", "normal");
        }

        // The invite button repeats the title text, so this must come after the title branches.
        inviteView.setText(titleView.getText().toString());

        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call so the entry animation runs only once. Returning false
                // cancels this draw pass, so the first drawn frame already has the content shifted
                // down by its full height. It then slides to 0 over 200 ms.
                contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                contentLayout.setTranslationY(contentLayout.getHeight());
                contentLayout.animate().translationY(0).setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // A hardware layer is used only while animating and dropped when
                                // the animation ends.
                                contentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                contentLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                            }
                        });
                return false;
            }
        });
    }

    void onDismissInvite(DialogInterface dialog) {
        inviteCouple(streamInfo.id);
    }

    void onInviteClicked(View v) {
        // The listener is set before dismissing, so the invite starts once the dialog has actually
        // been dismissed.
        StreamInviteTipDialog.this.setOnDismissListener(dialog -> onDismissInvite(dialog));
        solid.util.DialogUtils.dismiss(this);

        if (streamInfo.isBaby()) {
            Analytics.track("clickInviteMembers", "baby");
        } else if (streamInfo.isJourney()) {
            Analytics.track("clickInviteMembers", "journey");
        } else {
            Analytics.track("clickInviteMembers", "normal");
        }
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if it is not found the id
        // is 0 and the height stays 0, so no padding is added.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private View.OnClickListener backClickListener = v -> onBackClicked(v);

    void onBackClicked(View v) {
        // onBackPressed on a showing dialog cancels it, and for a cancelable dialog that goes
        // through the animated dismiss below.
        if (isShowing()) {
            onBackPressed();
        }
    }

    /**
     * Passes the stream id as coupleId with a fixed 0 to StreamInviter, then logs the click.
     */
    private void inviteCouple(long coupleId) {
        StreamInviter.invite(activity, coupleId, 0);
        Analytics.track("clickInviteCouple");
    }

    @Override
    public void dismiss() {
        // Starts from the resting position and slides down by the content height over 200 ms. The
        // real dismiss, and with it any dismiss listener, runs only when the animation ends.
        contentLayout.setTranslationY(0);
        contentLayout.animate().setDuration(200).translationY(contentLayout.getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                contentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                contentLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                dismissImmediately();
            }
        });
    }

    /**
     * Calls Dialog.dismiss directly, skipping the animated override.
     */
    private void dismissImmediately() {
        super.dismiss();
    }
}
