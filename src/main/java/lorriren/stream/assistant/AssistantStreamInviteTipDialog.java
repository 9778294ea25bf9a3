/*
 * Shows a full-screen invite tip that slides up from the bottom and offers to invite the people
 * recognised in a stream. The constructor stores the activity, the stream and the people, and
 * onCreate builds the view tree, binds the views and picks singular or plural texts from the
 * number of people. The overridden dismiss first slides the content down and only then really
 * closes the dialog. The invite button installs a dismiss listener before dismissing, so the
 * stream opens only after the slide-out has finished and the dialog has closed.
 */
package lorriren.stream.assistant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.StreamInviter;
import lorriren.common.util.DialogUtils;
import lorriren.model.data.Person;
import lorriren.model.data.Stream;
import lorriren.model.data.InviteInfo;
import lorriren.stream.R;

import java.util.List;

public class AssistantStreamInviteTipDialog extends Dialog {
    /**
     * When PatchProxy reports a redirect through this slot for a method, that method passes its
     * arguments to PatchProxy.accessDispatch and returns at once, skipping its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound fields are filled by the _ViewBinding constructor during ButterKnife.bind in onCreate,
     * so they are null before onCreate runs.
     */
    @BindView(R.id.back_item)
    View backView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.description)
    TextView descriptionView;

    @BindView(R.id.invite)
    TextView inviteView;

    @BindView(R.id.invite_image)
    AssistantPeopleAvatarLayout inviteImageView;

    /**
     * The window's content view, created in onCreate; it wraps the inflated layout and is the view
     * that the enter and exit animations translate.
     */
    private FrameLayout rootLayout;

    private View.OnClickListener backClickListener;
    /**
     * Used only by openStream as the context for StreamInviter.start.
     */
    private Activity activity;

    /**
     * Must be non-null by onCreate; it is handed to the avatar layout and its size picks the
     * texts.
     */
    private List<Person> people;
    private Stream stream;

    /**
     * The window is stretched to the full screen and given a transparent background, so only
     * rootLayout's content is visible over the activity.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9659, new Class[0], Void.TYPE);
            return;
        }

        super.onAttachedToWindow();

        Window window = getWindow();

        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // On KitKat and later, the translucent flags let the content draw under the status and
        // navigation bars; onCreate adds top padding to make up for the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9660, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9660, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);

        // The layout is wrapped in a bare FrameLayout so that the wrapper can be moved as a whole
        // without disturbing the inflated layout's own parameters.
        rootLayout = new FrameLayout(getContext());

        setContentView(rootLayout, new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inflating with rootLayout as parent but not attaching it makes the layout get
        // FrameLayout.LayoutParams built from its XML, which is why the cast on the next line
        // holds.
        View content = getLayoutInflater().inflate(R.layout.dialog_assistant_stream_invite_tip, rootLayout, false);
        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
        // The top padding equals the status bar height, or 0 if the platform dimension is not
        // found, so the content starts below the translucent status bar.
        content.setPadding(0, getStatusBarHeight(getContext()), 0, 0);
        rootLayout.addView(content, contentLayoutParams);

        // Binding must happen before the listeners and texts are set below, because it is what
        // fills the view fields.
        ButterKnife.bind(this, content);

        // The back view goes through the animated dismiss override rather than closing the dialog
        // at once.
        backClickListener = view -> dismiss();
        backView.setOnClickListener(backClickListener);

        inviteView.setOnClickListener(this::onInviteClick);

        // stream was set in the constructor, so it is already available here.
        Analytics2.logInviteTipShow(stream, true);

        // The listener waits for the first layout pass, because rootLayout's height, which the
        // start offset needs, is 0 until the layout has been measured.
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            //进场动画
            @Override
            public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9668, new Class[0], Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9668, new Class[0], Boolean.TYPE)).booleanValue();
                }

                // Removing the listener first makes the animation run once instead of on every
                // later draw pass.
                rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                // Starting one full height down puts the content just off the bottom edge; for
                // example, with a height of 1920 px it slides from 1920 to 0 over 200 ms.
                rootLayout.setTranslationY(rootLayout.getHeight());
                rootLayout.animate().translationY(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9669, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9669, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }

                        super.onAnimationStart(animation);
                        // A hardware layer is used only while the animation runs and is dropped
                        // again at its end.
                        rootLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9670, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9670, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }

                        super.onAnimationEnd(animation);
                        rootLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                });

                // Returning false skips this first frame, so the content is never drawn at its
                // resting place before being moved off-screen.
                return false;
            }
        });

        inviteImageView.setPeople(people);

        Resources resources = getContext().getResources();

        // With an empty list, neither branch runs and the title, description and button keep the
        // texts from the layout; one person gets the singular strings and two or more get the
        // plural ones.
        if (people.size() == 1) {
            titleView.setText(resources.getString(R.string.streams_info_inviterecognizedSingleToStreams_title));
            descriptionView.setText(resources.getString(R.string.streams_info_inviterecognizedSingleToStreams_subtitle));
            inviteView.setText(resources.getString(R.string.streams_nav_inviteSingleFaceToJoin_title));
        } else if (people.size() >= 2) {
            titleView.setText(resources.getString(R.string.streams_info_inviterecognizedPeopleToStreams_title));
            descriptionView.setText(resources.getString(R.string.streams_info_inviterecognizedPeopleToStreams_subtitle));
            inviteView.setText(resources.getString(R.string.streams_nav_inviteFaceToJoin_title));
        }
    }

    //邀请面板被关闭后，打开相册
    final void onDialogDismiss(DialogInterface dialog) {
        // This runs from the listener that onInviteClick installs, so it is reached only after
        // super.dismiss in dismissDialog, which follows the slide-out.
        openStream(stream.id);
    }

    //设置关闭后打开相册，然后关闭面板
    final void onInviteClick(View view) {
        // The listener is registered before the dismiss call so that it is already in place when
        // the close finally happens at the end of the exit animation.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss(dialog);
            }
        });

        DialogUtils.dismiss(this);

        Analytics2.logInviteTipClick(stream, true);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and converts it to pixels.
     */
    private int getStatusBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9661, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9661, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }

        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and in that case the result stays
        // 0.
        if (resourceId > 0)
            result = context.getResources().getDimensionPixelSize(resourceId);

        return result;
    }

    protected AssistantStreamInviteTipDialog() {
        super(null);
    }

    /** The invite tip of an assistant stream, naming the people found in it. */
    public AssistantStreamInviteTipDialog(Activity activity, InviteInfo stream, List<Person> people) {
        super(activity);
        this.activity = activity;
        // toStream runs once here; onCreate, onInviteClick and onDialogDismiss all read the
        // converted value.
        this.stream = stream.toStream();
        this.people = people;
    }

    /**
     * Starts the stream screen for the given id from the stored activity and then logs the open.
     */
    private void openStream(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 9662, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 9662, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }

        StreamInviter.start(activity, id, 1);
        Analytics2.logStreamOpen();
    }

    /**
     * Every dismiss path, including the back view, animates first: rootLayout slides down by its
     * own height over 200 ms, and the dialog closes only in onAnimationEnd.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9663, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9663, new Class[0], Void.TYPE);
            return;
        }

        // Resetting to 0 makes the slide start from the resting position, even if the view is
        // still offset.
        rootLayout.setTranslationY(0);
        rootLayout.animate()
            .setDuration(200)
            .translationY(rootLayout.getHeight())
            .setListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9671, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9671, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }

                    super.onAnimationStart(animation);
                    rootLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9672, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9672, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }

                    super.onAnimationEnd(animation);
                    rootLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                    // The real close is deferred to here, so anything waiting on dismissal, such
                    // as the invite listener, runs after the slide-out.
                    dismissDialog();
                }
            });
    }

    //直接关闭对话框，忽略可能抛出的异常
    private void dismissDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9664, new Class[0], Void.TYPE);
            return;
        }

        try {
            // Calling super.dismiss goes around the animated override above, so the exit animation
            // is not started again in a loop.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
