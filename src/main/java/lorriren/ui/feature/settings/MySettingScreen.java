/*
 * Builds the view side of the personal-info settings page on an activity's existing window. It
 * binds the row views with ButterKnife, styles the avatar and the row dividers, and turns row
 * clicks into emissions on five public PublishSubjects that the activity subscribes to. The screen
 * keeps no profile of its own: bindUser writes a UserInfo's name, avatar and gender label into the
 * rows, and the name and sex subjects emit whatever text those rows currently show. The
 * constructor must run after the activity's content view is set, since every bound view is
 * required.
 */
package lorriren.ui.feature.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.AvatarLoader;
import lorriren.ColorUtils3;
import lorriren.PreloadManager;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.model.data.UserInfo;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.CircleAvatarView;

public class MySettingScreen extends BaseScreen {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.scroll_content)
    LinearLayout scrollContentLayout;
    @BindView(R.id.avatar_item)
    LinearLayout avatarItem;
    @BindView(R.id.avatar)
    CircleAvatarView ivAvatar;
    @BindView(R.id.alterText_avatar)
    TextView avatarTitle;
    @BindView(R.id.alterItem_name_item)
    LinearLayout nameItem;
    @BindView(R.id.alterText_name)
    TextView nameTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.alterItem_sex_item)
    LinearLayout sexItem;
    @BindView(R.id.alterText_gender)
    TextView sexTitle;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.alterItem_exit_item)
    View exitLayout;
    @BindView(R.id.account_security_item)
    LinearLayout accountSecurity;
    @BindView(R.id.tv_account_security)
    TextView accountSecurityTitle;
    @BindView(R.id.tv_phone)
    TextView phoneView;
    /**
     * PublishSubjects deliver only to subscribers present at emission time, so clicks made before
     * the activity connects are dropped.
     */
    public PublishSubject<View> avatarClicks = PublishSubject.create();
    public PublishSubject<String> nameClicks = PublishSubject.create();
    public PublishSubject<String> sexClicks = PublishSubject.create();
    /**
     * The Void subjects emit null, which carries no data.
     */
    public PublishSubject<Void> logoutClicks = PublishSubject.create();
    public PublishSubject<Void> exitClicks = PublishSubject.create();
    /**
     * Application context, used only to look up the gender label strings, so holding it does not
     * keep the activity alive.
     */
    private Context context;
    private AvatarLoader imageLoader;

    public MySettingScreen(Activity activity) {
        this.context = activity.getApplicationContext();
        View root = activity.getWindow().getDecorView();
        PreloadManager.a().a(activity, root);
        this.imageLoader = new AvatarLoader(root.getContext());
        // Fills the @BindView fields; every listener and setter below depends on them, so this
        // call must come first.
        ButterKnife.bind(this, root);
        this.avatarItem.setOnClickListener(view -> this.onAvatarClick(view));
        this.nameItem.setOnClickListener(view -> this.onNameClick(view));
        this.sexItem.setOnClickListener(view -> this.onSexClick(view));
        this.exitLayout.setOnClickListener(view -> this.onLogoutClick(view));
        // The exit row gets a listener but is hidden, so logoutClicks emits only if the row is
        // made visible again.
        this.exitLayout.setVisibility(View.GONE);
        // The phone number is set once here from the current account, and bindUser does not
        // refresh it.
        this.phoneView.setText(AccountManager.getInstance().getCurrentUser().getMaskedMobile());
        // setClipToOutline and ViewOutlineProvider exist only from API 21, so older devices show
        // the avatar unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.ivAvatar.setClipToOutline(true);
            this.ivAvatar.setOutlineProvider(new ViewOutlineProvider() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void getOutline(View view, Outline outline) {
                    if (PatchProxy.isSupport(new Object[]{view, outline}, this, patchRedirect, false, 14552, new Class[]{View.class, Outline.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, outline}, this, patchRedirect, false, 14552, new Class[]{View.class, Outline.class}, Void.TYPE);
                    } else {
                        // The outline covers the view's full bounds with a dp4 corner radius, and
                        // it is read on each call so it follows the current size.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getResources().getDimensionPixelSize(R.dimen.dp4));
                    }
                }
            });
        }
        // Dividers are drawn only between children, never before the first or after the last.
        this.scrollContentLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A solid rectangle in the divider colour whose height is dp0_5; its width is
        // MATCH_PARENT, so it takes the width it is drawn into.
        GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.setShape(GradientDrawable.RECTANGLE);
        dividerDrawable.setColor(ColorUtils3.getColor(activity, R.color.divider));
        dividerDrawable.setSize(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.dp0_5));
        // Only the left edge is inset, by dp16, so each divider line starts 16dp in from the left
        // and still reaches the right edge.
        InsetDrawable insetDrawable = new InsetDrawable(dividerDrawable, activity.getResources().getDimensionPixelSize(R.dimen.dp16), 0, 0, 0);
        this.scrollContentLayout.setDividerDrawable(insetDrawable);
        // The account-security row feeds exitClicks, which the activity maps to opening account
        // security.
        this.accountSecurity.setOnClickListener(view -> this.onExitClick(view));
    }

    final void onAvatarClick(View view) {
        this.avatarClicks.onNext(view);
    }

    final void onNameClick(View view) {
        // Emits the displayed name text, which the activity receives as its nickName argument.
        this.nameClicks.onNext(this.tvName.getText().toString());
    }

    final void onSexClick(View view) {
        // Emits the label text, for example the female string, not the numeric gender code.
        this.sexClicks.onNext(this.tvSex.getText().toString());
    }

    final void onLogoutClick(View view) {
        this.logoutClicks.onNext(null);
    }

    final void onExitClick(View view) {
        this.exitClicks.onNext(null);
    }

    /**
     * userInfo must be non-null, since the name, avatar and gender are read from it without
     * checks.
     */
    public void bindUser(UserInfo userInfo) {
        if (PatchProxy.isSupport(new Object[]{userInfo}, this, patchRedirect, false, 14545, new Class[]{UserInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userInfo}, this, patchRedirect, false, 14545, new Class[]{UserInfo.class}, Void.TYPE);
        } else {
            this.tvName.setText(userInfo.getName());
            this.imageLoader.load(userInfo, this.ivAvatar, 1);
            this.tvSex.setText(this.getSexText(userInfo.gender));
        }
    }

    /**
     * Maps gender codes to labels: 1 gives male, 2 gives female, and any other value, such as 0 or
     * 3, gives unknown.
     */
    private String getSexText(int sexType) {
        return PatchProxy.isSupport(new Object[]{new Integer(sexType)}, this, patchRedirect, false, 14546, new Class[]{Integer.TYPE}, String.class) ? (String)PatchProxy.accessDispatch(new Object[]{new Integer(sexType)}, this, patchRedirect, false, 14546, new Class[]{Integer.TYPE}, String.class) : (sexType != 1 ? (sexType != 2 ? this.context.getString(R.string.settings_type_unknown) : this.context.getString(R.string.settings_type_female)) : this.context.getString(R.string.settings_type_male));
    }
}
