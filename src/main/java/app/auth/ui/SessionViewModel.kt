/*
 * Holds three LiveData slots of Result values and a RealNameAuthApi instance, with no methods, so
 * other code posts results into these fields and calls the API.
 */
package app.auth.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import s.b.model.AuthResult
import s.b.model.BindResult
import app.api.feedback.RealNameAuthApi
import app.core.result.Result

class SessionViewModel : ViewModel() {
    @JvmField
    val loginState = MutableLiveData<Result<BindResult?>?>()
    @JvmField
    val captchaState = MutableLiveData<Result<AuthResult?>?>()
    @JvmField
    val deviceState = MutableLiveData<Result<BindResult?>?>()
    @JvmField
    val profileStore = RealNameAuthApi()
}
