/*
 * Describes a corner tag by a colour string, a numeric type and a name. It copies these three
 * fields to and from an Android Parcel in the order color, cornerType, name.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class Corner(
    var color: String,
    var cornerType: Int,
    var name: String
) : Parcelable {

    /**
     * Maps type codes 1 to 7 to fixed Chinese tag labels, so cornerType 2 gives "新剧"; any other
     * code, including 0, gives an empty string.
     */
    val cornerTypeStr: String
        get() = when (cornerType) {
            1 -> {
                "你正在追"
            }

            2 -> {
                "新剧"
            }

            3 -> {
                "配音剧"
            }

            4 -> {
                "会员剧"
            }

            5 -> {
                "免费剧"
            }

            6 -> {
                "热剧"
            }

            7 -> {
                "独家剧"
            }

            else -> {
                ""
            }
        }

    class Creator : Parcelable.Creator<Corner> {
        /**
         * The reads must follow writeToParcel's order. Both strings are written from non-null
         * properties, which is why they are read back with !!.
         */
        override fun createFromParcel(parcel: Parcel): Corner = Corner(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Corner?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Corner> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(color)
            writeInt(cornerType)
            writeString(name)
        }
    }
}
