/*
 * A bottom bar that shows a row of share targets, one grid cell per share type, and sends taps
 * either to a direct share or to a fuller share dialog. Nothing works until bind is called. It
 * stores the intent, label, config and callback, creates the ShareHandler and builds the cells
 * through setupItems. A tap on a cell first checks isShareReady, then the type's availability. It
 * then hands a copy of the stored intent, set to that type's component, to the ShareHandler. The
 * MORE cell instead opens the bottom share dialog through FeedProxy.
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

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import rx.functions.Action1;
import lorriren.ServiceLocator2;
import lorriren.ShareAction;
import lorriren.ShareComponents;
import lorriren.ShareConfig;
import lorriren.ShareHandler;
import lorriren.common.util.ToastUtils;
import lorriren.presentation.R;
import lorriren.presentation.module.proxy.FeedProxy;

import java.util.ArrayList;
import java.util.List;

public class BaseInlineBottomShareBar extends LinearLayout {

    TextView shareToText;
    GridLayout gridContainer;

    /**
     * Field initializers run after the super constructor call, so getContext() already returns the
     * context passed to the constructor here.
     */
    private final LayoutInflater inflater = LayoutInflater.from(getContext());

    private Intent shareIntent;
    private int shareTextRes;
    private Action1<ShareAction> resultCallback;
    private ShareHandler shareHandler;
    private ShareConfig shareConfig;
    private List<ShareType> shareTypes;

    /**
     * Each share type carries its label, its icon and a type id for ShareComponents and
     * ShareAction. isAvailable decides whether a direct share may go ahead, and it shows a warning
     * toast itself when the needed app is missing.
     */
    enum ShareType {

        WECHAT(R.string.sharing_type_wechat, R.drawable.circle_icon_wechat,
                0) {
            @Override boolean isAvailable(Context context) {
                if (!ServiceLocator2.get(FeedProxy.class).isWXAppInstalled()) {
                    ToastUtils.showWarning(context, R.string.auth_alert_didNotAddWechat_title);
                    return false;
                }
                return true;
            }
        },
        WECHAT_MOMENTS(R.string.sharing_type_wechatMoment, R.drawable.btn_share_pengyouquan,
                1) {
            @Override boolean isAvailable(Context context) {
                if (!ServiceLocator2.get(FeedProxy.class).isWXAppInstalled()) {
                    ToastUtils.showWarning(context, R.string.auth_alert_didNotAddWechat_title);
                    return false;
                }
                return true;
            }
        },
        QQ(R.string.sharing_type_qq, R.drawable.circle_icon_qq,
                2) {
            @Override boolean isAvailable(Context context) {
                if (!ServiceLocator2.get(FeedProxy.class).isQQAppInstalled()) {
                    ToastUtils.showWarning(context, R.string.auth_toast_qqIsNotInstalled);
                    return false;
                }
                return true;
            }
        },
        Q_ZONE(R.string.sharing_type_qzone, R.drawable.btn_share_qzone,
                3) {
            @Override boolean isAvailable(Context context) {
                if (!ServiceLocator2.get(FeedProxy.class).isQQZoneInstalled()) {
                    ToastUtils.showWarning(context, R.string.auth_toast_qqZoneIsNotInstalled);
                    return false;
                }
                return true;
            }
        },
        /**
         * MMS is always available and MORE never is. setupItems sends MORE cells to
         * showShareDialog, so MORE's isAvailable result does not gate those taps.
         */
        MMS(R.string.sharing_type_mms, R.drawable.btn_share_mms,
                -1) {
            @Override boolean isAvailable(Context context) {
                return true;
            }
        },
        MORE(R.string.sharing_type_more, R.drawable.btn_share_more, -1) {
            @Override boolean isAvailable(Context context) {
                return false;
            }
        };

        private final int labelRes;
        private final int iconRes;
        private final int typeId;

        ShareType(int labelRes, int iconRes, int typeId) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
            this.typeId = typeId;
        }

        abstract boolean isAvailable(Context context);

        /**
         * Sets the component on the intent it is given and wraps it with the type id. Callers
         * therefore pass a copy, which leaves the bar's stored intent unchanged.
         */
        private ShareAction buildShareTarget(Intent shareIntent) {
            shareIntent.setComponent(ShareComponents.componentOf(typeId));
            return ShareAction.create(shareIntent, typeId);
        }
    }

    public BaseInlineBottomShareBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.layout_base_inline_bottom_share_bar, this);
        ButterKnife.bind(this);
        shareToText = (TextView) findViewById(R.id.share_to_text);
        gridContainer = (GridLayout) findViewById(R.id.grid_container);
    }

    public BaseInlineBottomShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.layout_base_inline_bottom_share_bar, this);
        ButterKnife.bind(this);
        shareToText = (TextView) findViewById(R.id.share_to_text);
        gridContainer = (GridLayout) findViewById(R.id.grid_container);
    }

    public BaseInlineBottomShareBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.layout_base_inline_bottom_share_bar, this);
        ButterKnife.bind(this);
        shareToText = (TextView) findViewById(R.id.share_to_text);
        gridContainer = (GridLayout) findViewById(R.id.grid_container);
    }

    public BaseInlineBottomShareBar(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.layout_base_inline_bottom_share_bar, this);
        ButterKnife.bind(this);
        shareToText = (TextView) findViewById(R.id.share_to_text);
        gridContainer = (GridLayout) findViewById(R.id.grid_container);
    }

    private void setupItems() {
        // Sets at least five columns in a single row: three types give five columns, and seven
        // types give seven.
        gridContainer.setColumnCount(Math.max(5, shareTypes.size()));
        gridContainer.setRowCount(1);

        for (ShareType shareType : shareTypes) {
            View v = inflater.inflate(R.layout.item_bottom_share, gridContainer, false);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Integer.MIN_VALUE is GridLayout.UNDEFINED, which lets the grid put each cell in the
            // next free column. Weight 1 lets the columns share the spare width, with each item
            // centered in its cell.
            params.columnSpec = GridLayout.spec(Integer.MIN_VALUE, GridLayout.CENTER, 1.0f);
            gridContainer.addView(v, params);

            TextView name = (TextView) v.findViewById(R.id.name);
            name.setText(shareType.labelRes);
            RoundedImageView icon = (RoundedImageView) v.findViewById(R.id.icon);
            icon.setImageResource(shareType.iconRes);
            // The enhanced-for variable is effectively final, so each listener captures its own
            // share type.
            if (shareType == ShareType.MORE) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showShareDialog(v);
                    }
                });
            } else {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        shareTo(shareType, v);
                    }
                });
            }
        }
    }

    final void showShareDialog(View targetView) {
        if (!isShareReady()) {
            ToastUtils.show(getContext(), R.string.sharing_toast_didNotShare_title);
        } else {
            // The target view's context is cast to Activity, so the bar must be inside an
            // Activity. A label resource of 0 is passed on as an empty string.
            ServiceLocator2.get(FeedProxy.class).showBottomShareDialog((Activity) targetView.getContext(), shareIntent,
                shareTextRes == 0 ? "" : getContext().getString(shareTextRes), shareConfig, resultCallback, null);
            shareHandler.onDialogShown();
        }
    }

    final void shareTo(ShareType shareType, View targetView) {
        if (!isShareReady()) {
            ToastUtils.show(getContext(), R.string.sharing_toast_didNotShare_title);
        } else if (shareType.isAvailable(getContext())) {
            shareHandler.share(shareType.buildShareTarget(new Intent(shareIntent)));
        }
    }

    /**
     * Must be called before any tap does anything. The int is a string resource id used both for
     * the visible label and for the dialog text. A null or empty list is replaced with the
     * ShareType values in declaration order, MORE included.
     */
    public void bind(Intent intent, int shareToText, ShareConfig shareConfig,
        Action1<ShareAction> resultCallback, List<ShareType> shareTypes) {
        this.shareIntent = intent;
        this.shareTextRes = shareToText;
        this.shareConfig = shareConfig;
        this.resultCallback = resultCallback;
        this.shareHandler = new ShareHandler(resultCallback, shareConfig);

        // The field shareToText is the label view, and the parameter of the same name is the
        // string resource id it displays.
        this.shareToText.setText(shareToText);
        this.shareTypes = shareTypes;
        if (this.shareTypes == null || this.shareTypes.isEmpty()) {
            // fall back to every share type
            this.shareTypes = new ArrayList<>();
            for (ShareType shareType : ShareType.values()) {
                this.shareTypes.add(shareType);
            }
        }
        setupItems();
    }

    /**
     * Only item cells already in the grid are updated, so calling this before bind affects no
     * items.
     */
    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < gridContainer.getChildCount(); i++) {
            gridContainer.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * All three are set by bind, so this is false until bind runs, or when bind was given a null
     * intent or callback.
     */
    private boolean isShareReady() {
        return shareIntent != null
            && resultCallback != null
            && shareHandler != null;
    }

    /**
     * Returns a new list of WECHAT, QQ and MMS, in that order, on each call, so callers may change
     * it without affecting later calls.
     */
    public static List<ShareType> defaultShareTypes() {
        List<ShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareType.WECHAT);
        shareTypes.add(ShareType.QQ);
        shareTypes.add(ShareType.MMS);
        return shareTypes;
    }
}
