/*
 * Carries three nullable strings through an Android Parcel by writing and reading action, param
 * and route in that fixed order.
 */
package com.lib.data

import android.os.Parcel
import android.os.Parcelable

data class PullAction(var action: String?, var param: String?, var route: String?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PullAction> {
            override fun createFromParcel(parcel: Parcel): PullAction {
                return parcel.run {
                    // The reads follow the order in which writeToParcel writes; reordering either
                    // side would swap field values.
                    PullAction(readString(), readString(), readString())
                }
            }

            override fun newArray(size: Int): Array<PullAction?> = arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(action)
            writeString(param)
            writeString(route)
        }
    }
}
