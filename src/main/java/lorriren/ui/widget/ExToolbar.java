/*
 * A Toolbar that tints its navigation icon, menu icons and overflow icon with one icon color,
 * colors the text of icon-less menu items with a separate text color, and opens its own ActionMenu
 * popup from the overflow button. Colors are read once at construction from attributes or
 * resources; the setters recolor what already exists. The overflow button only gets the custom
 * popup after inflateMenu, which finds the button through the overflow drawable's callback.
 * getMenu hands out a proxy around the real menu so items added by a String title get the text
 * color once their views exist. Window insets become horizontal padding only.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.core.internal.view.SupportMenu;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import com.bilibili.magicasakura.widgets.TintToolbar;

import lorriren.ActionMenu;
import lorriren.ColorUtils3;
import lorriren.common.util.DensityUtils;
import lorriren.presentation.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

public class ExToolbar extends TintToolbar {
    private int tintColor;
    /**
     * Applied to the navigation icon, to each menu item that has an icon, and as the overflow
     * icon's tint list.
     */
    private int iconColor;
    /**
     * Used for the TextViews of menu items without icons; at init it always comes from
     * textColorOnPrimary, never from layout attributes.
     */
    private int textMenuColor;
    private OnMenuItemClickListener menuItemClickListener;
    private OnOverflowButtonClickListener overflowClickListener;
    /**
     * When non-null it becomes the dismiss listener of each overflow popup that is created.
     */
    private ActionMenu.DismissListener popupListener;

    public ExToolbar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ExToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ExToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        // Every navigation icon passes through the tint with the current iconColor, which lets
        // setIconColor retint by passing the current icon back in.
        super.setNavigationIcon(DensityUtils.tintDrawable(iconColor, icon));
    }

    @Override
    public void inflateMenu(int resId) {
        super.inflateMenu(resId);
        // The real menu from super is used, not the proxy from getMenu, because showOverflowPopup
        // later casts it to MenuBuilder.
        final Menu menu = super.getMenu();

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                item.setIcon(DensityUtils.tintDrawable(iconColor, icon));
            } else {
                // Icon-less items are looked up in the toolbar by the item's id; nothing is
                // recolored unless that lookup returns a TextView.
                View findViewById = findViewById(item.getItemId());
                if (findViewById instanceof TextView) {
                    ((TextView) findViewById).setTextColor(textMenuColor);
                }
            }
        }

        Drawable overflowIcon = getOverflowIcon();
        if (overflowIcon != null) {
            // setTintList exists only from API 21, so on older releases the overflow icon keeps
            // its own color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                overflowIcon.setTintList(ColorStateList.valueOf(iconColor));
            }
            // The view holding the overflow drawable is taken as the overflow button; replacing
            // its click listeners sends taps to the custom popup instead of the built-in overflow
            // behaviour.
            final View callback = (View) overflowIcon.getCallback();
            if (callback != null) {
                callback.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOverflowClick(menu, callback, v);
                    }
                });
                callback.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long press opens the same popup and always consumes the event.
                        return onOverflowLongClick(menu, callback, v);
                    }
                });
            }
        }
    }

    /** Has the menu's views show the items' current state again. */
    public void refreshMenu() {
        ((MenuBuilder) super.getMenu()).onItemsChanged(true);
    }

    final void onOverflowClick(Menu menu, View parent, View actionView) {
        notifyOverflowClick(menu, parent);
    }

    final boolean onOverflowLongClick(Menu menu, View parent, View actionView) {
        notifyOverflowClick(menu, parent);
        return true;
    }

    @Override
    public Menu getMenu() {
        final Menu baseMenu = super.getMenu();

        // A new proxy is built on every call and implements only SupportMenu, so callers cannot
        // cast it to MenuBuilder; every call is forwarded to baseMenu.
        final Menu extended = (Menu) Proxy.newProxyInstance(
                SupportMenu.class.getClassLoader(),
                new Class<?>[]{SupportMenu.class},
                new InvocationHandler() {

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Object ret;
                        // Only the single-argument add called with a String is intercepted; add
                        // with a resource id or the four-argument form passes straight through
                        // without recoloring.
                        if ("add".equals(method.getName())
                                && args != null && args.length == 1
                                && args[0] instanceof String) {
                            final MenuItemImpl menuItem = (MenuItemImpl) method.invoke(baseMenu, args);
                            ret = menuItem;
                            // Deferred with post so the toolbar has a chance to create the item's
                            // view before it is searched for; if the view still does not exist the
                            // color is simply not applied.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    applyTextColor(menuItem);
                                }
                            });
                        } else {
                            ret = method.invoke(baseMenu, args);
                        }
                        return ret;
                    }

                    final void applyTextColor(MenuItemImpl menuItem) {
                        TextView textView = findMenuItemView(ExToolbar.this, menuItem);
                        if (textView != null) {
                            textView.setTextColor(textMenuColor);
                        }
                    }
                }
        );

        return extended;
    }

    /**
     * Depth-first search from the given view, returning the first ActionMenuItemView whose item
     * data is the same object as menuItem, or null if none matches, such as when the item sits in
     * the overflow.
     */
    private TextView findMenuItemView(View view, MenuItemImpl menuItem) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                TextView target = findMenuItemView(viewGroup.getChildAt(i), menuItem);
                if (target != null) {
                    return target;
                }
            }
            // A ViewGroup answers only through its children; the ActionMenuItemView check below is
            // reached for non-group views.
            return null;
        }

        if (view instanceof ActionMenuItemView) {
            ActionMenuItemView menuItemView = ((ActionMenuItemView) view);
            if (menuItemView.getItemData() == menuItem) {
                return (TextView) view;
            }
        }

        return null;
    }

    private void notifyOverflowClick(Menu menu, View parent) {
        if (overflowClickListener != null) {
            // The listener is told first, even when the popup then shows nothing.
            overflowClickListener.onOverflowButtonClick();
        }

        showOverflowPopup(menu, parent);
    }

    private void showOverflowPopup(Menu menu, View parent) {
        MenuBuilder menuBuilder = (MenuBuilder) menu;
        // Every visible item is listed, whether or not the toolbar already shows it as an action;
        // with no visible items no popup is created.
        ArrayList<MenuItemImpl> visibleItems = menuBuilder.getVisibleItems();
        if (visibleItems.size() > 0) {
            ActionMenu actionMenu = new ActionMenu(getContext(), parent);
            actionMenu.bind(menuBuilder, visibleItems);
            actionMenu.setPopupMenuListener(new ActionMenu.ActionPopupMenuListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    boolean handled = false;
                    // The popup holds copies of the items, so the toolbar's own item is invoked;
                    // invoke also dispatches the click to the toolbar listener through the menu's callback.
                    MenuItemImpl item = (MenuItemImpl) menuBuilder.findItem(menuItem.getItemId());
                    if (item.invoke()) {
                        handled = true;
                    }

                    return handled;
                }
            });

            if (popupListener != null) {
                actionMenu.setDismissListener(popupListener);
            }

            actionMenu.show();
        }
    }

    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        super.setOnMenuItemClickListener(listener);
        // The listener is also kept here. Clicks in the custom popup reach it through the toolbar's
        // own dispatch.
        menuItemClickListener = listener;
    }

    public void setTintColor(int tintColor) {
        if (this.tintColor != tintColor) {
            this.tintColor = tintColor;
        }
    }

    public void setIconColor(int iconColor) {
        if (this.iconColor != iconColor) {
            this.iconColor = iconColor;
            // Re-setting the current navigation icon sends it through the tinting override with
            // the new color.
            setNavigationIcon(getNavigationIcon());
            // This is the proxy from getMenu, so the loop reads and updates the real items through
            // forwarded calls.
            Menu menu = getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Drawable icon = item.getIcon();
                if (icon != null) {
                    item.setIcon(DensityUtils.tintDrawable(this.iconColor, icon));
                }
            }
        }
    }

    public void setTextMenuColor(int textMenuColor) {
        if (this.textMenuColor != textMenuColor) {
            this.textMenuColor = textMenuColor;
            Menu menu = getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                // Same id-based lookup as in inflateMenu, so only views that the lookup returns as
                // TextViews change color.
                View findViewById = findViewById(item.getItemId());
                if (findViewById instanceof TextView) {
                    ((TextView) findViewById).setTextColor(this.textMenuColor);
                }
            }
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            // Without attributes the colors fall back to the same resources used as defaults
            // below.
            tintColor = getResources().getColor(R.color.font_grey);
            iconColor = getResources().getColor(R.color.colorToolbarIcon);
            textMenuColor = ColorUtils3.getColor(getContext(), R.color.textColorOnPrimary);
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExToolbar);
            // Each attribute falls back to its resource color when absent from the layout or
            // style.
            tintColor = a.getColor(R.styleable.ExToolbar_tintColor, getResources().getColor(R.color.font_grey));
            iconColor = a.getColor(R.styleable.ExToolbar_iconColor, getResources().getColor(R.color.colorToolbarIcon));
            textMenuColor = ColorUtils3.getColor(getContext(), R.color.textColorOnPrimary);
            // The TypedArray is returned to the pool once both colors have been read.
            a.recycle();
        }
    }

    public void setOnOverFlowButtonClickListener(OnOverflowButtonClickListener listener) {
        this.overflowClickListener = listener;
    }

    public static interface OnOverflowButtonClickListener {
        public void onOverflowButtonClick();
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(final WindowInsets insets) {
        // Only the left and right system window insets are kept as padding; top and bottom padding
        // are set to zero, replacing whatever padding was there, before the insets continue to
        // super.
        setPadding(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);
        return super.dispatchApplyWindowInsets(insets);
    }

    public void setBoldTitle(String title) {
        if (title == null) {
            // A null title clears the title instead of throwing.
            setTitle("");
            return;
        }
        final int titleLength = title.length();
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder(title);
        StyleSpan emStyleSpan = new StyleSpan(Typeface.BOLD);
        // One bold span covers the whole string, e.g. "Home" gets a span from 0 to 4; exclusive
        // bounds keep it from growing if the text is edited at either end.
        titleBuilder.setSpan(emStyleSpan, 0, titleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(titleBuilder);
    }

    public void setBoldTitle(int resId) {
        // The resource is resolved to a String first, so the bold span is applied the same way as
        // for a literal title.
        setBoldTitle(getContext().getString(resId));
    }

}
