/*
 * Moves a tag's three optional strings through a Parcel as display, value, hitValue. Creator reads
 * them by position in that same order, so reordering either side silently swaps fields.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryTag(var display: String? = null, var value: String? = null,var hitValue: String? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(display)
        writeString(value)
        writeString(hitValue)
    }

    class Creator : Parcelable.Creator<CategoryTag> {
        /**
         * Nulls read from the parcel stay null here; the constructor defaults do not apply.
         */
        override fun createFromParcel(source: Parcel): CategoryTag = CategoryTag(
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<CategoryTag?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryTag> = Creator()
    }
}
