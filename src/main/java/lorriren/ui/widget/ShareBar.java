/*
 * Draws a row of action buttons from a menu resource, plus an optional promotion link whose
 * content comes from shared services. The static tables map menu item ids to 1 and act as filters.
 * showActions inflates the whole menu into a private Menu, then makes a button only for items
 * whose id has a nonzero entry, or for every item when no table is given. Each button takes its
 * item's id so setItemVisible can find it later, and its clicks reach the listener only while
 * setActionsEnabled has left the row enabled. onFinishInflate sets up binding and the Menu, and it
 * must run before any showActions call.
 */
package lorriren.ui.widget;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import androidx.annotation.MenuRes;
import androidx.appcompat.widget.PopupMenu;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.PromotionEvent;
import lorriren.presentation.ServiceLocator;
import lorriren.util.schema.SchemaKit;
import lorriren.ui.bean.PromotionModel;
import lorriren.util.analytics.Analytics2;

public class ShareBar extends LinearLayout {
    /**
     * Flag tables for showActions, one per screen context. An id present with value 1 shows that
     * item, and an absent id reads as 0 and hides it.
     */
    public static final SparseIntArray photoActions = new SparseIntArray();
    public static final SparseIntArray streamOwnerActions = new SparseIntArray();
    public static final SparseIntArray sharedStreamActions = new SparseIntArray();
    public static final SparseIntArray streamMemberActions = new SparseIntArray();
    public static final SparseIntArray privateActions = new SparseIntArray();
    public static final SparseIntArray albumActions = new SparseIntArray();
    public static final SparseIntArray fileActions = new SparseIntArray();
    public static final SparseIntArray trashActions = new SparseIntArray();
    public static final SparseIntArray defaultActions = new SparseIntArray();

    static {
        fillDefaultActions(defaultActions);

        photoActions.put(R.id.action_delete, 1);
        photoActions.put(R.id.action_add_or_new_stream, 1);
        photoActions.put(R.id.action_share, 1);
        photoActions.put(R.id.action_download_media, 1);
        photoActions.put(R.id.action_more, 1);

        streamOwnerActions.put(R.id.action_delete_or_remove, 1);
        streamOwnerActions.put(R.id.action_add_or_new_stream, 1);
        streamOwnerActions.put(R.id.action_share, 1);
        streamOwnerActions.put(R.id.action_download_media, 1);
        streamOwnerActions.put(R.id.action_more, 1);

        sharedStreamActions.put(R.id.action_delete, 1);
        sharedStreamActions.put(R.id.action_add_or_new_stream, 1);
        sharedStreamActions.put(R.id.action_share, 1);
        sharedStreamActions.put(R.id.action_more, 1);

        streamMemberActions.put(R.id.action_remove_media_from_stream, 1);
        streamMemberActions.put(R.id.action_add_or_new_stream, 1);
        streamMemberActions.put(R.id.action_share, 1);
        streamMemberActions.put(R.id.action_download_media, 1);
        streamMemberActions.put(R.id.action_save_to_lib, 1);

        privateActions.put(R.id.action_delete, 1);
        privateActions.put(R.id.action_share, 1);
        privateActions.put(R.id.action_decrypt, 1);
        privateActions.put(R.id.action_more, 1);
        privateActions.put(R.id.action_move_to, 1);

        albumActions.put(R.id.action_delete, 1);
        albumActions.put(R.id.action_add_or_new_stream, 1);
        albumActions.put(R.id.action_share, 1);
        albumActions.put(R.id.action_more, 1);

        fileActions.put(R.id.action_delete, 1);
        fileActions.put(R.id.action_add_or_new_stream, 1);
        fileActions.put(R.id.action_share, 1);
        fileActions.put(R.id.action_more, 1);

        // Trash shows only recover and permanent delete, without the usual share or more items.
        trashActions.put(R.id.action_recover, 1);
        trashActions.put(R.id.action_delete_permanently, 1);
    }

    /**
     * Puts delete, add-or-new-stream, share, download and more, the same five entries that
     * photoActions gets inline.
     */
    private static void fillDefaultActions(SparseIntArray defaultActions) {
        defaultActions.put(R.id.action_delete, 1);
        defaultActions.put(R.id.action_add_or_new_stream, 1);
        defaultActions.put(R.id.action_share, 1);
        defaultActions.put(R.id.action_download_media, 1);
        defaultActions.put(R.id.action_more, 1);
    }

    @BindView(R.id.inner_share_layout)
    LinearLayout innerLayout;
    @BindView(R.id.promotion_bar)
    TextView promotionText;
    @BindView(R.id.promotion_bar_divider)
    View promotionDivider;

    /**
     * A scratch Menu that only holds items inflated from a menu resource. It is never shown, and
     * it stays null until onFinishInflate runs.
     */
    private Menu menu;
    private Toolbar.OnMenuItemClickListener menuItemClickListener;

    public ShareBar(Context context) {
        super(context);
    }

    public ShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // A PopupMenu with no anchor is built only to get an empty Menu for MenuInflater to fill.
        menu = new PopupMenu(getContext(), null).getMenu();
    }

    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /**
     * Filters the media_actions menu by flags, such as photoActions.
     */
    public void showActions(SparseIntArray flags) {
        showActions(R.menu.media_actions, flags);
    }

    /** Shows every item of the menu as a button. */
    public void inflateMenu(@MenuRes int menuRes) {
        showActions(menuRes, null);
    }

    /**
     * Rebuilds the row on each call: both menu and innerLayout are cleared first, so no button
     * from the previous call remains. For example, with trashActions only recover and
     * delete-permanently get buttons; the first has a left margin of 0 and the second gets
     * share_btn_interval.
     */
    private void showActions(@MenuRes int menuRes, SparseIntArray flags) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        MenuInflater menuInflater = new MenuInflater(getContext());
        menu.clear();
        menuInflater.inflate(menuRes, menu);
        innerLayout.removeAllViews();
        boolean first = true;
        for (int i = 0; i < menu.size(); i += 1) {
            MenuItem item = menu.getItem(i);
            // SparseIntArray.get returns 0 for an absent id, so any id missing from flags is
            // skipped.
            if (flags == null || flags.get(item.getItemId()) != 0) {
                View btnView = inflater.inflate(R.layout.item_share_btn, innerLayout, false);
                ImageView icon = (ImageView) btnView.findViewById(R.id.share_icon);
                TextView text = (TextView) btnView.findViewById(R.id.share_text);
                icon.setImageDrawable(item.getIcon());
                text.setText(item.getTitle());

                // Only buttons after the first get
                // the share_btn_interval gap, so the row starts flush.
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (!first) {
                    lParams.leftMargin = getContext().getResources().
                            getDimensionPixelOffset(R.dimen.share_btn_interval);
                } else {
                    lParams.leftMargin = 0;
                }
                innerLayout.addView(btnView, lParams);
                first = false;
                // The button takes the menu item id so that setItemVisible can find it with
                // findViewById.
                btnView.setId(item.getItemId());
                // The lambda captures this loop's item, so each button reports its own MenuItem.
                btnView.setOnClickListener(v -> onShareItemClick(item, v));
            }
        }
    }

    /** Shows or hides the button of that menu item, where the bar has one. */
    public void setItemVisible(int itemId, boolean visible) {
        // Finds the button by the id set in showActions. An id not shown in the current row gives
        // null and is ignored.
        View button = innerLayout.findViewById(itemId);
        if (button != null) {
            button.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    void onShareItemClick(MenuItem item, View view) {
        if (menuItemClickListener != null && innerLayout.isEnabled()) {
            menuItemClickListener.onMenuItemClick(item);
        }
    }

    /**
     * Enables the row only when at least one item is selected; 0 or a negative count disables it,
     * and onShareItemClick then drops clicks. Disabling the row does not change the buttons' own
     * enabled state.
     */
    public void setActionsEnabled(int selectedCount) {
        if (selectedCount > 0) {
            innerLayout.setEnabled(true);
        } else {
            innerLayout.setEnabled(false);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback can run before ButterKnife has bound the fields in onFinishInflate, so it
        // returns until both views exist.
        if (promotionText == null || promotionDivider == null) {
            return;
        }

        if (visibility == View.VISIBLE) {
            // Both services are looked up by name and may be absent; if either is missing, the
            // promotion stays hidden.
            final PromotionModel model = (PromotionModel) ServiceLocator.getInstance().optService("promotion_model");
            final SchemaKit schemeHandler = (SchemaKit) ServiceLocator.getInstance().optService("schema_kit");
            if (model == null || schemeHandler == null) {
                promotionText.setVisibility(GONE);
                promotionDivider.setVisibility(GONE);
            } else {
                final Pair<PromotionEvent, PromotionEvent.Placement>
                        data = model.findPromotion(PromotionEvent.Area.SHARE_BAR);
                // A promotion without an action has nothing to show or open, so it is hidden just
                // like a missing one.
                if (data == null || data.second.action == null) {
                    promotionText.setVisibility(GONE);
                    promotionDivider.setVisibility(GONE);
                } else {
                    promotionText.setText(data.second.action.actionName);
                    promotionText.setOnClickListener(v -> {
                        Analytics2.logPromotion("click", data.first.eventId, "sharebar", data.second.action.actionName);
                        schemeHandler.action(v.getContext(), data.second.action.actionUrl);
                    });
                    promotionText.setVisibility(VISIBLE);
                    promotionDivider.setVisibility(VISIBLE);
                    // A show event is logged each time the bar becomes visible with a promotion,
                    // together with the placement's displayedTimes.
                    Analytics2.logPromotion("show", data.first.eventId, "sharebar", data.second.displayedTimes);
                }
            }
        } else {
            // Any state other than visible hides the promotion, so it is looked up again the next
            // time the bar is shown.
            promotionText.setVisibility(GONE);
            promotionDivider.setVisibility(GONE);
        }
    }
}
