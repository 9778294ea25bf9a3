/*
 * Lays out a one-row grid of share buttons under a title line, one button per ShareTarget in enum
 * order. Clicking a named target copies the stored intent, points it at that target's component
 * and passes the resulting ShareItem to a ShareExecutor. The MORE cell instead opens ShareLauncher
 * with the full intent and then reports onShareMore to the executor. Intent, title, listener,
 * callback and executor are shared state filled by setShareData, which must run first; until then
 * every click only shows a did-not-share toast.
 */
package lorriren.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.gridlayout.widget.GridLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;
import lorriren.presentation.model.ShareItem;
import lorriren.ui.feature.share.ShareComponents;
import lorriren.ui.feature.share.ShareLauncher;
import lorriren.ui.feature.share.handler.ShareExecutor;
import lorriren.ui.feature.share.handler.ShareListener;
import solid.util.ToastUtils;

public class InlineBottomShareBar extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in every constructor; they stay null until that call, so nothing
     * before it may touch them.
     */
    @BindView(R.id.grid_container) GridLayout gridContainer;
    @BindView(R.id.share_to_text) TextView shareToText;

    /**
     * Set only through setShareData; hasShareData checks the intent, callback and executor before
     * any click acts.
     */
    private Intent shareIntent;
    private int shareTextRes;
    private rx.functions.Action1<ShareItem> shareCallback;
    private ShareListener shareListener;
    private ShareExecutor shareHandler;

    public InlineBottomShareBar(Context context) {
        super(context);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this);
        // One column per target, five with the current enum, all in a single row.
        gridContainer.setColumnCount(ShareTarget.values().length);
        gridContainer.setRowCount(1);

        for (final ShareTarget target : ShareTarget.values()) {
            // Inflated without attaching, so the cell can be added with the grid's own layout
            // params below.
            View item = inflater.inflate(R.layout.item_inline_bottom_share, gridContainer, false);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // UNDEFINED lets the grid place cells in order, and a weight of 1 with FILL gives each
            // column an equal share of the width.
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
            gridContainer.addView(item, layoutParams);
            ((TextView) (item.findViewById(R.id.name))).setText(target.labelRes);
            ((RoundedImageView) (item.findViewById(R.id.icon))).setImageResource(target.iconRes);

            // MORE opens the general chooser, and every other cell shares straight to its own
            // target, captured per loop pass.
            if (target == ShareTarget.MORE) {
                item.setOnClickListener(v -> shareToAll(v));
            } else {
                item.setOnClickListener(v -> onTargetClicked(target, v));
            }
        }
    }

    /**
     * Same setup as the one-argument constructor. The four constructors each repeat it, so a
     * layout change must be made in all of them.
     */
    public InlineBottomShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this);
        gridContainer.setColumnCount(ShareTarget.values().length);
        gridContainer.setRowCount(1);

        for (final ShareTarget target : ShareTarget.values()) {
            View item = inflater.inflate(R.layout.item_inline_bottom_share, gridContainer, false);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
            gridContainer.addView(item, layoutParams);
            ((TextView) (item.findViewById(R.id.name))).setText(target.labelRes);
            ((RoundedImageView) (item.findViewById(R.id.icon))).setImageResource(target.iconRes);

            if (target == ShareTarget.MORE) {
                item.setOnClickListener(v -> shareToAll(v));
            } else {
                item.setOnClickListener(v -> onTargetClicked(target, v));
            }
        }
    }

    /**
     * Same setup repeated; keep it in step with the other constructors.
     */
    public InlineBottomShareBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this);
        gridContainer.setColumnCount(ShareTarget.values().length);
        gridContainer.setRowCount(1);

        for (final ShareTarget target : ShareTarget.values()) {
            View item = inflater.inflate(R.layout.item_inline_bottom_share, gridContainer, false);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
            gridContainer.addView(item, layoutParams);
            ((TextView) (item.findViewById(R.id.name))).setText(target.labelRes);
            ((RoundedImageView) (item.findViewById(R.id.icon))).setImageResource(target.iconRes);

            if (target == ShareTarget.MORE) {
                item.setOnClickListener(v -> shareToAll(v));
            } else {
                item.setOnClickListener(v -> onTargetClicked(target, v));
            }
        }
    }

    /**
     * Same setup repeated for the four-argument form.
     */
    public InlineBottomShareBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this);
        gridContainer.setColumnCount(ShareTarget.values().length);
        gridContainer.setRowCount(1);

        for (final ShareTarget target : ShareTarget.values()) {
            View item = inflater.inflate(R.layout.item_inline_bottom_share, gridContainer, false);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
            gridContainer.addView(item, layoutParams);
            ((TextView) (item.findViewById(R.id.name))).setText(target.labelRes);
            ((RoundedImageView) (item.findViewById(R.id.icon))).setImageResource(target.iconRes);

            if (target == ShareTarget.MORE) {
                item.setOnClickListener(v -> shareToAll(v));
            } else {
                item.setOnClickListener(v -> onTargetClicked(target, v));
            }
        }
    }

    /**
     * Passes the stored intent to ShareLauncher with the title text ("" when titleRes is 0), app
     * mode, the listener and the callback, then tells the executor about the more action. The cast
     * needs the view's context to be an Activity, or it throws ClassCastException.
     */
    void shareToAll(View view) {
        if (!hasShareData()) {
            ToastUtils.show(getContext(), R.string.sharing_toast_didNotShare_title);
        } else {
            ShareLauncher.launch((Activity) view.getContext(),
                    shareIntent,
                    shareTextRes == 0 ? "" : getContext().getString(shareTextRes),
                    ShareLauncher.Mode.APP,
                    shareListener,
                    shareCallback,
                    null);
            shareHandler.onShareMore();
        }
    }

    /**
     * The intent is copied before toShareItem sets a component on it, so the stored intent keeps
     * no component and later clicks on other targets or MORE start from the original. When
     * isAvailable returns false, the target has already shown its own warning and nothing is
     * shared.
     */
    void onTargetClicked(ShareTarget target, View view) {
        if (!hasShareData()) {
            ToastUtils.show(getContext(), R.string.sharing_toast_didNotShare_title);
        } else if (target.isAvailable(getContext())) {
            shareHandler.share(
                    target.toShareItem(new Intent(shareIntent))
            );
        }
    }

    /**
     * This must be called before any click can share. Each call replaces the executor with one
     * built from the new callback and listener. A titleRes of 0 shows no title.
     */
    public void setShareData(Intent intent, int titleRes, ShareListener shareListener, rx.functions.Action1<ShareItem> shareCallback) {
        this.shareIntent = intent;
        this.shareTextRes = titleRes;
        this.shareListener = shareListener;
        this.shareCallback = shareCallback;
        // Building the executor here is what lets hasShareData pass, together with a non-null
        // intent and callback.
        this.shareHandler = new ShareExecutor(shareCallback, shareListener);
        // When titleRes is 0 the title line is emptied, not hidden.
        shareToText.setText(titleRes == 0 ? "" : getContext().getString(titleRes));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Each cell gets the same state, so a disabled bar also stops its cells from taking
        // clicks.
        for (int i = 0; i < gridContainer.getChildCount(); i++) {
            gridContainer.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * The listener is not checked here, so it may be null at click time.
     */
    private boolean hasShareData() {
        return shareIntent != null
                && shareCallback != null
                && shareHandler != null;
    }

    /**
     * Declaration order sets the column order. shareId picks the component in ShareComponents and
     * is carried in the ShareItem. isAvailable may show a warning toast as a side effect of
     * returning false.
     */
    enum ShareTarget {
        WECHAT(R.string.general_wechat,
                R.drawable.btn_share_weixin,
                0) {
            @Override boolean isAvailable(Context context) {
                // Usable only when WechatClient reports it available; otherwise the warning toast
                // is shown here.
                if (!tc.lorriren.wxapi.WechatClient
                        .getInstance()
                        .isWechatAvailable()) {
                    ToastUtils.showWarning(context,
                            R.string.auth_alert_didNotAddWechat_title);
                    return false;
                } else {
                    return true;
                }
            }
        },
        /**
         * Same check and warning as WECHAT; only the label, icon and shareId differ.
         */
        WECHAT_MOMENTS(R.string.movie_share_list_item_2,
                R.drawable.btn_share_pengyouquan,
                1) {
            @Override
            boolean isAvailable(Context context) {
                if (!tc.lorriren.wxapi.WechatClient
                        .getInstance()
                        .isWechatAvailable()) {
                    ToastUtils.showWarning(context,
                            R.string.auth_alert_didNotAddWechat_title);
                    return false;
                } else {
                    return true;
                }
            }
        },
        QQ(R.string.movie_share_list_item_3,
                R.drawable.btn_share_qq,
                2) {
            @Override
            boolean isAvailable(Context context) {
                // Needs SnsManager to report it installed, and shows its own warning text when it
                // is not.
                if (!lorriren.sns.SnsManager
                        .getInstance()
                        .isQqInstalled()) {
                    ToastUtils.showWarning(context,
                            R.string.auth_toast_qqIsNotInstalled);
                    return false;
                } else {
                    return true;
                }
            }
        },
        Q_ZONE(R.string.movie_share_list_item_4,
                R.drawable.btn_share_qzone,
                3) {
            @Override
            boolean isAvailable(Context context) {
                // Same pattern as QQ, but checked with isQzoneInstalled and its own warning.
                if (!lorriren.sns.SnsManager
                        .getInstance()
                        .isQzoneInstalled()) {
                    ToastUtils.showWarning(context,
                            R.string.auth_toast_qqZoneIsNotInstalled);
                    return false;
                } else {
                    return true;
                }
            }
        },
        /**
         * MORE is wired to shareToAll, not onTargetClicked, so the clicks set up above never reach
         * its isAvailable or its shareId of -1.
         */
        MORE(R.string.movie_share_list_item_5,
                R.drawable.btn_share_more,
                -1) {
            @Override boolean isAvailable(Context context) {
                return false;
            }
        },
        ;

        private final int labelRes;
        private final int iconRes;
        private final int shareId;

        ShareTarget(int labelRes, int iconRes, int shareId) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
            this.shareId = shareId;
        }

        /**
         * Changes the intent passed in by setting its component, which is why callers pass a copy.
         */
        private ShareItem toShareItem(Intent shareIntent) {
            shareIntent.setComponent(ShareComponents.getComponent(shareId));
            return ShareItem.create(shareIntent, shareId);
        }

        /**
         * Each constant supplies its own availability check.
         */
        abstract boolean isAvailable(Context context);
    }
}
