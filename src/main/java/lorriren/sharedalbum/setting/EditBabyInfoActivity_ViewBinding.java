/*
 * Connects an EditBabyInfoActivity to its inflated layout: the constructor finds each required
 * view in the source view, stores it in the activity's matching field, and gives the four tappable
 * views click listeners that call the activity's handlers. Those four views are also kept here so
 * unbind can detach their listeners. unbind clears every field it set and drops the activity
 * reference, so it can run once; a second call throws.
 */
package lorriren.sharedalbum.setting;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;

public class EditBabyInfoActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until unbind; unbind uses null here to spot a repeated call.
     */
    private EditBabyInfoActivity target;
    /**
     * Kept only so unbind can remove the click listener set in the constructor.
     */
    private View modifyNameView;
    private View modifyBirthdayView;
    private View modifyGenderView;
    private View confirmView;

    public EditBabyInfoActivity_ViewBinding(final EditBabyInfoActivity target, View source) {
        this.target = target;
        // If the view is missing or of the wrong type, the lookup fails and the quoted text names
        // the field in the error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvBabyName = Utils.findRequiredViewAsType(source, R.id.tv_baby_name, "field 'tvBabyName'", TextView.class);
        // Found as a plain View first and then cast, because the same view both fills a field and
        // needs a listener.
        View view = Utils.findRequiredView(source, R.id.rl_modify_name, "field 'rlModifyName' and method 'onModifyNameClicked'");
        target.rlModifyName = Utils.castView(view, R.id.rl_modify_name, "field 'rlModifyName'", RelativeLayout.class);
        modifyNameView = view;
        // The anonymous listener captures target, so it holds the activity until unbind clears it;
        // the debouncing base class filters out rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // Goes through the same PatchProxy redirect check as the activity's methods; only
                // without a redirect does the click reach the handler.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8828, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8828, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onModifyNameClicked();
                }
            }
        });
        target.tvBabyBirthday = Utils.findRequiredViewAsType(source, R.id.tv_baby_birthday, "field 'tvBabyBirthday'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.rl_modify_birthday, "field 'rlModifyBirthday' and method 'onModifyBirthdayClicked'");
        target.rlModifyBirthday = Utils.castView(view2, R.id.rl_modify_birthday, "field 'rlModifyBirthday'", RelativeLayout.class);
        modifyBirthdayView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8829, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8829, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onModifyBirthdayClicked();
                }
            }
        });
        target.tvBabyGender = Utils.findRequiredViewAsType(source, R.id.tv_baby_gender, "field 'tvBabyGender'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.rl_modify_gender, "field 'rlModifyGender' and method 'onModifyGenderClicked'");
        target.rlModifyGender = Utils.castView(view3, R.id.rl_modify_gender, "field 'rlModifyGender'", RelativeLayout.class);
        modifyGenderView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8830, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8830, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onModifyGenderClicked();
                }
            }
        });
        // The confirm button is the one view bound here with no separate text field alongside it.
        View view4 = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirmClicked'");
        target.btnConfirm = Utils.castView(view4, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        confirmView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8831, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8831, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onConfirmClicked();
                }
            }
        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8827, new Class[0], Void.TYPE);
            return;
        }
        EditBabyInfoActivity target = this.target;
        // Calling unbind twice fails here rather than touching the already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the activity reference first also makes any later unbind hit the check above.
        this.target = null;
        target.toolbar = null;
        target.tvBabyName = null;
        target.rlModifyName = null;
        target.tvBabyBirthday = null;
        target.rlModifyBirthday = null;
        target.tvBabyGender = null;
        target.rlModifyGender = null;
        target.btnConfirm = null;
        // Removing each listener breaks the path from the view back to the activity through the
        // captured target.
        modifyNameView.setOnClickListener(null);
        modifyNameView = null;
        modifyBirthdayView.setOnClickListener(null);
        modifyBirthdayView = null;
        modifyGenderView.setOnClickListener(null);
        modifyGenderView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
