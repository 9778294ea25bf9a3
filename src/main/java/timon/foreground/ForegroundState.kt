/*
 * Carries a process id, a foreground flag and a timestamp as a value that can cross process
 * boundaries through a Parcel, with equality and hashing over all three fields.
 */
package timon.foreground

import android.os.Parcel
import android.os.Parcelable

class ForegroundState(val pid: Int, val foreground: Boolean, val time: Long) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(pid)
            // The Boolean goes into the Parcel as one byte, 1 or 0, and createFromParcel reads it
            // back as true for any nonzero byte.
            writeByte(if (foreground) 1 else 0)
            writeLong(time)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ForegroundState> {
        /**
         * Reads must follow the write order exactly (int, byte, long), or fields get the wrong
         * values.
         */
        override fun createFromParcel(parcel: Parcel) = ForegroundState(
            parcel.readInt(), parcel.readByte() != 0.toByte(), parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<ForegroundState>(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForegroundState) return false

        if (pid != other.pid) return false
        if (foreground != other.foreground) return false
        if (time != other.time) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pid
        result = 31 * result + (if (foreground) 1 else 0)
        // For pid 5, foreground true: 31*5+1 = 156, then 31*156 plus the time hash.
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        return "ForegroundState(pid=$pid, foreground=$foreground, time=$time)"
    }
}
