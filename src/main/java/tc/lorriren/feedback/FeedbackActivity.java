/*
 * Feedback hub with two swipeable tabs, an FAQ list and a message view, held in a ViewPager under
 * a tab strip. onCreate binds the views, creates both fragments, then builds the pager from them,
 * so initFragment must run before initView. A launcher can set HAS_NEW_MESSAGE so the screen opens
 * on the message tab. Any child activity that returns RESULT_OK also switches to that tab.
 */
package tc.lorriren.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.common.util.DensityUtils;
import lorriren.feedback.R;
import lorriren.presentation.ui.BaseActivity;
import lorriren.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import tc.lorriren.feedback.adapter.FeedbackViewPagerAdapter;
import tc.lorriren.feedback.fragment.BaseTitleFragment;
import tc.lorriren.feedback.fragment.FaqListFragment;
import tc.lorriren.feedback.fragment.MessageImFragment;

public class FeedbackActivity extends BaseActivity {

    public static final String FROM = "from";
    public static final String HAS_NEW_MESSAGE = "has_new_message";
    private static final String TAG = FeedbackActivity.class.getSimpleName();
    @BindView(R.id.tl_layout_switch)
    PagerSlidingTabStrip mNavigator;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private FaqListFragment mFaqFragment;
    private MessageImFragment mImFragment;


    public static final void startFeedbackActivityForResult(Activity activity, String from, int requestCode)
            throws IllegalArgumentException {
        if (activity == null) {
            throw new IllegalArgumentException("input data Illegal");
        }
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra(FROM, from);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initFragment();
        initView();
    }

    private void initView() {
        initToolbar();
        // List order sets tab positions: index 0 is the FAQ list and index 1 the messages, which
        // both setCurrentItem calls rely on.
        List<BaseTitleFragment> fragments = new ArrayList<>(2);
        fragments.add(mFaqFragment);
        fragments.add(mImFragment);
        FeedbackViewPagerAdapter mSmartBoxViewPagerAdapter =
                new FeedbackViewPagerAdapter(this, getSupportFragmentManager(),
                        fragments);
        mViewPager.setAdapter(mSmartBoxViewPagerAdapter);
        // A missing extra reads as false, so the FAQ tab opens first.
        boolean hasNewMessage = getIntent().getBooleanExtra(HAS_NEW_MESSAGE, false);
        mNavigator.setTextSelectedColor(getResources().getColor(R.color.editor_orange));
        mNavigator.setTextSize(DensityUtils.dpToPx(this, 15));
        mNavigator.setAutoExpand(true);
        mNavigator.setTextColor(getResources().getColor(R.color.black_333));
        // Bind the tabs after a short delay and open the message tab if there is something new
        new Handler().postDelayed(() -> {
            mNavigator.setViewPager(mViewPager);
            // With hasNewMessage true this selects index 1, the message tab; otherwise index 0,
            // the FAQ list.
            mViewPager.setCurrentItem(hasNewMessage ? 1 : 0);
        }, 10);
    }

    protected void initToolbar() {
        setToolbar(true, "用户反馈");
    }

    private void initFragment() {
        // The null checks keep the existing fragment instances if initFragment runs again.
        if (mFaqFragment == null) {
            mFaqFragment = new FaqListFragment();
        }

        if (mImFragment == null) {
            mImFragment = new MessageImFragment();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK result from any activity started here selects
        // the message tab.
        if (resultCode == RESULT_OK) {
            mViewPager.setCurrentItem(1);
        }
    }
}
