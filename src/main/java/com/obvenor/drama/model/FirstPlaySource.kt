/*
 * Carries a first-play source and its name through a Parcel. writeToParcel writes the two strings
 * in a fixed order, and CREATOR rebuilds the object by reading them back in that same order.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class FirstPlaySource(
    var firstPlaySource:String = "",
    var firstPlaySourceName:String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeString(firstPlaySource)
        dest.writeString(firstPlaySourceName)
    }
    class Creator : Parcelable.Creator<FirstPlaySource> {
        override fun createFromParcel(parcel: Parcel): FirstPlaySource {
            // Reads must follow the write order. A null string read here throws, because of the
            // non-null assertion.
            return FirstPlaySource(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<FirstPlaySource?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android needs to find when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FirstPlaySource> = Creator()
    }

}
