/*
 * Groups a ClassifyBookList, a CategoryItem list and four boolean flags, and writes them to a
 * Parcel by hand. Nullable parts get a 0/1 presence marker, the list gets its size and then its
 * items, and each boolean becomes one int. createFromParcel must read in exactly this order.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryData(
    var classifyBookList: ClassifyBookList? = null,
    var classifyList: MutableList<CategoryItem>? = null,
    var showLabels: Boolean = false,
    var isRefresh: Boolean = false,
    var isPreload: Boolean = false,
    val cornerSwitch: Boolean,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (classifyBookList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            classifyBookList!!.writeToParcel(dest, flags)
        }
        //list 的处理
        if (classifyList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the items so the reader can preallocate and loop; two items
            // write 1, 2, item, item.
            dest.writeInt(classifyList!!.size)
            for (item in classifyList!!) {
                item.writeToParcel(dest, flags)
            }
        }
        // Writes 1 for true and 0 for false; the reader treats any nonzero value as true.
        dest.writeInt(if (showLabels) 1 else 0)
        dest.writeInt(if (isRefresh) 1 else 0)
        dest.writeInt(if (isPreload) 1 else 0)
        dest.writeInt(if (cornerSwitch) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CategoryData> {
        override fun createFromParcel(parcel: Parcel): CategoryData {
            // A marker of 0 means null; otherwise the nested object is read at once from the same
            // position.
            val classifyBookList = if (parcel.readInt() == 0) null else ClassifyBookList.CREATOR.createFromParcel(parcel)
            var classifyList: ArrayList<CategoryItem>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                classifyList = ArrayList<CategoryItem>(size)
                for (i in 0 until size) {
                    classifyList.add(CategoryItem.CREATOR.createFromParcel(parcel))
                }
            }
            val showLabels = parcel.readInt() != 0
            val isRefresh = parcel.readInt() != 0
            val isPreload = parcel.readInt() != 0
            val cornerSwitch = parcel.readInt() != 0
            // Arguments follow the constructor's order, and the list is rebuilt as a new
            // ArrayList.
            return CategoryData(classifyBookList, classifyList, showLabels, isRefresh, isPreload, cornerSwitch)
        }

        override fun newArray(size: Int): Array<CategoryData?> {
            return arrayOfNulls(size)
        }
    }
}
