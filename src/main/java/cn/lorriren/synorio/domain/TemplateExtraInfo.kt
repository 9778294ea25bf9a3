/*
 * Carries a template's preview media, photo-count limits, fill mode, input size, aspect ratio and
 * server-algorithm flag, and lets them pass between Android components as a Parcelable.
 * writeToParcel writes the thirteen fields and the Parcel constructor reads them back in the same
 * fixed order, so adding, removing or reordering a field must change both together. The two
 * helpers turn the string-typed fill mode and server flag into booleans.
 */
package cn.lorriren.synorio.domain

import android.os.Parcel
import android.os.Parcelable

data class TemplateExtraInfo(
    val preview_url: String?,
    val preview_cover: String?,
    val template_dynamic_cover: String?,
    val template_picture_cover: String?,
    val select_photo_tips: String?,  //限定素材数量描述
    val photo_max: Int,
    val photo_min: Int,
    val pic_fill_mode: String?,   //素材填充模式
    val input_height: Int,
    val input_width: Int,
    val android1080id: String?,
    val aspect_ratio: String?,    //预览框的比例
    val need_server_algorithm: String?   //是否需要使用服务端算法
    )
    : Parcelable {
    /**
     * Sets every string to empty and every number to zero. Its hashCode therefore works out to 0,
     * because the hash of an empty string is 0.
     */
    constructor() : this("", "", "", "", "", 0, 0, "", 0, 0, "", "", "")

    /**
     * readString can yield null, which is why the string fields are nullable. Reads must follow
     * writeToParcel's order exactly, or values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
            )

    /**
     * Compares all thirteen fields, the same set that hashCode combines, so equal objects hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TemplateExtraInfo

        if (preview_url != other.preview_url) return false
        if (preview_cover != other.preview_cover) return false
        if (template_dynamic_cover != other.template_dynamic_cover) return false
        if (template_picture_cover != other.template_picture_cover) return false
        if (select_photo_tips != other.select_photo_tips) return false
        if (photo_max != other.photo_max) return false
        if (photo_min != other.photo_min) return false
        if (pic_fill_mode != other.pic_fill_mode) return false
        if (input_height != other.input_height) return false
        if (input_width != other.input_width) return false
        if (android1080id != other.android1080id) return false
        if (aspect_ratio != other.aspect_ratio) return false
        if (need_server_algorithm != other.need_server_algorithm) return false

        return true
    }

    /**
     * Null strings count as 0, and each step multiplies by 31 before adding the next field.
     */
    override fun hashCode(): Int {
        var result = preview_url?.hashCode() ?: 0
        result = 31 * result + (preview_cover?.hashCode() ?: 0)
        result = 31 * result + (template_dynamic_cover?.hashCode() ?: 0)
        result = 31 * result + (template_picture_cover?.hashCode() ?: 0)
        result = 31 * result + (select_photo_tips?.hashCode() ?: 0)
        result = 31 * result + photo_max
        result = 31 * result + photo_min
        result = 31 * result + (pic_fill_mode?.hashCode() ?: 0)
        result = 31 * result + input_height
        result = 31 * result + input_width
        result = 31 * result + (android1080id?.hashCode() ?: 0)
        result = 31 * result + (aspect_ratio?.hashCode() ?: 0)
        result = 31 * result + (need_server_algorithm?.hashCode() ?: 0)
        return result
    }

    /**
     * Zero because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(preview_url)
        parcel.writeString(preview_cover)
        parcel.writeString(template_dynamic_cover)
        parcel.writeString(template_picture_cover)
        parcel.writeString(select_photo_tips)
        parcel.writeInt(photo_max)
        parcel.writeInt(photo_min)
        parcel.writeString(pic_fill_mode)
        parcel.writeInt(input_height)
        parcel.writeInt(input_width)
        parcel.writeString(android1080id)
        parcel.writeString(aspect_ratio)
        parcel.writeString(need_server_algorithm)

    }

    /**
     * Named CREATOR so that the Parcelable machinery can find the factory that rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<TemplateExtraInfo> {
        override fun createFromParcel(parcel: Parcel): TemplateExtraInfo {
            return TemplateExtraInfo(parcel)
        }

        override fun newArray(size: Int): Array<TemplateExtraInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * An exact, case-sensitive match on AspectNoHandle; a null fill mode gives false.
     */
    fun isNeedOriginalGraph(): Boolean {
        return pic_fill_mode.equals("AspectNoHandle")
    }

    /**
     * Only the exact string true counts; null, True or 1 give false.
     */
    fun isNeedServerAlg(): Boolean {
        return need_server_algorithm.equals("true")
    }
}
