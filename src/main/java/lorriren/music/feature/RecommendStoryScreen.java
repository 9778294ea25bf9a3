/*
 * Wraps the story screen's toolbar and web view and turns user actions into events. The
 * constructor binds the views from the activity's window, installs the recommend_story menu and a
 * back icon, and turns each menu or navigation click into a null item on one of five
 * PublishSubjects that other code subscribes to. loadStoryUrl builds the story address from the
 * configured reload URL and an id, then loads it with headers from WebRequestHelper.
 */
package lorriren.music.feature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import rx.subjects.PublishSubject;
import lorriren.WebRequestHelper;
import lorriren.model.AppModel;
import lorriren.music.R;
import lorriren.presentation.BuildInfo;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;

public class RecommendStoryScreen extends BaseScreen {
    /**
     * When PatchProxy supports a method through this hook, the call goes to the patch and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect redirectHolder;

    /**
     * Each subject emits null as a bare signal. Only subscribers attached before a click receive
     * it, because a PublishSubject does not replay.
     */
    public PublishSubject<Void> editSubject = PublishSubject.create();
    public PublishSubject<Void> saveSubject = PublishSubject.create();
    public PublishSubject<Void> navigationSubject = PublishSubject.create();
    public PublishSubject<Void> deleteSubject = PublishSubject.create();
    public PublishSubject<Void> shareSubject = PublishSubject.create();

    @BindView(R.id.webview)
    public ExWebView webView;
    @BindView(R.id.toolbar)
    public ExToolbar toolbar;

    @SuppressLint("SetJavaScriptEnabled")
    public RecommendStoryScreen(RecommendStoryActivity activity) {
        // Binding fills webView and toolbar from the decor view. It must run before the toolbar
        // calls below, which would otherwise hit null fields.
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        toolbar.inflateMenu(R.menu.recommend_story);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        toolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // Render in software unless hardware acceleration is enabled for stories
        if (!((AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL)).getBoolean(AppModel.ConfigKeys.EnableStoryHardwareAcceleration)) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Maps a menu id to its subject, and ids that match none emit nothing. Returning false reports
     * the click as not consumed.
     */
    boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_edit) {
            editSubject.onNext(null);
        } else if (menuItem.getItemId() == R.id.action_save) {
            saveSubject.onNext(null);
        } else if (menuItem.getItemId() == R.id.action_share) {
            shareSubject.onNext(null);
        } else if (menuItem.getItemId() == R.id.action_delete) {
            deleteSubject.onNext(null);
        }
        return false;
    }

    void onNavigationClick(View v) {
        navigationSubject.onNext(null);
    }

    public void loadStoryUrl(Context context, long alraRioRid) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(alraRioRid)}, this, redirectHolder, false, 5208, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(alraRioRid)}, this, redirectHolder, false, 5208, new Class[]{Context.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // For id 42 the address is the reload URL with 42 appended and then
        // ?epcallback=instantShare. The same string goes to buildHeaders, so the headers are built
        // for the exact URL being loaded.
        String baseUrl = BuildInfo.URL_RELOAD_STORY.get() + alraRioRid + "?epcallback=instantShare";
        webView.loadUrl(baseUrl, WebRequestHelper.getInstance().buildHeaders(context, baseUrl));
    }
}
