/*
 * Hosts one content fragment, chosen by an integer type in the launch intent and titled by a
 * string extra. start builds that intent; onCreate reads the extras, then reuses a fragment
 * already in the content container or creates and adds one. It keeps typed references to that
 * fragment, which it uses to forward pause and resume when the fragment is a ContentFragment and
 * to show the settings button only when the fragment asks for a menu. Most methods first check
 * PatchProxy and run a dispatched body in place of their own when it applies.
 */
package lorriren.ui.feature.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ServiceLocator2;
import lorriren.presentation.module.service.MusicalStoryService;
import lorriren.presentation.ui.BaseActivity;
import lorriren.presentation.ui.BaseFragment;
import lorriren.presentation.ui.ContentFragment;
import lorriren.ui.feature.face.FaceFragment;
import lorriren.ui.feature.smartalbum.SmartAlbumFragment;

public class DetailActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only when the fragment is a ContentFragment; otherwise it stays null and pause and
     * resume are not forwarded.
     */
    private ContentFragment resumableFragment;
    /**
     * Kept as is when readExtras gets a null intent; a non-null intent with no type extra gives
     * 10000 instead.
     */
    private int type = 20000;
    private String title;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.settings_btn)
    View menu;

    /**
     * Set when the fragment is a BaseFragment; updateMenu and handleMenuClick read it.
     */
    private BaseFragment contentFragment;

    public static void start(Context context, int type, String title) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), title}, null, patchRedirect, true, 11517, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), title}, null, patchRedirect, true, 11517, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            // The platform requires a new task when starting an activity from a non-Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 11518, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 11518, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        readExtras(getIntent());
        // After recreation the fragment manager has already restored the fragment into
        // R.id.content, so a new one is created and added only when none is found, which avoids
        // stacking two fragments.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            // this.type was set by readExtras just above, which is why readExtras must run before
            // this lookup.
            fragment = createFragment(this.type);
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
        // The title is applied on every onCreate, including to a fragment that was restored.
        if (fragment instanceof SmartAlbumFragment) {
            ((SmartAlbumFragment) fragment).setTitle(this.title);
        }
        if (fragment instanceof BaseFragment) {
            this.contentFragment = (BaseFragment) fragment;
        }
        if (fragment instanceof ContentFragment) {
            this.resumableFragment = (ContentFragment) fragment;
        }
        // Runs last because updateMenu depends on contentFragment already being assigned.
        setupToolbar();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11519, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (this.resumableFragment != null) {
            this.resumableFragment.onHostPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11520, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (this.resumableFragment != null) {
            this.resumableFragment.onHostResume();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11521, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }

    public Fragment createFragment(int type) {
        // Passes the choice to createFragmentForType unless the patch dispatch supplies the
        // fragment.
        return PatchProxy.isSupport(new Object[]{new Integer(type)}, this, patchRedirect, false, 11522, new Class[]{Integer.TYPE}, Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, patchRedirect, false, 11522, new Class[]{Integer.TYPE}, Fragment.class) : createFragmentForType(type);
    }

    public Fragment createFragmentForType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, patchRedirect, false, 11523, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, patchRedirect, false, 11523, new Class[]{Integer.TYPE}, Fragment.class);
        }
        // Each known type maps to one fragment: type 12000 gives
        // SmartAlbumFragment.newInstance(2), and 18100 gives newInstance(1, false). Any other
        // value, such as a bad extra, throws and ends onCreate.
        switch (type) {
            case 10000:
                return new FaceFragment();
            case 11000:
                return SmartAlbumFragment.newInstance(4);
            case 12000:
                return SmartAlbumFragment.newInstance(2);
            case 13000:
                return SmartAlbumFragment.newInstance(1);
            case 14000:
                // The story list fragment comes from the service registered with ServiceLocator2
                // and is not built here.
                return ServiceLocator2.get(MusicalStoryService.class).provideStoryListFragment();
            case 18100:
                return SmartAlbumFragment.newInstance(1, false);
            case 20000:
                return SmartAlbumFragment.newInstance(100);
            default:
                throw new IllegalArgumentException("unknown type = " + type);
        }
    }

    public void readExtras(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, 11524, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, 11524, new Class[]{Intent.class}, Void.TYPE);
        } else if (intent != null) {
            this.type = intent.getIntExtra("type", 10000);
            // The title extra may be absent, in which case title is null and is passed on as null
            // to setToolbar and SmartAlbumFragment.setTitle.
            this.title = intent.getStringExtra("title");
        }
    }

    private void setupToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11525, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11525, new Class[0], Void.TYPE);
            return;
        }
        setToolbar(true, this.title);
        updateMenu();
    }

    /**
     * The menu is VISIBLE only when the fragment is attached and hasMenu() is true. Otherwise
     * it is GONE.
     */
    private void updateMenu() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11526, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11526, new Class[0], Void.TYPE);
        } else if (this.contentFragment != null && !this.contentFragment.isAdded()) {
            // Fragment not attached yet; retry once the view has been laid out
            this.menu.post(new PostContentRunnable(this));
        } else if (this.contentFragment != null && this.contentFragment.hasMenu()) {
            // Each visible update sets a new MenuClickListener, replacing any earlier one on the
            // button.
            this.menu.setVisibility(View.VISIBLE);
            this.menu.setOnClickListener(new MenuClickListener(this));
        } else {
            // Also reached for a null contentFragment, since both earlier branches need it
            // non-null.
            this.menu.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the click to the content fragment, which is non-null whenever updateMenu made the
     * button visible.
     */
    final void handleMenuClick(View v) {
        this.contentFragment.onMenuClick(v);
    }

    /**
     * Package-private, so classes in this package can run the menu check again.
     */
    final void refreshMenu() {
        updateMenu();
    }
}
