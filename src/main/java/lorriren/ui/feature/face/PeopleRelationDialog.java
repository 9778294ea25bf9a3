/*
 * Shows a full-screen dialog that lists the relation names from the account manager, with the
 * person's avatar and a title that names them by a pronoun. onCreate inflates the layout, adds one
 * divider and one tappable row per relation, then fills in the avatar and title. When the person
 * has a linked user, that user's gender is loaded asynchronously and the title is updated on the
 * main thread. Tapping a row reports its text through RelationListener.onSelect and dismisses the
 * dialog. The back row or the system back key reports onCancel instead. The context passed in must
 * be an Activity, because the constructor casts it.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.AvatarLoader2;
import lorriren.BeanKeys;
import lorriren.ColorUtils3;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.DensityUtils;
import lorriren.model.UserModel;
import lorriren.model.data.Person;
import lorriren.model.data.User;

public class PeopleRelationDialog extends Dialog {
    /**
     * When a patch is installed in this field, each PatchProxy.isSupport check below returns true,
     * and accessDispatch runs the patch instead of the method body.
     */
    public static ChangeQuickRedirect changeRedirect;
    private View contentView;

    @BindView(R.id.back_item) View backView;
    @BindView(R.id.avatar) ImageView avatarView;
    @BindView(R.id.title) TextView titleView;

    private Person person;
    private RelationListener listener;
    private Activity activity;

    public PeopleRelationDialog(Context context, Person person, RelationListener listener) {
        super(context, R.style.popupDialog);
        // A context that is not an Activity fails this cast with a ClassCastException. The
        // activity is later handed to the avatar loader.
        this.activity = (Activity) context;
        this.person = person;
        this.listener = listener;
    }

    @Override public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11804, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11804, new Class[0], Void.TYPE);
        } else {
            super.onAttachedToWindow();
            // Stretches the window over the whole screen and clears its background, so the
            // inflated layout supplies all of the visuals.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // The translucent status and navigation flags exist only from KitKat (API 19) on;
            // older releases skip them and keep opaque bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 11805, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 11805, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            View content = getLayoutInflater().inflate(R.layout.dialog_people_relation, null);
            setContentView(content,
                new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT));
            contentView = content;
            // Binding must come before the listener and title calls below, because backView,
            // avatarView and titleView stay null until it runs.
            ButterKnife.bind(this, content);
            backView.setOnClickListener(backClickListener);

            LinearLayout layout = (LinearLayout) content.findViewById(R.id.container);
            Context context = content.getContext();
            String[] list = AccountManager.getInstance().getRelations();
            // With a null or empty relation list, no rows are added, and the avatar and title are
            // also left unset, because both steps sit inside this branch.
            if (list != null && list.length != 0) {
                for (int i = 0; i < list.length; i++) {
                    String item = list[i];
                    // Each row is preceded by a 0.5dp divider. Three relations give divider, row,
                    // divider, row, divider, row: there is a divider above the first row and none
                    // after the last.
                    View line = new View(context);
                    line.setBackgroundColor(ColorUtils3.getColor(getContext(), R.color.divider));
                    layout.addView(line,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dpToPx(context, 0.5f)));

                    TextView textView =
                        (TextView) getLayoutInflater().inflate(R.layout.item_people_relation, layout, false);
                    textView.setText(item);
                    // All rows share one listener that reads the tapped row's own text, so the
                    // string shown is exactly what onSelect receives.
                    textView.setOnClickListener(itemClickListener);
                    layout.addView(textView);
                }

                new AvatarLoader2(activity).loadAvatar(person, avatarView, 2);

                final Resources resources = context.getResources();
                // A userId of 0 means the person has no linked user, so no lookup is made and the
                // neutral pronoun is used.
                if (person.userId == 0) {
                    // No linked user: use the neutral pronoun in the title
                    titleView.setText(resources.getString(R.string.people_alert_addRelationship_title, "TA"));
                } else {
                    // The title is cleared first; only the subscriber's onNext fills it in, once
                    // the user has loaded.
                    titleView.setText("");
                    UserModel userModel = (UserModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_USER_MODEL);
                    // observeOn moves the result onto the main thread, which the text update in
                    // bindUser needs.
                    userModel.loadUser(person.userId).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
                        public ChangeQuickRedirect changeRedirect;

                        @Override public void onNext(Object object) {
                            bindUser((User) object);
                        }

                        public void bindUser(User user) {
                            if (PatchProxy.isSupport(new Object[]{user}, this, changeRedirect, false, 11811, new Class[]{User.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{user}, this, changeRedirect, false, 11811, new Class[]{User.class}, Void.TYPE);
                            } else {
                                // user.gender is passed as the gender code that picks the pronoun.
                                titleView.setText(resources.getString(R.string.people_alert_addRelationship_title, getPronoun(context, user.gender)));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps gender code 1 to the "he" string and 2 to "she". Any other value, for example 0, gives
     * "it". The result fills the placeholder in the title string.
     */
    private String getPronoun(Context context, int gender) {
        String fallback;

        if (PatchProxy.isSupport(new Object[]{context, new Integer(gender)}, this, changeRedirect, false, 11806, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            fallback = (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(gender)}, this, changeRedirect, false, 11806, new Class[]{Context.class, Integer.TYPE}, String.class);
        } else {
            switch (gender) {
                case 1:
                    fallback = context.getString(R.string.general_he);
                    break;
                case 2:
                    fallback = context.getString(R.string.general_she);
                    break;
                default:
                    fallback = context.getString(R.string.general_it);
                    break;
            }
        }

        return fallback;
    }

    /**
     * The click handlers are created when the fields are initialized, before onCreate attaches
     * them.
     */
    private View.OnClickListener itemClickListener = view -> onItemClick(view);

    final void onItemClick(View v) {
        TextView item = (TextView) v;
        selectRelation(item.getText().toString());
    }

    /**
     * The listener, if there is one, is told first, and then the dialog is dismissed. onCancel is
     * not called on this path.
     */
    private void selectRelation(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeRedirect, false, 11807, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeRedirect, false, 11807, new Class[]{String.class}, Void.TYPE);
        } else {
            if (listener != null) {
                listener.onSelect(content);
            }
            dismiss();
        }
    }

    private View.OnClickListener backClickListener = view -> onBackClick(view);

    final void onBackClick(View v) {
        // The guard keeps a tap on a dialog that is no longer showing from calling onCancel.
        if (isShowing()) {
            onBackPressed();
        }
    }

    @Override public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11808, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11808, new Class[0], Void.TYPE);
        } else {
            // The base handling closes the dialog if it is cancelable. onCancel is then reported
            // whether or not the dialog actually closed.
            super.onBackPressed();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /**
     * Callbacks for the dialog's two outcomes: onSelect with the tapped relation text, or onCancel
     * after a back action.
     */
    public interface RelationListener {
        void onCancel();

        void onSelect(String content);
    }
}
