/*
 * Shows the result of a membership payment. createIntent packs a price string and a waiting flag
 * into extras, and onCreate reads them back to fill the price line and pick one of two tip texts.
 * Leaving by the back key or by the action button first finishes any open VipActivity and
 * PayActivity through ActivityRegistry, so the user returns past the purchase screens.
 */
package cn.lorriren.lite.ui.vip

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.activity.ActivityRegistry
import butterknife.BindView
import butterknife.ButterKnife
import cn.lorriren.lite.App
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import tc.lorriren.R

class PayResultActivity : AbsToolbarActivity() {
    @BindView(R.id.price)
    lateinit var priceView: TextView

    @BindView(R.id.tip)
    lateinit var tipView: TextView

    @BindView(R.id.action_btn)
    lateinit var actionButton: Button

    /**
     * The earlier screens are finished before super.onBackPressed finishes this one.
     */
    override fun onBackPressed() {
        ActivityRegistry.finishActivitiesOf(VipActivity::class.java)
        ActivityRegistry.finishActivitiesOf(PayActivity::class.java)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)
        // ButterKnife.bind must run after setContentView and before any lateinit view is used;
        // otherwise reading those views throws UninitializedPropertyAccessException.
        ButterKnife.bind(this)
        setTitle("购买会员")
        // If extra_price is missing, getStringExtra returns null, and the concatenation shows it
        // as the text null.
        priceView.text = "支付金额：￥" + intent.getStringExtra("extra_price")
        if (intent.getBooleanExtra("extra_waiting_result", false)) {
            tipView.text = "服务端仍在通信中，稍后将自动更新会员状态信息"
        } else {
            tipView.text = "购买成功，请点击\"返回\"在设置页面查看会员更新状态"
        }
        // The action button goes through the same onBackPressed path, so it finishes the same
        // activities as the back key.
        actionButton.setOnClickListener { onActionClick(it) }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onCreate", false)
    }

    private fun onActionClick(ignored: View) {
        onBackPressed()
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        @JvmStatic
        fun createIntent(price: String, waitingResult: Boolean): Intent {
            val intent = Intent(
                App.instance,
                PayResultActivity::class.java)
            intent.putExtra("extra_price", price)
            intent.putExtra("extra_waiting_result", waitingResult)
            return intent
        }
    }
}
