/*
 * Carries one book card for a tag: id, name, cover, algorithmRecomDot and bookSource. It
 * implements Parcelable so it can move in an Android Parcel. describeContents, writeToParcel and
 * the nested Creator's methods are external, so their bodies come from native code bound when each
 * class initializes.
 */
package com.lib.data

import android.os.Parcel
import android.os.Parcelable
import barot0.hidden.Hidden0
import barot0.modder

data class TagCardBookVo(
    var bookId: String? = null,
    var bookName: String? = null,
    var coverWap: String? = null,
    var algorithmRecomDot: String? = null,
    var bookSource: BookSource? = null
) : Parcelable {
    external override fun describeContents(): Int

    external override fun writeToParcel(parcel: Parcel, flags: Int)

    companion object {
        // @JvmField exposes CREATOR as a static field on TagCardBookVo, which is where Android's
        // Parcel looks it up by reflection.
        @JvmField
        val CREATOR: Parcelable.Creator<TagCardBookVo>? = null

        init {
            // Binds this class's native methods
            modder.registerNativesForClass(193, TagCardBookVo::class.java)
            Hidden0.special_clinit_193_00(TagCardBookVo::class.java)
        }
    }

    /**
     * Rebuilds TagCardBookVo instances from a Parcel and allocates arrays for them. Its own
     * companion binds its natives apart from the outer class.
     */
    class Creator : Parcelable.Creator<TagCardBookVo> {
        external override fun createFromParcel(parcel: Parcel): TagCardBookVo

        /**
         * Returns an array with nullable slots, which the Parcelable.Creator contract uses when
         * reading arrays from a Parcel.
         */
        external override fun newArray(size: Int): Array<TagCardBookVo?>

        companion object {
            init {
                // Binds this class's native methods
                modder.registerNativesForClass(192, TagCardBookVo.Creator::class.java)
                Hidden0.special_clinit_192_50(TagCardBookVo.Creator::class.java)
            }
        }
    }
}
