/*
 * Does the view lookups and click wiring that ButterKnife needs for StoryPlayScreen. The
 * constructor finds each required view in source, fills the screen's public fields and attaches
 * debounced listeners that call the screen's click handlers. unbind undoes all of it. The three
 * clickable views are kept so their listeners can be detached later.
 */
package lorriren.ui.feature.story;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;

public class StoryPlayScreen_ViewBinding<T extends StoryPlayScreen> implements Unbinder {
    protected T target;

    private View viewActionEdit;
    private View viewActionShare;
    private View viewActionMore;

    /**
     * findRequiredView throws if an id is missing, so the layout must contain all five ids.
     */
    public StoryPlayScreen_ViewBinding(final T target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", ExWebView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
        View view;
        // action_more is both a field and a click target, so one view is cast into
        // target.actionMore and also kept in viewActionMore.
        view = Utils.findRequiredView(source, R.id.action_more, "field 'actionMore' and method 'clickActionMore'");
        target.actionMore = Utils.castView(view, R.id.action_more, "field 'actionMore'", ImageView.class);
        viewActionMore = view;
        // The debouncing listener ignores clicks that arrive in quick succession after one it has
        // just handled, so a rapid double tap opens one menu.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickActionMore(v);
            }
        });
        // action_edit and action_share are bound to methods only, so no screen field is set; the
        // views are kept just for unbind.
        view = Utils.findRequiredView(source, R.id.action_edit, "method 'clickActionEdit'");
        viewActionEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickActionEdit(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_share, "method 'clickActionShare'");
        viewActionShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickActionShare(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webView = null;
        target.toolbar = null;
        target.actionMore = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the unbound screen.
        viewActionMore.setOnClickListener(null);
        viewActionMore = null;
        viewActionEdit.setOnClickListener(null);
        viewActionEdit = null;
        viewActionShare.setOnClickListener(null);
        viewActionShare = null;

        this.target = null;
    }
}
