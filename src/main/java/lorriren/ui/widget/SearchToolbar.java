/*
 * Toolbar container that inflates R.layout.toolbar_x into itself. Once inflation finishes, it
 * binds its sub_toolbar and toolbar children through ButterKnife and turns off the toolbar's
 * status bar inset.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.tint.SimpleTintToolbar;

public class SearchToolbar extends LinearLayout {
    public static ChangeQuickRedirect redirect;
    @BindView(R.id.sub_toolbar)
    public ShrinkLayout searchToolbar;
    @BindView(R.id.toolbar)
    public SimpleTintToolbar toolbar;

    public SearchToolbar(Context context) {
        this(context, (AttributeSet) null);
    }

    public SearchToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view itself, so the ids bound later are found among its
        // own descendants.
        inflate(context, R.layout.toolbar_x, this);
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.isSupport(new Object[0], this, redirect, false, 16164, new Class[0], Void.TYPE)) {
            super.onFinishInflate();
            ButterKnife.bind(this);
            // Depends on the bind call above; before it runs, toolbar is still null.
            this.toolbar.setInsetStatusBar(false);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, redirect, false, 16164, new Class[0], Void.TYPE);
    }
}
