/*
 * Carries a booked class's check-in details across a Parcel, such as the Intent extra that
 * AlarmReceiver reads. writeToParcel and createFromParcel must keep the same field order.
 */
package checkin

import android.os.Parcel
import android.os.Parcelable
import java.time.ZonedDateTime

/** A booked class to check in to; startTime is in the studio's zone. */
class CheckInData(val classId: Long, val siteId: Int, val startTime: ZonedDateTime) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(classId)
        dest.writeInt(siteId)
        // Written as ISO text, which ZonedDateTime.parse reads back with its offset and zone.
        dest.writeString(startTime.toString())
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel uses to
     * rebuild it.
     */
    companion object CREATOR : Parcelable.Creator<CheckInData> {
        override fun createFromParcel(source: Parcel) =
            CheckInData(source.readLong(), source.readInt(), ZonedDateTime.parse(source.readString()))

        override fun newArray(size: Int) = arrayOfNulls<CheckInData>(size)
    }
}
