/*
 * Binds the toolbar and bottom area of an activity's window to a screen object. The constructor
 * makes the close button act as a back press, draws the title in fake bold, and inflates a share
 * bar into the bottom stub with a fixed height. All of this runs once, in the constructor.
 */
package lorriren.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.presentation.ui.BaseScreen;

public class FeedDetailScreen extends BaseScreen {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.btn_toolbar_close)
    View toolbarCloseBtn;

    @BindView(R.id.btn_toolbar_right)
    TextView toolbarRightBtn;

    @BindView(R.id.bottom_bar)
    ViewStub bottomShareStub;
    View shareBar;

    public final Activity activity;

    FeedDetailScreen(final Activity activity) {
        this.activity = activity;

        // Views are looked up in the decor view, so the activity must already have its content
        // view set; the @BindView fields stay null until this call.
        ButterKnife.bind(this, activity.getWindow().getDecorView());

        toolbarCloseBtn.setOnClickListener(view -> onCloseClicked(activity, view));

        toolbarTitle.getPaint().setFakeBoldText(true);

        // The stub is inflated at most once per screen, because a ViewStub removes itself from the
        // hierarchy when it is inflated.
        if (shareBar == null) {
            bottomShareStub.setLayoutResource(R.layout.ep_feed_detail_share_bottom);
            shareBar = bottomShareStub.inflate();
            // getDimension returns a float and the cast truncates it to whole pixels;
            // requestLayout makes the new height take effect.
            shareBar.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.feed_bottom_share_bar_height);
            shareBar.requestLayout();
        }
    }

    final static void onCloseClicked(final Activity activity, final View v) {
        activity.onBackPressed();
    }

}
