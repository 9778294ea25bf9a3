/*
 * ARouter service of navigation and account entry points that take a Context. It also has a
 * styling call on an Activity and a view, and a fragment placement that takes a container id and a
 * FragmentManager.
 */
package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface GioneeProxy extends IProvider {
    void gotoProfileSettings(Context context);

    /**
     * gotoCleanDuplicate, gotoRecycler and gotoFreeSpace match PresentationProxy's signatures, so
     * one class can serve both interfaces with a single method each.
     */
    void gotoCleanDuplicate(Context context);

    void gotoRecycler(Context context);

    void showJoinDialog(Context context, int join_phone, String source);

    void applyGioneeStyle(Activity activity, View backLayout);

    void gotoLogin(Context context);

    void gotoBackupDir(Context context, boolean openDir);

    void logout(Context context);

    void gotoFreeSpace(Context context);

    void gotoOEMDevMenu(Context context);

    void providerMineAssistFragment(int containerId, FragmentManager fragmentManager);
}
