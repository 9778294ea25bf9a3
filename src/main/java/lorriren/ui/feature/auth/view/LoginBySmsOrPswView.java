/*
 * Shows a two-page login pager (SMS page first, password page second) with a tab strip above it
 * and one login button that acts on whichever page is current. Inflation builds the pages and
 * disables the button. Attaching posts a SetupPagerRunnable and adds a page-change listener that
 * copies the selected page's isLoginEnabled into the button. bindLoginButtonState subscribes to
 * each page's enable events, and detaching cancels those subscriptions. A login tap hands the
 * progress and content callbacks from the two setters to the current page's onSceneChanged.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.ActivityHelper;
import lorriren.Analytics2;
import lorriren.LoginPagerAdapter;
import lorriren.Navigator2;
import lorriren.R;
import rx.subscriptions.CompositeSubscription;
import lorriren.SubscriptionHandle;
import lorriren.Schedulers2;
import lorriren.ViewCallback;
import lorriren.ui.feature.auth.view.login.AbsLoginPageView;
import lorriren.ui.feature.auth.view.login.LoginViaSmsOrPswTopView;

public class LoginBySmsOrPswView extends LinearLayout {

    private LayoutInflater inflater;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @BindView(R.id.login_top_tab)
    LoginViaSmsOrPswTopView loginViaSmsOrPswTopView;
    @BindView(R.id.sms_or_psw_toggle_pager)
    ViewPager pager;
    @BindView(R.id.btn_login)
    View btnLogin;
    @BindView(R.id.btn_invite_code)
    View btnInviteCode;

    private ViewCallback loadingListener;
    private ViewCallback contentListener;

    public LoginBySmsOrPswView(Context context) {
        this(context, null);
    }

    public LoginBySmsOrPswView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoginBySmsOrPswView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children exist, so the pager and buttons can be bound and filled here;
        // every later method assumes this has already happened.
        initViews(getContext());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListeners();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            // An unsubscribed CompositeSubscription at once unsubscribes anything added to it
            // later, so a fresh one is needed for the subscriptions made after the view is
            // attached again.
            subscriptions = new CompositeSubscription();
        }
    }

    private void initViews(Context context) {
        setupPager(context);
        loginViaSmsOrPswTopView.setViewPager(pager);
        btnLogin.setEnabled(false);
    }

    private void setupPager(Context context) {
        inflater = LayoutInflater.from(context);
        // Binding must come before the pager field is first used a few lines below.
        ButterKnife.bind(this);
        LoginPagerAdapter adapter = new LoginPagerAdapter(context);

        int[] pageIds = new int[] {
                R.layout.pager_item_sms_login, R.layout.pager_item_psw_login,
        };
        View[] pages = new View[pageIds.length];
        for (int i = 0; i < pages.length; i++) {
            // Each page is inflated with the pager as parent only for layout params, then added to
            // the pager as a child and also given to the adapter; the rest of the class relies on
            // child index matching page position, 0 for SMS and 1 for password.
            pages[i] = inflater.inflate(pageIds[i], pager, false);
            pager.addView(pages[i]);
        }

        adapter.setPages(pages);
        pager.setAdapter(adapter);
    }

    private void registerListeners() {
        // Posted rather than run inline, so it executes after onAttachedToWindow has returned.
        LoginBySmsOrPswView.this.post(new SetupPagerRunnable(this));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Looks the page up by child index; any exception from the lookup or from the
                    // page's check is swallowed, and the button keeps its current state.
                    View view = pager.getChildAt(position);
                    if (view instanceof AbsLoginPageView) {
                        btnLogin.setEnabled(((AbsLoginPageView) view).isLoginEnabled());
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    final void bindLoginButtonState() {
        int childCount = pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = pager.getChildAt(i);
            if (child instanceof AbsLoginPageView) {
                // Only page children are subscribed; events are delivered on the main thread
                // because they end up changing the button, and each filter is built with this view
                // and its own page.
                SubscriptionHandle sub = ((AbsLoginPageView) child)
                        .getLoginBtnEnableEvent()
                        .deliverOn(Schedulers2.mainThread())
                        .keepIf(new CurrentPageFilter(this, child))
                        .onEach(new LoginEnableConsumer(this));
                subscriptions.add(sub);
            }
        }
    }

    final boolean isCurrentPage(View view, Boolean enable) throws Exception {
        // True only when the current index lies inside the child range and the child there is the
        // given view; with two pages and current item 1, only the password page matches.
        return pager != null
                && pager.getChildCount() > pager.getCurrentItem()
                && pager.getChildAt(pager.getCurrentItem()) == view;
    }

    final void setLoginEnabled(Boolean enable) throws Exception {
        // A null enable throws on unboxing here.
        btnLogin.setEnabled(enable);
    }

    // Sizes the pager to the tallest of its pages.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children's measured heights are valid only after the superclass has measured them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = pager.getChildCount();
        // -1 means no pages; in that case the layout params are left alone.
        int maxHeight = -1;
        for (int i = 0; i < childCount; i++) {
            // For pages measured at 300 and 420 pixels, maxHeight ends at 420.
            maxHeight = Math.max(pager.getChildAt(i).getMeasuredHeight(), maxHeight);
        }

        if (maxHeight > -1) {
            ViewGroup.LayoutParams lp = pager.getLayoutParams();
            // setLayoutParams requests a new layout, so the new height takes effect on the next
            // pass.
            lp.height = maxHeight;
            pager.setLayoutParams(lp);
        }
    }

    public void setOnShowProgress(ViewCallback loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setOnShowContent(ViewCallback contentListener) {
        this.contentListener = contentListener;
    }

    @OnClick(R.id.btn_invite_code)
    public void onClickInviteCode(View view) {
        Analytics2.trackInviteCodeClick("codeGuide");
        Navigator2.openInviteCode(ActivityHelper.findActivity(getContext()), 1);
    }

    @OnClick(R.id.btn_login)
    public void onClickLogin(View view) {
        // The two callbacks are null here if their setters were never called.
        View child = pager.getChildAt(pager.getCurrentItem());
        if (child instanceof AbsLoginPageView) {
            ((AbsLoginPageView) child).onSceneChanged(loadingListener, contentListener);
        }
    }
}
