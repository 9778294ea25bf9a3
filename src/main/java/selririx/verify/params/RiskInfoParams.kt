/*
 * Wraps a JSON risk string. It picks a concrete VerifyParams delegate from its "subtype" and, as a
 * side effect, sets the region on the shared SelriRix config from its "region". scene, type and
 * query all forward to that delegate. The raw string is always appended as verify_data.
 */
package selririx.verify.params

import app.device2.DeviceUtils
import selririx.SelriRix
import selririx.SelriRixConfig
import org.json.JSONObject

class RiskInfoParams(val riskInfo: String) : VerifyParams() {
    private var verifyParam: VerifyParams? = null

    init {
        try {
            val json = JSONObject(riskInfo)
            // getString throws when a key is missing. Because region is read first, a missing
            // region or subtype leaves verifyParam null, so the type is 0 and the scene is "".
            val region = json.getString("region")
            val subType = json.getString("subtype")
            verifyParam = when (subType) {
                "identify" -> IdentifyParams()
                "qa" -> QaParams(null)
                "sms" -> SmsParams()
                else -> ChallengeParams()
            }
            when (region) {
                "boe" -> SelriRix.getInstance().config?.regionType = SelriRixConfig.RegionType.REGION_BOE
                "sg" -> SelriRix.getInstance().config?.regionType = SelriRixConfig.RegionType.REGION_SINGAPOER
                "va" -> SelriRix.getInstance().config?.regionType = SelriRixConfig.RegionType.REGION_USA_EAST
                "cn" -> SelriRix.getInstance().config?.regionType = SelriRixConfig.RegionType.REGION_CN
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override val scene: String
        get() = verifyParam?.scene ?: ""

    override fun getType(): Int {
        return verifyParam?.getType() ?: 0
    }

    override fun appendQuery(builder: StringBuilder) {
        // The delegate's fields come first, then the full risk string.
        verifyParam?.appendQuery(builder)
        DeviceUtils.appendStringParam(builder, "verify_data", riskInfo)
    }
}
