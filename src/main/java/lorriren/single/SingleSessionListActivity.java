/*
 * Activity with a titled toolbar that hosts the stream list fragment supplied by the StreamService
 * found through ServiceLocator. The fragment is added to the R.id.fragment container only on a
 * fresh start.
 */
package lorriren.single;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ServiceLocator;
import lorriren.presentation.module.service.StreamService;
import lorriren.presentation.ui.BaseToolbarActivity;
import lorriren.sharedalbum.R;

public class SingleSessionListActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void onCreate(Bundle bundle) {
        // If a runtime patch is registered for this method, the call is dispatched to it and the
        // normal body below is skipped.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeRedirect, false, 7973, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeRedirect, false, 7973, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_single_session_list);
        setToolbar(true, "\u5206\u4eab\u548c\u63a5\u6536\u7684\u7167\u7247");
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, so adding it again would stack a duplicate.
        if (bundle == null) {
            Fragment streamListFragment = ServiceLocator.get(StreamService.class).getStreamListFragment();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.add(R.id.fragment, streamListFragment);
            beginTransaction.commit();
        }
    }
}
