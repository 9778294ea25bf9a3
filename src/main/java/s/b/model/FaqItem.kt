package s.b.model

import android.os.Parcel
import android.os.Parcelable
import cn.lorriren.network.entity.NCommonFeedback

/** A common question (or a section of them): its title, its answer and the items below it. */
class FaqItem(val title: String, val content: String, val children: MutableList<FaqItem>) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeTypedList(children)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FaqItem> {
        /** The server's tree as items: a missing name or answer is empty, missing children none. */
        fun fromCommonFeedback(feedback: NCommonFeedback): FaqItem = FaqItem(
            feedback.name ?: "",
            feedback.value ?: "",
            feedback.children?.mapTo(mutableListOf()) { fromCommonFeedback(it) } ?: mutableListOf()
        )

        override fun createFromParcel(source: Parcel): FaqItem =
            FaqItem(source.readString() ?: "", source.readString() ?: "", source.createTypedArrayList(CREATOR) ?: mutableListOf())

        override fun newArray(size: Int): Array<FaqItem?> = arrayOfNulls(size)
    }
}
