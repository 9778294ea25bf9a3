/*
 * Photo grid for a single moment, built on CommonPhotosFragment. onActivityCreated reads the
 * moment id from the "moment_id" argument and continues with the parent setup only when the id is
 * present; otherwise it shows an error toast and clears the child fragments. createPhotosVm then
 * hands that id to a MomentAssetsProvider view model. The download menu item goes through only
 * when every permission in Permissions.permissions is granted.
 */
package app.moment.ui2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import app.analytics2.PageStay;
import app.analytics2.StayTrigger;
import app.asset.query.MosaicContext;
import app.asset.query.SectionType;
import app.moment.holder.CommonPhotosFragment;
import app.photo.viewmodel.PhotosViewModel;
import app.util2.CommonUtils;
import app.util3.Permissions;

import tc.lorriren.R;

public class MomentDetailFragment extends CommonPhotosFragment {
    public String momentId;

    @Override
    public PageStay createSceneConfig() {
        // Stay time is recorded at onDestroy under the page name "moment_photo".
        return new PageStay(StayTrigger.ON_DESTROY, "moment_photo");
    }

    @Override
    public MosaicContext getMosaicContext() {
        return SectionType.moment;
    }

    @Override
    public boolean handleMenuItem(MenuItem menuItem) {
        boolean handled;
        if (menuItem.getItemId() != R.id.download_media) {
            handled = false;
        } else {
            FragmentActivity activity = requireActivity();
            boolean granted;
            try {
                granted = true;
                for (String permission : Permissions.permissions) {
                    // One denied permission is enough to stop the scan.
                    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                        granted = false;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception during the check counts as not granted, which blocks the download.
                granted = false;
            }
            // handled is true only for the download item with a permission missing; the toast is
            // shown and the parent never sees the item. With all permissions granted, the download
            // item falls through to super.handleMenuItem.
            handled = !granted;
            if (handled) {
                CommonUtils.showToast(getContext(), "请开启手机权限进行操作");
            }
        }
        if (handled || super.handleMenuItem(menuItem)) {
            return true;
        }
        return false;
    }

    @Override
    public PhotosViewModel createPhotosVm() {
        // The view model is scoped to this fragment and built through the space store factory. The
        // moment key is set on it each time, from the momentId read in onActivityCreated.
        MomentAssetsProvider momentAssetsProvider = new ViewModelProvider(this, getSpaceStore()).get(MomentAssetsProvider.class);
        momentAssetsProvider.setMomentKey(this.momentId);
        return momentAssetsProvider;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        Bundle arguments = getArguments();
        // Without arguments, the parent's onActivityCreated is skipped entirely.
        if (arguments == null) {
            CommonUtils.showToast(getContext(), "数据错误");
            CommonUtils.clearChildFragments(getChildFragmentManager());
        } else if (TextUtils.isEmpty(this.momentId = arguments.getString("moment_id", ""))) {
            CommonUtils.showToast(getContext(), "数据错误");
            CommonUtils.clearChildFragments(getChildFragmentManager());
        } else {
            super.onActivityCreated(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.grid);
        if (recyclerView != null) {
            // Nested scrolling is turned off on the grid, but only when the layout contains one.
            recyclerView.setNestedScrollingEnabled(false);
        }
        return view;
    }

    @Override
    public void startMultiSelect() {
        super.startMultiSelect();
    }
}
