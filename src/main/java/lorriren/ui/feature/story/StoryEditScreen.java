/*
 * Wraps the editor layout. ButterKnife binds the toolbar, web preview and horizontal theme list,
 * and each button click becomes an event on a PublishSubject that StoryEditActivity subscribes to.
 * A listener on the web view tracks page errors, scales the page to fit above the toolbar and
 * emits loadedSubject after an error-free load. TemplateAdapter holds a copy of the themes and the
 * selected position, and a tapped item emits its theme id on themeSubject.
 */
package lorriren.ui.feature.story;

import android.graphics.Bitmap;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.data.StoryTheme;
import lorriren.presentation.ServiceLocator;
import lorriren.ImageLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.ExWebView;
import lorriren.util.analytics.Analytics;
import solid.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryEditScreen extends BaseScreen {
    @BindView(R.id.edit_toolbar)
    public View editToolbar;
    @BindView(R.id.webview)
    public ExWebView webView;
    @BindView(R.id.tmpl_list)
    public RecyclerView list;

    /**
     * Void subjects carry only the fact of a click, so onNext(null) is used; field initializers
     * run before the constructor body, so the subjects exist as soon as the screen is built.
     */
    public rx.subjects.PublishSubject<Void> saveSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> cancelSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> mediasSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> titleSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> bgmSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<String> themeSubject = rx.subjects.PublishSubject.create();
    /**
     * Emits after each page finish that had no error since the last page start.
     */
    public rx.subjects.PublishSubject<Void> loadedSubject = rx.subjects.PublishSubject.create();

    public Handler handler = new Handler();

    public TemplateAdapter templateAdapter;

    public StoryEditScreen(View view) {
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(layoutManager);
        templateAdapter = new TemplateAdapter();
        list.setAdapter(templateAdapter);

        webView.setExWebViewListener(new ExWebView.WebViewListener() {
            // Reset at each page start and set by onReceivedError, so onPageFinished can tell a
            // failed load apart.
            boolean hasError = false;

            @Override public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                hasError = false;
                webView.setVisibility(View.VISIBLE);
                Analytics.onStoryPreviewStarted();

                // 32 dp converted to pixels and rounded; at density 2 this is (int) 64.5 = 64.
                final int halfLayoutHeight = (int) (32 * view.getResources().getDisplayMetrics().density + 0.5f);
                ViewUtils.afterLayout(webView, (layoutView, oldLeft, oldTop) -> scaleWebView(halfLayoutHeight, layoutView, oldLeft, oldTop));
            }

            void scaleWebView(int halfLayoutHeight, View view, int oldLeft, int oldTop) {
                scaleWebView(halfLayoutHeight);
            }

            // shrink the preview so it stays above the edit toolbar
            private void scaleWebView(int halfLayoutHeight) {
                // Pivots at the horizontal centre and at halfLayoutHeight from the top. A view
                // height of 1000 px, a toolbar of 200 px and a half height of 64 px give a scale
                // of (1000 - 200 - 64) / 1000 = 0.736.
                webView.setPivotX(webView.getMeasuredWidth() >> 1);
                webView.setPivotY(halfLayoutHeight);
                float scale = (float) (webView.getMeasuredHeight() - editToolbar.getMeasuredHeight() - halfLayoutHeight) / webView.getMeasuredHeight();
                webView.setScaleX(scale);
                webView.setScaleY(scale);
            }

            @Override public void onPageFinished(WebView view, String s) {
                if (!hasError) {
                    webView.setVisibility(View.VISIBLE);
                    Analytics.onStoryPreviewLoaded();
                    loadedSubject.onNext(null);
                }
            }

            // Hides the preview and reports both failure and the end of loading, while
            // loadedSubject stays silent.
            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.setVisibility(View.GONE);
                Analytics.onStoryPreviewFailed();
                Analytics.onStoryPreviewLoaded();
                hasError = true;
            }
        });

        // Without the EnableStoryHardwareAcceleration config flag the preview draws in a software
        // layer.
        if (!((AppModel) ServiceLocator.getInstance().get("app_model"))
            .getBoolean(AppModel.ConfigKeys.EnableStoryHardwareAcceleration)) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @OnClick(R.id.btn_save)
    public void onBtnSaveClick() {
        saveSubject.onNext(null);
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClick() {
        cancelSubject.onNext(null);
    }

    @OnClick(R.id.medias)
    public void onMediasClick() {
        mediasSubject.onNext(null);
    }

    @OnClick(R.id.bgm)
    public void onBgmClick() {
        bgmSubject.onNext(null);
    }

    @OnClick(R.id.title)
    public void onTitleClick() {
        titleSubject.onNext(null);
    }

    @Override
    public void onResume() {
        // Calls JavaScript functions of the preview page so its music resumes and pauses with the
        // activity.
        webView.loadUrl("javascript:startPlayMusic()");
    }

    @Override
    public void onPause() {
        webView.loadUrl("javascript:pausePlayMusic()");
    }

    /**
     * setThemes copies the given themes into its own list, so later changes to the caller's list
     * do not reach the adapter.
     */
    public class TemplateAdapter extends RecyclerView.a_2<TemplateAdapter.TemplateViewHolder> {
        private List<StoryTheme> themes = new ArrayList<>();
        /**
         * Starts at 0, so the first theme is highlighted until setSelected or a tap changes it.
         */
        private int selectedPosition = 0;

        public void setThemes(List<StoryTheme> themes) {
            this.themes.clear();
            this.themes.addAll(themes);
            c();
        }

        public void setSelected(int i) {
            selectedPosition = i;
            c();
        }

        @Override
        public TemplateViewHolder a(ViewGroup viewGroup, int viewType) {
            return new TemplateViewHolder(viewGroup);
        }

        @Override
        public void a(TemplateViewHolder holder, int index) {
            holder.bind(themes.get(index));
        }

        @Override
        public int a() {
            return themes.size();
        }

        public class TemplateViewHolder extends BaseViewHolder {
            @BindView(R.id.tmpl_icon)
            public ImageView tmplIcon;
            @BindView(R.id.tmpl_name)
            public TextView tmplName;
            @BindView(R.id.tmpl_selected)
            public View tmplSelected;

            public TemplateViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_tmpl);
                ButterKnife.bind(this, a);
                a.setOnClickListener(v -> onItemClick(v));
            }

            /**
             * Returns early when e() is negative. Otherwise it keeps the previous selection,
             * stores the new one, passes both positions to c and emits the chosen theme's id,
             * which StoryEditActivity routes to selectTheme.
             */
            void onItemClick(View v) {
                if (e() < 0) {
                    return;
                }
                int s = selectedPosition;
                selectedPosition = e();
                TemplateAdapter.this.c(s);
                TemplateAdapter.this.c(e());

                themeSubject.onNext(themes.get(e()).id);
            }

            /**
             * The item whose e() equals selectedPosition shows the marker and color2 text; others
             * hide it and use font3. RecyclerView reuses holders, so both branches must reset
             * visibility and colour.
             */
            public void bind(StoryTheme theme) {
                tmplName.setText(theme.title);
                ImageLoader.load(a.getContext(), theme.coverURL, ImageLoader.defaultOptions().b(R.drawable.ic_launcher), tmplIcon);
                if (e() == selectedPosition) {
                    tmplSelected.setVisibility(View.VISIBLE);
                    tmplName.setTextColor(tmplName.getResources().getColor(R.color.color2));
                } else {
                    tmplSelected.setVisibility(View.GONE);
                    tmplName.setTextColor(tmplName.getResources().getColor(R.color.font3));
                }
            }
        }
    }
}
