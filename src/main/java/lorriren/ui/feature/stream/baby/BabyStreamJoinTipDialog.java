/*
 * Shows a full-screen prompt asking the user to pick their relation to a stream, then saves that
 * choice as the user's nickname in the stream. onCreate inflates the layout under
 * status-bar-height padding, binds the views and sets the title and tip from the stream's alias,
 * falling back to its name. Six preset relation views share one listener that reads the tapped
 * view's text, while the other view calls AlbumActions.select and saves the string it delivers.
 * Both paths reach saveName, which calls SessionModel2.updateNickName with the stream id and
 * current user id and passes a callback that dismisses the dialog.
 */
package lorriren.ui.feature.stream.baby;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AppComponent;
import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.SessionModel2;
import lorriren.model.data.Stream;
import lorriren.presentation.ServiceLocator;
import lorriren.util.ui.rx.AlbumActions;
import lorriren.util.ui.rx.ProgressSubscriber;

public class BabyStreamJoinTipDialog extends Dialog {

    @BindView(R.id.name)
    TextView nameView;

    @BindView(R.id.back_item)
    View backView;

    @BindView(R.id.tip)
    TextView tipView;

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

    public BabyStreamJoinTipDialog(Context context, Stream stream) {
        super(context, R.style.DialogTheme_NoTitle);
        // The context must be an Activity. It is later used for the ProgressDialog, the
        // ProgressSubscriber and AlbumActions.select.
        this.activity = (Activity) context;
        this.stream = stream;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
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
        setContentView(rootLayout, new WindowManager.LayoutParams(-1, -1));

        View rootView = getLayoutInflater()
                .inflate(R.layout.dialog_baby_stream_join_tip, rootLayout, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        rootView.setPadding(0, getStatusBarHeight(getContext()), 0, 0);
        rootLayout.addView(rootView, layoutParams);
        ButterKnife.bind(this, rootView);
        // Fake bold makes the Paint draw the name in bold without needing a bold typeface.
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
        // A null or empty alias falls back to stream.name. For example, with alias null and name
        // "Lily", both the title and the tip are formatted with "Lily".
        if (!TextUtils.isEmpty(stream.alias)) {
            name = stream.alias;
        } else {
            name = stream.name;
        }
        nameView.setText(getContext()
                .getResources()
                .getString(R.string.streams_nav_editNickName_title, name));
        tipView.setText(getContext()
                .getResources()
                .getString(R.string.streams_nav_editNickName_subtitle, name));
    }

    /**
     * Looks up the platform dimension status_bar_height by name, and returns 0 when the identifier
     * is not found.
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
     * Forwards to onBackPressed only while the dialog is showing, so a late click does nothing.
     */
    void onBackClick(View view) {
        if (isShowing()) {
            onBackPressed();
        }
    }

    /**
     * The cast assumes each relation view is a TextView. The label shown on the tapped view is the
     * exact nickname that gets saved.
     */
    void onRelationClick(View view) {
        String relation = ((TextView) view).getText().toString();
        saveName(relation);
    }

    private View.OnClickListener relationClickListener = this::onRelationClick;

    private void saveName(String name) {
        // The nickname is stored for the current user id in this dialog's stream.
        AppModel appModel = AppComponent.getAppModel();
        updateName(stream.id, appModel.getUserId(), name);
    }

    private void updateName(long streamId, long userId, String userNickName) {
        // One ProgressDialog on the activity is handed both to solid.f.d.a and to the
        // ProgressSubscriber, which also receives the success and failure message resources.
        ProgressDialog dialog = new ProgressDialog(activity);
        solid.f.d.a(activity, dialog);
        SessionModel2 sessionModel2 = (SessionModel2) ServiceLocator.getInstance().get("session_stream_model");
        // Results are observed on the Android main thread, so the dismiss lambda and the
        // subscriber touch views on the UI thread.
        sessionModel2.updateNickName(streamId, userId, userNickName)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .a(result -> dismiss())
                .b(new ProgressSubscriber(activity, dialog)
                        .successMessage(R.string.modify_success).failMessage(R.string.modify_fail));
    }

    private View.OnClickListener otherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // An empty string is passed as the second argument. The value delivered to a_ is cast
            // to String, so any other type would throw ClassCastException.
            AlbumActions.select(activity, "")
                    .b(new solid.e.d() {
                        @Override
                        public void a_(Object o) {
                            onNameChosen((String) o);
                        }

                        public void onNameChosen(String name) {
                            saveName(name);
                        }
                    });
        }
    };

}
