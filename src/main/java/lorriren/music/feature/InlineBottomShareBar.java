/*
 * Builds a one-row strip of share targets, one item per ShareType constant, and turns item clicks
 * into shares. Each of the four constructors does the same setup: it inflates the layout, finds
 * the caption and grid, and adds one clickable item per constant in declaration order. Clicks do
 * nothing useful until setShareData has stored an intent, callback and handler; before that, they
 * only show a "did not share" toast. A direct target first checks that its app is present, then
 * passes a copied intent, aimed at that target's component, to the ShareHandler. The MORE item
 * opens the full bottom share dialog instead.
 */
package lorriren.music.feature;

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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.ServiceLocator2;
import lorriren.ShareAction;
import lorriren.ShareComponents;
import lorriren.ShareConfig;
import lorriren.ShareHandler;
import lorriren.common.util.ToastUtils;
import lorriren.music.R;
import lorriren.presentation.module.proxy.FeedProxy;

public class InlineBottomShareBar extends LinearLayout {
    /**
     * Hot-patch hook for this class's own methods; ShareType keeps separate hooks.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only by setShareData. It must be non-null, together with shareIntent and shareHelper,
     * for clicks to share.
     */
    private Action1<ShareAction> shareCallback;
    /**
     * Base intent for every share. Direct targets work on a copy, so this instance stays free of
     * any component.
     */
    private Intent shareIntent;
    private ShareConfig shareSource;
    private ShareHandler shareHelper;
    /**
     * String resource for the caption. 0 means no caption: the view shows empty text and the
     * dialog gets an empty string.
     */
    private int shareTextResId;
    TextView shareToText;
    GridLayout shareGrid;

    public InlineBottomShareBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_inline_bottom_share_bar, this);
        // The two view fields are also assigned by findViewById just below, so they are set by the
        // time the grid is filled.
        ButterKnife.bind((View) this);
        this.shareToText = (TextView) findViewById(R.id.share_to_text);
        this.shareGrid = (GridLayout) findViewById(R.id.grid_container);
        // Five columns in one row, one for each of the five ShareType constants (four apps plus
        // MORE).
        this.shareGrid.setColumnCount(5);
        this.shareGrid.setRowCount(1);
        for (final ShareType type : ShareType.values()) {
            View shareItemView = inflater.inflate(R.layout.item_inline_bottom_share, this.shareGrid, false);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // Integer.MIN_VALUE is GridLayout.UNDEFINED, so each item takes the next free column.
            // The weight of 1 gives every column an equal share of the width, and CENTER centres
            // the item in it.
            lp.columnSpec = GridLayout.spec(Integer.MIN_VALUE, GridLayout.CENTER, 1.0f);
            // Items are added in enum order, giving WECHAT, WECHAT_MOMENTS, QQ, Q_ZONE and MORE
            // from left to right.
            this.shareGrid.addView(shareItemView, lp);
            ((TextView) shareItemView.findViewById(R.id.name)).setText(type.titleRes);
            ((RoundedImageView) shareItemView.findViewById(R.id.icon)).setImageResource(type.iconRes);
            // MORE opens the dialog and never goes through isAvailable or buildShareIntent. Every
            // other type shares directly. The loop variable is final so the lambda can capture it.
            if (type == ShareType.MORE) {
                shareItemView.setOnClickListener(this::showShareDialog);
            } else {
                shareItemView.setOnClickListener(v -> onShareTypeClick(type, v));
            }
        }
    }

    /**
     * Same setup as the three-argument constructor. A change to that setup has to be made in all
     * four constructors.
     */
    public InlineBottomShareBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_inline_bottom_share_bar, this);
        ButterKnife.bind((View) this);
        this.shareToText = (TextView) findViewById(R.id.share_to_text);
        this.shareGrid = (GridLayout) findViewById(R.id.grid_container);
        this.shareGrid.setColumnCount(5);
        this.shareGrid.setRowCount(1);
        for (final ShareType type : ShareType.values()) {
            View shareItemView = inflater.inflate(R.layout.item_inline_bottom_share, this.shareGrid, false);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.columnSpec = GridLayout.spec(Integer.MIN_VALUE, GridLayout.CENTER, 1.0f);
            this.shareGrid.addView(shareItemView, lp);
            ((TextView) shareItemView.findViewById(R.id.name)).setText(type.titleRes);
            ((RoundedImageView) shareItemView.findViewById(R.id.icon)).setImageResource(type.iconRes);
            if (type == ShareType.MORE) {
                shareItemView.setOnClickListener(this::showShareDialog);
            } else {
                shareItemView.setOnClickListener(v -> onShareTypeClick(type, v));
            }
        }
    }

    /**
     * Same setup as the three-argument constructor, for creation from code without attributes.
     */
    public InlineBottomShareBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_inline_bottom_share_bar, this);
        ButterKnife.bind((View) this);
        this.shareToText = (TextView) findViewById(R.id.share_to_text);
        this.shareGrid = (GridLayout) findViewById(R.id.grid_container);
        this.shareGrid.setColumnCount(5);
        this.shareGrid.setRowCount(1);
        for (final ShareType type : ShareType.values()) {
            View shareItemView = inflater.inflate(R.layout.item_inline_bottom_share, this.shareGrid, false);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.columnSpec = GridLayout.spec(Integer.MIN_VALUE, GridLayout.CENTER, 1.0f);
            this.shareGrid.addView(shareItemView, lp);
            ((TextView) shareItemView.findViewById(R.id.name)).setText(type.titleRes);
            ((RoundedImageView) shareItemView.findViewById(R.id.icon)).setImageResource(type.iconRes);
            if (type == ShareType.MORE) {
                shareItemView.setOnClickListener(this::showShareDialog);
            } else {
                shareItemView.setOnClickListener(v -> onShareTypeClick(type, v));
            }
        }
    }

    /**
     * Same setup as the three-argument constructor. This is the constructor used when the bar is
     * inflated from XML.
     */
    public InlineBottomShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_inline_bottom_share_bar, this);
        ButterKnife.bind((View) this);
        this.shareToText = (TextView) findViewById(R.id.share_to_text);
        this.shareGrid = (GridLayout) findViewById(R.id.grid_container);
        this.shareGrid.setColumnCount(5);
        this.shareGrid.setRowCount(1);
        for (final ShareType type : ShareType.values()) {
            View shareItemView = inflater.inflate(R.layout.item_inline_bottom_share, this.shareGrid, false);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.columnSpec = GridLayout.spec(Integer.MIN_VALUE, GridLayout.CENTER, 1.0f);
            this.shareGrid.addView(shareItemView, lp);
            ((TextView) shareItemView.findViewById(R.id.name)).setText(type.titleRes);
            ((RoundedImageView) shareItemView.findViewById(R.id.icon)).setImageResource(type.iconRes);
            if (type == ShareType.MORE) {
                shareItemView.setOnClickListener(this::showShareDialog);
            } else {
                shareItemView.setOnClickListener(v -> onShareTypeClick(type, v));
            }
        }
    }

    /**
     * Handles the MORE item. It shows the full share dialog when share data is present, and
     * otherwise shows the "did not share" toast.
     */
    final void showShareDialog(View view) {
        if (hasShareData()) {
            // The clicked item's context is cast to Activity, so the bar must live in an Activity
            // context. A caption id of 0 is passed as an empty string.
            ServiceLocator2.get(FeedProxy.class).showBottomShareDialog((Activity) view.getContext(), this.shareIntent, this.shareTextResId == 0 ? "" : getContext().getString(this.shareTextResId), this.shareSource, this.shareCallback, null);
            // Tells the handler that the dialog was requested, after the request is made.
            this.shareHelper.onShowDialog();
            return;
        }
        ToastUtils.show(getContext(), R.string.sharing_toast_didNotShare_title);
    }

    /**
     * Handles the four direct targets in this order: the data check, then the app check, then the
     * share.
     */
    final void onShareTypeClick(ShareType shareType, View view) {
        if (hasShareData()) {
            if (shareType.isAvailable(getContext())) {
                // new Intent(Intent) copies the stored intent, so setting the target's component
                // on the copy leaves shareIntent unchanged for later clicks and for the dialog.
                this.shareHelper.share(shareType.buildShareIntent(new Intent(this.shareIntent)));
                return;
            }
            // isAvailable has already shown its own error toast for a missing app, so this path
            // returns without a further message.
            return;
        }
        // Reached when setShareData has not yet supplied the intent, callback and handler.
        ToastUtils.show(getContext(), R.string.sharing_toast_didNotShare_title);
    }

    /**
     * Sets everything hasShareData() checks. Each call builds a fresh ShareHandler around the given
     * action and source.
     */
    public void setShareData(Intent shareIntent, int shareTextRes, ShareConfig shareSource, Action1<ShareAction> action) {
        if (PatchProxy.isSupport(new Object[]{shareIntent, new Integer(shareTextRes), shareSource, action}, this, patchRedirect, false, 5171, new Class[]{Intent.class, Integer.TYPE, ShareConfig.class, Action1.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareIntent, new Integer(shareTextRes), shareSource, action}, this, patchRedirect, false, 5171, new Class[]{Intent.class, Integer.TYPE, ShareConfig.class, Action1.class}, Void.TYPE);
            return;
        }
        this.shareIntent = shareIntent;
        this.shareTextResId = shareTextRes;
        this.shareSource = shareSource;
        this.shareCallback = action;
        this.shareHelper = new ShareHandler(action, shareSource);
        // 0 is not a valid string resource, so the caption is cleared explicitly instead of
        // passing 0 to setText(int).
        if (shareTextRes == 0) {
            this.shareToText.setText("");
        } else {
            this.shareToText.setText(shareTextRes);
        }
    }

    /**
     * View.setEnabled does not pass down to children, so each share item is switched explicitly.
     * Disabled items stop reacting to clicks.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch dispatch.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5172, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5172, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setEnabled(enabled);
        for (int i = 0; i < this.shareGrid.getChildCount(); i++) {
            this.shareGrid.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Only the intent, callback and handler are checked. shareSource may be null and the caption
     * id may be 0.
     */
    private boolean hasShareData() {
        return (this.shareIntent == null || this.shareCallback == null || this.shareHelper == null) ? false : true;
    }

    /**
     * Each constant carries a title string, an icon drawable and a type value. buildShareIntent
     * uses the type value to pick the target component and to tag the ShareAction.
     */
    enum ShareType {
        WECHAT(R.string.sharing_type_wechat, R.drawable.btn_share_weixin, 0) {
            public static ChangeQuickRedirect patchRedirect;

            // Returns true when the app is installed. Otherwise it shows an error toast as a side
            // effect and returns false.
            @Override
            boolean isAvailable(Context ctx) {
                if (PatchProxy.isSupport(new Object[]{ctx}, this, patchRedirect, false, 5184, new Class[]{Context.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, this, patchRedirect, false, 5184, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
                }
                if (ServiceLocator2.get(FeedProxy.class).isWXAppInstalled()) {
                    return true;
                }
                ToastUtils.showError(ctx, R.string.auth_alert_didNotAddWechat_title);
                return false;
            }
        },
        /**
         * Same check and the same error message as WECHAT; only the type value differs (1).
         */
        WECHAT_MOMENTS(R.string.sharing_type_wechatMoment, R.drawable.btn_share_pengyouquan, 1) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            boolean isAvailable(Context ctx) {
                if (PatchProxy.isSupport(new Object[]{ctx}, this, patchRedirect, false, 5185, new Class[]{Context.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, this, patchRedirect, false, 5185, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
                }
                if (ServiceLocator2.get(FeedProxy.class).isWXAppInstalled()) {
                    return true;
                }
                ToastUtils.showError(ctx, R.string.auth_alert_didNotAddWechat_title);
                return false;
            }
        },
        /**
         * Type value 2. Its check uses the QQ-installed test and shows its own message when QQ is
         * missing.
         */
        QQ(R.string.sharing_type_qq, R.drawable.share_qq, 2) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            boolean isAvailable(Context ctx) {
                if (PatchProxy.isSupport(new Object[]{ctx}, this, patchRedirect, false, 5186, new Class[]{Context.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, this, patchRedirect, false, 5186, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
                }
                if (ServiceLocator2.get(FeedProxy.class).isQQAppInstalled()) {
                    return true;
                }
                ToastUtils.showError(ctx, R.string.auth_toast_qqIsNotInstalled);
                return false;
            }
        },
        /**
         * Type value 3. Its check uses a separate Qzone-installed test with its own message.
         */
        Q_ZONE(R.string.sharing_type_qzone, R.drawable.btn_share_qzone, 3) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            boolean isAvailable(Context ctx) {
                if (PatchProxy.isSupport(new Object[]{ctx}, this, patchRedirect, false, 5187, new Class[]{Context.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, this, patchRedirect, false, 5187, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
                }
                if (ServiceLocator2.get(FeedProxy.class).isQQZoneInstalled()) {
                    return true;
                }
                ToastUtils.showError(ctx, R.string.auth_toast_qqZoneIsNotInstalled);
                return false;
            }
        },
        /**
         * Type value -1. isAvailable always returns false. The constructors send this item to
         * showShareDialog, so it never reaches onShareTypeClick.
         */
        MORE(R.string.sharing_type_more, R.drawable.btn_share_more, -1) {
            @Override
            boolean isAvailable(Context ctx) {
                return false;
            }
        };
        /**
         * Read by buildShareIntent. Each constant body declares its own hook, which its
         * isAvailable override reads.
         */
        public static ChangeQuickRedirect patchRedirect;
        private final int iconRes;
        private final int titleRes;
        private final int typeValue;

        abstract boolean isAvailable(Context context);

        /**
         * Parameter order is title, icon, type. The constants above pass their values in that
         * order.
         */
        private ShareType(int titleRes, int iconRes, int typeValue) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.typeValue = typeValue;
        }

        /**
         * Changes the intent it is given. Its only caller passes a fresh copy.
         */
        private ShareAction buildShareIntent(Intent intent) {
            if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, 5183, new Class[]{Intent.class}, ShareAction.class)) {
                return (ShareAction) PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, 5183, new Class[]{Intent.class}, ShareAction.class);
            }
            // Sets the component for this type value, so the share goes straight to the chosen
            // target.
            intent.setComponent(ShareComponents.getComponent(this.typeValue));
            return ShareAction.create(intent, this.typeValue);
        }
    }
}
