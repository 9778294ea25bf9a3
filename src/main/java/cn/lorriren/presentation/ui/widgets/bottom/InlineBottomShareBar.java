/*
 * Builds a one-row bar of share targets inside a vertical LinearLayout. Each constructor inflates
 * the bar's layout and prepares a five-column, single-row GridLayout. setup(...) then stores the
 * intent, scene and callback and adds one cell for each icon of the chosen ShareScene. A click on
 * a cell checks that setup supplied an intent and a callback and that the target app is present.
 * It then copies the intent, points it at that icon's share component and passes the resulting
 * IntentResult to the callback as a success or a failure. The bar itself starts no activity.
 */
package cn.lorriren.presentation.ui.widgets.bottom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util2.ToastUtils;

import app.util3.AppUtils;
import app.res2.DrawableIds;
import app.res2.ViewIds;
import app.res2.LayoutIds;
import app.res2.StringResources;
import app.result3.IntentResult;
import lorriren.ShareComponents;

public class InlineBottomShareBar extends LinearLayout {

    /**
     * Single-row grid that setupIcons fills; every constructor assigns it, so setEnabled can walk
     * its children.
     */
    public GridLayout gridContainer;

    /**
     * Fixed icon sets; the order of the arguments is the order in which cells are added to the
     * grid.
     */
    public enum ShareScene {
        DARK_MOBILE_WECHAT_QQ(ShareIcon.MobileDark, ShareIcon.WECHAT, ShareIcon.QQ),
        DOUYIN_WECHAT_QQ(ShareIcon.DouYin, ShareIcon.WECHAT, ShareIcon.QQ),
        WECHAT_QQ(ShareIcon.WECHAT, ShareIcon.QQ);

        public List<ShareIcon> icons;

        /**
         * Arrays.asList wraps the varargs array as a fixed-size list. The empty-list branch runs
         * only when null is passed as the whole array, and none of the constants do that.
         */
        ShareScene(ShareIcon... icons) {
            if (icons == null) {
                this.icons = new ArrayList<>();
            } else {
                this.icons = Arrays.asList(icons);
            }
        }

    }

    /**
     * Each target carries a label, an icon and a code that is passed to ShareComponents and
     * IntentResult. checkInstalled decides whether a click counts as a failure, and it shows its
     * own toast when the app is absent.
     */
    public enum ShareIcon {
        /**
         * Saving to the phone needs no other app, so this check and Mobile's always pass.
         */
        MobileDark(StringResources.save_to_phone, DrawableIds.ic_save_to_phone_white, -2) {
            @Override
            public boolean checkInstalled(Context context) {
                return true;
            }
        },
        Mobile(StringResources.save_to_phone, DrawableIds.ic_save_to_phone, -2) {
            @Override
            public boolean checkInstalled(Context context) {
                return true;
            }
        },
        DouYin(StringResources.general_douyin, DrawableIds.icon_share_to_douyin, 5) {
            @Override
            public boolean checkInstalled(Context context) {
                // The toast is shown before returning false, so the click handler does not report
                // a missing app itself.
                if (!AppUtils.isDouyinInstalled(context)) {
                    ToastUtils.showToast(context, StringResources.sharing_toast_douYinIsNotInstalled);
                    return false;
                }
                return true;
            }
        },
        WECHAT(StringResources.general_wechat, DrawableIds.icon_weixin, 0) {
            @Override
            public boolean checkInstalled(Context context) {
                if (!AppUtils.isWeChatInstalled(context)) {
                    ToastUtils.showToast(context, StringResources.sharing_alert_didNotAddWechat_title);
                    return false;
                }
                return true;
            }
        },
        QQ(StringResources.general_qq, DrawableIds.icon_qq, 2) {
            @Override
            public boolean checkInstalled(Context context) {
                if (!AppUtils.isQqInstalled(context)) {
                    ToastUtils.showToast(context, StringResources.sharing_toast_qqIsNotInstalled);
                    return false;
                }
                return true;
            }
        };

        abstract public boolean checkInstalled(Context context);

        public final int nameRes;
        public final int iconRes;
        public final int shareSDK;

        ShareIcon(int nameRes, int iconRes, int type) {
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.shareSDK = type;
        }

        /**
         * Mutates the given intent by setting its component, so callers pass a copy; the
         * IntentResult gets shareSDK as its second value and a fixed 0 as its first.
         */
        private IntentResult getShareTarget(Intent intent) {
            intent.setComponent(ShareComponents.getComponent(shareSDK));
            return new IntentResult(0, shareSDK, intent);
        }
    }

    /**
     * True only when both selectIntent and callback are non-null.
     */
    private boolean checkSetupState() {
        return !(selectIntent == null || callback == null);
    }

    /**
     * Each call appends one cell per icon of the current scene and removes no existing cells;
     * largeIcon picks one layout for every cell.
     */
    private void setupIcons() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int res = largeIcon ? LayoutIds.item_inline_bottom_share : LayoutIds.item_inline_bottom_share_tiny;
        for (ShareIcon icon : scene.icons) {
            View root = inflater.inflate(res, gridContainer, false);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Weight 1 with FILL lets the occupied columns share the row width equally, so with
            // three icons each cell takes a third of it.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1);
            gridContainer.addView(root, params);
            ((TextView) root.findViewById(ViewIds.name)).setText(icon.nameRes);
            ((ImageView) root.findViewById(ViewIds.icon)).setImageResource(icon.iconRes);
            // The listener reads selectIntent and callback at click time, not when it is created,
            // so later changes to these public fields affect existing cells.
            root.setOnClickListener(v -> {
                boolean error = false;
                if (!checkSetupState()) {
                    ToastUtils.showToast(getContext(), StringResources.sharing_toast_didNotShare_title);
                    error = true;
                }
                // checkInstalled runs even when the setup check has already failed, so a click
                // with no callback and WeChat absent shows two toasts.
                error = !icon.checkInstalled(getContext()) || error;
                // The code builds a fresh Intent when none is set and a copy otherwise, so
                // getShareTarget never sets a component on the stored intent.
                IntentResult result = icon.getShareTarget(selectIntent == null ? new Intent() : new Intent(selectIntent));
                // With no callback the result is built and then dropped, so the user sees only the
                // toasts.
                if (callback == null) {
                    return;
                }
                if (error) {
                    callback.onShareFail(result);
                } else {
                    // Success means only that both checks passed; starting the intent is left to
                    // the callback.
                    callback.onShareSuccess(result);
                }
            });
        }
    }

    public Intent selectIntent;
    public int titleRes;
    public ShareScene scene;
    public boolean largeIcon;
    public OnShareTargetCallback callback;

    /**
     * Passes the enabled state on to each cell, so disabled cells stop running their click
     * listeners too.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < gridContainer.getChildCount(); i++) {
            View child = gridContainer.getChildAt(i);
            child.setEnabled(enabled);
        }

    }

    /**
     * Stores every argument before calling setupIcons, because the cells and their listeners read
     * these fields; a second call adds a second set of cells.
     */
    public void setup(Intent selectIntent, int titleRes, ShareScene scene, boolean largeIcon, OnShareTargetCallback callback) {
        this.selectIntent = selectIntent;
        this.titleRes = titleRes;
        this.scene = scene;
        this.largeIcon = largeIcon;
        this.callback = callback;
        setupIcons();
    }

    /**
     * Uses the Douyin, WeChat and QQ scene with large icons.
     */
    public void setup(Intent selectIntent, int titleRes, OnShareTargetCallback callback) {
        setup(selectIntent, titleRes, ShareScene.DOUYIN_WECHAT_QQ, true, callback);
    }

    /**
     * All four constructors do the same work: inflate the bar layout into this view, bind
     * ButterKnife, and fix the grid at five columns and one row.
     */
    public InlineBottomShareBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(LayoutIds.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this, this);
        gridContainer = findViewById(ViewIds.grid_container);
        gridContainer.setColumnCount(5);
        gridContainer.setRowCount(1);
    }

    public InlineBottomShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(LayoutIds.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this, this);
        gridContainer = findViewById(ViewIds.grid_container);
        gridContainer.setColumnCount(5);
        gridContainer.setRowCount(1);
    }

    public InlineBottomShareBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(LayoutIds.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this, this);
        gridContainer = findViewById(ViewIds.grid_container);
        gridContainer.setColumnCount(5);
        gridContainer.setRowCount(1);
    }

    public InlineBottomShareBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(LayoutIds.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this, this);
        gridContainer = findViewById(ViewIds.grid_container);
        gridContainer.setColumnCount(5);
        gridContainer.setRowCount(1);
    }
}
