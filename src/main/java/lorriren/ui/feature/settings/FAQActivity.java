/*
 * Shows a web page chosen by the launching intent. onCreate sets the layout, binds views, sets up
 * the toolbar, then loads the intent's data URI with headers from HttpCallFactory. The navigation
 * icon closes the screen, and the feedback button opens FeedbackAPI's feedback screen.
 */
package lorriren.ui.feature.settings;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import lorriren.R;
import lorriren.HttpCallFactory;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;
import lorriren.util.BaseActivity;

import solid.util.Logger;

public class FAQActivity extends BaseActivity {

    @Bind(R.id.webview)
    ExWebView webView;

    @Bind(R.id.toolbar)
    ExToolbar toolbar;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; the toolbar calls below would otherwise hit null fields.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.setting_feedback_title);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);

        toolbar.setNavigationOnClickListener(this::closeActivity);

        Uri uri = getIntent().getData();
        // Without a data URI there is nothing to load, so the activity logs and finishes instead.
        if (uri == null) {
            Logger.error("FAQActivity", "uri is null");
            finish();
        }else {
            String url = uri.toString();
            webView.loadUrl(url, HttpCallFactory.getInstance().getHeaders(this));
        }
    }

    private void closeActivity(View v) {
        finish();
    }

    @OnClick(R.id.feedback_btn)
    void clickButton() {
        FeedbackAPI.openFeedbackActivity(this);
    }

}
