/*
 * Shows a full-screen dialog that asks how the user is related to the baby in a stream, and
 * reports the choice to a RelationListener. Each fixed relation view passes its own label as the
 * relation. The "other" view opens a second picker through StreamProxy and passes back the string
 * it emits. A choice is reported and the dialog closed only when a listener has been set. The
 * window setup, status bar padding and view wrapping follow the same pattern as the assistant
 * invite tip.
 */
package lorriren.stream.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ServiceLocator2;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.DialogUtils;
import lorriren.model.data.Stream;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.stream.R;

public class BabyStreamJoinTipDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound fields are filled by the _ViewBinding constructor during ButterKnife.bind in onCreate.
     */
    @BindView(R.id.name)
    TextView nameView;

    @BindView(R.id.back_item)
    View backView;

    @BindView(R.id.tip)
    TextView tipView;

    /**
     * Although these are typed as View, onRelationClick casts the clicked view to TextView, so
     * each fixed relation view in the layout must be a TextView.
     */
    @BindView(R.id.dad)
    View dadView;

    @BindView(R.id.mom)
    View momView;

    @BindView(R.id.grandfather)
    View grandfatherView;

    @BindView(R.id.grandmother)
    View grandmotherView;

    @BindView(R.id.paternal_grandfather)
    View paternalGrandfatherView;

    @BindView(R.id.paternal_grandmother)
    View paternalGrandmotherView;

    @BindView(R.id.other)
    View otherView;

    private FrameLayout rootLayout;
    private Activity activity;
    private Stream stream;

    /**
     * Method references to instance methods can be used in field initialisers, because fields are
     * initialised after the instance exists.
     */
    private View.OnClickListener relationClickListener = this::onRelationClick;

    /**
     * Opens the free-form relation picker, passing the stored activity and an empty string.
     */
    private View.OnClickListener otherClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9691, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9691, new Class[]{View.class}, Void.TYPE);
            } else {
                ServiceLocator2.get(StreamProxy.class).babyStreamRelationShipialog(activity, "").subscribe(new SimpleSubscriber2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onRelationPicked(String relation) {
                        if (PatchProxy.isSupport(new Object[]{relation}, this, changeQuickRedirect, false, 9692, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{relation}, this, changeQuickRedirect, false, 9692, new Class[]{String.class}, Void.TYPE);
                            return;
                        }

                        selectRelation(relation);
                    }

                    @Override
                    public void onNext(Object data) {
                        // The emitted item is cast to String, so the picker must emit strings.
                        onRelationPicked((String) data);
                    }
                });
            }
        }
    };

    private View.OnClickListener backClickListener = this::onBackClick;

    /**
     * While this is null, a selection does nothing and the dialog stays open.
     */
    private RelationListener relationListener;

    /**
     * The context must be an Activity, because it is cast here and a ClassCastException is thrown
     * otherwise.
     */
    public BabyStreamJoinTipDialog(Context context, Stream stream) {
        super(context, R.style.DialogTheme_NoTitle_Anim);
        this.activity = (Activity) context;
        this.stream = stream;
    }

    public void setRelationListener(RelationListener relationListener) {
        this.relationListener = relationListener;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9683, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9683, new Class[0], Void.TYPE);
            return;
        }

        super.onAttachedToWindow();

        Window window = getWindow();

        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9684, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9684, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);

        rootLayout = new FrameLayout(getContext());

        setContentView(rootLayout, new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Inflated with rootLayout as parent but not attached, so its layout parameters are
        // FrameLayout ones and the cast below holds.
        View content = getLayoutInflater().inflate(R.layout.dialog_baby_stream_join_tip, rootLayout, false);
        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
        content.setPadding(0, getStatusBarHeight(getContext()), 0, 0);
        rootLayout.addView(content, contentLayoutParams);

        ButterKnife.bind(this, content);

        // Fake bold is applied through the paint, so the name is drawn thicker no matter which
        // typeface the view has.
        nameView.getPaint().setFakeBoldText(true);

        backView.setOnClickListener(backClickListener);
        dadView.setOnClickListener(relationClickListener);
        momView.setOnClickListener(relationClickListener);
        grandfatherView.setOnClickListener(relationClickListener);
        grandmotherView.setOnClickListener(relationClickListener);
        paternalGrandfatherView.setOnClickListener(relationClickListener);
        paternalGrandmotherView.setOnClickListener(relationClickListener);
        otherView.setOnClickListener(otherClickListener);

        String name;

        // The nickname is preferred; an empty or null nickname falls back to the stream's name,
        // and both strings take the chosen name as their format argument.
        if (!TextUtils.isEmpty(stream.nickName)) {
            name = stream.nickName;
        } else {
            name = stream.name;
        }

        nameView.setText(getContext().getResources().getString(R.string.streams_nav_editNickName_title, name));
        tipView.setText(getContext().getResources().getString(R.string.streams_nav_editNickName_subtitle, name));
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels, or returns 0 if getIdentifier
     * finds no such resource.
     */
    private int getStatusBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9685, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9685, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }

        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = context.getResources().getDimensionPixelSize(resourceId);

        return result;
    }

    /**
     * The relation passed on is whatever text the clicked view shows, so changing a label in the
     * layout changes the value that the listener receives.
     */
    final void onRelationClick(View view) {
        selectRelation(((TextView) view).getText().toString());
    }

    private void selectRelation(String relation) {
        if (PatchProxy.isSupport(new Object[]{relation}, this, changeQuickRedirect, false, 9686, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{relation}, this, changeQuickRedirect, false, 9686, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // The listener is told first and the dialog is closed afterwards; without a listener, the
        // click is ignored.
        if (relationListener != null) {
            relationListener.onRelationSelected(relation);

            DialogUtils.dismiss(this);
        }
    }

    /**
     * Routing through onBackPressed makes the back view behave like the system back key; the
     * isShowing check skips it once the dialog is already gone.
     */
    final void onBackClick(View view) {
        if (isShowing()) {
            onBackPressed();
        }
    }

    public interface RelationListener {
        void onRelationSelected(String relation);
    }

}
