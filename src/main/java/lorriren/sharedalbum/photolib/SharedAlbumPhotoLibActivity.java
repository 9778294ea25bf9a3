/*
 * Hosts a shared album's photo library: onCreate reads the stream id from the intent, sets up the
 * toolbar and attaches a library fragment obtained from StreamService, and later menu actions hand
 * that same fragment back to the service. Tapping the toolbar's more action lazily builds an
 * ActionMenu anchored to that action's view; its items either start multi-select editing or switch
 * the view mode, and its view-mode submenu comes from buildViewModeMenu, which reads the
 * fragment's current mosaic layout. The cached menu is dropped on dismissal so the next tap
 * rebuilds it. Most methods first let the Robust PatchProxy run a registered patch in place of
 * their own body.
 */
package lorriren.sharedalbum.photolib;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActionMenu;
import lorriren.Analytics2;
import lorriren.ServiceLocator2;
import lorriren.presentation.module.service.StreamService;
import lorriren.presentation.ui.BaseActivity;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.sharedalbum.R;

public class SharedAlbumPhotoLibActivity extends BaseActivity {
    /**
     * Patch hook read by each PatchProxy check in this class; when a patch supports a method, that
     * method's own body is skipped and the patch's result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment shown in R.id.container and the handle passed to StreamService for editing, mode
     * switching and layout lookup, so it must be set before the more menu is used.
     */
    private Fragment photoLibFragment;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Read from the launching intent's "stream_id" extra, or -1 when absent, and used to build the
     * fragment.
     */
    private long streamId;
    /**
     * Built on the first tap of the more action, reused while it stays open, and reset to null by
     * onMoreMenuDismissed.
     */
    private ActionMenu moreMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch handles this method, none of the setup below runs.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,8666,new Class[]{Bundle.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,8666,new Class[]{Bundle.class},Void.TYPE);
        }else{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_shared_album_photo_lib);

            // Binding has to follow setContentView so the toolbar view exists; it fills the
            // toolbar field that setToolbar and the menu code rely on.
            ButterKnife.bind(this);

            streamId = getIntent().getLongExtra("stream_id", -1);

            setToolbar(true, 0);
            toolbar.inflateMenu(R.menu.photo_lib_more);
            // Runs after streamId is read because a newly created fragment is built from it.
            addPhotoLibFragment();
        }
    }

    /**
     * Adds the fragment unless one was already restored from saved state, which is then reused.
     */
    private void addPhotoLibFragment() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,8667,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,8667,new Class[0],Void.TYPE);
        }else{
            // After recreation the fragment manager has already restored the fragment into the
            // container; adding another would stack a second copy, so the restored one becomes the
            // handle instead.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
            if (restored != null) {
                photoLibFragment = restored;
                return;
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            photoLibFragment = ServiceLocator2.get(StreamService.class).getSharedAlbumPhotoLibFragment(streamId);
            fragmentTransaction.add(R.id.container, photoLibFragment);
            fragmentTransaction.show(photoLibFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu},this,changeQuickRedirect,false,8668,new Class[]{Menu.class},Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{menu},this,changeQuickRedirect,false,8668,new Class[]{Menu.class},Boolean.TYPE);
        }else{
            getMenuInflater().inflate(R.menu.photo_lib_more, menu);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item},this,changeQuickRedirect,false,8669,new Class[]{MenuItem.class},Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item},this,changeQuickRedirect,false,8669,new Class[]{MenuItem.class},Boolean.TYPE);
        }else{
            // Only the more action gets extra handling; every item, this one included, still goes
            // on to the base class.
            if (item.getItemId() == R.id.action_more) {
                Analytics2.logEvent("clickMore");
                showMoreMenu();
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true without changing the menu, so it is always shown as inflated.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    private void showMoreMenu() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,8670,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,8670,new Class[0],Void.TYPE);
        }else{
            // Built once and reused; onMoreMenuDismissed nulls it, so the next tap builds a fresh
            // menu anchored to the current toolbar view.
            if (moreMenu == null) {
                View anchorView = toolbar.findViewById(R.id.action_more);
                moreMenu = new ActionMenu(this, anchorView);
                moreMenu.inflate(R.menu.photo_lib_menu);
                moreMenu.setOnMenuItemClickListener(new ActionMenu.OnMenuItemClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (PatchProxy.isSupport(new Object[]{item},this,changeQuickRedirect,false,8673,new Class[]{MenuItem.class},Boolean.TYPE)){
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{item},this,changeQuickRedirect,false,8673,new Class[]{MenuItem.class},Boolean.TYPE);
                        }else{
                            // Multi-select starts editing on the fragment; any other item asks the
                            // service to switch the fragment's mode.
                            if (item.getItemId() == R.id.action_multi_select) {
                                Analytics2.logEvent("clickSelectMenu", "0");
                                ServiceLocator2.get(StreamService.class).startEditing(photoLibFragment);
                            } else {
                                ServiceLocator2.get(StreamService.class).onMenuSwitchMode(photoLibFragment);
                            }
                            return true;
                        }
                    }
                });
                moreMenu.setSubMenuProvider(new ViewModeMenuListener(this, anchorView));
                moreMenu.setOnDismissListener(new MoreMenuDismissListener(this));
            }
            moreMenu.show();
        }
    }

    /**
     * Inflates the view-mode menu into a PopupMenu anchored like the more menu and shows one of
     * the two switch-mode items, chosen by the fragment's current layout. For example, when the
     * layout is MOSAIC only action_switch_mode is visible, and for any other layout only
     * action_switch_mode2 is. When the service returns null, both items keep their inflated
     * visibility.
     */
    final Menu buildViewModeMenu(View anchorView, MenuItem item) {
        PopupMenu popupMenu = new PopupMenu(this, anchorView);
        popupMenu.inflate(R.menu.album_detail_view_mode);
        Menu menu = popupMenu.getMenu();

        MosaicLayout layout = ServiceLocator2.get(StreamService.class).getLayoutPreset(photoLibFragment);
        if (layout != null) {
            if (layout == MosaicLayout.MOSAIC) {
                menu.findItem(lorriren.presentation.R.id.action_switch_mode).setVisible(true);
                menu.findItem(lorriren.presentation.R.id.action_switch_mode2).setVisible(false);
            } else {
                menu.findItem(lorriren.presentation.R.id.action_switch_mode).setVisible(false);
                menu.findItem(lorriren.presentation.R.id.action_switch_mode2).setVisible(true);
            }
        }
        return menu;
    }

    /**
     * Reached through the dismiss listener; dropping the reference makes showMoreMenu rebuild the
     * menu next time.
     */
    final void onMoreMenuDismissed(ActionMenu actionMenu) {
        moreMenu = null;
    }
}
