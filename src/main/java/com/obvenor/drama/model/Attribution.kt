/*
 * Attribution carries book and attribution details that can be sent between Android components
 * through a Parcel. The secondary constructor reads values in exactly the order writeToParcel
 * writes them, and CREATOR calls that constructor to rebuild an instance. Booleans travel as ints,
 * and each nullable nested parcelable is preceded by an int flag.
 */
package com.obvenor.drama.model

import com.lib.data.AttributionPubParam
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * The empty-string and empty-list defaults apply only when Kotlin code omits those arguments; a
 * parcel-built instance gets whatever readString or createStringArrayList return, which can be
 * null.
 */
data class Attribution(
    var attributeType: String?,
    var attributionPubParam: AttributionPubParam?,
    var bookId: String? = "",
    var chainId: String? = "",
    var chapterId: String? = "",
    val clearLp: Boolean,
    var h5Uid: String? = "",
    var openBookMessage: String? = "",
    var pullAction: PullAction?,
    var message: String? = "",
    val openBook: Boolean,
    val status: Int,
    var bookLanguage: String? = "",
    val attributeTime: Int,
    var blackPages: List<String>? = arrayListOf(),
) : Parcelable {
    /**
     * Each read pairs one-for-one with a write in writeToParcel, so adding or reordering a field
     * on only one side shifts every later read. A flag of 0 yields null and consumes no nested
     * data.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcelableCreator<AttributionPubParam>().createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else PullAction.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(attributeType)
        // Nullable nested parcelables are written as a presence flag followed by their content
        val attributionPubParam = this.attributionPubParam
        if (attributionPubParam == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            attributionPubParam.writeToParcel(dest, flags)
        }
        dest.writeString(bookId)
        dest.writeString(chainId)
        dest.writeString(chapterId)
        // Stored as 1 or 0; the read side treats any nonzero value as true.
        dest.writeInt(if (clearLp) 1 else 0)
        dest.writeString(h5Uid)
        dest.writeString(openBookMessage)
        val pullAction = this.pullAction
        if (pullAction == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            pullAction.writeToParcel(dest, flags)
        }
        dest.writeString(message)
        dest.writeInt(if (openBook) 1 else 0)
        dest.writeInt(status)
        dest.writeString(bookLanguage)
        dest.writeInt(attributeTime)
        // A null list is written so that createStringArrayList returns null for it.
        dest.writeStringList(blackPages)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR lets Android find it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<Attribution> {
        override fun createFromParcel(parcel: Parcel): Attribution {
            return Attribution(parcel)
        }

        override fun newArray(size: Int): Array<Attribution?> {
            return arrayOfNulls(size)
        }
    }

}
