/*
 * Wraps an inflated story editing layout. It binds views, sets up a horizontal template list and
 * configures a WebView that previews the story. Button clicks, template picks and page load
 * completion are published on RxJava subjects, and other code subscribes to these to act. The
 * WebViewClient switches between progress, error and page views. It shares a hasError flag between
 * its callbacks so that a finish event after a failure keeps the error shown. When each page
 * starts loading, the preview is scaled down so the whole page fits above the edit toolbar. Music
 * control runs JavaScript in the loaded page.
 */
package lorriren.ui.screen;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import lorriren.App;
import lorriren.model.data.StoryTheme;
import lorriren.ui.Screen;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.schema.SchemaKit;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class StoryEditScreen extends Screen {
    @Bind(R.id.webview) public WebView webView;
    @Bind(R.id.tmpl_list) public RecyclerView list;
    @Bind(R.id.progress) public ProgressBar progress;
    @Bind(R.id.error) public TextView error;
    @Bind(R.id.edit_toolbar) public View editToolbar;

    /**
     * These subjects carry no value, so they emit null purely as a signal. A subscriber only sees
     * clicks made after it subscribes.
     */
    public PublishSubject<Void> saveClick = PublishSubject.create();
    public PublishSubject<Void> cancelClick = PublishSubject.create();
    public PublishSubject<Void> mediasClick = PublishSubject.create();
    public PublishSubject<Void> titleClick = PublishSubject.create();

    public PublishSubject<Void> bgmClick = PublishSubject.create();
    /**
     * Emits the id of the template the user tapped in the list.
     */
    public PublishSubject<String> tmplSelect = PublishSubject.create();
    /**
     * Fires only after a page finishes loading without an error.
     */
    public PublishSubject<Void> pageFinishedEvent = PublishSubject.create();
    public Handler handler = new Handler();
    public TemplateAdapter adapter;

    public StoryEditScreen(View root) {
        // Binding must come first because every later step dereferences the bound fields list and
        // webView.
        ButterKnife.bind(this, root);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(layoutManager);
        adapter = new TemplateAdapter(this);
        list.setAdapter(adapter);

        // JavaScript must be enabled, or the playMusic and pauseMusic calls below have no effect.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setUserAgentString(App.getInstance().getUserAgent());

        // setMediaPlaybackRequiresUserGesture needs API 17 or later. Turning the gesture
        // requirement off lets the page start audio without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setWebViewClient(new WebViewClient() {
            // This flag is set by onReceivedError and cleared by onPageStarted. It stops
            // onPageFinished from hiding the error view, because a failed load still reaches
            // onPageFinished.
            boolean hasError = false;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progress.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                AnalyticKit.storyPreviewError();

                // The load-end event is also recorded here because onPageFinished skips it after
                // an error.
                AnalyticKit.storyPlayLoadEnd();
                hasError = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                hasError = false;
                progress.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                AnalyticKit.storyPlayLoadStart();

                // shrink the page from the top center so it fits above the edit toolbar
                webView.setPivotX(webView.getMeasuredWidth() >> 1);
                webView.setPivotY(0);
                // The page shrinks by the toolbar's share of the height. For example, a 1000 px
                // WebView over a 200 px toolbar gives a scale of 800/1000 = 0.8. With the pivot at
                // the top, the page then ends 200 px above the WebView's bottom edge.
                float scale = ((float) (webView.getMeasuredHeight() - editToolbar.getMeasuredHeight())) / webView.getMeasuredHeight();
                webView.setScaleX(scale);
                webView.setScaleY(scale);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!hasError) {
                    progress.setVisibility(View.GONE);
                    error.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    AnalyticKit.storyPlayLoadEnd();
                    pageFinishedEvent.onNext(null);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is first offered to the schema_kit bean. If action returns true, the
                // WebView does not load the URL itself; if it returns false, the WebView loads it
                // normally.
                SchemaKit schemaKit = (SchemaKit) App.getInstance().getBean("schema_kit");
                return schemaKit.action(view.getContext(), url);
            }
        });
    }


    @OnClick(R.id.btn_save) public void onBtnSaveClick() {
        saveClick.onNext(null);
    }
    @OnClick(R.id.btn_cancel) public void onBtnCancelClick() {
        cancelClick.onNext(null);
    }
    @OnClick(R.id.medias) public void onMediasClick() {
        mediasClick.onNext(null);
    }
    @OnClick(R.id.bgm) public void onBgmClick() {
        bgmClick.onNext(null);
    }
    @OnClick(R.id.title) public void onTitleClick() {titleClick.onNext(null);}

    public void playMusic() {
        // Calls a function defined by the loaded story page. It does nothing useful until a page
        // with that function has loaded.
        webView.loadUrl("javascript:startPlayMusic()");
    }
    public void pauseMusic() {
        webView.loadUrl("javascript:pausePlayMusic()");
    }

    /**
     * Holds its own copy of the themes and the index of the selected one. The screen reference
     * lets rows publish picks through tmplSelect.
     */
    public static class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
        List<StoryTheme> templates = new ArrayList<>();
        final StoryEditScreen screen;
        /**
         * The first item counts as selected by default, even before any templates have been added.
         */
        int selected = 0;

        public TemplateAdapter(StoryEditScreen screen) {
            this.screen = screen;
        }

        public void setTemplates(List<StoryTheme> templates) {
            // The given list is copied into the adapter's own list, so later changes to the
            // caller's list do not affect the adapter.
            this.templates.clear();
            this.templates.addAll(templates);
            this.notifyDataSetChanged();
        }

        public void addTemplates(List<StoryTheme> templates) {
            this.templates.addAll(templates);
            this.notifyDataSetChanged();
        }

        /**
         * Unlike a tap, this does not emit tmplSelect. It redraws every row instead of only the
         * old and new selections.
         */
        public void select(int position) {
            selected = position;
            this.notifyDataSetChanged();
        }

        public StoryTheme getSelected() {
            // This throws when the list is empty or the selected index is out of range.
            return templates.get(selected);
        }

        @Override public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateViewHolder(this, parent);
        }

        @Override public void onBindViewHolder(TemplateViewHolder holder, int position) {
            holder.update(templates.get(position));
        }

        @Override public int getItemCount() {
            return templates.size();
        }

        public static class TemplateViewHolder extends AbsLayoutIdRecyclerViewHolder {
            final TemplateAdapter adapter;
            @Bind(R.id.tmpl_icon) public ImageView tmplIcon;
            @Bind(R.id.tmpl_name) public TextView tmplName;
            @Bind(R.id.tmpl_selected) public View tmplSelected;

            public TemplateViewHolder(final TemplateAdapter adapter, ViewGroup parent) {
                super(parent, R.layout.item_tmpl);
                this.adapter = adapter;
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // A tap can land while the row is being removed or rebound and has no
                        // adapter position; such taps are ignored.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        int oldSelected = adapter.selected;
                        adapter.selected = position;
                        // Only the previous and the new rows are redrawn, so each row's marker is
                        // updated by update(). Tapping the row that is already selected redraws it
                        // twice and still emits its id.
                        adapter.notifyItemChanged(oldSelected);
                        adapter.notifyItemChanged(position);
                        adapter.screen.tmplSelect.onNext(adapter.templates.get(position).id);
                    }
                });
            }

            public void update(StoryTheme tmpl) {
                tmplName.setText(tmpl.title);
                Picasso.with(itemView.getContext()).load(tmpl.coverURL).placeholder(R.drawable.ic_launcher).into(tmplIcon);
                // Uses the holder's current adapter position instead of the bound item, so the
                // marker follows the selected index.
                if (getAdapterPosition() == adapter.selected) {
                    tmplSelected.setVisibility(View.VISIBLE);
                } else {
                    tmplSelected.setVisibility(View.GONE);
                }
            }
        }
    }

}
