/*
 * Builds a row of item views from an Android Menu. Extra items overflow into a popup, and each
 * group of mutually exclusive items shares one slot. inflateViewsByMenu rebuilds everything from
 * menu: items with a positive group id are collected into Group objects keyed by that id, and each
 * visible item gets a view whose id is its group id or else its item id. With more than five such
 * views, the fifth slot becomes a "more" item that opens a QuickPopWindow holding the rest. A
 * click on a group's view reports the group's current item. checkOneInGroup changes which item a
 * group shows and refreshes that slot's icon and title. The outer vertical layout holds only the
 * row, while the popup layout is the window's content.
 */
package cn.lorriren.presentation.ui.widgets.bottom;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorriren.standard.ui.widget.QuickPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import androidx.appcompat.widget.PopupMenu;

import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import app.util3.Logger2;
import app.res2.Color2;
import app.res2.DrawableIds;
import app.res2.Menu2;
import app.res.color.StyleIds;
import app.res.color.ResStyleable;
import app.res2.ViewIds;
import app.anim.AnimatedProperty;
import app.anim.AnimatorBuilder;
import app.anim.AnimatorEndListener;
import app.res.color.util.DisplayUtils;

public class BottomMenu extends LinearLayout {
    public static final int MAX_ITEM_SIZE = 5;
    public static final String TAG = "BottomMenu";
    public LinearLayout bottomMenuLayout;
    public Context mContext;
    /**
     * Keyed by menu group id, which is also the view id of the group's slot, so a clicked view's
     * id finds its group.
     */
    public Map<Integer, Group> groupMap = new HashMap();
    public List<View> menuItemView = new LinkedList();
    public Menu menu;
    /**
     * First item of the menu_more resource, shown in the fifth slot on overflow. The popup opens
     * only if this item's generated view id equals ViewIds.more.
     */
    public MenuItem moreMenuItem;
    public LinearLayout popupMenuLayout;
    public OnMenuItemClickListener onMenuItemClickListener;
    public QuickPopWindow quickPopWindow = null;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem menuItem);
    }

    public BottomMenu(Context context) {
        this(context, null);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        // The PopupMenu instances serve only as sources of empty Menu objects for the MenuInflater
        // to fill. No anchor view is given.
        this.menu = new PopupMenu(context, null).getMenu();
        Menu moreMenu = new PopupMenu(context, null).getMenu();
        getMenuInflater().inflate(Menu2.menu_more, moreMenu);
        this.moreMenuItem = moreMenu.getItem(0);
        this.bottomMenuLayout = new LinearLayout(context);
        this.popupMenuLayout = new LinearLayout(context);
        this.popupMenuLayout.setOrientation(LinearLayout.VERTICAL);
        this.popupMenuLayout.setBackgroundResource(DrawableIds.bg_white_top_radius);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResStyleable.BottomMenu);
        // Menu resource taken from the layout attribute. 0 means none, so the bar starts empty
        // until inflate(int) is called.
        int menuResId = ta.getResourceId(ResStyleable.BottomMenu_menu, 0);
        if (menuResId > 0) {
            getMenuInflater().inflate(menuResId, this.menu);
        }
        ta.recycle();
        addView(this.bottomMenuLayout);
        inflateViewsByMenu();
    }

    /**
     * Does nothing for items without a group or when Group.checkOne reports no change. Both
     * layouts are refreshed because the slot may sit in the row or in the popup, and the layout
     * lacking it passes null, which onGroupChanged logs.
     */
    public void checkOneInGroup(MenuItem clickedItem) {
        Group group = this.groupMap.get(clickedItem.getGroupId());
        if (group != null && group.checkOne(clickedItem)) {
            onGroupChanged(clickedItem, (ItemView) this.bottomMenuLayout.findViewById(group.id));
            onGroupChanged(clickedItem, (ItemView) this.popupMenuLayout.findViewById(group.id));
        }
    }

    public MenuItem findMenuItemById(int id) {
        Menu currentMenu = this.menu;
        if (currentMenu != null) {
            return currentMenu.findItem(id);
        }
        return null;
    }

    public Group findGroupByGroupId(Integer groupId) {
        return this.groupMap.get(groupId);
    }

    public void hideAnimItChildren() {
        // Only the inner layout fades. The whole menu then turns invisible but keeps its
        // layout space.
        AnimatorBuilder builder = AnimatorBuilder.of(this.bottomMenuLayout, 1.0f, 0.0f);
        builder.endListener = new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BottomMenu.this.setVisibility(View.INVISIBLE);
            }
        };
        builder.start();
    }

    /**
     * Dismisses the popup first so it does not stay open over a bar that fades away. After the 300
     * ms fade the view becomes INVISIBLE, which keeps its layout space.
     */
    public void hideWithAnim() {
        hidePopMenu();
        AnimatorBuilder builder = new AnimatorBuilder();
        builder.target = this;
        builder.addProperty(AnimatedProperty.ALPHA, 1.0f, 0.0f);
        builder.interpolator = new AccelerateDecelerateInterpolator();
        builder.duration = 300;
        builder.endListener = new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BottomMenu.this.setVisibility(View.INVISIBLE);
            }
        };
        builder.start();
    }

    public void inflate(int menuRes) {
        // The menu is cleared before inflating so items from an earlier resource are not merged
        // in. The views are then rebuilt from the new menu.
        this.menu.clear();
        getMenuInflater().inflate(menuRes, this.menu);
        inflateViewsByMenu();
    }

    /**
     * An empty menu returns before reset, so views and groups from a previous build stay in place.
     */
    public void inflateViewsByMenu() {
        if (this.menu == null) {
            throw new IllegalStateException("menu is null, please invoke inflate(@MenuRes int menuRes) first.");
        } else if (this.menu.size() > 0) {
            reset();
            List<MenuItem> menuItemList = getItems();
            ArrayList<MenuItem> buildViewItemList = new ArrayList<>();
            for (int i = 0; i < menuItemList.size(); i++) {
                MenuItem menuItem = menuItemList.get(i);
                if (menuItem.getGroupId() > 0) {
                    Group group = this.groupMap.get(menuItem.getGroupId());
                    if (group == null) {
                        group = new Group();
                        this.groupMap.put(menuItem.getGroupId(), group);
                    }
                    group.put(menuItem);
                }
                if (menuItem.isVisible() && this.bottomMenuLayout.findViewById(generateViewId(menuItem)) == null) {
                    buildViewItemList.add(menuItem);
                }
            }
            int size = buildViewItemList.size();
            // Example: seven visible items give size 7. Items at indexes 4, 5 and 6 become
            // horizontal rows in the popup, and the row holds indexes 0 to 3 plus the more item.
            // Exactly five items all stay in the row with no more item.
            boolean isMoreView = size > 5;
            if (isMoreView) {
                for (MenuItem popupItem : buildViewItemList.subList(4, size)) {
                    this.popupMenuLayout.addView(buildItemView(popupItem, 0));
                }
                // The popup window is created once and reused. Later builds only refill its
                // content layout.
                if (this.quickPopWindow == null) {
                    this.quickPopWindow = new QuickPopWindow.Builder(getContext()).windowMode(0).contentView(this.popupMenuLayout).animationStyle(StyleIds.bottom_popup_window_anim_style).build();
                }
            }
            for (int i2 = 0; i2 < size; i2++) {
                if (!isMoreView || i2 != 4) {
                    this.bottomMenuLayout.addView(buildItemView(buildViewItemList.get(i2), 1));
                } else {
                    this.bottomMenuLayout.addView(buildItemView(this.moreMenuItem, 1));
                    // Stops after the more item because the remaining items already live in the
                    // popup.
                    return;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An open popup is dismissed before the configuration change is handled.
        if (this.quickPopWindow != null) {
            hidePopMenu();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, this stops ancestors from taking over the gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        this.onMenuItemClickListener = l;
    }

    /**
     * Counterpart of hideAnimItChildren: fades the inner row back in and makes the whole view
     * visible again.
     */
    public void showAnimItChildren() {
        AnimatorBuilder.of(this.bottomMenuLayout, 0.0f, 1.0f).start();
        setVisibility(View.VISIBLE);
    }

    public void showWithAnim() {
        AnimatorBuilder builder = new AnimatorBuilder();
        builder.target = this;
        builder.addProperty(AnimatedProperty.ALPHA, 0.0f, 1.0f);
        builder.interpolator = new AccelerateDecelerateInterpolator();
        builder.duration = 300;
        builder.start();
        setVisibility(View.VISIBLE);
    }

    /**
     * Every item of a group maps to the same view id, the group id, so one slot stands for the
     * whole group. Example: an item in group 3 gets view id 3 whatever its own item id is.
     */
    private int generateViewId(MenuItem menuItem) {
        return menuItem.getGroupId() > 0 ? menuItem.getGroupId() : menuItem.getItemId();
    }

    /**
     * layoutType 1 builds a vertical cell for the row, and any other value builds a horizontal row
     * for the popup. The layout params set here replace the ones the item view set in initView,
     * giving each cell a 60 dp height and an equal weight.
     */
    public View buildItemView(final MenuItem menuItem, int layoutType) {
        ItemView itemView;
        if (layoutType == 1) {
            itemView = new VerticalItemView(this.mContext);
        } else {
            itemView = new HorizontalItemView(this.mContext);
        }
        itemView.setIcon(menuItem.getIcon());
        itemView.setTitle(menuItem.getTitle());
        itemView.setId(generateViewId(menuItem));
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(this.mContext, 60.0f), 1.0f));
        itemView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The item captured at build time. For a group slot it is replaced at click time
                // by the group's curItem, since checkOneInGroup may have switched it.
                MenuItem item = menuItem;
                if (v.getId() == ViewIds.more) {
                    BottomMenu.this.showPopMenu();
                    return;
                }
                Group group = BottomMenu.this.groupMap.get(v.getId());
                if (group != null) {
                    item = group.curItem;
                }
                // The listener is called and the popup closed only when a listener is set and
                // handleGroupedItemClick allows the click. A group whose current item is not
                // checkable swallows it.
                if (BottomMenu.this.onMenuItemClickListener != null && BottomMenu.this.handleGroupedItemClick(v)) {
                    BottomMenu.this.onMenuItemClickListener.onMenuItemClick(item);
                    BottomMenu.this.hidePopMenu();
                }
            }
        });
        return itemView;
    }

    /**
     * Returns the menu's items in order, dropping the two space-entry items when the
     * HIDE_SPACE_ENTRY setting is on. Those items stay in the menu, so findMenuItemById still
     * returns them.
     */
    private List<MenuItem> getItems() {
        ArrayList<MenuItem> menuItemList = new ArrayList<>();
        for (int i = 0; i < this.menu.size(); i++) {
            MenuItem menuItem = this.menu.getItem(i);
            if (!SettingsStore.getInstance().settings.getBoolean(SettingKey.HIDE_SPACE_ENTRY) || (menuItem.getItemId() != ViewIds.add_to_my_space && menuItem.getItemId() != ViewIds.add_to_space)) {
                menuItemList.add(menuItem);
            }
        }
        return menuItemList;
    }

    /**
     * Ungrouped views always pass. A grouped view passes only when its current item is checkable,
     * and then its icon and title are refreshed from that item without changing which item is
     * current.
     */
    private boolean handleGroupedItemClick(View view) {
        Group group = this.groupMap.get(view.getId());
        if (group == null) {
            return true;
        }
        if (!group.isCheckable()) {
            return false;
        }
        onGroupChanged(group.curItem, (ItemView) view);
        return true;
    }

    private void hidePopMenu() {
        QuickPopWindow popWindow = this.quickPopWindow;
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    /**
     * Skips the update and logs when the item has no group or the view was not found in the layout
     * searched.
     */
    private void onGroupChanged(MenuItem checkableItem, ItemView itemView) {
        if (this.groupMap.get(checkableItem.getGroupId()) == null) {
            Logger2.errorMsg(TAG, "menu item: " + checkableItem + " has no group");
        } else if (itemView == null) {
            Logger2.errorMsg(TAG, "item view is null");
        } else {
            itemView.setIcon(checkableItem.getIcon());
            itemView.setTitle(checkableItem.getTitle());
        }
    }

    private void reset() {
        this.bottomMenuLayout.removeAllViews();
        this.popupMenuLayout.removeAllViews();
        this.groupMap.clear();
        this.menuItemView.clear();
    }

    private void showPopMenu() {
        QuickPopWindow popWindow = this.quickPopWindow;
        if (popWindow != null) {
            popWindow.showViewTop(this, -getHeight());
        }
    }

    /**
     * A new inflater bound to mContext is created on each call.
     */
    public MenuInflater getMenuInflater() {
        return new MenuInflater(this.mContext);
    }

    /**
     * The constructor calls initView, and initView must create icon and title before setIcon or
     * setTitle is used.
     */
    public abstract static class ItemView extends LinearLayout {
        public ImageView icon;
        public TextView title;

        public abstract void initView();

        public ItemView(Context context) {
            this(context, null);
        }

        public ItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView();
        }

        public void setIcon(Drawable drawable) {
            this.icon.setImageDrawable(drawable);
        }

        public void setTitle(int titleRes) {
            this.title.setText(titleRes);
        }

        public void setTitle(CharSequence text) {
            this.title.setText(text);
        }
    }

    /**
     * Popup row: a 24 dp icon followed by a 16 sp title in the primary text color, 10 dp to its
     * right, centered vertically.
     */
    public class HorizontalItemView extends ItemView {
        public HorizontalItemView(Context context) {
            this(context, null);
        }

        public HorizontalItemView(Context context, AttributeSet attrs) {
            this(context, attrs, -1);
        }

        public HorizontalItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public void initView() {
            LinearLayout.LayoutParams thisLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(BottomMenu.this.mContext, 60.0f));
            setOrientation(LinearLayout.HORIZONTAL);
            setLayoutParams(thisLp);
            this.icon = new ImageView(BottomMenu.this.mContext);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(BottomMenu.this.mContext, 24.0f), DisplayUtils.dpToPx(BottomMenu.this.mContext, 24.0f));
            this.icon.setLayoutParams(iconLp);
            this.title = new TextView(BottomMenu.this.mContext);
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLp.leftMargin = DisplayUtils.dpToPx(getContext(), 10.0f);
            this.title.setLayoutParams(textLp);
            this.title.setTextColor(getResources().getColor(Color2.textColorPrimary));
            this.title.setTextSize(16.0f);
            setGravity(Gravity.CENTER_VERTICAL);
            addView(this.icon);
            addView(this.title);
        }
    }

    public class VerticalItemView extends ItemView {
        public VerticalItemView(Context context) {
            super(context);
        }

        public VerticalItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public VerticalItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public void initView() {
            LinearLayout.LayoutParams thisLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(BottomMenu.this.mContext, 80.0f), DisplayUtils.dpToPx(BottomMenu.this.mContext, 60.0f));
            setOrientation(LinearLayout.VERTICAL);
            setLayoutParams(thisLp);
            this.icon = new ImageView(BottomMenu.this.mContext);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(BottomMenu.this.mContext, 24.0f), DisplayUtils.dpToPx(BottomMenu.this.mContext, 24.0f));
            this.icon.setLayoutParams(iconLp);
            this.title = new TextView(BottomMenu.this.mContext);
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLp.topMargin = 4;
            this.title.setLayoutParams(textLp);
            this.title.setTextColor(getResources().getColor(Color2.textColorSecondary2));
            this.title.setTextSize(12.0f);
            this.title.setMaxLines(1);
            setGravity(Gravity.CENTER);
            addView(this.icon);
            addView(this.title);
        }
    }

    /**
     * Items sharing one positive group id. At most one of them may be visible, and curItem holds
     * the visible one. id equals the group id and the slot's view id.
     */
    public class Group {
        public MenuItem curItem;
        public int id;
        public List<MenuItem> items;

        /**
         * Recounts visible items after each add and throws once a second one is found. The
         * exception propagates out of inflateViewsByMenu and, from there, out of the constructor
         * or inflate. Example: A visible, B hidden, then adding a visible C throws.
         */
        public void put(MenuItem item) {
            if (this.items == null) {
                this.items = new ArrayList();
            }
            int cnt = 0;
            this.id = item.getGroupId();
            this.items.add(item);
            for (MenuItem value : this.items) {
                if (value.isVisible()) {
                    int next = cnt + 1;
                    this.curItem = value;
                    cnt = next;
                }
                if (cnt > 1) {
                    throw new IllegalStateException("only 1 visible item in a group is valid");
                }
            }
        }

        /**
         * Makes the given item visible and hides every other item, matching by item id. It returns
         * true only when the item was hidden and was not curItem, so picking an already visible
         * item changes nothing on screen.
         */
        public boolean checkOne(MenuItem menuItem) {
            boolean changed = false;
            if (this.items == null) {
                return false;
            }
            if (!menuItem.isVisible()) {
                menuItem.setVisible(true);
                if (this.curItem != menuItem) {
                    changed = true;
                    this.curItem = menuItem;
                }
            }
            for (MenuItem value : this.items) {
                if (value.getItemId() != menuItem.getItemId()) {
                    value.setVisible(false);
                }
            }
            return changed;
        }

        /**
         * Inverts every item's visibility, and curItem ends as the last item that became visible.
         * It runs only when the group has at least two items and one of them is visible and
         * checkable.
         */
        public void toggleVisibility() {
            if (this.items == null) {
                return;
            }
            if (!checkToggleAble()) {
                return;
            }
            for (MenuItem value : this.items) {
                value.setVisible(!value.isVisible());
                if (value.isVisible()) {
                    this.curItem = value;
                }
            }
        }

        /**
         * Judged on the current item alone. A group with no visible item has no curItem and is not
         * checkable.
         */
        public boolean isCheckable() {
            MenuItem menuItem = this.curItem;
            return menuItem != null && menuItem.isCheckable();
        }

        private boolean checkToggleAble() {
            if (this.items.size() < 2) {
                return false;
            }
            for (MenuItem value : this.items) {
                if (value.isVisible() && value.isCheckable()) {
                    return true;
                }
            }
            return false;
        }
    }
}
