/*
 * Shows a full-screen invite prompt for a stream that slides up from the bottom when first drawn
 * and slides back down before it is really dismissed. The constructor turns the InviteInfo into a
 * Stream. onAttachedToWindow makes the window full-size and transparent. onCreate builds the
 * content, binds the views, picks the texts by stream kind and reports the show. Tapping the
 * invite button registers a dismiss listener before dismissing, so the invite is sent from that
 * listener rather than from the click itself. The back item dismisses without registering it, so
 * no invite is sent that way.
 */
package lorriren.stream.baby;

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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.StreamInviter;
import lorriren.common.util.DialogUtils;
import lorriren.model.AppModel;
import lorriren.model.data.Stream;
import lorriren.model.data.InviteInfo;
import lorriren.stream.R;

public class StreamInviteTipDialog extends Dialog {
    /**
     * Patch hook read by every PatchProxy.isSupport check in this class. When a check succeeds,
     * the call is handed to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Dismisses without setting the dismiss listener that onBackClicked installs, so closing
     * through the back item sends no invite.
     */
    private View.OnClickListener backClickListener = v -> DialogUtils.dismiss(this);
    @BindView(R.id.back_item)
    View backView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.description)
    TextView descriptionView;
    @BindView(R.id.invite)
    TextView inviteView;
    @BindView(R.id.invite_image)
    ImageView inviteImageView;

    /**
     * Outer frame created in onCreate. Both the slide-in and the slide-out animations move this
     * view, so dismiss relies on onCreate having run first.
     */
    private FrameLayout contentLayout;
    private Stream streamData;
    /**
     * Kept for sendInvite, which passes it to StreamInviter.invite.
     */
    private Activity activity;

    protected StreamInviteTipDialog() {
        super(null);
    }

    /** The invite tip of a stream, shown over the stream's page. */
    public StreamInviteTipDialog(Activity activity, InviteInfo stream) {
        super(activity);
        this.activity = activity;
        // The stream is converted once here; all later branching, analytics and the invite itself
        // read streamData.
        this.streamData = stream.toStream();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9713, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // A match-parent size and a transparent background let the dialog cover the whole screen,
        // so only the inflated layout supplies the visible look.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Translucent status and navigation bars are only available from KitKat on. On older
        // versions the bars stay opaque, while the content is still padded by getStatusBarHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9714, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9714, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        contentLayout = new FrameLayout(getContext());
        setContentView(contentLayout, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflating with contentLayout as the parent, but without attaching, gives root
        // FrameLayout params taken from the XML; the next line reads them and addView reuses them.
        View root = getLayoutInflater().inflate(R.layout.dialog_baby_stream_invite_tip, contentLayout, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root.getLayoutParams();
        // keep the content below the translucent status bar
        root.setPadding(0, getStatusBarHeight(getContext()), 0, 0);
        contentLayout.addView(root, lp);
        // Binding must follow the inflation, because every listener and text set below goes
        // through the bound fields.
        ButterKnife.bind(this, root);
        backView.setOnClickListener(backClickListener);
        // The invite button goes through onBackClicked, which is the only path that arms
        // sendInvite.
        inviteView.setOnClickListener(v -> {
            onBackClicked(v);
        });
        if (streamData.isBaby()) {
            // The title depends on the profile role: role 1 gets the invite-mom title, role 2 the
            // invite-dad title, and any other value the invite-partner title.
            switch (((AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL)).getProfile().role) {
                case 1:
                    titleView.setText(R.string.streams_nav_inviteMomToJoin_title);
                    break;
                case 2:
                    titleView.setText(R.string.streams_nav_inviteDadToJoin_title);
                    break;
                default:
                    titleView.setText(R.string.streams_nav_invitePartnerToJoin_title);
                    break;
            }
            // Unlike the other branches, this description is a literal string rather than a
            // resource, so it does not follow the device language.
            descriptionView.setText("90%的亲子群是由爸爸妈妈共同维护的，快邀请妈妈或爸爸加入亲子群");
            inviteImageView.setImageResource(R.drawable.img_stream_baby_invite);
        } else if (streamData.isJourney()) {
            titleView.setText(getContext().getResources().getString(R.string.streams_info_inviteFriendsToJourneyStreams_title));
            descriptionView.setText(getContext().getResources().getString(R.string.streams_info_inviteFriendsToJourneyStreams_subtitle));
            inviteImageView.setImageResource(R.drawable.img_stream_group_invite);
        } else {
            titleView.setText(getContext().getResources().getString(R.string.streams_info_inviteFriendsToStreams_title));
            descriptionView.setText(getContext().getResources().getString(R.string.streams_info_inviteFriendsToStreams_subtitle));
            inviteImageView.setImageResource(R.drawable.img_stream_group_invite);
        }
        Analytics2.reportShow(streamData, streamData.getId());
        // The button text copies whatever title the branch above chose, so this line must run
        // after that branch.
        inviteView.setText(titleView.getText().toString());


        //animation
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9722, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9722, new Class[0], Boolean.TYPE);
                }
                // The listener is removed first, so the slide-in runs on the first pre-draw only
                // and not on every frame.
                contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                contentLayout.setTranslationY(contentLayout.getHeight());
                contentLayout.animate()
                        .translationY(0)
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9723, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9723, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }
                                super.onAnimationStart(animation);
                                // A hardware layer during the move lets the frame be translated
                                // without redrawing its children on each frame; onAnimationEnd
                                // turns the layer off again.
                                contentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9724, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9724, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }
                                super.onAnimationEnd(animation);
                                contentLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                            }
                        });
                // Returning false cancels this draw pass, so the content is never drawn at rest
                // before the start offset takes effect.
                return false;
            }
        });
    }

    final void onDialogClosed(DialogInterface dialog) {
        // Called from the dismiss listener set in onBackClicked; the dialog argument is not used.
        sendInvite(streamData.id);
    }

    final void onBackClicked(View v) {
        // the invite is sent once the dialog has been dismissed
        setOnDismissListener(dialogInterface -> {
            onDialogClosed(dialogInterface);
        });
        DialogUtils.dismiss(this);
        // The click is reported straight away, while the invite itself waits for the dismissal.
        Analytics2.reportClick(streamData, false);
    }

    private int getStatusBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9715, new Class[]{Context.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9715, new Class[]{Context.class}, Integer.TYPE);
        }
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, which leaves the top
        // padding at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void sendInvite(long streamId) {
        if (PatchProxy.isSupport(new Object[]{new Long(streamId)}, this, changeQuickRedirect, false, 9716, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(streamId)}, this, changeQuickRedirect, false, 9716, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Runs after the dialog is gone, so it uses the stored activity instead of the dialog's
        // own views.
        StreamInviter.invite(activity, streamId, 1);
        Analytics2.reportInviteSent();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9717, new Class[0], Void.TYPE);
        } else {
            // The translation is reset to 0 so the slide-out always starts from the resting
            // position; it then moves down by the content's height over 200 ms.
            contentLayout.setTranslationY(0);
            contentLayout.animate()
                    .setDuration(200)
                    .translationY(contentLayout.getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9725, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9725, new Class[]{Animator.class}, Void.TYPE);
                                return;
                            }
                            super.onAnimationStart(animation);
                            contentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9726, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9726, new Class[]{Animator.class}, Void.TYPE);
                                return;
                            }
                            super.onAnimationEnd(animation);
                            contentLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                            // The real dismissal, and with it any dismiss listener, happens only
                            // here, after the slide-out has finished.
                            dismissSafely();
                        }
                    });
        }
    }

    private void dismissSafely() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9718, new Class[0], Void.TYPE);
            return;
        }
        // Exceptions from the framework dismissal are printed and swallowed, so a failing
        // dismissal does not escape the animation callback.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
