package lorriren;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import java.util.List;

/**
 * The pop-up menu the older screens open from a button: a {@link PopupMenu} at the anchor view that can
 * also show the items of another menu (a toolbar's overflow) and report a click or its dismissal.
 */
public class ActionMenu extends PopupMenu {

    /** Takes a click on one of the menu's items; true when it was handled. */
    public interface ActionPopupMenuListener {
        boolean onMenuItemClick(MenuItem item);
    }

    /** Told when the menu closes. */
    public interface DismissListener {
        void onDismiss(ActionMenu menu);
    }

    /** Gives the items that an item's sub-menu shows when the menu opens. */
    public interface SubMenuProvider {
        Menu getSubMenu(MenuItem item);
    }

    private final Context context;
    private final View anchor;
    private SubMenuProvider subMenuProvider;
    private DismissListener dismissListener;

    public ActionMenu(Context context, View anchor) {
        super(context, anchor);
        this.context = context;
        this.anchor = anchor;
    }

    /** Shows the menu moved by x and y pixels from the anchor; a click reaches the same listener. */
    public void showWithOffset(int x, int y) {
        fillSubMenus();
        MenuPopupHelper helper = new MenuPopupHelper(context, (MenuBuilder) getMenu(), anchor);
        helper.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            }
        });
        helper.show(x, y);
    }

    /** Shows these items of another menu, with their ids, titles, icons and states. */
    public void bind(Menu source, List<? extends MenuItem> items) {
        Menu menu = getMenu();
        menu.clear();
        for (MenuItem item : items) {
            menu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle())
                    .setIcon(item.getIcon())
                    .setEnabled(item.isEnabled())
                    .setCheckable(item.isCheckable())
                    .setChecked(item.isChecked());
        }
    }

    public void setSubMenuProvider(SubMenuProvider provider) {
        subMenuProvider = provider;
    }

    /** Fills each sub-menu with the provider's visible items first; a click on one reaches this menu's listener. */
    @Override
    public void show() {
        fillSubMenus();
        super.show();
    }

    private void fillSubMenus() {
        Menu menu = getMenu();
        for (int i = 0; subMenuProvider != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                Menu source = subMenuProvider.getSubMenu(item);
                item.getSubMenu().clear();
                for (int j = 0; j < source.size(); j++) {
                    if (source.getItem(j).isVisible()) {
                        item.getSubMenu().add(0, source.getItem(j).getItemId(), j, source.getItem(j).getTitle());
                    }
                }
            }
        }
    }

    public void setPopupMenuListener(ActionPopupMenuListener listener) {
        setOnMenuItemClickListener(listener == null ? null : listener::onMenuItemClick);
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
        setOnDismissListener(listener == null ? null : menu -> listener.onDismiss(this));
    }
}
