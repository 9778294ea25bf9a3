/*
 * Shows the outcome of a membership payment. createIntent stores the price and a waiting flag as
 * extras. onCreate binds the views, prints the price and picks one of two tips from that flag, and
 * the action button goes through goBack to onBackPressed. onBackPressed asks the activity stack
 * from AccountManager to close VIPActivity and PayActivity before the default back handling, so
 * leaving here also closes the purchase screens.
 */
package lorriren.ui.feature.vip;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.CardListSource;
import lorriren.R;
import lorriren.presentation.ui.BaseActivity2;

public class PayResultActivity extends BaseActivity2<CardListSource, VIPScreen> {
    public static ChangeQuickRedirect redirect;

    @BindView(R.id.action_btn)
    Button actionButton;

    @BindView(R.id.price)
    TextView priceView;

    @BindView(R.id.tip)
    TextView tipView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static Intent createIntent(String price, boolean waitingResult) {
        // For patch dispatch the boolean is passed boxed as a Byte holding 1 or 0.
        if (PatchProxy.isSupport(new Object[]{price, new Byte(waitingResult ? (byte) 1 : (byte) 0)}, null, redirect, true, 15389, new Class[]{String.class, Boolean.TYPE}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{price, new Byte(waitingResult ? (byte) 1 : (byte) 0)}, null, redirect, true, 15389, new Class[]{String.class, Boolean.TYPE}, Intent.class);
        }
        // The intent is built on the application instance from App.getInstance(), so callers
        // supply no Context.
        Intent intent = new Intent(App.getInstance(), PayResultActivity.class);
        intent.putExtra("extra_price", price);
        intent.putExtra("extra_waiting_result", waitingResult);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, 15390, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirect, false, 15390, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Binding must follow setContentView because the views are looked up in the content just
        // set, and priceView and tipView are used right below.
        ButterKnife.bind(this);
        setToolbar(true, "购买会员");
        // If extra_price is absent, the string concatenation shows the label followed by "null".
        this.priceView.setText("支付金额：￥" + getIntent().getStringExtra("extra_price"));
        // The flag defaults to false, so an intent lacking it shows the purchase-success tip.
        if (getIntent().getBooleanExtra("extra_waiting_result", false)) {
            this.tipView.setText("服务端仍在通信中，稍后将自动更新会员状态信息");
        } else {
            this.tipView.setText("购买成功，请点击\"返回\"在设置页面查看会员更新状态");
        }
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 15393, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 15393, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Goes through goBack rather than finish, so the button closes the purchase
                    // screens just as the back key does.
                    PayResultActivity.this.goBack();
                }
            }
        });
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15391, new Class[0], Void.TYPE);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15392, new Class[0], Void.TYPE);
            return;
        }
        // Close the purchase flow screens before leaving
        AccountManager.getActivityStack().closeByClass(VIPActivity.class);
        AccountManager.getActivityStack().closeByClass(PayActivity.class);
        super.onBackPressed();
    }
}
