/*
 * Shows the smart-recommendation screen: onCreate inflates the layout, binds the toolbar through
 * ButterKnife, titles it, and then fills the container with a MineAssistFragment.
 */
package lorriren.ui.feature.main.explore;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.presentation.ui.BaseActivity;
import lorriren.ui.feature.main.mineassists.MineAssistFragment;

/**
 * 智能推荐页面
 */
public class RecommendActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch is registered in patchRedirect for this method, the patched body runs and
        // the original body below is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 12326, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 12326, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        // Binding must follow setContentView, because the toolbar is looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setToolbar(true, R.string.recommendations_section_smartRecommendation_header);

        // replace() removes any fragment restored into the container, so a recreated activity gets
        // a fresh MineAssistFragment. commitNow attaches it before onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new MineAssistFragment())
                .commitNow();
    }

    /**
     * Static hook read by the PatchProxy guard; while it holds no patch, the method's own code
     * runs.
     */
    public static ChangeQuickRedirect patchRedirect;
}
