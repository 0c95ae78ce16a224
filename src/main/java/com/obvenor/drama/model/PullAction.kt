/*
 * Makes three nullable strings Parcelable: writeToParcel writes action, param and route in that
 * order, and Creator reads them back by position, so both orders must match.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class PullAction(
    var action: String?,
    var param: String?,
    var route: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeString(param)
        parcel.writeString(route)
    }

    class Creator : Parcelable.Creator<PullAction> {
        override fun createFromParcel(parcel: Parcel): PullAction {
            return PullAction(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PullAction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when
         * rebuilding the object from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PullAction> = Creator()
    }
}
