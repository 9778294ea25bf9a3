/*
 * Holds the view side of the init screen: it binds the layout's views and wires the policy links
 * and the confirm and skip buttons, and it rotates a title every four seconds. The confirm and
 * skip buttons push true or false into confirmSubject for whichever subscriber is listening at
 * that moment. InitActivity calls showInitializing or showUpgrading to hide the intro content and
 * reveal the progress area, then feeds numbers to the matching progress method.
 */
package lorriren.ui.feature.init;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.schedulers.Schedulers;
import lorriren.Navigator2;
import rx.Observable;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.SkipTracker;
import rx.subjects.PublishSubject;
import lorriren.common.util.DensityUtils;
import lorriren.presentation.ui.BaseScreen;

import java.util.concurrent.TimeUnit;

public final class InitScreen extends BaseScreen {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.btn)
    View backEnableBtn;
    @BindView(R.id.btn_skip)
    View skipBtn;
    @BindView(R.id.content_layout)
    View contentView;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.privacy_policy)
    TextView privacyPolicy;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.progress_info)
    TextView progressInfo;
    @BindView(R.id.title_switcher)
    TextSwitcher titleSwitcher;
    /**
     * PublishSubject only delivers to subscribers present at the moment of a click. An earlier
     * click is lost.
     */
    PublishSubject<Boolean> confirmSubject;
    private final Context context;
    private SkipTracker tracker;
    @BindView(R.id.user_policy)
    TextView userPolicy;

    InitScreen(View view) {
        this.confirmSubject = PublishSubject.create();
        this.context = view.getContext();
        // ButterKnife.bind fills the @BindView fields through InitScreen_ViewBinding. Every view
        // access below depends on it running first.
        ButterKnife.bind(this, view);
        tracker = new SkipTracker();
        // Underlined link labels. Clicking one opens the user agreement or privacy policy through
        // Navigator2.
        userPolicy.setText(Html.fromHtml("<u>用户协议</u>"));
        this.userPolicy.setOnClickListener(new UserPolicyClickListener(this));
        this.privacyPolicy.setText(Html.fromHtml("<u>隐私政策</u>"));
        this.privacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));
        // The progress area stays hidden until showInitializing or showUpgrading.
        this.progress.setVisibility(View.GONE);
        this.backEnableBtn.setOnClickListener(new BackEnableClickListener(this));
        this.skipBtn.setOnClickListener(new SkipClickListener(this));
        this.titleSwitcher.setFactory(new TitleViewFactory(this));
        this.titleSwitcher.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.initial_title_in));
        this.titleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.initial_title_out));
        String[] titles = this.context.getResources().getStringArray(R.array.initial_title_list);
        int count = titles.length;
        // The first title is shown immediately, so the title array must not be empty.
        this.titleSwitcher.setText(titles[0]);
        // switch the title every 4 seconds
        subscribe(Observable.interval(4L, 4L, TimeUnit.SECONDS).onBackpressureDrop()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new TitleTickerAction(this,titles, count));
    }

    final void openUserPolicy(View view){
        Navigator2.showUserAgreement(this.context);
    }

    final void openPrivacyPolicy(View view){
        Navigator2.showPrivacyPolicy(this.context);
    }

    final void onBackEnableClick(View view) {
        this.confirmSubject.onNext(true);
    }

    final void onSkipClick(View view) {
        // The skip is tracked before false is emitted.
        tracker.trackSkip();
        this.confirmSubject.onNext(false);
    }

    /**
     * Color -1 is opaque white.
     */
    final View createTitleView() {
        // TextSwitcher calls its factory for its child views. A two-line minimum keeps the height
        // steady whether a title takes one or two lines.
        TextView textView = new TextView(InitScreen.this.context);
        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textView.setMinLines(2);
        textView.setTextSize(20.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setPadding(0, DensityUtils.dpToPx(context, 20.0f), 0, 0);
        textView.setTextColor(-1);
        return textView;
    }

    final void showNextTitle(String[] titles, int count,Long varTitleTickerTicker) {
        // Index is tick+1 modulo the title count, because titles[0] was already shown before the
        // first tick.
        this.titleSwitcher.setText(titles[(varTitleTickerTicker.intValue() + 1) % count]);
    }

    void showInitializing() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12001, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12001, new Class[0], Void.TYPE);
            return;
        }
        this.contentView.setVisibility(View.GONE);
        this.ivImage.setVisibility(View.VISIBLE);
        // Only the initializing view runs the scale animation on the image. showUpgrading shows
        // the image without animating it.
        this.ivImage.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.initial_bg_scale));
        this.progress.setVisibility(View.VISIBLE);
        this.progressInfo.setText(this.context.getString(R.string.init_status_isInitializing));
    }

    void showInitProgress(int varProgress) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(varProgress)}, this, patchRedirect, false, 12002, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(varProgress)}, this, patchRedirect, false, 12002, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (varProgress > 0) {
            this.progressInfo.setText(this.context.getString(R.string.init_status_isInitializing) + " " + String.valueOf(varProgress));
        }
    }

    void showUpgrading() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12003, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12003, new Class[0], Void.TYPE);
            return;
        }
        this.contentView.setVisibility(View.GONE);
        this.ivImage.setVisibility(View.VISIBLE);
        this.progress.setVisibility(View.VISIBLE);
        this.progressInfo.setText(this.context.getString(R.string.init_status_isUpgradingData));
    }

    void showUpgradeProgress(int varProgress) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(varProgress)}, this, patchRedirect, false, 12004, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(varProgress)}, this, patchRedirect, false, 12004, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (varProgress > 0) {
            this.progressInfo.setText(this.context.getString(R.string.init_status_isUpgradingData) + " " + String.valueOf(varProgress));
        }
    }
}
