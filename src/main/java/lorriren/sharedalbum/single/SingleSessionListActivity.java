/*
 * Hosts a screen whose list content is a fragment obtained from the StreamService found through
 * ServiceLocator2. The activity itself only supplies the layout, a toolbar with a fixed title, and
 * the R.id.fragment container that the fragment is placed in.
 */
package lorriren.sharedalbum.single;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ServiceLocator2;
import lorriren.presentation.module.service.StreamService;
import lorriren.presentation.ui.BaseActivity;
import lorriren.sharedalbum.R;

public class SingleSessionListActivity extends BaseActivity {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override public void onCreate(Bundle savedInstanceState) {
    // When a patch is registered for this method, the call is handed to it and the normal body
    // below is skipped. The same guard opens most methods in these files.
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8983, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8983, new Class[]{Bundle.class}, Void.TYPE);
      return;
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_single_session_list);
    setToolbar(true, "分享和接收的照片");
    StreamService streamService = ServiceLocator2.get(StreamService.class);
    // The fragment is added only on a fresh start. After recreation, the fragment manager restores
    // the earlier fragment itself, so adding it again would put a second copy into R.id.fragment.
    if (savedInstanceState == null) {
      Fragment streamListFragment = streamService.getStreamListFragment();
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction transaction = fm.beginTransaction();
      transaction.add(R.id.fragment, streamListFragment);
      transaction.commit();
    }
  }
}
