/*
 * Wraps an Effect with a template id so it can travel between Android components as a Parcelable.
 * Equality and hashing use only the id, so two templates with the same id but different effects
 * count as equal in sets and maps. The effect's extra JSON is parsed into a TemplateExtraInfo on
 * first access and cached per instance.
 */
package app.effect

import android.os.Parcel
import android.os.Parcelable
import app.util2.CommonUtils
import app.util3.JsonUtils
import cn.lorriren.synorio.domain.TemplateExtraInfo
import com.ss.ugc.effectplatform.model.Effect

class SynoRioTemplate(private var id: String,
                         private var orig: Effect) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable(Effect::class.java.classLoader)!!)

    val templateId
        get() = id

    /**
     * Evaluated once per instance; any parse error is printed and yields null, so callers must
     * handle a missing value.
     */
    val extraInfo by lazy {
        try {
            CommonUtils.logDebug("SynoRioTemplate.parse.extra:${orig.extra}")
            JsonUtils.fromJson(orig.extra, TemplateExtraInfo::class.java)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    val effectId: String
        get() = orig.effect_id

    val effect: Effect
        get() = orig

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SynoRioTemplate
        if (templateId != other.templateId) return false
        return true
    }

    override fun hashCode(): Int {
        return templateId.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the parcel constructor's read order: the id first, then the
        // effect.
        parcel.writeString(id)
        parcel.writeParcelable(orig, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SynoRioTemplate(id=$id, orig=$orig)"
    }

    companion object CREATOR : Parcelable.Creator<SynoRioTemplate> {
        override fun createFromParcel(parcel: Parcel): SynoRioTemplate {
            return SynoRioTemplate(parcel)
        }

        override fun newArray(size: Int): Array<SynoRioTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
