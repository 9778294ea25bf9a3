/*
 * Drives a share sheet. The constructor binds views with ButterKnife, and initViews then inflates
 * a custom toolbar holding a close button, attaches a vertical ShareAdapter list, and hides the
 * mask and the search box. Callers push data into the adapter through showItems, appendRecipients
 * and clearRecipients, and they subscribe to the adapter's click streams through the getters. Taps
 * on the close button are emitted on closeSubject. Binding must come before initViews, because
 * initViews dereferences every bound field.
 */
package lorriren.ui.feature.share;

import android.app.Activity;
import android.content.ComponentName;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AppInfo;
import lorriren.ScreenConstants;
import rx.Observable;
import lorriren.common.util.DensityUtils;
import rx.subjects.PublishSubject;
import lorriren.model.data.MediaItem;
import lorriren.model.data.StreamItem;
import lorriren.ui.widget.InsetNavigationBarBackgroundFrameLayout;
import lorriren.ui.widget.SearchToolbar;

import java.util.ArrayList;
import java.util.List;

public class ShareScreen {
    public static ChangeQuickRedirect patchRedirect;
    private final Activity activity;
    /**
     * Passed unchanged to the ShareAdapter; this class does not otherwise read it.
     */
    private final int mode;
    /**
     * Created in initViews, so the data and click methods below depend on the constructor having
     * finished.
     */
    private ShareAdapter adapter;
    /**
     * Stays null until initViews inflates the toolbar. The null check there stops the stub from
     * being inflated twice, which a ViewStub does not allow.
     */
    private ImageView closeButton;
    /**
     * Public, so callers can subscribe to it directly; it emits null once for each tap on the
     * close button.
     */
    public PublishSubject<Void> closeSubject;

    @BindView(R.id.extra_stub)
    ViewStub extraStub;

    @BindView(R.id.focus_view)
    View maskView;

    @BindView(R.id.root)
    InsetNavigationBarBackgroundFrameLayout rootView;

    @BindView(R.id.sub_toolbar)
    View searchBox;

    @BindView(R.id.toolbar_x)
    SearchToolbar searchToolbar;

    @BindView(R.id.share_list)
    RecyclerView shareListView;

    public ShareScreen(Activity activity, View view, int mode) {
        this.closeSubject = PublishSubject.create();
        this.activity = activity;
        this.mode = mode;
        // Must run before initViews, which reads the bound fields.
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14967, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14967, new Class[0], Void.TYPE);
            return;
        }
        this.rootView.setNavigationBarBackgroundColor(-16777216);
        this.searchToolbar.setVisibility(View.VISIBLE);
        if (this.closeButton == null) {
            this.extraStub.setLayoutResource(R.layout.dialog_share_toolbar);
            FrameLayout customView = (FrameLayout) this.extraStub.inflate();
            // The cast assumes that the inflated frame sits inside a Toolbar; any other parent
            // yields different layout params and a ClassCastException.
            Toolbar.LayoutParams lp = (Toolbar.LayoutParams) customView.getLayoutParams();
            // The width is the screen width minus 10 dp on each side. For example, at 1080 px wide
            // with 10 dp equal to 30 px, the toolbar gets 1080 - 60 = 1020 px.
            lp.width = ScreenConstants.screenWidth - (DensityUtils.dpToPx(this.activity, 10.0f) * 2);
            lp.height = this.activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            lp.gravity = Gravity.CENTER;
            // The params are edited in place, so the parent is asked to lay out again for the new
            // size to take effect.
            customView.getParent().requestLayout();
            this.closeButton = (ImageView) customView.findViewById(R.id.close);
            // Taps go through onCloseClicked to closeSubject.
            this.closeButton.setOnClickListener(this::onCloseClicked);
        }
        // Vertical and not reversed, so items run from top to bottom.
        this.shareListView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        this.adapter = new ShareAdapter(this.activity, this.mode);
        this.shareListView.setAdapter(this.adapter);
        this.maskView.setVisibility(View.GONE);
        this.searchBox.setVisibility(View.GONE);
    }

    final void onCloseClicked(View v) {
        // A PublishSubject passes the value only to current subscribers, so taps made before
        // anyone subscribes are lost.
        this.closeSubject.onNext(null);
    }

    public void showItems(List<AppInfo> apps) {
        if (PatchProxy.isSupport(new Object[]{apps}, this, patchRedirect, false, 14968, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apps}, this, patchRedirect, false, 14968, new Class[]{List.class}, Void.TYPE);
        } else {
            this.adapter.setApps(apps);
        }
    }

    public void appendRecipients(List<StreamItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, 14969, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, 14969, new Class[]{List.class}, Void.TYPE);
        } else {
            this.adapter.setStreams(list);
        }
    }

    public void clearRecipients(List<StreamItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, 14970, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, 14970, new Class[]{List.class}, Void.TYPE);
        } else {
            this.adapter.setStreams(new ArrayList<>(1));
        }
    }

    /**
     * Each getter returns one of the adapter's stream fields as is, so the getters are usable only
     * after initViews has created the adapter.
     */
    public Observable<Pair<ComponentName, Integer>> getShareTargetClicks() {
        return this.adapter.appClicks;
    }

    /**
     * Returns the adapter's createClicks stream; taps on this screen's own close button are sent
     * to closeSubject instead.
     */
    public Observable<Void> getCloseClicks() {
        return this.adapter.createClicks;
    }

    public Observable<MediaItem> getSelectedItems() {
        return this.adapter.sessionClicks;
    }

    public Observable<StreamItem> getSelectedRecipient() {
        return this.adapter.streamClicks;
    }

    public Observable<Void> getDeleteClicks() {
        return this.adapter.moreClicks;
    }
}
