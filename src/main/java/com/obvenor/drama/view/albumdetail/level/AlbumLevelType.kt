/*
 * Enum of level types that is Parcelable by writing its constant name and reading it back with
 * valueOf.
 */
package com.obvenor.drama.view.albumdetail.level

import android.os.Parcel
import android.os.Parcelable

enum class AlbumLevelType : Parcelable {
    /**
     * Parcels carry the name, not the ordinal, so reordering is harmless but renaming changes what
     * is read back.
     */
    NONE, ALL, TWELVE, FIFTEEN, NINETEEN, THEME, ADULT, VIOLENCE, SPEECH, TERROR, DRUGS, IMITATION_RISK;


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(name)
        }
    }

    companion object CREATOR : Parcelable.Creator<AlbumLevelType> {
        /**
         * A null string throws at the non-null assertion, and an unknown name makes valueOf throw
         * IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel): AlbumLevelType
            = AlbumLevelType.valueOf(parcel.readString()!!)


        override fun newArray(size: Int): Array<AlbumLevelType?> = arrayOfNulls(size)
    }
}
