/*
 * A vertical bar with a title and one tappable cell per ShareTarget constant, laid out in a single
 * row in declaration order. Nothing can be shared until setShareData stores the intent, config and
 * callback and builds a ShareHandler from them. Tapping a direct target checks that data is
 * present, runs the target's own availability check, then gives the ShareHandler a copy of the
 * stored intent aimed at that target. Tapping the MORE cell instead opens the bottom share dialog
 * through FeedProxy with the same stored data, then notifies the ShareHandler. setEnabled passes
 * the enabled state down to every cell.
 */
package lorriren.feed.widget;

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

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import rx.functions.Action1;
import lorriren.ServiceLocator2;
import lorriren.ShareAction;
import lorriren.ShareComponents;
import lorriren.ShareConfig;
import lorriren.ShareHandler;
import lorriren.common.util.ToastUtils;
import lorriren.feed.R;
import lorriren.presentation.module.proxy.FeedProxy;

public class InlineBottomShareBar extends LinearLayout {
    TextView shareToText;
    GridLayout gridContainer;

    /**
     * Template intent set by setShareData; shareVia copies it before setting a component, so this
     * stored instance keeps no target component.
     */
    private Intent shareIntent;
    /**
     * A value of 0 means no title: both the header text and the dialog title become an empty
     * string.
     */
    private int titleRes;
    private ShareConfig shareConfig;
    private Action1<ShareAction> shareCallback;
    /**
     * Rebuilt on every setShareData call from the callback and config given there; null until that
     * first call, which isShareReady treats as not ready.
     */
    private ShareHandler shareDelegate;

    /**
     * Each constant carries a label string, an icon drawable and a platform index, and declaration
     * order is the order of the grid cells. Direct targets override isAvailable to show an alert
     * and return false when the needed app check fails, which makes shareVia stop without sharing.
     */
    enum ShareTarget {
        WECHAT(R.string.sharing_type_wechat, R.drawable.btn_share_weixin, 0) {
            @Override
            boolean isAvailable(Context context) {
                if (!ServiceLocator2.get(FeedProxy.class).isWXAppInstalled()) {
                    ToastUtils.showAlert(context, R.string.auth_alert_didNotAddWechat_title);
                    return false;
                }
                return true;
            }
        },
        WECHAT_MOMENTS(R.string.sharing_type_wechatMoment, R.drawable.btn_share_pengyouquan, 1) {
            @Override
            boolean isAvailable(Context context) {
                if (!ServiceLocator2.get(FeedProxy.class).isWXAppInstalled()) {
                    ToastUtils.showAlert(context, R.string.auth_alert_didNotAddWechat_title);
                    return false;
                }
                return true;
            }
        },
        QQ(R.string.sharing_type_qq, R.drawable.share_qq, 2) {
            @Override
            boolean isAvailable(Context context) {
                if (!ServiceLocator2.get(FeedProxy.class).isQQAppInstalled()) {
                    ToastUtils.showAlert(context, R.string.auth_toast_qqIsNotInstalled);
                    return false;
                }
                return true;
            }
        },
        Q_ZONE(R.string.sharing_type_qzone, R.drawable.btn_share_qzone, 3) {
            @Override
            boolean isAvailable(Context context) {
                if (!ServiceLocator2.get(FeedProxy.class).isQQZoneInstalled()) {
                    ToastUtils.showAlert(context, R.string.auth_toast_qqZoneIsNotInstalled);
                    return false;
                }
                return true;
            }
        },
        MORE(R.string.sharing_type_more, R.drawable.btn_share_more, -1) {
            @Override
            boolean isAvailable(Context context) {
                // MORE cells are wired to showShareDialog rather than shareVia, so this check is
                // not reached from the bar's own clicks.
                return false;
            }
        };

        private final int labelRes;
        private final int iconRes;
        /**
         * 0 to 3 for the direct targets and -1 for MORE; read only by buildIntent.
         */
        private final int platformIndex;

        ShareTarget(int labelRes, int iconRes, int platformIndex) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
            this.platformIndex = platformIndex;
        }

        abstract boolean isAvailable(Context context);

        /**
         * Sets the component on the given intent in place, so callers must pass a copy (shareVia
         * passes new Intent(shareIntent)) to keep the stored template unchanged.
         */
        private ShareAction buildIntent(Intent intent) {
            intent.setComponent(ShareComponents.getComponent(platformIndex));
            return ShareAction.create(intent, platformIndex);
        }
    }

    /**
     * Inflates the header and grid into this layout, then adds one cell per ShareTarget; the other
     * constructors repeat the same setup with their extra arguments passed to LinearLayout.
     */
    public InlineBottomShareBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this);
        shareToText = (TextView) findViewById(R.id.share_to_text);
        gridContainer = (GridLayout) findViewById(R.id.grid_container);
        // Five columns and one row match the five ShareTarget constants, so every cell sits in a
        // single row.
        gridContainer.setColumnCount(5);
        gridContainer.setRowCount(1);
        for (ShareTarget shareTarget : ShareTarget.values()) {
            // Inflated without attaching so the cell can be added with the GridLayout.LayoutParams
            // built below, which replace any params from the item layout.
            View shareItem = layoutInflater.inflate(R.layout.item_inline_bottom_share, gridContainer, false);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Weight 1 on every column splits the width evenly among the cells, and CENTER places
            // each cell in the middle of its column.
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.CENTER, 1f);
            gridContainer.addView(shareItem, layoutParams);
            TextView labelView = (TextView) shareItem.findViewById(R.id.name);
            labelView.setText(shareTarget.labelRes);
            RoundedImageView roundedImageView = (RoundedImageView) shareItem.findViewById(R.id.icon);
            roundedImageView.setImageResource(shareTarget.iconRes);
            // The MORE cell opens the full dialog; every other cell shares straight to its own
            // target.
            if (shareTarget == ShareTarget.MORE) {
                shareItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog(v);
                    }
                });
            } else {
                shareItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareVia(shareTarget, v);
                    }
                });
            }
        }
    }

    public InlineBottomShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this);
        shareToText = (TextView) findViewById(R.id.share_to_text);
        gridContainer = (GridLayout) findViewById(R.id.grid_container);
        gridContainer.setColumnCount(5);
        gridContainer.setRowCount(1);
        for (ShareTarget shareTarget : ShareTarget.values()) {
            View shareItem = layoutInflater.inflate(R.layout.item_inline_bottom_share, gridContainer, false);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.CENTER, 1f);
            gridContainer.addView(shareItem, layoutParams);
            TextView labelView = (TextView) shareItem.findViewById(R.id.name);
            labelView.setText(shareTarget.labelRes);
            RoundedImageView roundedImageView = (RoundedImageView) shareItem.findViewById(R.id.icon);
            roundedImageView.setImageResource(shareTarget.iconRes);
            if (shareTarget == ShareTarget.MORE) {
                shareItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog(v);
                    }
                });
            } else {
                shareItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareVia(shareTarget, v);
                    }
                });
            }
        }
    }

    public InlineBottomShareBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this);
        shareToText = (TextView) findViewById(R.id.share_to_text);
        gridContainer = (GridLayout) findViewById(R.id.grid_container);
        gridContainer.setColumnCount(5);
        gridContainer.setRowCount(1);
        for (ShareTarget shareTarget : ShareTarget.values()) {
            View shareItem = layoutInflater.inflate(R.layout.item_inline_bottom_share, gridContainer, false);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.CENTER, 1f);
            gridContainer.addView(shareItem, layoutParams);
            TextView labelView = (TextView) shareItem.findViewById(R.id.name);
            labelView.setText(shareTarget.labelRes);
            RoundedImageView roundedImageView = (RoundedImageView) shareItem.findViewById(R.id.icon);
            roundedImageView.setImageResource(shareTarget.iconRes);
            if (shareTarget == ShareTarget.MORE) {
                shareItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog(v);
                    }
                });
            } else {
                shareItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareVia(shareTarget, v);
                    }
                });
            }
        }
    }

    /**
     * The four-argument LinearLayout constructor exists only from API level 21.
     */
    public InlineBottomShareBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this);
        shareToText = (TextView) findViewById(R.id.share_to_text);
        gridContainer = (GridLayout) findViewById(R.id.grid_container);
        gridContainer.setColumnCount(5);
        gridContainer.setRowCount(1);
        for (ShareTarget shareTarget : ShareTarget.values()) {
            View shareItem = layoutInflater.inflate(R.layout.item_inline_bottom_share, gridContainer, false);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.CENTER, 1f);
            gridContainer.addView(shareItem, layoutParams);
            TextView labelView = (TextView) shareItem.findViewById(R.id.name);
            labelView.setText(shareTarget.labelRes);
            RoundedImageView roundedImageView = (RoundedImageView) shareItem.findViewById(R.id.icon);
            roundedImageView.setImageResource(shareTarget.iconRes);
            if (shareTarget == ShareTarget.MORE) {
                shareItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog(v);
                    }
                });
            } else {
                shareItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareVia(shareTarget, v);
                    }
                });
            }
        }
    }

    /**
     * Readiness is checked before availability, so a bar with no share data shows the not-shared
     * toast and never shows an app-missing alert. Only when both checks pass does the ShareHandler
     * receive a ShareAction built from a fresh copy of the intent.
     */
    void shareVia(ShareTarget shareTarget, View v) {
        if (!isShareReady()) {
            ToastUtils.showToast(getContext(), R.string.sharing_toast_didNotShare_title);
            return;
        }
        if (shareTarget.isAvailable(getContext())) {
            shareDelegate.share(shareTarget.buildIntent(new Intent(shareIntent)));
        }
    }

    void showShareDialog(View v) {
        if (!isShareReady()) {
            ToastUtils.showToast(getContext(), R.string.sharing_toast_didNotShare_title);
            return;
        }
        // The view's context must be an Activity, or the cast throws ClassCastException. The
        // dialog gets the stored intent, title, config and callback; onShowDialog is called only
        // after the dialog request has been made.
        ServiceLocator2.get(FeedProxy.class).showBottomShareDialog((Activity) v.getContext(),
                shareIntent,
                titleRes == 0 ? "" : getContext().getString(titleRes),
                shareConfig,
                shareCallback,
                null);
        shareDelegate.onShowDialog();
    }

    /**
     * Must be called before any tap does anything. Every call replaces all stored share state and
     * creates a new ShareHandler, and it also updates the header text; titleRes 0 clears the
     * header.
     */
    public void setShareData(Intent shareIntent, int titleRes, ShareConfig shareConfig, Action1<ShareAction> shareCallback) {
        this.shareIntent = shareIntent;
        this.titleRes = titleRes;
        this.shareConfig = shareConfig;
        this.shareCallback = shareCallback;
        this.shareDelegate = new ShareHandler(shareCallback, shareConfig);
        shareToText.setText(titleRes == 0 ? "" : getContext().getString(titleRes));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < gridContainer.getChildCount(); ++i) {
            gridContainer.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * True only when the intent, callback and handler are all non-null; shareConfig is not
     * checked. setShareData always creates a handler, so after it runs readiness depends on the
     * intent and callback passed in.
     */
    private boolean isShareReady() {
        return !(shareIntent == null || shareCallback == null || shareDelegate == null);
    }
}
