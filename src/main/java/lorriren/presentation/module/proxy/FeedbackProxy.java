/*
 * ARouter service with a single method that starts a pick screen, taking both a Fragment and an
 * Activity plus a session id.
 */
package lorriren.presentation.module.proxy;

import android.app.Activity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FeedbackProxy extends IProvider {

    void startPickActivityForResult(Fragment fragment, Activity activity, String sessionId1);
}
