/*
 * Drives a story page. It binds views from the activity's window, passes the recommend_story menu
 * to the toolbar, and turns toolbar, navigation and share taps into PublishSubject streams for the
 * caller. A web view listener switches between the progress, error and content views as pages
 * load. bindShareAction can only run after the constructor, because it reads the toolbar's menu.
 */
package lorriren.ui.screen;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.subjects.PublishSubject;

import lorriren.R;
import lorriren.activity.RecommendStoryActivity;
import lorriren.model.data.Story;
import lorriren.ui.BaseScreen;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;

public class RecommendStoryScreen extends BaseScreen {

    @Bind(R.id.webview)
    public ExWebView webView;
    @Bind(R.id.progress)
    public ProgressBar progress;
    @Bind(R.id.error)
    public TextView error;

    @Bind(R.id.toolbar)
    public ExToolbar toolbar;

    public PublishSubject<Void> editClicks = PublishSubject.create();
    public PublishSubject<Void> saveClicks = PublishSubject.create();
    public PublishSubject<Void> navigationClicks = PublishSubject.create();
    public PublishSubject<Void> deleteClicks = PublishSubject.create();
    public PublishSubject<Story> shareClicks = PublishSubject.create();

    @SuppressLint("SetJavaScriptEnabled")
    public RecommendStoryScreen(RecommendStoryActivity activity) {
        ButterKnife.bind(this, activity.getWindow().getDecorView());

        toolbar.a(R.menu.recommend_story);
        toolbar.setOnMenuItemClickListener(new Toolbar.c_2() {
            @Override
            public boolean a(MenuItem item) {
                // Only the edit, save and delete ids go to subjects; any other id, including the
                // item that bindShareAction handles, falls through with nothing sent.
                switch (item.getItemId()) {
                    case R.id.action_edit:
                        editClicks.a((Void) null);
                        break;
                    case R.id.action_save:
                        saveClicks.a((Void) null);
                        break;
                    case R.id.action_delete:
                        deleteClicks.a((Void) null);
                        break;
                }
                return false;
            }
        });
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationClicks.a((Void) null);
            }
        });

        webView.setExWebViewListener(new ExWebView.ExWebViewListener() {
            // hasError belongs to this one listener and persists between callbacks, tying an error
            // to the page load that produced it.
            boolean hasError = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new load clears the previous error and shows the spinner alongside the web
                // view.
                hasError = false;
                progress.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // If an error arrived after the last start, finish leaves the error view in place;
                // for example, start, then error, then finish ends with only the error text
                // visible.
                if (!hasError) {
                    progress.setVisibility(View.GONE);
                    error.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progress.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                hasError = true;
            }
        });
    }

    public void bindShareAction(final Story story) {
        // getItem(1) takes the second item in menu order, so the menu must hold at least two
        // items.
        MenuItem item = toolbar.getMenu().getItem(1);
        Log.d("RecommendStoryScreen", "title: " + item.getTitle());
        item.setIcon(R.drawable.share_details);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                shareClicks.a(story);
                // Returning true from the item's own listener consumes the click, so the
                // toolbar-wide listener does not also run for it.
                return true;
            }
        });
    }
}
