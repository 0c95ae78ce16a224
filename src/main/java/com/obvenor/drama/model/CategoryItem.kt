/*
 * Carries an integer type and an optional list of CategoryTag entries across Android Parcels. The
 * writer emits the type, a 0/1 presence flag for the list, then the list size and each tag in
 * order. Creator reads back the same sequence, so both sides must change together.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryItem(var type: Int, var showList: MutableList<CategoryTag>? = null) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(type)
            val list = showList
            // A null list writes only the 0 flag, so null and empty stay distinct: an empty list
            // writes 1 followed by size 0.
            if (list == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(list.size)
                for (tag in list) {
                    tag.writeToParcel(this, flags)
                }
            }
        }
    }

    class Creator : Parcelable.Creator<CategoryItem> {
        override fun createFromParcel(source: Parcel): CategoryItem {
            val type = source.readInt()
            val list: MutableList<CategoryTag>? = if (source.readInt() == 0) null else {
                val size = source.readInt()
                ArrayList<CategoryTag>(size).apply {
                    repeat(size) { add(CategoryTag.CREATOR.createFromParcel(source)) }
                }
            }
            return CategoryItem(type, list)
        }

        override fun newArray(size: Int): Array<CategoryItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryItem> = Creator()
    }
}
