/*
 * Moves a named group of templates through Android Parcels. Writing and reading must use the same
 * order, name then template list, because a parcel is read in sequence.
 */
package app.effect

import android.os.Parcel
import android.os.Parcelable

data class CategoryTemplate(var name: String?, var templates: List<SynoRioTemplate>?) :
    Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeTypedList(templates)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryTemplate> {
        override fun createFromParcel(parcel: Parcel): CategoryTemplate {
            // createTypedArrayList returns null when a null list was written, so a null templates
            // value comes back as null.
            return CategoryTemplate(parcel.readString(), parcel.createTypedArrayList(SynoRioTemplate.CREATOR))
        }

        override fun newArray(size: Int): Array<CategoryTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
