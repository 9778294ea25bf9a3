package app.space.ui2

import account.entity.CarrierProtocol
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.album.ui.AssetListCallback
import app.album.ui.JsonPolymorphic
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.network.entity.NStory

/**
 * Most members share a name and differ only in parameter types and count, so the argument types
 * pick the target. Changing a parameter's type or order can silently rebind existing calls.
 * Capital and lowercase names are distinct methods.
 */
interface SpaceNavigator {
    fun A(context: Context)
    fun A(wrapper: SpaceContextWrapperApi)
    fun B(wrapper: SpaceContextWrapperApi)
    fun C(wrapper: SpaceContextWrapperApi)
    fun D(wrapper: SpaceContextWrapperApi)
    fun E(wrapper: SpaceContextWrapperApi)
    fun F(wrapper: SpaceContextWrapperApi)
    fun G(wrapper: SpaceContextWrapperApi)
    fun H(wrapper: SpaceContextWrapperApi)
    fun I(wrapper: SpaceContextWrapperApi)
    fun J(wrapper: SpaceContextWrapperApi)
    fun K(wrapper: SpaceContextWrapperApi)
    fun L(wrapper: SpaceContextWrapperApi)
    fun M(wrapper: SpaceContextWrapperApi)
    fun N(wrapper: SpaceContextWrapperApi)
    fun a(context: Context)
    fun a(context: Context, number: Int)
    fun a(context: Context, number: Int, number2: Int)
    fun a(context: Context, intent: Intent)
    fun a(context: Context, intent: Intent, spaceContext: SpaceContext)
    fun a(context: Context, intent: Intent, spaceContext: SpaceContext, number: Int)
    fun a(context: Context, uri: Uri)
    fun a(context: Context, uri: Uri, story: NStory)
    fun a(context: Context, text: String)
    fun a(context: Context, text: String, number: Int, number2: Int, text2: String, text3: String, text4: String)
    fun a(context: Context, text: String, text2: String)
    fun a(context: Context, text: String, text2: String, text3: String)
    fun a(context: Context, text: String, text2: String, text3: String, text4: String, text5: String, carrierProtocol: CarrierProtocol, text6: String, text7: String, flag: Boolean, number: Int, flag2: Boolean, flag3: Boolean)
    /**
     * A trailing lambda, as in a(context) { }, selects this overload over the other two-argument a
     * variants.
     */
    fun a(context: Context, action: () -> Unit)
    fun a(context: Context, spaceContext: SpaceContext, spaceContext2: SpaceContext, assets: List<AssetEntry>, text: String, number: Int, number2: Int)
    fun a(context: Context, flag: Boolean)
    fun a(context: Context, flag: Boolean, carrierProtocol: CarrierProtocol, text: String, text2: String)
    fun a(context: Context, flag: Boolean, flag2: Boolean, text: String, text2: String)
    fun a(text: String)
    /**
     * These three overloads differ only in the trailing text and flag parameters; leaving out text
     * or the second flag selects a different one.
     */
    fun a(spaceContext: SpaceContext, context: Context, polymorphic: JsonPolymorphic, number: Int, number2: Int, callback: AssetListCallback, text: String, flag: Boolean)
    fun a(spaceContext: SpaceContext, context: Context, polymorphic: JsonPolymorphic, number: Int, number2: Int, callback: AssetListCallback, text: String, flag: Boolean, flag2: Boolean)
    fun a(spaceContext: SpaceContext, context: Context, polymorphic: JsonPolymorphic, number: Int, number2: Int, callback: AssetListCallback, flag: Boolean)
    fun a(wrapper: SpaceContextWrapperApi)
    fun a(wrapper: SpaceContextWrapperApi, number: Int)
    /**
     * A bare integer literal resolves to the Int overload above; pass a Long such as 5L to reach
     * this one.
     */
    fun a(wrapper: SpaceContextWrapperApi, id: Long)
    fun a(wrapper: SpaceContextWrapperApi, id: Long, number: Int?)
    fun a(wrapper: SpaceContextWrapperApi, intent: Intent)
    fun a(wrapper: SpaceContextWrapperApi, intent: Intent, number: Int)
    fun a(wrapper: SpaceContextWrapperApi, text: String)
    fun a(wrapper: SpaceContextWrapperApi, text: String, number: Int)
    /**
     * A non-null Int binds to the Int overload above; only null or an Int? value reaches this one.
     */
    fun a(wrapper: SpaceContextWrapperApi, text: String, number: Int?)
    fun a(wrapper: SpaceContextWrapperApi, text: String, text2: String, text3: String)
    fun a(wrapper: SpaceContextWrapperApi, text: String, text2: String, text3: String, text4: String, text5: String)
    fun a(wrapper: SpaceContextWrapperApi, text: String, tags: List<String>, flag: Boolean)
    fun a(wrapper: SpaceContextWrapperApi, text: String, flag: Boolean, text2: String, text3: String, text4: String)
    fun a(wrapper: SpaceContextWrapperApi, assets: List<AssetEntry>)
    fun a(wrapper: SpaceContextWrapperApi, assets: List<AssetEntry>, text: String, text2: String)
    fun b(context: Context)
    fun b(context: Context, text: String)
    fun b(context: Context, action: () -> Unit)
    fun b(context: Context, flag: Boolean, carrierProtocol: CarrierProtocol, text: String, text2: String)
    fun b(spaceContext: SpaceContext, context: Context, polymorphic: JsonPolymorphic, number: Int, number2: Int, callback: AssetListCallback, flag: Boolean)
    fun b(wrapper: SpaceContextWrapperApi)
    fun b(wrapper: SpaceContextWrapperApi, number: Int)
    fun b(wrapper: SpaceContextWrapperApi, id: Long)
    fun b(wrapper: SpaceContextWrapperApi, text: String)
    fun c(context: Context)
    fun c(spaceContext: SpaceContext, context: Context, polymorphic: JsonPolymorphic, number: Int, number2: Int, callback: AssetListCallback, flag: Boolean)
    fun c(wrapper: SpaceContextWrapperApi)
    fun c(wrapper: SpaceContextWrapperApi, number: Int)
    fun c(wrapper: SpaceContextWrapperApi, id: Long)
    fun c(wrapper: SpaceContextWrapperApi, text: String)
    fun d(context: Context)
    fun d(wrapper: SpaceContextWrapperApi)
    fun d(wrapper: SpaceContextWrapperApi, number: Int)
    fun d(wrapper: SpaceContextWrapperApi, text: String)
    fun e(context: Context)
    fun e(wrapper: SpaceContextWrapperApi)
    fun e(wrapper: SpaceContextWrapperApi, text: String)
    fun f(context: Context)
    fun f(wrapper: SpaceContextWrapperApi)
    fun f(wrapper: SpaceContextWrapperApi, text: String)
    fun g(context: Context)
    fun g(wrapper: SpaceContextWrapperApi)
    fun g(wrapper: SpaceContextWrapperApi, text: String)
    fun h(context: Context)
    fun h(wrapper: SpaceContextWrapperApi)
    fun i(context: Context)
    fun i(wrapper: SpaceContextWrapperApi)
    fun j(context: Context)
    fun j(wrapper: SpaceContextWrapperApi)
    fun k(context: Context)
    fun k(wrapper: SpaceContextWrapperApi)
    fun l(context: Context)
    fun l(wrapper: SpaceContextWrapperApi)
    fun m(context: Context)
    fun m(wrapper: SpaceContextWrapperApi)
    fun n(context: Context)
    fun n(wrapper: SpaceContextWrapperApi)
    fun o(context: Context)
    fun o(wrapper: SpaceContextWrapperApi)
    fun p(context: Context)
    fun p(wrapper: SpaceContextWrapperApi)
    fun q(context: Context)
    fun q(wrapper: SpaceContextWrapperApi)
    fun r(context: Context)
    fun r(wrapper: SpaceContextWrapperApi)
    fun s(context: Context)
    fun s(wrapper: SpaceContextWrapperApi)
    fun t(context: Context)
    fun t(wrapper: SpaceContextWrapperApi)
    fun u(context: Context)
    fun u(wrapper: SpaceContextWrapperApi)
    fun v(context: Context)
    fun v(wrapper: SpaceContextWrapperApi)
    fun w(context: Context)
    fun w(wrapper: SpaceContextWrapperApi)
    fun x(context: Context)
    fun x(wrapper: SpaceContextWrapperApi)
    fun y(context: Context)
    fun y(wrapper: SpaceContextWrapperApi)
    fun z(context: Context)
    fun z(wrapper: SpaceContextWrapperApi)
}
