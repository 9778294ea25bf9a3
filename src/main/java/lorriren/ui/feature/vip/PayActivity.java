/*
 * Shows a list of membership price options, lets the user pick one option and either WeChat or
 * Alipay, and then runs the purchase. createIntent packs a title, a type and two price arrays into
 * extras. onCreate reads them, and the auto-renewal toggle decides whether PriceAdapter lists the
 * renewal prices or the one-off prices. The pay button asks the server for an order for the
 * selected productId and hands it to the chosen payment SDK. queryAlipayResult then polls the
 * server for the order state before opening the result screen. Analytics events are logged at
 * confirmation, at failure and at the result, and each one reads the adapter's current selection
 * and the current user.
 */
package lorriren.ui.feature.vip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.App;
import lorriren.SimpleSubscriber2;
import lorriren.AsyncObservables;
import lorriren.ActivitySubscriber;
import lorriren.DialogHelper;
import lorriren.Navigator2;
import rx.Observable;
import lorriren.R;
import lorriren.ResponseUnwrapper;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.api.response.NAliPayResultResponse;
import lorriren.model.api.response.NStringResponse;
import lorriren.model.api.response.NVipType;
import lorriren.model.api.response.NWXPayResultResponse;
import lorriren.model.data.Profile;
import lorriren.presentation.ui.BaseActivity;
import lorriren.presentation.widget.CheckableLinearLayout;
import lorriren.ui.widget.tint.TintProgressDialog;
import tc.lorriren.wxapi.WeixinKit;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {

    /**
     * prices must be non-null because loadPrices reads its length. subPrices may be null or empty,
     * which hides the renewal toggle. The int type is later turned into the vipType string.
     */
    public static Intent createIntent(Context context, String title, NVipType.NPrice[] prices, NVipType.NPrice[] subPrices, int type) {
        if (PatchProxy.isSupport(new Object[]{context, title, prices, subPrices, new Integer(type)}, null, changeRedirect, true, 15348, new Class[]{Context.class, String.class, NVipType.NPrice[].class, NVipType.NPrice[].class, int.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, title, prices, subPrices, new Integer(type)}, null, changeRedirect, true, 15348, new Class[]{Context.class, String.class, NVipType.NPrice[].class, NVipType.NPrice[].class, Integer.TYPE}, Intent.class);
        }
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_data", prices);
        intent.putExtra("extra_sub_prices", subPrices);
        intent.putExtra("extra_type", type);
        return intent;
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.renewal_layout)
    CheckableLinearLayout renewalLayout;
    @BindView(R.id.tv_renewal)
    TextView tvRenewal;
    @BindView(R.id.wxpay_layout)
    CheckableLinearLayout wxPayLayout;
    @BindView(R.id.alipay_layout)
    CheckableLinearLayout aliPayLayout;
    @BindView(R.id.action_btn)
    Button actionButton;
    @BindView(R.id.pay_licence)
    View licenceView;

    /**
     * One-off price options, copied out of the extra_data extra by loadPrices.
     */
    private NVipType.NPrice[] prices;
    /**
     * Renewal price options. This stays null when the intent carried no extra_sub_prices.
     */
    private NVipType.NPrice[] subPrices;
    private PriceAdapter adapter;
    /**
     * Main-thread handler used to bring the Alipay outcome back from the worker thread started in
     * payWithAlipay.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * String form of the extra_type int, sent with every analytics event; for example, type 2
     * becomes 2 as text and a missing extra gives 0.
     */
    private String vipType;
    /**
     * Redirect slot checked by PatchProxy.isSupport at the top of most methods here. When a
     * redirect is present, accessDispatch runs it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 15349, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 15349, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);
        // Binding has to happen before any of the @BindView fields below are used.
        ButterKnife.bind(this);

        String title = getIntent().getStringExtra("extra_title");
        setToolbar(true, title);

        int type = getIntent().getIntExtra("extra_type", 0);
        vipType = String.valueOf(type);

        // This must run before the renewal visibility check and before the adapter is built, since
        // both read prices and subPrices.
        loadPrices();

        recyclerView.addItemDecoration(new TopSpaceDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // With no renewal prices the toggle is hidden. getCurrentPrices then falls back to prices
        // even though the toggle stays checked.
        renewalLayout.setVisibility((subPrices == null || subPrices.length == 0) ? View.GONE : View.VISIBLE);
        // The toggle is checked before the adapter exists, so the first list shows subPrices
        // whenever there are any.
        renewalLayout.setChecked(true);

        adapter = new PriceAdapter(getCurrentPrices());
        recyclerView.setAdapter(adapter);
        // Item animations are off, so re-binding a row after a selection change or a price swap
        // does not animate.
        recyclerView.setItemAnimator(null);
        // This reads the adapter's selection, so it has to come after the adapter is created.
        updateRenewalTip();

        renewalLayout.setOnClickListener(new RenewalClickListener(this));

        actionButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15366, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15366, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Every payment starts from this button; the method is chosen inside
                    // onPayClick by which layout is checked.
                    PayActivity.this.onPayClick();
                }
            }
        });

        licenceView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15367, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15367, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Opens the membership privacy policy page through Navigator2.
                    Navigator2.openUrl(v.getContext(), Uri.parse("https://web.vendor.example/policies/member_privacy.html"), false);
                }
            }
        });

        // Together with the Alipay listener below, this keeps the two payment methods mutually
        // exclusive, because checking one unchecks the other.
        wxPayLayout.setCallback(new CheckableLinearLayout.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(boolean checked) {
                if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15368, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15368, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (checked) {
                    PayActivity.this.aliPayLayout.setChecked(false);
                }
            }
        });

        aliPayLayout.setCallback(new CheckableLinearLayout.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(boolean checked) {
                if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15369, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15369, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (checked) {
                    PayActivity.this.wxPayLayout.setChecked(false);
                }
            }
        });

        // This is set after both listeners are attached, so WeChat is the starting method.
        wxPayLayout.setChecked(true);
    }

    /**
     * Flips the renewal toggle, gives the adapter the matching price array and refreshes the tip.
     * The adapter keeps its selectedIndex across the swap, so the new array must have an entry at
     * that index.
     */
    final void onRenewalClick(View view) {
        renewalLayout.toggle();
        adapter.setPrices(getCurrentPrices());
        updateRenewalTip();
    }

    private NVipType.NPrice[] getCurrentPrices() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15350, new Class[0], NVipType.NPrice[].class)) {
            return (NVipType.NPrice[]) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15350, new Class[0], NVipType.NPrice[].class);
        }
        // For example, with renewal checked and two subPrices the list shows those two. When it is
        // unchecked, or subPrices is null or empty, the list shows prices.
        if (renewalLayout.isChecked() && subPrices != null && subPrices.length != 0) {
            return subPrices;
        }

        return prices;
    }

    private void loadPrices() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15351, new Class[0], Void.TYPE);
            return;
        }
        // extra_data must be present, because data.length is read without a null check. The
        // elements are copied one by one because the extra comes back as a Parcelable[], which
        // cannot be cast to NPrice[] as a whole.
        Parcelable[] data = getIntent().getParcelableArrayExtra("extra_data");
        prices = new NVipType.NPrice[data.length];
        for (int i = 0; i < data.length; i++) {
            prices[i] = (NVipType.NPrice) data[i];
        }

        Parcelable[] subData = getIntent().getParcelableArrayExtra("extra_sub_prices");
        // When the renewal extra is absent, subPrices stays null rather than becoming an empty
        // array.
        if (subData != null) {
            subPrices = new NVipType.NPrice[subData.length];
            for (int i = 0; i < subData.length; i++) {
                subPrices[i] = (NVipType.NPrice) subData[i];
            }
        }
    }

    private void showPayButtonText(String price) {
        if (PatchProxy.isSupport(new Object[]{price}, this, changeRedirect, false, 15352, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{price}, this, changeRedirect, false, 15352, new Class[]{String.class}, Void.TYPE);
        } else {
            // Callers pass the price text already prefixed with the currency sign, and this adds
            // the pay-confirmation label in front of it.
            actionButton.setText("确认支付 " + price);
        }
    }

    private void updateRenewalTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15353, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15353, new Class[0], Void.TYPE);
            return;
        }
        // The tip shows a month count when the selected price has a duration, or the price's name
        // when the duration is 0.
        long duration = adapter.getDuration();
        // Duration is taken as seconds and divided by 30-day months of 2,592,000 seconds; for
        // example, 7,776,000 gives 3. The int cast applies to duration before the division, and
        // any remainder is dropped.
        String text = duration == 0 ? adapter.getName() : String.valueOf((int) duration / (60 * 60 * 24 * 30));
        tvRenewal.setText(getResources().getString(R.string.member_renewal_tip, text));
    }

    private void onPayClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15354, new Class[0], Void.TYPE);
            return;
        }
        // The current user supplies vipLevel and isVip for the event, so a signed-in user is
        // assumed.
        Profile user = AccountManager.getInstance().getCurrentUser();
        String payType;
        if (wxPayLayout.isChecked()) {
            // If WeChat is chosen but its app is not installed, a toast is shown and nothing is
            // requested or logged.
            if (!WeixinKit.getInstance().isWXAppInstalled()) {
                ToastUtils.show(this, R.string.auth_alert_didNotAddWechat_title);
                return;
            }
            payWithWechat();
            payType = "WeChatPay";
        } else {
            payWithAlipay();
            payType = "AliPay";
        }
        // confirmBuy is logged as soon as the request starts, before the asynchronous order
        // request completes. The last field tells whether the user is already a member, as yes or
        // no.
        Analytics2.logEvent("confirmBuy", adapter.getName(),
                user.vipLevel, adapter.getPriceText(),
                payType, adapter.getProductId(),
                vipType, user.isVip ? "yes" : "no");
    }

    /**
     * Asks the server for a WeChat order for the selected product while a non-cancelable progress
     * dialog is shown, then passes the order data to WeixinKit.pay. The dialog is closed both in
     * the response handler and in onError, so a reply and a failed request each close it.
     */
    private void payWithWechat() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15355, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15355, new Class[0], Void.TYPE);
            return;
        }
        final ProgressDialog dialog = new TintProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DialogUtils.show(dialog);
        Action1 handler = new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                // Action1 is used raw here, so the value is cast to the type that requestWxOrder
                // emits.
                handleResponse((NWXPayResultResponse) o);
            }

            public void handleResponse(NWXPayResultResponse response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 15370, new Class[]{NWXPayResultResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 15370, new Class[]{NWXPayResultResponse.class}, Void.TYPE);
                    return;
                }
                DialogUtils.dismiss(dialog);
                // A non-zero code means the server refused the order. Its message is shown and no
                // payment is started.
                if (response.code != 0) {
                    DialogHelper.withMessage((Context) PayActivity.this, response.message).show();
                } else {
                    Action1 aliPayHandler = new Action1() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Object o) {
                            handleResult((Boolean) o);
                        }

                        public void handleResult(Boolean success) {
                            if (PatchProxy.isSupport(new Object[]{success}, this, changeQuickRedirect, false, 15371, new Class[]{Boolean.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{success}, this, changeQuickRedirect, false, 15371, new Class[]{Boolean.class}, Void.TYPE);
                            } else if (success) {
                                PayActivity.this.queryAlipayResult(response.data.orderId, true);
                            } else {
                                ToastUtils.showText(PayActivity.this, "支付取消!");
                                PayActivity.this.reportPayFailure(true, "支付取消!");
                            }
                        }

                    };

                    WeixinKit.getInstance().pay(response.data, aliPayHandler);
                }
            }
        };

        // Results are observed on the main thread because the handlers touch dialogs and views.
        connect(requestWxOrder(adapter.getProductId())
                        .observeOn(AndroidSchedulers.mainThread()),
                handler, new ActivitySubscriber(this) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onError(Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 15372, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 15372, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // The default activity error handling runs first, then the progress dialog
                        // is closed.
                        super.onError(t);
                        DialogUtils.dismiss(dialog);
                    }
                });
    }

    /**
     * Works like payWithWechat: a server order is requested, and when the code is 0 its data
     * string goes to the Alipay PayTask.
     */
    private void payWithAlipay() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15356, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15356, new Class[0], Void.TYPE);
            return;
        }
        final ProgressDialog dialog = new TintProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DialogUtils.show(dialog);
        Action1 handler = new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                // The raw Action1 value is cast to the type that requestAlipayOrder emits.
                handleResponse((NStringResponse) o);
            }

            public void handleResponse(NStringResponse response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 15373, new Class[]{NStringResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 15373, new Class[]{NStringResponse.class}, Void.TYPE);
                    return;
                }
                DialogUtils.dismiss(dialog);
                if (response.code != 0) {
                    DialogHelper.withMessage((Context) PayActivity.this, response.message).show();
                } else {
                    // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own
                    // thread instead of the main thread that delivers this response.
                    Thread thread = new Thread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15374, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15374, new Class[0], Void.TYPE);
                                return;
                            }
                            PayTask alipay = new PayTask(PayActivity.this);
                            // The second argument asks the SDK to show its own loading indicator.
                            Map<String, String> result = alipay.payV2(response.data, true);

                            String resultStatus = result.get("resultStatus");
                            if (TextUtils.equals(resultStatus, "9000")) {
                                // The order id is read from out_trade_no inside the
                                // alipay_trade_app_pay_response object of the result JSON.
                                String resultStr = result.get("result");
                                try {
                                    JSONObject jsonObject = new JSONObject(resultStr);
                                    jsonObject = jsonObject.optJSONObject("alipay_trade_app_pay_response");
                                    final String orderId = jsonObject.getString("out_trade_no");

                                    // 判断resultStatus 为9000则代表支付成功
                                    mainHandler.post(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15375, new Class[0], Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15375, new Class[0], Void.TYPE);
                                            } else {
                                                // Posted through mainHandler because
                                                // queryAlipayResult creates and shows a dialog,
                                                // which has to happen on the main thread.
                                                queryAlipayResult(orderId, false);
                                            }
                                        }
                                    });

                                } catch (JSONException e) {
                                    // A result that cannot be parsed is shown as a cancellation
                                    // and reported with the exception message.
                                    e.printStackTrace();
                                    ToastUtils.showText(PayActivity.this, "支付取消!");
                                    reportPayFailure(false, e.getMessage());
                                }
                            } else {
                                // Every other status, 6001 included, gets the same toast and is
                                // reported with the raw status string.
                                if ("6001".equals(resultStatus)) {
                                    ToastUtils.showText(PayActivity.this, "支付取消!");
                                    reportPayFailure(false, resultStatus);
                                } else {
                                    ToastUtils.showText(PayActivity.this, "支付取消!");
                                    reportPayFailure(false, resultStatus);
                                }
                            }
                        }
                    });
                    thread.start();
                }
            }
        };

        connect(requestAlipayOrder(adapter.getProductId())
                        .observeOn(AndroidSchedulers.mainThread()),
                handler, new ActivitySubscriber(this) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onError(Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 15376, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 15376, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        super.onError(t);
                        DialogUtils.dismiss(dialog);
                    }
                });
    }

    /**
     * Logs showBuyResultPage with the outcome fail for the current selection. isWeChat only
     * chooses the method label, and the last field tells whether renewal was checked.
     */
    private void reportPayFailure(boolean isWeChat, String failure_reason) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWeChat ? (byte) 1 : (byte) 0), failure_reason}, this, changeRedirect, false, 15357, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWeChat ? (byte) 1 : (byte) 0), failure_reason}, this, changeRedirect, false, 15357, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        Profile user = AccountManager.getInstance().getCurrentUser();
        Analytics2.logEvent("showBuyResultPage", adapter.getName(),
                user.vipLevel, adapter.getPriceText(),
                isWeChat ? "WeChatPay" : "Alipay",
                "fail", failure_reason,
                adapter.getProductId(),
                vipType,
                renewalLayout.isChecked() ? "yes" : "no");
    }

    /**
     * Polls the server for the final state of the order and opens the result screen. Both payment
     * methods use it, and isWeChat only changes the analytics label. The flag is copied into a
     * final local so the anonymous subscriber can read it.
     */
    private void queryAlipayResult(String orderId, boolean isWeChat) {
        if (PatchProxy.isSupport(new Object[]{orderId, new Byte(isWeChat ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 15358, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId, new Byte(isWeChat ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 15358, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        final ProgressDialog dialog = new TintProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DialogUtils.show(dialog);
        final boolean finalIsWeChat = isWeChat;
        // Successful replies are held back for one second. retry(3) resubscribes after an error up
        // to three times, which allows at most four attempts before onFailure runs.
        requestAliPayResult(orderId)
                .delay(1L, TimeUnit.SECONDS).retry(3L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(Object o) {
                        handleResponse((NAliPayResultResponse) o);
                    }

                    public void handleResponse(NAliPayResultResponse response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 15377, new Class[]{NAliPayResultResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 15377, new Class[]{NAliPayResultResponse.class}, Void.TYPE);
                            return;
                        }
                        super.onNext(response);
                        // status 1 is the only one shown as a successful payment
                        boolean status = response.data.status != 1;
                        // For example, status 1 passes false to showPayResult and status 0 passes
                        // true. The dialog is closed only after the result screen has been opened.
                        Navigator2.showPayResult(PayActivity.this, adapter.getPriceText(), status);
                        DialogUtils.dismiss(dialog);
                        // The user profile is refreshed before the current user is read for the
                        // success event.
                        App.getInstance().refreshUserInfo();
                        Profile user = AccountManager.getInstance().getCurrentUser();
                        Analytics2.logEvent("showBuyResultPage", adapter.getName(),
                                user.vipLevel, adapter.getPriceText(),
                                finalIsWeChat ? "WeChatPay" : "Alipay",
                                "success", "",
                                adapter.getProductId(),
                                vipType,
                                renewalLayout.isChecked() ? "yes" : "no");
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 15378, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 15378, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // When every attempt has failed, the dialog closes and showPayResult
                        // receives true, the same value a status other than 1 gives. The logged
                        // outcome fields match those in handleResponse.
                        super.onFailure(t);
                        DialogUtils.dismiss(dialog);
                        Navigator2.showPayResult(PayActivity.this, adapter.getPriceText(), true);
                        Profile user = AccountManager.getInstance().getCurrentUser();
                        Analytics2.logEvent("showBuyResultPage", adapter.getName(),
                                user.vipLevel, adapter.getPriceText(),
                                finalIsWeChat ? "WeChatPay" : "Alipay",
                                "success", "",
                                adapter.getProductId(),
                                vipType,
                                renewalLayout.isChecked() ? "yes" : "no");
                    }
                });
    }

    private Observable<NAliPayResultResponse> requestAliPayResult(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeRedirect, false, 15359, new Class[]{String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{orderId}, this, changeRedirect, false, 15359, new Class[]{String.class}, Observable.class);
        }

        // Like the two request methods below, this wraps a call object for the given id with
        // AsyncObservables.fromCallable. The pay flows then observe the resulting Observable on
        // the main thread.
        return AsyncObservables.fromCallable(new AliPayResultCall(orderId));
    }

    static final NAliPayResultResponse fetchAliPayResult(String orderId) {
        // Static and package-visible, this uses no activity state. It returns the pay-result
        // response for orderId as unwrapped by ResponseUnwrapper.
        return ResponseUnwrapper.unwrap(AccountManager.getApi().getPayResult(orderId));
    }

    public Observable<NStringResponse> requestAlipayOrder(String productId) {
        if (PatchProxy.isSupport(new Object[]{productId}, this, changeRedirect, false, 15360, new Class[]{String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{productId}, this, changeRedirect, false, 15360, new Class[]{String.class}, Observable.class);
        }

        return AsyncObservables.fromCallable(new PayOrderCall(productId));
    }

    static final NStringResponse fetchAlipayOrder(String productId) {
        // Returns the Alipay order response for productId, unwrapped the same way.
        return ResponseUnwrapper.unwrap(AccountManager.getApi().createAliPayOrder(productId));
    }

    public Observable<NWXPayResultResponse> requestWxOrder(String productId) {
        if (PatchProxy.isSupport(new Object[]{productId}, this, changeRedirect, false, 15361, new Class[]{String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{productId}, this, changeRedirect, false, 15361, new Class[]{String.class}, Observable.class);
        }

        return AsyncObservables.fromCallable(new WxPayResultCall(productId));
    }

    static final NWXPayResultResponse fetchWxPayResult(String productId) {
        // Returns the WeChat order response for productId, unwrapped the same way.
        return ResponseUnwrapper.unwrap(AccountManager.getApi().createWxPayOrder(productId));
    }

    /**
     * Lists the price options and tracks one selected index. That index drives the pay button
     * text, the renewal tip and every getter used for ordering and analytics.
     */
    class PriceAdapter extends RecyclerView.Adapter {

        public static ChangeQuickRedirect changeQuickRedirect;

        private NVipType.NPrice[] prices;
        /**
         * Index into prices of the chosen option. It is set to the last entry on creation, moved
         * only by select, and kept when the array is swapped.
         */
        private int selectedIndex = -1;
        /**
         * Main-thread handler that postSelect uses to defer a selection change to a later message.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        PriceAdapter(NVipType.NPrice[] prices) {
            this.prices = prices;
            // The last option is preselected, so prices must hold at least one entry; for example,
            // three options select index 2, and the button shows that option's price.
            selectedIndex = this.prices.length - 1;
            showPayButtonText("￥" + formatPrice(prices[selectedIndex]));
        }

        public void setPrices(NVipType.NPrice[] prices) {
            if (PatchProxy.isSupport(new Object[]{prices}, this, changeQuickRedirect, false, 15379, new Class[]{NVipType.NPrice[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{prices}, this, changeQuickRedirect, false, 15379, new Class[]{NVipType.NPrice[].class}, Void.TYPE);
                return;
            }

            // selectedIndex is not reset, so the same position is selected in the new array and
            // must exist there.
            this.prices = prices;
            NVipType.NPrice price = this.prices[selectedIndex];
            showPayButtonText("￥" + formatPrice(price));
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null array gives an empty list.
            return prices != null ? prices.length : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTimeItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTimeItemHolder((TimeItemHolder) holder, position);
        }

        String getProductId() {
            // This getter and the three after it all read the entry at selectedIndex, so they
            // follow the current selection and array.
            return prices[selectedIndex].productId;
        }

        String getPriceText() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15380, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15380, new Class[0], String.class);
            }

            return formatPrice(prices[selectedIndex]);
        }

        long getDuration() {
            return prices[selectedIndex].duration;
        }

        String getName() {
            return prices[selectedIndex].name;
        }

        private String formatPrice(NVipType.NPrice price) {
            if (PatchProxy.isSupport(new Object[]{price}, this, changeQuickRedirect, false, 15381, new Class[]{NVipType.NPrice.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{price}, this, changeQuickRedirect, false, 15381, new Class[]{NVipType.NPrice.class}, String.class);
            }
            // A non-empty promotion price is used unless it parses to 0. For example, 0 or 0.00
            // falls back to currentPrice, while 9.9 is returned as it is. Text that is not a
            // number makes parseFloat throw.
            if (!TextUtils.isEmpty(price.promotionPrice)) {
                float fPrice = Float.parseFloat(price.promotionPrice);
                if (fPrice != 0) {
                    return price.promotionPrice;
                }
            }
            return price.currentPrice;
        }

        public TimeItemHolder createTimeItemHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 15382, new Class[]{ViewGroup.class, Integer.TYPE}, TimeItemHolder.class)) {
                return (TimeItemHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 15382, new Class[]{ViewGroup.class, Integer.TYPE}, TimeItemHolder.class);
            }
            // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_time, parent, false);
            TimeItemHolder TimeItemHolder = new TimeItemHolder(view);
            return TimeItemHolder;
        }

        public void bindTimeItemHolder(TimeItemHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15383, new Class[]{TimeItemHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15383, new Class[]{TimeItemHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            NVipType.NPrice price = prices[position];
            holder.titleView.setText(price.name);
            holder.priceView.setText("￥" + formatPrice(price));

            // When there is an original price, it is shown as the currency sign plus the price,
            // struck through across the whole text. Otherwise the view is made INVISIBLE, so the
            // row keeps its layout.
            if (!TextUtils.isEmpty(price.originPrice)) {
                holder.oriPriceView.setVisibility(View.VISIBLE);
                holder.oriPriceView.setText(price.originPrice);
                String deleteText = "￥" + price.originPrice;
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                stringBuilder.append(deleteText);
                stringBuilder.setSpan(strikethroughSpan, 0, stringBuilder.length(), 33);
                holder.oriPriceView.setText(stringBuilder, TextView.BufferType.EDITABLE);
            } else {
                holder.oriPriceView.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(price.promotionDesc)) {
                holder.promotionDescView.setVisibility(View.VISIBLE);
                holder.promotionDescView.setText(price.promotionDesc);
            } else {
                // Unlike the original price, a missing promotion text removes the view from the
                // layout with GONE.
                holder.promotionDescView.setVisibility(View.GONE);
            }

            // The callback is cleared so the check state is set with no listener attached. The
            // listener for this position is attached only afterwards, which matters because
            // holders are reused across positions.
            holder.itemRootView.setCallback((CheckableLinearLayout.OnCheckedChangeListener) null);
            holder.itemRootView.setChecked(selectedIndex == position);
            holder.itemRootView.setCallback(new PriceClickListener(this, position, price));
        }

        final void postSelect(final int position, final NVipType.NPrice price, final boolean needNotify) {
            // Posts a SelectRunnable built from these arguments to the adapter's main-thread
            // handler, so its work runs after the current callback has returned.
            handler.post(new SelectRunnable(this, needNotify, position, price));
        }

        final void select(boolean needNotify, int position, NVipType.NPrice price) {
            // Nothing changes unless needNotify is true. Otherwise selectedIndex moves, and only
            // the previously selected row is re-bound, so it shows as unchecked. The button text
            // and the renewal tip are then refreshed from the new price.
            if (needNotify) {
                int lastSelectedIndex = selectedIndex;
                selectedIndex = position;
                notifyItemChanged(lastSelectedIndex);
                showPayButtonText("￥" + formatPrice(price));
                updateRenewalTip();
            }
        }
    }

    private static final class TopSpaceDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 15386, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 15386, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                return;
            }
            // Every item gets a top gap equal to the dp12 dimension and no other offset.
            outRect.set(0, view.getResources().getDimensionPixelSize(R.dimen.dp12), 0, 0);
        }
    }

    /**
     * Row holder for one price option. ButterKnife.bind fills its five fields through
     * PayActivity$TimeItemHolder_ViewBinding.
     */
    public static class TimeItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView titleView;
        @BindView(R.id.price)
        TextView priceView;
        @BindView(R.id.ori_price)
        TextView oriPriceView;
        @BindView(R.id.root)
        CheckableLinearLayout itemRootView;
        @BindView(R.id.tv_promotion_desc)
        TextView promotionDescView;

        public TimeItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
