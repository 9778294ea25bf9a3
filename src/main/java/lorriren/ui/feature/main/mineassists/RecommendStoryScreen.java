/*
 * Wraps the toolbar and web view of the recommend-story layout and turns menu and back-button
 * clicks into PublishSubject events that the activity subscribes to. It switches the web view to
 * software rendering when the app config turns off story hardware acceleration. It also loads a
 * saved story's page by its remote id.
 */
package lorriren.ui.feature.main.mineassists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.presentation.ServiceLocator;
import lorriren.HttpCallFactory;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;

public class RecommendStoryScreen extends BaseScreen {

    @BindView(R.id.toolbar) public ExToolbar toolbar;
    @BindView(R.id.webview) public ExWebView webView;

    public rx.subjects.PublishSubject<Void> editClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> saveClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> backClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> deleteClicks = rx.subjects.PublishSubject.create();

    @SuppressLint("SetJavaScriptEnabled")
    public RecommendStoryScreen(RecommendStoryActivity activity) {
        // Looks views up in the activity's decor view, so the activity must call setContentView
        // before building this screen.
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        toolbar.setMenu(R.menu.recommend_story);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
        if (!appModel.getBoolean(AppModel.ConfigKeys.EnableStoryHardwareAcceleration)) {
            // Without the EnableStoryHardwareAcceleration config flag, the web view falls back to
            // a software layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Declared after the constructor, but as an instance initializer it is still assigned before
     * the constructor body runs.
     */
    public rx.subjects.PublishSubject<Void> shareClicks = rx.subjects.PublishSubject.create();

    //events

    boolean onMenuItemClick(MenuItem item) {
        // Each known item emits null on its subject; other ids emit nothing, and returning false
        // leaves the click unconsumed.
        switch (item.getItemId()) {
            case R.id.action_edit: {
                RecommendStoryScreen.this.editClicks.onNext(null);
            }
            break;
            case R.id.action_save: {
                RecommendStoryScreen.this.saveClicks.onNext(null);
            }
            break;
            case R.id.action_delete: {
                RecommendStoryScreen.this.deleteClicks.onNext(null);
            }
            break;
            case R.id.action_share: {
                RecommendStoryScreen.this.shareClicks.onNext(null);
            }
            break;
        }
        return false;
    }

    void onNavigationClick(View v) {
        RecommendStoryScreen.this.backClicks.onNext(null);
    }

    // actions

    public void loadStory(Context context, long remoteId) {
        // The remote id goes into the story page path, and the page is loaded with the same HTTP
        // headers as the preview.
        webView.loadUrl("https://web.storyapp.example/stories/" + remoteId + "?epcallback=instantShare",
                        HttpCallFactory.getInstance().getHeaders(context));
    }
}
