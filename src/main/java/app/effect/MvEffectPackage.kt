/*
 * Wraps an effect, reads its extra JSON into TemplateExtraInfo, and defines equality and hashing
 * by the wrapped effect alone.
 */
package app.effect

import app.util2.CommonUtils.logDebug
import app.util3.JsonUtils
import cn.lorriren.synorio.domain.TemplateExtraInfo
import com.ss.ugc.effectplatform.model.Effect

data class MvEffectPackage(var effect: Effect) {


    fun parseExtraInfo(): TemplateExtraInfo {
        if (effect.extra == null) {
            logDebug("MVEffectPackage.parse.extra:${effect.extra}")
            return TemplateExtraInfo()
        }
        // Both a null extra and a null parse result yield a default TemplateExtraInfo, so callers
        // never receive null.
        return JsonUtils.fromJson(
            effect.extra, TemplateExtraInfo::class.java
        ) ?: TemplateExtraInfo()
    }

    override fun equals(other: Any?): Boolean {
        if (other is  MvEffectPackage) {
            return other.effect == effect
        }
        return false
    }

    override fun hashCode(): Int {
        return effect.hashCode()
    }

}
