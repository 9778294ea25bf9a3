/*
 * Shows the account cancellation agreement, where a checkbox enables the next button, and on click
 * runs the cancellation check on a background executor. The check yields a pair of tickets that is
 * posted into the ViewModel's LiveData, and the observer opens the confirmation screen with them.
 * The ViewModel survives configuration changes, keeps the subscription in its CompositeDisposable
 * until onCleared, and remembers the last pair it delivered.
 */
package cn.lorriren.lite.ui.profile

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.ResourceIds
import account.passport.impl.AccountServiceImpl
import app.settings.ClickableLinkSpan
import app.space.ui2.SpaceNavigatorProxy
import app.events.Monitor
import app.util.executor.ExecutorHolder
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.LoadingButton
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import tc.lorriren.R

class CancellationAccountActivity: AbsToolbarActivity() {
    var agreeCheckBox: CheckBox? = null
    var nextButton: LoadingButton? = null
    lateinit var vm: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancellation_account)
        vm = ViewModelProvider(this).get(VM::class.java)
        title = "申请注销账号"

        Monitor.logGroup01("accountCancel")

        nextButton = findViewById(ResourceIds.btn_next)
        agreeCheckBox = findViewById(ResourceIds.check_box)
        // Stays disabled until the box is checked; onAgreeChanged keeps it equal to the check
        // state.
        nextButton?.isEnabled = false
        // Needed so taps on the ClickableLinkSpan inside the checkbox label reach the span.
        agreeCheckBox?.movementMethod = LinkMovementMethod.getInstance()
        agreeCheckBox?.let {
            val policy = getString(R.string.cancellation_policy)
            val fullText = getString(R.string.cancellation_policy_to_user, policy)

            // Make the policy name inside the agreement text clickable
            val c = resources.getColor(R.color.colorPrimary)
            val style = SpannableStringBuilder(policy)
            style.setSpan(ClickableLinkSpan(this, c), 0, policy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The formatted text must contain the policy string. For example, a six-character
            // policy found at index 10 has characters 10 to 16 replaced by the styled copy.
            val start = fullText.indexOf(policy)
            val span = SpannableStringBuilder(fullText).replace(start, start + policy.length, style)
            it.text = span
        }
        agreeCheckBox?.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> onAgreeChanged(buttonView, isChecked) }
        nextButton?.setOnClickListener { v -> onNextClicked(v) }

        // LiveData redelivers its latest value to a new observer after recreation. The identity
        // check against deliveredTickets, kept in the ViewModel, stops the same pair from opening
        // the confirm screen twice.
        vm.ticketsLiveData.observe(this) { t ->
            if (t !== vm.deliveredTickets) {
                vm.deliveredTickets = t
                onTicketsReady(t)
            }
        }
    }

    private fun onAgreeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        nextButton?.isEnabled = isChecked
    }

    private fun onNextClicked(view: View) {
        // prepare() runs on each click before the check. postValue is used because the result
        // arrives on the executor thread, not the main thread.
        AccountServiceImpl.prepare()
        vm.disposables.add(Observable.create(AccountServiceImpl::checkUserCancel)
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe({ t: Pair<String, String> -> vm.postTickets(t) }) { obj: Throwable ->
                obj.printStackTrace()
                // Toast needs the main thread, so the error path hops back with runOnUiThread.
                val appContext = applicationContext
                runOnUiThread { Toast.makeText(appContext, "注销检查失败，请稍后重试", Toast.LENGTH_SHORT).show() }
            })
    }

    private fun onTicketsReady(it: Pair<String, String>) {
        val valueTicket = it.first
        val cancelTicket = it.second
        // Does nothing when no navigator delegate is set.
        SpaceNavigatorProxy.delegate?.openCancellationConfirm(this, valueTicket, cancelTicket)
    }

    class VM : ViewModel() {
        val ticketsLiveData = MutableLiveData<Pair<String, String>>()
        var deliveredTickets: Pair<String, String>? = null
        val disposables = CompositeDisposable()

        fun postTickets(tickets: Pair<String, String>) {
            ticketsLiveData.postValue(tickets)
        }

        override fun onCleared() {
            disposables.dispose()
        }
    }
}
