/*
 * Carries a tag's English name, id and display name, and implements Parcelable so it can be passed
 * in an Android Parcel. All its parcel methods and its Creator's methods are external and bound
 * natively when each class initializes.
 */
package com.lib.data

import android.os.Parcel
import android.os.Parcelable
import barot0.hidden.Hidden0
import barot0.modder

data class TagVo(
    var tagEnName: String? = null,
    var tagId: Int? = null,
    var tagName: String? = null
) : Parcelable {
    /**
     * Returns the Parcelable bitmask of special object kinds; the value comes from native code.
     */
    external override fun describeContents(): Int

    external override fun writeToParcel(parcel: Parcel, flags: Int)

    companion object {
        // @JvmField makes CREATOR a static field of TagVo, where Android's Parcel finds it by
        // reflection.
        @JvmField
        val CREATOR: Parcelable.Creator<TagVo>? = null

        init {
            // Binds this class's native methods
            modder.registerNativesForClass(200, TagVo::class.java)
            Hidden0.special_clinit_200_00(TagVo::class.java)
        }
    }

    /**
     * Reads a TagVo back from a Parcel and allocates TagVo arrays. It registers its natives in its
     * own companion init.
     */
    class Creator : Parcelable.Creator<TagVo> {
        external override fun createFromParcel(parcel: Parcel): TagVo

        external override fun newArray(size: Int): Array<TagVo?>

        companion object {
            init {
                // Binds this class's native methods
                modder.registerNativesForClass(199, TagVo.Creator::class.java)
                Hidden0.special_clinit_199_50(TagVo.Creator::class.java)
            }
        }
    }
}
