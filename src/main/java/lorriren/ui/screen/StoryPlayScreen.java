/*
 * Shows a story in a WebView under a toolbar and reports the user's actions through four
 * PublishSubjects. The subjects cover edit, delete, share and back. A WebViewClient switches
 * between the progress bar, the page and the error text as loading starts, fails or finishes. It
 * also logs load start, end and error to AnalyticKit. Every link the page tries to open is passed
 * to SchemaKit, which decides whether the WebView should still load it. startMusic and pauseMusic
 * call script functions in the loaded page, so they only have an effect once that page has loaded
 * and defines those functions.
 */
package lorriren.ui.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.ui.Screen;
import lorriren.ui.widget.ExToolbar;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.schema.SchemaKit;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class StoryPlayScreen extends Screen {

    @Bind(R.id.toolbar)
    public ExToolbar toolbar;

    @Bind(R.id.webview)
    public WebView webView;

    @Bind(R.id.progress)
    public ProgressBar progress;

    @Bind(R.id.error)
    public TextView error;

    /**
     * The subjects carry no data; onNext(null) is only a signal. Observers subscribed after a
     * click do not receive it.
     */
    public PublishSubject<Void> shareClickEvent = PublishSubject.create();
    public PublishSubject<Void> deleteClickEvent = PublishSubject.create();
    public PublishSubject<Void> editClickEvent = PublishSubject.create();
    public PublishSubject<Void> cancelClickEvent = PublishSubject.create();

    @SuppressLint("SetJavaScriptEnabled")
    public StoryPlayScreen(View view) {
        ButterKnife.bind(this, view);

        // The menu has to be inflated before items exist to be clicked. Ids that are not matched
        // below are ignored.
        toolbar.inflateMenu(R.menu.story_play);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_edit:
                        editClickEvent.onNext(null);
                        break;
                    case R.id.action_delete:
                        deleteClickEvent.onNext(null);
                        break;
                    case R.id.action_share:
                        shareClickEvent.onNext(null);
                        break;
                }
                // Returning false reports the click as unhandled, so other menu handlers may still
                // run.
                return false;
            }
        });
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not close anything here; whatever observes cancelClickEvent decides
                // what to do.
                cancelClickEvent.onNext(null);
            }
        });

        // Script must be on, both for the story page and for the javascript: calls in startMusic
        // and pauseMusic.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUserAgentString(App.getInstance().getUserAgent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets the page start audio without a user tap. This is what allows startMusic to play
            // on demand. The setting exists only from API 17, hence the version check.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The flag is set so that the onPageFinished that follows a failed load does not
                // hide the error text again. onPageStarted clears it for the next load.
                loadFailed = true;
                progress.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                AnalyticKit.storyPlayError();
                // Load end is logged here too, so a failed load still pairs its start with an end
                // event.
                AnalyticKit.storyPlayLoadEnd();
            }

            // Keeps the error view shown when the page finishes after a failed load
            boolean loadFailed = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadFailed = false;
                progress.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                AnalyticKit.storyPlayLoadStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // For a failed load, storyPlayLoadEnd was already logged in onReceivedError. This
                // check stops it from being logged twice.
                if (!loadFailed) {
                    progress.setVisibility(View.GONE);
                    error.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                    AnalyticKit.storyPlayLoadEnd();
                }
            }


            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Context context = view.getContext();

                SchemaKit schemaKit = (SchemaKit) App.getInstance().getBean("schema_kit");
                // Returning true stops the WebView from loading the URL itself. Returning false
                // lets it navigate as usual.
                return schemaKit.action(context, url);
            }
        });

    }

    public void startMusic() {
        // A javascript: URL runs the script in the current page rather than navigating away.
        webView.loadUrl("javascript:startPlayMusic()");
    }

    public void pauseMusic() {
        webView.loadUrl("javascript:pausePlayMusic()");
    }
}
