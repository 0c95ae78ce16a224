/*
 * Carries one episode's ids, free flag, cover URL and selection list, and passes it between
 * Android components as a Parcelable. writeToParcel writes the five fields in a fixed order, and
 * Creator.createFromParcel reads them back in that same order, so the two must always change
 * together. Every field is nullable and has a default.
 */
package com.lib.data

import android.os.Parcel
import android.os.Parcelable
import barot0.hidden.Hidden0
import barot0.modder

//短剧剧集信息
data class Section(
    var vid: Int? = -1,
    var nid: Int? = -1,
    var isFree: Int? = 0,
    var videoCoverUrl: String? = "",
    var sectionSelectList: MutableList<Select>? = arrayListOf()
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * writeValue keeps nulls for the Int fields, so a null vid is read back as null rather than as
     * the -1 default.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(vid)
        parcel.writeValue(nid)
        parcel.writeValue(isFree)
        parcel.writeString(videoCoverUrl)
        parcel.writeList(sectionSelectList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Section> = Creator()

        init {
            modder.registerNativesForClass(158, Section::class.java)
            Hidden0.special_clinit_158_00(Section::class.java)
        }
    }

    class Creator : Parcelable.Creator<Section> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Section {
            // Reads in write order. The list uses Select's class loader so its elements can be
            // rebuilt, and the unchecked cast assumes every element is a Select.
            return Section(
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString(),
                parcel.readArrayList(Select::class.java.classLoader) as MutableList<Select>?
            )
        }

        /**
         * Builds arrays of Section for the framework, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<Section?> {
            return arrayOfNulls(size)
        }

        companion object {
            init {
                modder.registerNativesForClass(157, Creator::class.java)
                Hidden0.special_clinit_157_50(Creator::class.java)
            }
        }
    }
}
